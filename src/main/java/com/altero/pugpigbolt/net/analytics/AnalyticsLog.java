/*
 * Writes each event and screen to the app log, printing a null category or label as "(null)".
 */
package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;

import com.altero.pugpigbolt.App;

import java.util.Map;

/*
    Basic analytics implementation logging all analytics events to the app log.
*/
public class AnalyticsLog implements Analytics {

    @Override
    public void sendEvent(String action, String category, String label, Map<String, String> dimensions) {
        // A null dimensions map would throw here, since toString is called on it directly.
        App.getLog().i("Analytics event: %s %s %s %s",
                action, (category != null ? category : "(null)"), (label != null ? label : "(null)"), dimensions.toString());
    }

    @Override
    public void setScreen(Activity activity, String screenName, Map<String, String> dimensions) {
        App.getLog().i("Analytics screen: %s %s", screenName, dimensions.toString());
    }
}
