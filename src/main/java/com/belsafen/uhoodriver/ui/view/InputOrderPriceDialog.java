/*
 * Builds and shows at once a confirm dialog with one text field. Subclasses supply confirm and
 * cancel, and can read the entry through getPrice. Touches outside the box don't close it. Both
 * buttons share onClick, which closes the dialog first and then calls the subclass.
 */
package com.belsafen.uhoodriver.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

/**
 * 带一个输入框的确认框，创建即显示。标题同时作为输入框的提示。
 * 左按钮关闭后调用 cancel()，右按钮关闭后调用 confirm()，其中可用 getPrice() 取输入的文字。
 */
public abstract class InputOrderPriceDialog implements View.OnClickListener {

    private Dialog mDialog;
    private EditText mInput;

    /**
     * show() runs inside this constructor, before a subclass's own field initializers, but clicks
     * only arrive later, so callbacks see fully built objects.
     */
    public InputOrderPriceDialog(Activity activity, String title, String leftText, String rightText) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.input_order_price_dialog);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.setCanceledOnTouchOutside(false);
        ((TextView) mDialog.findViewById(R.id.input_price_title)).setText(title);
        mInput = mDialog.findViewById(R.id.input_price_edit);
        // The title doubles as the hint, so an empty field still names what to enter.
        mInput.setHint(title);
        TextView left = mDialog.findViewById(R.id.input_price_left);
        TextView right = mDialog.findViewById(R.id.input_price_right);
        left.setText(leftText);
        right.setText(rightText);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        mDialog.show();
    }

    /**
     * 输入框中的文字（去掉首尾空白）。
     */
    public String getPrice() {
        // The field keeps its text after dismiss, so this works inside confirm.
        return mInput.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
        // Any click other than the right button, that is the left one, counts as cancel.
        if (v.getId() == R.id.input_price_right) {
            confirm();
        } else {
            cancel();
        }
    }

    public abstract void confirm();

    public abstract void cancel();
}
