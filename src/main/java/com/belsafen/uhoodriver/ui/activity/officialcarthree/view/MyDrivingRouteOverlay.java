/*
 * Overrides only the start and end marker icons of the route overlay; drawing the line and all
 * other behaviour come from the parent.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.belsafen.uhoodriver.R;

/**
 * 起点为车辆图标、终点为目的地图标的驾车路线。
 */
public class MyDrivingRouteOverlay extends DrivingRouteOverlay {

    public MyDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Builds a new descriptor from the drawable resource on every call rather than caching one;
     * the terminal marker does the same.
     */
    @Override
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_map_car);
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_map_destination2);
    }
}
