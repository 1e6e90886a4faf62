package com.belsafen.uhoodriver.ui.activity.privatecar.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.VehicleCarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本次行程车辆的底部弹窗：每行为车牌号和品牌，点一行关闭并把该车交给监听；点取消只关闭。
 */
public class ChoosePrivateCarPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private List<VehicleCarBean> carList;
    private OnSelectPrivateCarListener choiceListener;

    public ChoosePrivateCarPopup(Activity activity, List<VehicleCarBean> carList) {
        super(activity);
        this.carList = carList;
        View view = View.inflate(activity, R.layout.choose_private_car_popup, null);
        List<String> names = new ArrayList<>();
        for (VehicleCarBean bean : carList) {
            names.add(bean.getCar_no() + "  " + (bean.getCar_brand() == null ? "" : bean.getCar_brand()));
        }
        ListView listView = (ListView) view.findViewById(R.id.private_car_list);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.private_car_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
    }

    public void setChoiceListener(OnSelectPrivateCarListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (choiceListener != null) {
            choiceListener.selectPrivateCar(carList.get(position));
        }
    }

    public interface OnSelectPrivateCarListener {
        void selectPrivateCar(VehicleCarBean currentBean);
    }
}
