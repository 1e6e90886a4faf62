/*
 * Bottom list of cost types built on ListPopup. Row texts are the beans' names in list order, so a
 * row position indexes straight into typeList. ListPopup closes the popup and then calls
 * onRowClick, which passes the chosen bean on.
 */
package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.entity.OfficialCarCostTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择费用类型的底部弹窗：列出各类型的名称，点一行关闭并把该类型交给监听；点取消只关闭。
 */
public class ChooseOfficialCarCostTypePopup extends ListPopup {

    private List<OfficialCarCostTypeBean> typeList;
    private OfficailCarCostTypeListener choiceListener;

    public ChooseOfficialCarCostTypePopup(Activity activity, List<OfficialCarCostTypeBean> typeList) {
        // names runs before super because ListPopup needs the rows at construction. typeList must
        // not be null, since it is iterated here.
        super(activity, R.string.choose_cost_type_title, names(typeList));
        this.typeList = typeList;
    }

    private static List<String> names(List<OfficialCarCostTypeBean> typeList) {
        List<String> names = new ArrayList<>();
        for (OfficialCarCostTypeBean bean : typeList) {
            names.add(bean.getName());
        }
        return names;
    }

    public void setChoiceListener(OfficailCarCostTypeListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    protected void onRowClick(int position) {
        // With no listener set, a row tap only closes the popup.
        if (choiceListener != null) {
            choiceListener.selectOfficailCarCostType(typeList.get(position));
        }
    }

    public interface OfficailCarCostTypeListener {
        void selectOfficailCarCostType(OfficialCarCostTypeBean currentBean);
    }
}
