package com.altero.pugpigbolt.net;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.net.analytics.Push;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Hands push tokens and messages on to the Push providers.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        for (Push push : App.getAnalytics().pushProviders())
            push.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        for (Push push : App.getAnalytics().pushProviders())
            push.onMessageReceived(message);
    }
}
