package com.belsafen.uhoodriver.entity;

/**
 * Event posted when the running official-car order changes, so MainActivity checks it again.
 */
public class NoOffTrackBean {
}
