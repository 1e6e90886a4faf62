// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.WalkingRouteResult (not served by any registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Only a parameter type here: the stand-in route search plans driving routes alone.
 */
public class WalkingRouteResult extends SearchResult {

    public WalkingRouteResult() {
    }
}
