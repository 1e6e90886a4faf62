// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (not served by any registry).
package com.baidu.mapapi.map;

/**
 * Describes an overlay to add to a {@link BaiduMap}.
 */
public abstract class OverlayOptions {

    /** The overlay these options describe. */
    abstract Overlay createOverlay();
}
