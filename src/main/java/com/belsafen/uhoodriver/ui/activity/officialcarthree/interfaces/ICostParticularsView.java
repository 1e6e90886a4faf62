/*
 * Callbacks for a cost detail screen: deliver the detail bean, report a successful discard, and
 * show a message.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.interfaces;

import com.belsafen.uhoodriver.ui.activity.officialcarthree.bean.CastParticularsBean;

public interface ICostParticularsView  {

    // 详情数据列表
    void setViewData(CastParticularsBean bean);

    // 作废成功
    void setDicardSuccess();

    void onshow(String msg);
}
