// Stand-in for Umeng's analytics service (not served): logs what was asked.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
