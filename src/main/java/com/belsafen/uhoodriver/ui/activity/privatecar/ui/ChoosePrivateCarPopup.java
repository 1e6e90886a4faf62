/*
 * Turns a list of vehicles into row labels for the shared ListPopup and maps a clicked row back to
 * the vehicle at the same index. The labels are built before the list is stored, and the list is
 * kept by reference. Rows and carList therefore line up one to one only while the caller leaves
 * that list unchanged.
 */
package com.belsafen.uhoodriver.ui.activity.privatecar.ui;

import android.app.Activity;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.VehicleCarBean;
import com.belsafen.uhoodriver.ui.view.popup.ListPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本次行程车辆的底部弹窗：每行为车牌号和品牌，点一行关闭并把该车交给监听；点取消只关闭。
 */
public class ChoosePrivateCarPopup extends ListPopup {

    private List<VehicleCarBean> carList;
    private OnSelectPrivateCarListener choiceListener;

    public ChoosePrivateCarPopup(Activity activity, List<VehicleCarBean> carList) {
        super(activity, R.string.choose_private_car_title, names(carList));
        this.carList = carList;
    }

    /**
     * Static because it runs inside the super(...) call, before any field is set; a null brand
     * becomes an empty string, so plate A123 with no brand gives "A123  ".
     */
    private static List<String> names(List<VehicleCarBean> carList) {
        List<String> names = new ArrayList<>();
        for (VehicleCarBean bean : carList) {
            names.add(bean.getCar_no() + "  " + (bean.getCar_brand() == null ? "" : bean.getCar_brand()));
        }
        return names;
    }

    public void setChoiceListener(OnSelectPrivateCarListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    protected void onRowClick(int position) {
        // With no listener set, a row click passes no vehicle to anyone.
        if (choiceListener != null) {
            choiceListener.selectPrivateCar(carList.get(position));
        }
    }

    public interface OnSelectPrivateCarListener {
        void selectPrivateCar(VehicleCarBean currentBean);
    }
}
