// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.RouteNode (not served by any registry).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * A point of a route: its start, its end, or where a step begins or ends.
 */
public class RouteNode {

    private LatLng location;

    public RouteNode() {
    }

    public static RouteNode location(LatLng location) {
        RouteNode node = new RouteNode();
        node.location = location;
        return node;
    }

    public LatLng getLocation() {
        return location;
    }
}
