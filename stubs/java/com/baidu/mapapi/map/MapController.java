// Stand-in for the Baidu map SDK's MapController (not served): holds the centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private GeoPoint center;
    private float zoom;

    public void setCenter(GeoPoint center) {
        this.center = center;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public float setZoom(float zoom) {
        // Kept unclamped here; the real controller limits zoom levels.
        this.zoom = zoom;
        return zoom;
    }

    public float getZoom() {
        return zoom;
    }
}
