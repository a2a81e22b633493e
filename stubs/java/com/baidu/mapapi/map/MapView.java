// Stand-in for the Baidu map SDK's MapView (a map renderer, not served): a plain view that draws
// nothing and holds its overlays, centre and zoom; lifecycle calls are logged.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    static final String TAG = "MapView";
    private final MapController controller = new MapController();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private boolean builtInZoomControls;
    private int refreshCount;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean on) {
        // Only stored; the real view shows zoom buttons.
        builtInZoomControls = on;
    }

    public boolean getBuiltInZoomControls() {
        return builtInZoomControls;
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        // Only counts calls; the real view redraws the map.
        refreshCount++;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
