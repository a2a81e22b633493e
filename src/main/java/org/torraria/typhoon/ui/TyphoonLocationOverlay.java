/*
 * Marker layer for typhoon track points that passes a marker tap on to the tapped item.
 */
package org.torraria.typhoon.ui;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class TyphoonLocationOverlay extends ItemizedOverlay<TyphoonLocationOverlayItem>{

    public TyphoonLocationOverlay(Drawable mark, MapView mapView) {
        super(mark, mapView);
    }
    
    /**
     * Returning true marks a marker tap as handled; the plain map tap below runs the default
     * handling and then always returns false.
     */
    @Override
    protected boolean onTap(int index){
        System.out.println("item onTap: "+index);
        TyphoonLocationOverlayItem item = getItem(index);
        item.onTap();
        return true;
    }

    @Override
    public boolean onTap(GeoPoint pt, MapView mapView) {
        super.onTap(pt, mapView);
        return false;
    }

}
