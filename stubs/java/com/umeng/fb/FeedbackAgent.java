// Stand-in for Umeng's feedback service (not served): logs what was asked.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    static final String TAG = "FeedbackAgent";

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
        // No screen opens, unlike the real agent.
        Log.i(TAG, "startFeedbackActivity");
    }

    public void sync() {
        Log.i(TAG, "sync");
    }
}
