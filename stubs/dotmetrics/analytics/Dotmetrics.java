// Stand-in for the Dotmetrics SDK, which the registry does not serve: it writes each call with its
// values to the Android log, and nothing while opted out.
package dotmetrics.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Dotmetrics {

    private static boolean optedOut;

    static void log(String message) {
        if (!optedOut)
            Log.i("Dotmetrics", message);
    }

    public static void init(Application application) {
        log("init " + application.getPackageName());
    }

    public static void tcfInit(Application application, boolean tcf) {
        log("tcfInit " + application.getPackageName() + " tcf " + tcf);
    }

    public static void tagEvent(String name, Map<String, String> params) {
        log("tagEvent " + name + " " + params);
    }

    public static void setOptOut(boolean optOut, Context context) {
        Log.i("Dotmetrics", "setOptOut " + optOut);
        optedOut = optOut;
    }
}
