package com.belsafen.uhoodriver.ui.activity.newtaxi.beans;

/**
 * A trip of the new official-car trip list. No field of it is read yet.
 */
public class OfficialCarTripBean {
}
