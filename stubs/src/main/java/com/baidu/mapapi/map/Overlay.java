// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (not served by any registry).
package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Something drawn on a {@link BaiduMap}, returned by {@link BaiduMap#addOverlay(OverlayOptions)}.
 */
public class Overlay {

    BaiduMap map;
    Bundle extraInfo;

    Overlay() {
    }

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
