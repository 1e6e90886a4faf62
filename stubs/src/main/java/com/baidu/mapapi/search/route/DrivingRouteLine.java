// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.DrivingRouteLine (not served by any registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

/**
 * One driving route: from its starting node through its steps to its terminal node.
 */
public class DrivingRouteLine {

    /**
     * A leg of the route; its way points run from where it begins to where it ends.
     */
    public static class DrivingStep {

        private final List<LatLng> wayPoints;

        DrivingStep(LatLng from, LatLng to) {
            // Only the step's two ends are kept, while the Baidu SDK gives the points along the
            // road.
            wayPoints = new ArrayList<>();
            wayPoints.add(from);
            wayPoints.add(to);
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<DrivingStep> steps = new ArrayList<>();

    /** A route through the given points in order (at least two). */
    DrivingRouteLine(List<LatLng> points) {
        starting = RouteNode.location(points.get(0));
        terminal = RouteNode.location(points.get(points.size() - 1));
        for (int i = 1; i < points.size(); i++) {
            steps.add(new DrivingStep(points.get(i - 1), points.get(i)));
        }
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }
}
