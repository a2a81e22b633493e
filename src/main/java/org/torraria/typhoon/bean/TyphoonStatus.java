/*
 * One track point of a typhoon, holding its location, wind ring radii and times; the map markers
 * and the wind overlay read its fields and point.
 */
package org.torraria.typhoon.bean;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 *
 * 台风当前状态点
 *
 */
public class TyphoonStatus {
    public String id;
    public String typhoon_id;
    public String cn_name;
    public String en_name;
    public String seven_ring;
    public String ten_ring;
    public String forecast;
    public String unique;
    public TyphoonLocation current;
    public String current_time;
    public String sys_time;
    
    /**
     * Parses the text latitude and longitude and scales degrees by one million, truncating, so dim
     * "23.1333" gives 23133300; non-numeric text throws NumberFormatException.
     */
    public GeoPoint getPoint(){
        double latitude = Double.parseDouble(current.dim);
        double longitude = Double.parseDouble(current.lon);
        return new GeoPoint((int)(latitude*1e6), (int)(longitude*1e6));
    }
}
