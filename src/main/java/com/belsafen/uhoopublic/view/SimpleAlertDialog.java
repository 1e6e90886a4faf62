/*
 * Holds one Dialog and the views found in its layout. Builder creates them, the setters fill in
 * texts and listeners, and show sets the divider from the buttons' visibility just before showing.
 * Each method returns this instance so that calls chain.
 */
package com.belsafen.uhoopublic.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

/**
 * Simple two-button alert, built as
 * new SimpleAlertDialog().Builder(activity).setTitle(..).setMessage(..)
 * .setPositiveButton(text, listener).setNegativeButton(text, listener).show().
 * Either button closes the dialog and then calls its listener (if any). A button without text is
 * not shown.
 */
public class SimpleAlertDialog {

    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveView;
    private TextView negativeView;
    private View buttonDivider;

    /**
     * Must be called before any other method, because they all use the views found here; calling
     * it again starts a fresh dialog.
     */
    public SimpleAlertDialog Builder(Activity activity) {
        dialog = new Dialog(activity);
        // Turns off the window title so only the layout's own title view shows one. This must come
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_simple_alert);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = dialog.findViewById(R.id.simple_alert_title);
        messageView = dialog.findViewById(R.id.simple_alert_message);
        positiveView = dialog.findViewById(R.id.simple_alert_positive);
        negativeView = dialog.findViewById(R.id.simple_alert_negative);
        buttonDivider = dialog.findViewById(R.id.simple_alert_button_divider);
        return this;
    }

    public SimpleAlertDialog setTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the title view, while setMessage shows whatever it is given.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SimpleAlertDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public SimpleAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(positiveView, text, listener);
        return this;
    }

    public SimpleAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(negativeView, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // Calling this again replaces the button's text, visibility and listener. The dialog is
        // dismissed before the listener runs; with a null listener the button only closes it.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        // Read at show time, so the divider appears only when both buttons are visible at that
        // moment; a button that was never set keeps the visibility its layout gives it.
        boolean both = positiveView.getVisibility() == View.VISIBLE && negativeView.getVisibility() == View.VISIBLE;
        buttonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
