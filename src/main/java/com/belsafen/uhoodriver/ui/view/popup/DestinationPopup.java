/*
 * Holds only the callback interface for picking a destination row, with no view code.
 */
package com.belsafen.uhoodriver.ui.view.popup;

/**
 * 选择目的地：点一行时以是否到达和该行的位置调用 destinationClick。
 */
public class DestinationPopup {

    public interface DestinationClickListener {
        void destinationClick(boolean isArrive, int index);
    }
}
