// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (not served by any registry).
package com.baidu.mapapi.map;

/**
 * A change of map status, made by {@link MapStatusUpdateFactory}.
 */
public final class MapStatusUpdate {

    final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }
}
