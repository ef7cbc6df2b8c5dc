/*
 * Bridges the app's analytics and push interfaces onto the Braze SDK. The constructor configures
 * and starts Braze, hooks its activity lifecycle listener into the application, and asks Firebase
 * for the current messaging token. That token flows into onNewToken and is cached in fcmToken for
 * getPushIdentifier. User data arrives through setUserInfo, where one key switches the Braze user
 * and the other keys become custom attributes on the current user. Incoming push messages go to
 * Braze's own handler, deep links and payload values are read from the message data, and events
 * and screens are ignored.
 */
package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.BrazeUser;
import com.braze.configuration.BrazeConfig;
import com.braze.push.BrazeFirebaseMessagingService;
import com.braze.support.BrazeLogger;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.ui.BaseActivity;
import com.altero.pugpigbolt.util.JSONUtils;

import java.util.List;
import java.util.Map;

public class AnalyticsBraze extends AnalyticsProvider implements AnalyticsUserInfo, Push {

    final Braze braze;
    String fcmToken;

    public AnalyticsBraze(BoltConfig.BrazeConfig config, boolean enabled) {

        super(config, enabled);

        // Verbose SDK logging is used only in debug mode; otherwise only warnings and above are
        // logged.
        BrazeLogger.setLogLevel(AppUtils.isDebugMode() ? Log.VERBOSE : Log.WARN);

        BrazeConfig brazeConfig = new BrazeConfig.Builder()
                .setApiKey(config.apiKey)
                .setCustomEndpoint(config.endpoint)
                .setHandlePushDeepLinksAutomatically(true)
                .build();

        Braze.configure(App.getContext(), brazeConfig);
        braze = Braze.getInstance(App.getContext());
        // The lifecycle listener is registered only when the app context is an Application; for
        // any other context type no lifecycle callbacks are hooked up.
        if (App.getContext() instanceof Application) {
            ((Application) App.getContext()).registerActivityLifecycleCallbacks(new BrazeActivityLifecycleCallbackListener(true, true));
        }

        // The token arrives asynchronously, and a failed fetch is dropped without retry, so Braze
        // only gets a token if onNewToken is called again later.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful())
                        return;

                    onNewToken(task.getResult());
                });
    }

    /* Analytics overrides ******** */

    @Override
    public void setEnabled(boolean enabled) {
        // If Braze.isDisabled() returns the same boolean as the requested enabled value, the SDK
        // is in the opposite state and must be flipped: enabled=true while isDisabled()=true
        // triggers enableSdk. When the states already match, nothing is called.
        if (enabled == Braze.isDisabled()) {
            if (enabled) {
                Braze.enableSdk(App.getContext());
            } else {
                Braze.disableSdk(App.getContext());
            }
        }
    }

    @Override
    public void sendEvent(String action, String category, String label, Map<String, String> params) { /*no-op*/ }

    @Override
    public void setScreen(Activity activity, String page, Map<String, String> params) { /*no-op*/ }

    /* AnalyticsUserInfo overrides ******** */
    @Override
    public void setUserInfo(Map<String, String> userMapToSync, Map<String, List<String>> userMapGroupsToSync) {
        if (braze == null)
            return;

        BrazeUser currentUser = braze.getCurrentUser();
        // The id is read once, before the loop, and compared with the incoming user id so that
        // changeUser runs only on a real change. An empty or null incoming id never switches
        // users.
        String currentUserId = currentUser == null ? null : currentUser.getUserId();
        for (Map.Entry<String, String> entry : userMapToSync.entrySet()) {
            switch (entry.getKey()) {
                case "http://schema.pugpig.com/user/id":

                    String userID = entry.getValue();
                    if (!TextUtils.isEmpty(userID) && !userID.equals(currentUserId))
                        braze.changeUser(userID);

                    break;
                default:
                    // Every other key becomes a custom attribute, named by its short dimension
                    // form. Without a current user there is nothing to set it on.
                    BrazeUser user = braze.getCurrentUser();
                    if (user != null)
                        user.setCustomAttribute(UserDimension.shortDimensionFor(entry.getKey()), entry.getValue());
            }
        }
    }

    /* Push overrides ******** */

    @Override
    public void onNewToken(String token) {
        // Comparing with the cached token means repeat deliveries of the same token neither
        // re-register it with Braze nor log again. fcmToken stays null until the first token
        // arrives, and getPushIdentifier returns it as is.
        if (!token.equals(fcmToken)) {
            braze.setRegisteredPushToken(token);
            fcmToken = token;
            App.getLog().i("AnalyticsBraze: new token %s", token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        App.getLog().i("AnalyticsBraze: message received: %s", message.getData().toString());
        BrazeFirebaseMessagingService.handleBrazeRemoteMessage(App.getContext(), message);
    }

    @Override
    public Uri getDeeplinkfromBundle(Bundle extras) {
        if (extras != null) {
            // The deep link comes from the "uri" extra; missing extras and a missing key both give
            // null.
            String url = extras.getString("uri");
            if (url != null)
                return Uri.parse(url);
        }
        return null;
    }

    @Override
    public String retrieveValueFromPayload(RemoteMessage message, String keyPath) {
        // Payload values live in a JSON string under the "extra" data key. keyPath is looked up in
        // that parsed object, and an empty result is reported as null, so callers see one kind of
        // absent value.
        String extra = message.getData().get("extra");
        String result = JSONUtils.string(JSONUtils.parse(extra), keyPath);
        return TextUtils.isEmpty(result) ? null : result;
    }

    @Override
    public String getPushIdentifier() {
        return fcmToken;
    }

    @Override
    public void requestPermission(BaseActivity activity) {
        // Prompting for notification permission is left to the activity.
        activity.askNotificationPermission();
    }
}
