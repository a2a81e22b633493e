package org.torraria.typhoon.bean;

/**
 *
 * 台风位置和状态
 *
 */
public class TyphoonLocation {
	/**
	 * 纬度
	 */
    public String dim;
    /**
     * 经度
     */
    public String lon;
    /**
     * 速度，风力
     */
    public String spe;
    /**
     * 气压
     */
    public String hpa;
}
