// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (not served by any registry).
package com.baidu.mapapi.map;

/**
 * An icon for a marker, kept as the drawable resource id it was made from.
 */
public class BitmapDescriptor {

    private final int resourceId;
    private boolean recycled = false;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        // Only flags; the SDK frees its bitmap.
        recycled = true;
    }
}
