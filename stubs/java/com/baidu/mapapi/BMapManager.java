// Stand-in for the Baidu map SDK's BMapManager (the SDK and its key service are not served):
// it verifies no key and logs each call.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class BMapManager {
    static final String TAG = "BMapManager";

    public BMapManager(Context context) {
    }

    /** No key service is reachable here, so no key is ever accepted. */
    public boolean init(String key, Object listener) {
        Log.i(TAG, "init: the key is not verified");
        return false;
    }

    /**
     * Starts no map engine here, unlike the real manager, yet always answers true.
     */
    public boolean start() {
        Log.i(TAG, "start");
        return true;
    }

    public boolean stop() {
        Log.i(TAG, "stop");
        return true;
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
