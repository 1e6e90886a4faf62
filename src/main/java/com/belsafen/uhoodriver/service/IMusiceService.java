/*
 * Contract for starting and stopping music playback.
 */
package com.belsafen.uhoodriver.service;

public interface IMusiceService {
    void playMusic();

    void stopPlay();
}
