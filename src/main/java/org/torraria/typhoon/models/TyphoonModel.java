/*
 * Static store of the latest typhoon list, filled by MainActivity and read when a marker is
 * tapped.
 */
package org.torraria.typhoon.models;

import java.util.List;

import org.torraria.typhoon.bean.Typhoon;

public class TyphoonModel {
    static List<Typhoon> typhoons;
    public static void saveTyphoons(List<Typhoon> typhoons){
        TyphoonModel.typhoons = typhoons;
    }
    
    /**
     * Linear scan that returns the first typhoon whose typhoon_id matches, or null; saveTyphoons
     * must have run first.
     */
    public static Typhoon findTyhoonById(String typhoonId){
        for(Typhoon t : typhoons){
            if(t.typhoon_id.equals(typhoonId)){
                return t;
            }
        }
        
        return null;
    }
}
