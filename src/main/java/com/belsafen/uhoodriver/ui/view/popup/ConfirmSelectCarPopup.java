/*
 * Bottom popup showing a plate number. Both its buttons go to one caller listener, which tells
 * them apart by id and decides when to dismiss.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;

/**
 * 确认选择车辆的底部弹窗：显示车牌号，btn_cancel / btn_confirm 的点击交给调用方的监听（由它关闭弹窗）。
 */
public class ConfirmSelectCarPopup extends BottomPopup {

    public ConfirmSelectCarPopup(Activity activity, String carNo, View.OnClickListener listener) {
        super(activity, R.layout.confirm_select_car_popup);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.confirm_car_no)).setText(carNo);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        // Nothing here dismisses the popup, so it stays open until the listener closes it.
        view.findViewById(R.id.btn_confirm).setOnClickListener(listener);
    }
}
