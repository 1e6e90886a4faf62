package com.belsafen.uhoodriver.ui.activity.newtaxi.beans;

import com.belsafen.uhoodriver.entity.OfficialcarOrderBean;

/**
 * A trip of the new official-car trip list: an official-car order.
 */
public class OfficialCarTripBean extends OfficialcarOrderBean {
}
