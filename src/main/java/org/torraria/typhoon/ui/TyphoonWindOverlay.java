/*
 * Draws the wind circles of at most one status at a time. toggleDisplayStatus hides the rings when
 * the tapped status is the one shown, and otherwise removes the old rings and draws the new ones.
 * The graphic ids and currentStatus record what is on screen so the next tap can remove it. The
 * map is refreshed through MainActivity.instance, so that activity must exist first.
 */
package org.torraria.typhoon.ui;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;

import org.torraria.typhoon.bean.TyphoonStatus;

public class TyphoonWindOverlay extends GraphicsOverlay {
    /**
     * Graphic ids returned by setData for the two rings; -1 means that ring is not drawn.
     */
    long currentSevenId = -1;
    long currentTenId = -1;
    
    TyphoonStatus currentStatus = null;
    
    public TyphoonWindOverlay(MapView mapView) {
        super(mapView);
    }
    
    public void toggleDisplayStatus(TyphoonStatus status){
        
        // Statuses are matched by id rather than by object, so tapping the same point again hides
        // its rings.
        if(currentStatus != null && currentStatus.id.equals(status.id)){
            hideCurrent();
            MainActivity.instance.updateMap();
        }else{
            hideCurrent();
            this.show(status);
        }
    }
    
    private void show(TyphoonStatus status){
        // Radii are parsed as integers and scaled by 1000 before setCircle, so seven_ring "300"
        // gives 300000; a radius of 0 or less draws no ring and leaves its id at -1.
        int sevenRing = Integer.parseInt(status.seven_ring);
        int tenRing = Integer.parseInt(status.ten_ring);
        // 七级风圈
        if(sevenRing >0){
            Geometry sevenLevelGeometry = new Geometry();
            sevenLevelGeometry.setCircle(status.getPoint(), sevenRing * 1000);
            Symbol ringSymbol = new Symbol();
            Symbol.Color ringColor = ringSymbol.new Color();
            ringColor.red = 0;
            ringColor.green = 0;
            ringColor.blue = 255;
            ringColor.alpha = 150;
            ringSymbol.setSurface(ringColor,1,3);
            Graphic ringGraphic = new Graphic(sevenLevelGeometry,ringSymbol);
            currentSevenId = this.setData(ringGraphic );
        }
        
        // 十级风圈
        if(tenRing > 0){
            Geometry tenLevelGeometry = new Geometry();
            tenLevelGeometry.setCircle(status.getPoint(), tenRing * 1000);
            Symbol ringSymbol = new Symbol();
            Symbol.Color ringColor = ringSymbol.new Color();
            ringColor.red = 0;
            ringColor.green = 255;
            ringColor.blue = 255;
            ringColor.alpha = 150;
            ringSymbol.setSurface(ringColor,1,3);
            Graphic ringGraphic = new Graphic(tenLevelGeometry,ringSymbol);
            currentTenId = this.setData(ringGraphic );
        }
        MainActivity.instance.updateMap();
        
        // Set only after drawing, so the following tap compares against this status.
        currentStatus = status;
    }
    
    private void hideCurrent(){
        if(currentSevenId > 0){
            this.removeGraphic(currentSevenId);
            currentSevenId = -1;
        }
        if(currentTenId > 0){
            this.removeGraphic(currentTenId);
            currentTenId = -1;
        }
        
        currentStatus = null;
    }
}
