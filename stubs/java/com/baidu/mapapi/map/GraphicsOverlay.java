// Stand-in for the Baidu map SDK's GraphicsOverlay (not served): holds graphics by id, from 1 up.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphicsOverlay extends Overlay {
    private final Map<Long, Graphic> graphics = new LinkedHashMap<Long, Graphic>();
    private long lastId;

    /**
     * The view is dropped, so nothing draws, unlike the real overlay.
     */
    public GraphicsOverlay(MapView mapView) {
    }

    public long setData(Graphic graphic) {
        graphics.put(++lastId, graphic);
        return lastId;
    }

    public void removeGraphic(long id) {
        graphics.remove(id);
    }

    public List<Graphic> getAllGraphics() {
        return new ArrayList<Graphic>(graphics.values());
    }
}
