/*
 * Data holder for one typhoon in the service list; TyphoonModel keeps these and finds them by
 * typhoon_id.
 */
package org.torraria.typhoon.bean;

/**
 *
 * 台风
 *
 */
public class Typhoon {
	/**
	 * 台风ID
	 */
    public String typhoon_id;
    public String id;
    /**
     * 英文名称
     */
    public String en_name;
    /**
     * 中文名称
     */
    public String cn_name;
    public String current_time;
    /**
     * 唯一条
     */
    public String unique;
}
