// Stand-in for the Baidu map SDK's Geometry (not served): a circle (centre, radius in metres) or
// a line through points.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
    private GeoPoint[] points;
    private int radius;

    public void setCircle(GeoPoint center, int radius) {
        this.points = new GeoPoint[] {center};
        this.radius = radius;
    }

    public void setPolyLine(GeoPoint[] points) {
        this.points = points;
        this.radius = 0;
    }

    /** The circle's centre, or the line's points. */
    public GeoPoint[] getPoints() {
        return points;
    }

    /** In metres; 0 for a line. */
    public int getRadius() {
        return radius;
    }
}
