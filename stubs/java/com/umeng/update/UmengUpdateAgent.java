// Stand-in for Umeng's update service (not served): logs what was asked and never finds an update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    static final String TAG = "UmengUpdateAgent";

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        Log.i(TAG, "setUpdateOnlyWifi " + onlyWifi);
    }

    public static void update(Context context) {
        Log.i(TAG, "update: no update found");
    }
}
