package com.cydelix.sdk;

import android.view.View;

import org.json.JSONObject;

/**
 * The integrator's statistics hook: tags views and receives tracked events.
 */
public interface StatisCallback {
    void setViewID(View view, String id);

    void onTrackEvent(String action, JSONObject event);
}
