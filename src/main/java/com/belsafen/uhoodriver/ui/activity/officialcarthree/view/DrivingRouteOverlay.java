/*
 * A subclass that only forwards the BaiduMap to util.DrivingRouteOverlay, so all of its behaviour
 * comes from that parent.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.view;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 在地图上画出一条驾车路线，与 util.DrivingRouteOverlay 相同。
 */
public class DrivingRouteOverlay extends com.belsafen.uhoodriver.util.DrivingRouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
