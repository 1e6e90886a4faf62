/*
 * Builds and shows at once a dialog with a title, a message and two buttons; subclasses supply
 * confirm and cancel. Button clicks go through onClick, which dismisses first and then calls one
 * of them. The back key goes through the dialog's cancel listener to cancel(). Each way out leads
 * to exactly one callback, and outside touches are turned off.
 */
package com.belsafen.uhoodriver.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

/**
 * 标题、内容和左右两个按钮的确认框，创建即显示。
 * 左按钮（或返回键）关闭后调用 cancel()，右按钮关闭后调用 confirm()。
 */
public abstract class TwoButtonDialog implements View.OnClickListener {

    private Dialog mDialog;

    public TwoButtonDialog(Context context, String title, String message, String leftText, String rightText) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.two_button_dialog);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.setCanceledOnTouchOutside(false);
        ((TextView) mDialog.findViewById(R.id.two_button_title)).setText(title);
        ((TextView) mDialog.findViewById(R.id.two_button_message)).setText(message);
        TextView left = mDialog.findViewById(R.id.two_button_left);
        TextView right = mDialog.findViewById(R.id.two_button_right);
        left.setText(leftText);
        right.setText(rightText);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        // The back key cancels the dialog and reaches cancel() here. The buttons' dismiss() does
        // not fire this listener, so the left button does not call cancel() twice.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel();
            }
        });
        // Because show() runs inside the constructor, subclass field initializers run after the
        // dialog is on screen but before any click.
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
        if (v.getId() == R.id.two_button_right) {
            confirm();
        } else {
            cancel();
        }
    }

    public abstract void confirm();

    public abstract void cancel();
}
