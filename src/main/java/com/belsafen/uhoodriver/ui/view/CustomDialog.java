/*
 * Builds a confirm/cancel dialog from an inflated layout that holds a title, two message lines and
 * two buttons, wrapped around an AlertDialog created once in the constructor. Callers chain the
 * setters, each of which returns this, then call show(). A click on either button first reports to
 * the optional OnCustomClickListener and then dismisses the dialog. The back key dismisses the
 * dialog and sets mDialog to null, which is why setDialogDismiss() checks for null.
 */
package com.belsafen.uhoodriver.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

public class CustomDialog implements View.OnClickListener {

    private Context mContext;
    private AlertDialog mDialog;

    /**
     * Looked up once in initDialog(), which the constructor calls, so every setter can write to
     * these views directly.
     */
    private TextView titleView, msgView, cancelBtn, confirmBtn,msgViewTwo;
    private View line;

    public CustomDialog(Context context) {
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.castom_popup, null);
        titleView = view.findViewById(R.id.custom_title_view);
        msgView = view.findViewById(R.id.custom_message_view);
        msgViewTwo = view.findViewById(R.id.custom_message_view_two);
        confirmBtn = view.findViewById(R.id.repair_reported_commit);
        cancelBtn = view.findViewById(R.id.repair_reported_cancel);
        line = view.findViewById(R.id.repair_reported_commit_line);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // The root view has to be focusable to receive the key events handled by the OnKeyListener
        // below.
        view.setFocusable( true );
        view.setFocusableInTouchMode( true );
        builder.setView(view);
        mDialog = builder.create();
        // Touching outside the dialog does not close it, but it stays cancelable until
        // setCancelable(false) is called.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        // Every back key event, down or up, dismisses the dialog, clears mDialog and is consumed
        // by returning true.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    mDialog.dismiss();
                    mDialog = null;
                    result = true;
                }
                return result;
            }
        });
    }

    private OnCustomClickListener listener;

    @Override
    public void onClick(View v) {
        // Only the two button ids reach the listener; the dismiss after the switch runs for any
        // view routed here.
        switch (v.getId()) {
            case R.id.repair_reported_commit:
                if (listener != null) {
                    listener.onPositiveClick(v);
                }
                break;
            case R.id.repair_reported_cancel:
                if (listener != null) {
                    listener.onNegativeClick(v);
                }
                break;
        }
        mDialog.dismiss();
    }

    public void setDialogDismiss(){
        // The back-key handler sets mDialog to null, so this guard is needed.
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    public CustomDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CustomDialog setTitle(int title) {
        titleView.setText(title);
        return this;
    }

    public CustomDialog seConfirText(String text) {
        confirmBtn.setText(text);
        return this;
    }

    public CustomDialog seConfirColor(int color) {
        confirmBtn.setTextColor(color);
        return this;
    }

    public CustomDialog setCancelText(String text) {
        cancelBtn.setText(text);
        return this;
    }

    public CustomDialog setCancelColor(int color) {
        cancelBtn.setTextColor(color);
        return this;
    }


    public CustomDialog setMessage(String message) {
        msgView.setText(message);
        return this;
    }

    /**
     * Setting the second message also makes its view visible; nothing in this class hides it
     * again.
     */
    public CustomDialog setMessageTwo(String message) {
        msgViewTwo.setText(message);
        msgViewTwo.setVisibility(View.VISIBLE);
        return this;
    }
    public CustomDialog setMessageTwoColor(int color) {
        msgViewTwo.setTextColor(color);
        return this;
    }

    public CustomDialog setMessage(int message) {
        msgView.setText(message);
        return this;
    }
    /**
     * The separator line is hidden together with the button, so no divider is left beside the
     * confirm button.
     */
    public CustomDialog hideCancelBtn() {
        cancelBtn.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        return this;
    }

    public CustomDialog setMessageColor(int color) {
        msgView.setTextColor(color);
        return this;
    }

    /**
     * Overrides the setCancelable(true) applied in initDialog().
     */
    public CustomDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        // Calling show() twice leaves an open dialog untouched.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public CustomDialog setOnDialogClickListener(OnCustomClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onPositiveClick receives the confirm button view and onNegativeClick the cancel button view.
     */
    public interface OnCustomClickListener {
        void onPositiveClick(View view);

        void onNegativeClick(View view);
    }
}
