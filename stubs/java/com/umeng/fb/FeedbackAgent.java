// Stand-in for the Umeng feedback SDK: records the call; the feedback service's own screens are not rebuilt.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    /**
     * How many times startFeedbackActivity was called, over all agents; tests read and reset it.
     */
    public static int sStartCount = 0;

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
        sStartCount++;
    }
}
