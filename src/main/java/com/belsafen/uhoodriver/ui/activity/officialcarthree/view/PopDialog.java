/*
 * Wraps two dialogs that work separately: a full-width Dialog anchored at the bottom
 * (initBottomDialog, Show, dismiss) and a centred AlertDialog (initCentralityDialog, mShow,
 * mdismiss, setCanceledOnTouchOutside). Each show, dismiss or setter call needs its own init
 * method to have run first. The inflated views are public so callers can look up children in them.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belsafen.uhoodriver.R;

public class PopDialog {
    private AlertDialog mAlertDialog;
    public View view, mBottomView;
    public Dialog dialog;
    /**
     * 初始化dialog的布局
     */
    public void initBottomDialog(Context context, int id) {
        dialog = new Dialog(context, R.style.AddressStyle);
        mBottomView = LayoutInflater.from(context)//弹出的布局
                .inflate(id, null);
        dialog.setContentView(mBottomView);
        /**
         * 获取Window的LayoutParams
         */
        Window dialogWindow = dialog.getWindow();
        //决定dialog的显示位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸，设置宽度
        dialogWindow.setBackgroundDrawableResource(android.R.color.black);
        // Sets the window width to the screen width in pixels, so the bottom dialog spans the
        // whole screen.
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    public void initCentralityDialog(Activity context, int id) {
        view = View.inflate(context, id, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_hint);
        builder.setView(view);
        mAlertDialog = builder.create();
        // A colour of 0 is fully transparent, so only the inflated layout's own background shows.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0)); //重要代码
    }

    public void Show() {
        dialog.show();
    }

    public void mShow() {
        mAlertDialog.show();
    }

    public void mdismiss() {
        mAlertDialog.dismiss();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        mAlertDialog.setCanceledOnTouchOutside(flag);
        // The same flag also controls cancelling with the back button, so false blocks both ways
        // of closing.
        mAlertDialog.setCancelable(flag);
    }
}
