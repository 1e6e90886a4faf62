// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * An icon at a point of the map.
 */
public final class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    int zIndex;
    int period;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }
}
