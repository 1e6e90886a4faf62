package com.belsafen.uhoodriver.ui.view.popup;

import android.app.Activity;

import com.belsafen.uhoodriver.R;

import java.util.List;

/**
 * 选择目的地：列出各目的地，点一行关闭并以该行的位置调用 destinationClick；点取消只关闭。
 */
public class DestinationPopup extends ListPopup {

    private boolean isArrive;
    private DestinationClickListener destinationClickListener;

    public DestinationPopup(Activity activity, List<String> destinations, boolean isArrive) {
        super(activity, R.string.destination_title, destinations);
        this.isArrive = isArrive;
    }

    public void setDestinationClickListener(DestinationClickListener destinationClickListener) {
        this.destinationClickListener = destinationClickListener;
    }

    @Override
    protected void onRowClick(int position) {
        if (destinationClickListener != null) {
            destinationClickListener.destinationClick(isArrive, position);
        }
    }

    public interface DestinationClickListener {
        void destinationClick(boolean isArrive, int index);
    }
}
