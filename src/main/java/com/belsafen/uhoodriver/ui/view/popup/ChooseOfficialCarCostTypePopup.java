package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialCarCostTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择费用类型的底部弹窗：列出各类型的名称，点一行关闭并把该类型交给监听；点取消只关闭。
 */
public class ChooseOfficialCarCostTypePopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private List<OfficialCarCostTypeBean> typeList;
    private OfficailCarCostTypeListener choiceListener;

    public ChooseOfficialCarCostTypePopup(Activity activity, List<OfficialCarCostTypeBean> typeList) {
        super(activity);
        this.typeList = typeList;
        View view = View.inflate(activity, R.layout.choose_official_car_cost_type_popup, null);
        List<String> names = new ArrayList<>();
        for (OfficialCarCostTypeBean bean : typeList) {
            names.add(bean.getName());
        }
        ListView listView = (ListView) view.findViewById(R.id.cost_type_list);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.cost_type_cancel).setOnClickListener(new View.OnClickListener() {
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

    public void setChoiceListener(OfficailCarCostTypeListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (choiceListener != null) {
            choiceListener.selectOfficailCarCostType(typeList.get(position));
        }
    }

    public interface OfficailCarCostTypeListener {
        void selectOfficailCarCostType(OfficialCarCostTypeBean currentBean);
    }
}
