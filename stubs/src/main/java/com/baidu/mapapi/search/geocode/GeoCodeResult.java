// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (not served by any registry).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Only a parameter type here: the stand-in geocoder answers reverse requests alone.
 */
public class GeoCodeResult extends SearchResult {

    public GeoCodeResult() {
    }
}
