// Stand-in for the Baidu map SDK's OverlayItem (not served): a marker's point, icon and anchor.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
    private final GeoPoint point;
    private Drawable marker;
    private int anchor;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        // Title and snippet are dropped, unlike the real item.
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public Drawable getMarker() {
        return marker;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }
}
