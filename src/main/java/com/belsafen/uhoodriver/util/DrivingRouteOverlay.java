/*
 * Draws a driving route on a BaiduMap as one polyline plus optional start and end markers, and can
 * zoom the map to fit it. setData only stores the route. addToMap removes what this instance drew
 * before, builds overlay options from the route, adds them and keeps the results for the next
 * removal. Building the options also refills the point list that zoomToSpan reads, so zoomToSpan
 * reflects the route as of the last addToMap. Subclasses supply icons by overriding the two marker
 * getters.
 */
package com.belsafen.uhoodriver.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画出一条驾车路线：起点、终点的标记和经过各点的折线。
 * 子类可重写 getStartMarker() / getTerminalMarker() 换成自己的图标（返回 null 时不画该标记）。
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private static final int LINE_COLOR = 0xAA3A7CF2;
    private static final int LINE_WIDTH = 10;

    private final BaiduMap mBaiduMap;
    private DrivingRouteLine mRouteLine;
    /**
     * Overlays added by the last addToMap, kept so the next call removes exactly those.
     */
    private final List<Overlay> mOverlayList = new ArrayList<>();
    /**
     * Deduplicated route points from the last build, shared by the polyline and zoomToSpan.
     */
    private final List<LatLng> mPoints = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        // Nothing on the map changes until addToMap is called.
        this.mRouteLine = routeLine;
    }

    /**
     * 把路线加到地图上（先去掉这条路线之前加上的）。
     */
    public void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Removal runs before getOverlayOptions, which returns an empty list for a null route, so
        // a null route plus addToMap clears the old drawing.
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            mOverlayList.add(mBaiduMap.addOverlay(options));
        }
    }

    /**
     * 移动地图，使整条路线居中显示。
     */
    public void zoomToSpan() {
        // The list is empty before the first addToMap or when the route had no points. In that
        // case the map is left as it is.
        if (mBaiduMap == null || mPoints.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : mPoints) {
            builder.include(point);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * 起点图标
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 终点图标
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * 路线上的标记没有点击动作，交给地图的其它处理。
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    private void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    private List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> list = new ArrayList<>();
        // Cleared on every build so points from a previous route never mix into the new one, even
        // when the route is null.
        mPoints.clear();
        if (mRouteLine == null) {
            return list;
        }
        LatLng start = mRouteLine.getStarting() != null ? mRouteLine.getStarting().getLocation() : null;
        LatLng terminal = mRouteLine.getTerminal() != null ? mRouteLine.getTerminal().getLocation() : null;

        // 折线：起点、各段的途经点、终点，相邻的重复点只取一次
        addPoint(start);
        if (mRouteLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    for (LatLng point : step.getWayPoints()) {
                        addPoint(point);
                    }
                }
            }
        }
        addPoint(terminal);
        // A polyline needs at least two points. A route whose start, way points and end collapse
        // to one location draws no line.
        if (mPoints.size() >= 2) {
            list.add(new PolylineOptions().points(mPoints).width(LINE_WIDTH).color(LINE_COLOR));
        }

        BitmapDescriptor startIcon = getStartMarker();
        if (start != null && startIcon != null) {
            // zIndex 10 places the markers above overlays with a lower zIndex.
            list.add(new MarkerOptions().position(start).icon(startIcon).zIndex(10));
        }
        BitmapDescriptor terminalIcon = getTerminalMarker();
        if (terminal != null && terminalIcon != null) {
            list.add(new MarkerOptions().position(terminal).icon(terminalIcon).zIndex(10));
        }
        return list;
    }

    private void addPoint(LatLng point) {
        if (point == null) {
            return;
        }
        if (!mPoints.isEmpty()) {
            LatLng last = mPoints.get(mPoints.size() - 1);
            // The check uses exact coordinate equality, and only against the last point: A, A, B
            // keeps A, B, but A, B, A keeps all three.
            if (last.latitude == point.latitude && last.longitude == point.longitude) {
                return;
            }
        }
        mPoints.add(point);
    }
}
