package com.altero.pugpigbolt.net.analytics;

import android.net.Uri;
import android.os.Bundle;

import com.altero.pugpigbolt.ui.BaseActivity;
import com.google.firebase.messaging.RemoteMessage;

/**
 * A provider that receives push tokens and messages.
 */
public interface Push {

    void onNewToken(String token);

    void onMessageReceived(RemoteMessage message);

    Uri getDeeplinkfromBundle(Bundle extras);

    String retrieveValueFromPayload(RemoteMessage message, String keyPath);

    String getPushIdentifier();

    void requestPermission(BaseActivity activity);
}
