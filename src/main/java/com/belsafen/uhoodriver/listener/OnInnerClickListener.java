package com.belsafen.uhoodriver.listener;

/**
 * Click callbacks from inner views; an implementer receives one of three variants.
 */
public interface OnInnerClickListener {
    /**
     * 成员列表的点击事件、条目点击事件
     */
    void OnInnerClicked();

    /**
     * listview的条目点击事件
     *
     * @param position
     */
    void OnInnerClickedWithId(int position);

    /**
     * 订单列表中控件的响应事件
     *
     * @param position
     * @param views
     */
    void OnInnerClickedWithIdAndParams(int position, Object... views);
}
