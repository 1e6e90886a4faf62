/*
 * A full-screen, focusable popup over a translucent background. startWork fills in the message and
 * lets three views close it, and setCancelDriving turns it into a trip-cancelled notice with a
 * cancel button. setSubmit hides the close and cancel controls and drops the background. Every
 * click this class handles just dismisses the popup, and views react only after startWork or
 * setCancelDriving has attached the listener.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

public class WorkPopup extends PopupWindow implements View.OnClickListener {

    public WorkPopup(Context context) {
        View view = View.inflate(context, R.layout.dialog_startwork, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white40)));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * carNum becomes the message text.
     */
    public void startWork(String carNum){

        ((TextView)getContentView().findViewById(R.id.dialogMsg)).setText(carNum);
        getContentView().findViewById(R.id.upEmpty).setOnClickListener(this);
        getContentView().findViewById(R.id.downEmpty).setOnClickListener(this);
        getContentView().findViewById(R.id.closeDialog).setOnClickListener(this);

    }
    public void setCancelDriving() {
        TextView titleView = getContentView().findViewById(R.id.dialogTitle);
        // Zero resource ids remove every compound drawable from the title, leaving text only.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleView.setText("师傅您好，乘客取消了行程，请见谅。");
        getContentView().findViewById(R.id.dialogLine).setVisibility(View.VISIBLE);
        getContentView().findViewById(R.id.dialogCancel).setVisibility(View.VISIBLE);
        getContentView().findViewById(R.id.dialogCancel).setOnClickListener(this);
        TextView submitView = getContentView().findViewById(R.id.dialogSubmit);
        // Restyled with bg_bottomright_sel so the submit view sits beside the newly shown cancel
        // button.
        submitView.setText(R.string.confirm);
        submitView.setBackgroundResource(R.drawable.bg_bottomright_sel);
    }

    public void setSubmit(){
        getContentView().findViewById(R.id.closeDialog).setVisibility(View.INVISIBLE);
        getContentView().findViewById(R.id.dialogCancel).setVisibility(View.GONE);
        getContentView().findViewById(R.id.dialogLine).setVisibility(View.GONE);
        TextView submitView = getContentView().findViewById(R.id.dialogSubmit);
        submitView.setBackgroundResource(R.drawable.bg_downround_dblue2darkblue);
        // Null removes the translucent background set in the constructor.
        setBackgroundDrawable(null);
    }
}
