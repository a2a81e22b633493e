/*
 * Turns a typhoon's list of statuses into one polyline graphic, styled once per call and set as
 * this overlay's data. Each status supplies its own GeoPoint, and statuses that can't supply one
 * are left out of the line.
 */
package org.torraria.typhoon.ui;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import net.torroria.app.common.Logger;

import org.torraria.typhoon.bean.TyphoonStatus;

/**
 * 台风路径
 */
public class TyphoonPathOverlay extends GraphicsOverlay {

    public TyphoonPathOverlay(MapView mapView) {
        super(mapView);
    }

    /**
     * Adds one line through the points in list order. A point whose coordinates cannot be parsed
     * is logged and skipped, as the markers are.
     */
    public void drawPath(List<TyphoonStatus> statusList) {
        List<GeoPoint> points = new ArrayList<GeoPoint>();
        for (TyphoonStatus status : statusList) {
            try {
                points.add(status.getPoint());
            } catch (Exception e) {
                Logger.getLog(this).e(e);
            }
        }
        Geometry pathGeometry = new Geometry();
        // Skipped points are simply absent, so the line joins their neighbours directly; four
        // statuses with the third unparseable give a three-point line.
        pathGeometry.setPolyLine(points.toArray(new GeoPoint[points.size()]));
        // Red, apart from the blue and cyan wind circles.
        Symbol pathSymbol = new Symbol();
        Symbol.Color pathColor = pathSymbol.new Color();
        pathColor.red = 255;
        pathColor.green = 0;
        pathColor.blue = 0;
        // An alpha of 200 out of 255 leaves the line slightly see-through, and 3 is its width.
        pathColor.alpha = 200;
        pathSymbol.setLineSymbol(pathColor, 3);
        this.setData(new Graphic(pathGeometry, pathSymbol));
    }
}
