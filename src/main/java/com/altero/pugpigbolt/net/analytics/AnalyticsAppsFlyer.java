/*
 * Forwards app analytics to the AppsFlyer SDK. The constructor reads the "AnalyticsAppsFlyer"
 * config block; given a dev key and an Application context, it starts AppsFlyer and, when a
 * Firebase app exists, registers the Firebase instance token for uninstall tracking. Both
 * sendEvent and setScreen copy the dimensions, pass them through formatParams to rename and retype
 * known keys, and send the result with trackEvent. Purchase, share and login actions are sent
 * under AppsFlyer's own event names.
 */
package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.altero.pugpigbolt.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsAppsFlyer implements Analytics {

    /**
     * Each row is {source dimension key, AppsFlyer parameter name, value type}; this table is
     * applied to every event and screen before any action-specific table.
     */
    private static final String[][] defaultParameterFormatTable = {
            { Dimension.pugpigId.name(), "af_content_id", "string" }
    };

    public AnalyticsAppsFlyer() {
        JSONObject config = App.getConfig().analytics("AnalyticsAppsFlyer");
        // Without a config block nothing is initialised and nothing is logged.
        if (config != null) {
            String devKey = config.optString("appsFlyerDevKey");
            if (!TextUtils.isEmpty(devKey)) {
                Context context = App.getContext();
                // startTracking takes an Application, so any other context skips setup silently,
                // with no warning logged.
                if (context instanceof Application) {
                    AppsFlyerLib.getInstance().init(devKey, null, App.getContext());
                    AppsFlyerLib.getInstance().startTracking((Application)App.getContext());
                    if (!FirebaseApp.getApps(App.getContext()).isEmpty()) {
                        // The token arrives asynchronously, so it may be registered after the
                        // constructor has returned.
                        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                AppsFlyerLib.getInstance().updateServerUninstallToken(App.getContext(), instanceIdResult.getToken());
                            }
                        });
                    } else {
                        App.getLog().w("AppsFlyer has no firebase app");
                    }
                }
            } else {
                App.getLog().w("AppsFlyer missing dev key");
            }
        }
    }

    @Override
    public void sendEvent(String action, String category, String label, Map<String, String> dimensions) {

        // The dimensions are copied into a new map because formatParams removes and adds entries
        // in place, so the caller's map stays unchanged.
        Map<String, Object> params = formatParams(new HashMap<>(dimensions), defaultParameterFormatTable);

        String eventName;
        switch (action) {
            case "BoltSubscriptionPurchase":
                eventName = "af_purchase";
                // This second pass works on the already formatted map; the internal keys are still
                // Strings because the default table only touches pugpigId. For example, a price of
                // "4.99" becomes the float 4.99 under af_price, while a price that does not parse
                // is dropped.
                params = formatParams(params, new String[][] {
                        { Dimension.internalPriceAmount.name(), "af_price", "float" },
                        { Dimension.internalPriceCurrency.name(), "af_currency", "string" },
                        { Dimension.internalTransactionId.name(), "af_receipt_id", "string" }
                });
                break;
            case "BoltShare":
                eventName = "af_share";
                break;
            case "BoltLogin":
                eventName = "af_login";
                break;
            default:
                // Any other action keeps its own name, and its params have only pugpigId renamed.
                eventName = action;
                break;
        }

        AppsFlyerLib.getInstance().trackEvent(App.getContext(), eventName, params);
    }

    @Override
    public void setScreen(Activity activity, String screenName, Map<String, String> dimensions) {
        Map<String, Object> params = formatParams(new HashMap<>(dimensions), defaultParameterFormatTable);
        // This overwrites any af_content_id produced from pugpigId by the default table, so the
        // screen name always wins.
        params.put("af_content_id", screenName);
        AppsFlyerLib.getInstance().trackEvent(App.getContext(), "af_content", params);
    }

    // Renames parameters to their AppsFlyer names and converts values to the given type
    private Map<String, Object> formatParams(Map<String, Object> in, String[][] formatTable) {
        // The map is mutated and returned; keys not in the table keep their names and values.
        // Example: {pugpigId:"abc", other:"x"} becomes {af_content_id:"abc", other:"x"}.
        for (String[] f : formatTable) {
            String pName = f[0];
            String afName = f[1];
            String type = f[2];
            String val = null;
            if (in.containsKey(pName)) {
                // A key present with a null value is still removed, and because val stays null,
                // nothing is added back under the new name.
                val = (String)in.remove(pName);
            }
            if (val != null) {
                switch (type) {
                    case "int":
                        try {
                            int num = Integer.parseInt(val);
                            in.put(afName, num);
                        } catch (NumberFormatException e) {
                            // Drop values that are not valid numbers
                        }
                        break;
                    case "float":
                        try {
                            float num = Float.parseFloat(val);
                            in.put(afName, num);
                        } catch (NumberFormatException e) {
                            // Drop values that are not valid numbers
                        }
                        break;
                    case "boolean":
                        // Boolean.parseBoolean yields true only for "true", ignoring case; any
                        // other text becomes false rather than being dropped.
                        boolean bool = Boolean.parseBoolean(val);
                        in.put(afName, bool);
                        break;
                    case "unix_time":
                        try {
                            // Stored as a long as given, with no unit conversion.
                            long num = Long.parseLong(val);
                            in.put(afName, num);
                        } catch (NumberFormatException e) {
                            // Drop values that are not valid numbers
                        }
                        break;
                    case "string":
                    // An unknown type name falls back to copying the string unchanged.
                    default:
                        in.put(afName, val);
                }
            }
        }
        return in;
    }

}
