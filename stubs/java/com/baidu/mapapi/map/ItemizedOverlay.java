// Stand-in for the Baidu map SDK's ItemizedOverlay (not served): holds markers; a tap on a point
// reaches onTap(index) of the marker there, as the real map does.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    private final List<T> items = new ArrayList<T>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
    }

    public void addItem(T item) {
        items.add(item);
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    protected boolean onTap(int index) {
        return false;
    }

    /** The marker added last lies on top, so it takes the tap. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        // Only an exact point match hits here; the real overlay tests the marker's drawn area on
        // screen.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getPoint().equals(point)) {
                return onTap(i);
            }
        }
        return false;
    }
}
