// Stand-in for the Umeng analytics SDK: records the call, does nothing else.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    /**
     * Event ids in the order onEvent received them; tests read and clear it.
     */
    public static final List<String> sEvents = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        sEvents.add(eventId);
    }
}
