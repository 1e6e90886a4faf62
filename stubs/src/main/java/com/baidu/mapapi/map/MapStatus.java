// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Where the map looks: centre, zoom level and rotation. A status built with unset parts
 * (NaN zoom or rotate, null target) keeps the map's current values for them when applied.
 */
public final class MapStatus {

    public final float rotate;
    public final LatLng target;
    public final float zoom;

    MapStatus(float rotate, LatLng target, float zoom) {
        this.rotate = rotate;
        this.target = target;
        this.zoom = zoom;
    }

    /** This status with the parts set in {@code change} replacing its own. */
    MapStatus with(MapStatus change) {
        return new MapStatus(Float.isNaN(change.rotate) ? rotate : change.rotate,
                change.target == null ? target : change.target,
                Float.isNaN(change.zoom) ? zoom : change.zoom);
    }

    public static final class Builder {

        private float rotate = Float.NaN;
        private LatLng target = null;
        private float zoom = Float.NaN;

        public Builder() {
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(rotate, target, zoom);
        }
    }
}
