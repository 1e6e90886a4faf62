package com.belsafen.uhoodriver.ui.activity.privatecar.bean;

import com.belsafen.uhoodriver.entity.BaseBean;

/**
 * Journey history row; it declares no fields of its own beyond BaseBean.
 */
public class MineJourneyBean extends BaseBean {
}
