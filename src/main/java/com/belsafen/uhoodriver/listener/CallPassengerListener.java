/*
 * Callback that places a call to a passenger, given the phone number and name.
 */
package com.belsafen.uhoodriver.listener;

public interface CallPassengerListener {
    void call(String phoneNumber, String passengerName);
}
