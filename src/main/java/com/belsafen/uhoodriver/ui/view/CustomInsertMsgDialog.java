/*
 * Builds a dialog that asks for one line of text, with a title, an input field and confirm/cancel
 * buttons, wrapped around an AlertDialog created in the constructor. Callers configure it through
 * chained setters and then call show(). On confirm, the trimmed input goes to the optional
 * listener. If empty input has been disallowed, a blank entry only shows a toast and the dialog
 * stays open. Any other button click reports to the listener and then dismisses. Unlike
 * CustomDialog, the back key here dismisses without clearing mDialog, so the same instance can be
 * shown again.
 */
package com.belsafen.uhoodriver.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.util.ToastUtils;

public class CustomInsertMsgDialog implements View.OnClickListener {

    private Context mContext;
    private AlertDialog mDialog;
    /**
     * Defaults to true, so an empty entry is passed to the listener unless setCanInputEmpty(false)
     * is called.
     */
    private boolean canInputEmpty = true;
    private TextView titleView, cancelBtn, confirmBtn;
    private EditText etMsgView;
    private View line;

    public CustomInsertMsgDialog(Context context) {
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.castom_insert_msg_popup, null);
        titleView = view.findViewById(R.id.custom_title_view);
        etMsgView = view.findViewById(R.id.et_msg_view);
        confirmBtn = view.findViewById(R.id.repair_reported_commit);
        cancelBtn = view.findViewById(R.id.repair_reported_cancel);
        line = view.findViewById(R.id.repair_reported_commit_line);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Focusable so the root view receives the back key events handled below.
        view.setFocusable( true );
        view.setFocusableInTouchMode( true );
        builder.setView(view);
        mDialog = builder.create();
        // Outside touches never close the dialog; back can close it unless setCancelable(false) is
        // called.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        // Any back key event, down or up, dismisses the dialog, which show() can bring back.
        // Returning true consumes the event.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    mDialog.dismiss();
                    result = true;
                }
                return result;
            }
        });
    }

    private OnCustomClickListener listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_reported_commit:
                // The text is trimmed first, so an entry of "   " becomes "" and counts as empty.
                String etMsg = etMsgView.getText().toString().trim();
                if (!canInputEmpty && etMsg.equals("")){
                    ToastUtils.showShort("请输入内容");
                    // Returning here skips the dismiss at the end, so the user can correct the
                    // input in the still-open dialog.
                    return;
                }
                if (listener != null) {
                    // The listener gets the trimmed text, not the raw field contents.
                    listener.onPositiveClick(v,etMsg);
                }
                break;
            case R.id.repair_reported_cancel:
                if (listener != null) {
                    listener.onNegativeClick(v);
                }
                break;
        }
        // Reached after either button once validation passes, and the listener has already run.
        mDialog.dismiss();
    }

    /**
     * Checks for null before dismissing.
     */
    public void setDialogDismiss(){
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    /**
     * Sets both the confirm label and its text color. The overload below changes only the label.
     */
    public CustomInsertMsgDialog setconfirm(String title, int color) {
        confirmBtn.setText(title);
        confirmBtn.setTextColor(color);
        return this;
    }
    public CustomInsertMsgDialog setconfirm(String title) {
        confirmBtn.setText(title);
        return this;
    }
    public CustomInsertMsgDialog setCancelBut(String title) {
        cancelBtn.setText(title);
        return this;
    }
    public CustomInsertMsgDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CustomInsertMsgDialog setTitle(int title) {
        titleView.setText(title);
        return this;
    }
    /**
     * false makes confirm refuse input that is blank after trimming.
     */
    public CustomInsertMsgDialog setCanInputEmpty(boolean canInputEmpty) {
        this.canInputEmpty = canInputEmpty;
        return this;
    }
    public CustomInsertMsgDialog setHintMsg(String hintMsg) {
        etMsgView.setHint(hintMsg);
        return this;
    }
    public CustomInsertMsgDialog hideCancelBtn() {
        // The separator line is hidden with the cancel button.
        cancelBtn.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        return this;
    }

    public CustomInsertMsgDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        // Skips show() when the dialog is already open.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public CustomInsertMsgDialog setOnDialogClickListener(OnCustomClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * msg is the trimmed input and may be empty when empty input is allowed.
     */
    public interface OnCustomClickListener {
        void onPositiveClick(View view,String msg);

        void onNegativeClick(View view);
    }
}
