package com.altero.pugpigbolt.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.net.analytics.Push;
import com.altero.pugpigbolt.ui.views.TimelineErrorViewHelper;

import java.util.HashMap;

/**
 * The launcher: the timeline, covered by the error view while there is no network connection.
 */
public class TimelineActivity extends BaseActivity {

    TimelineErrorViewHelper errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline);

        errorView = new TimelineErrorViewHelper(findViewById(R.id.timeline_error));
        errorView.retryButton.setOnClickListener(v -> checkConnection());
        checkConnection();

        for (Push push : App.getAnalytics().pushProviders()) {
            push.requestPermission(this);
            // Started from a notification: open its deep link.
            Uri deeplink = push.getDeeplinkfromBundle(getIntent().getExtras());
            if (deeplink != null)
                startActivity(new Intent(Intent.ACTION_VIEW, deeplink));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.getAnalytics().setScreen(this, "Timeline", new HashMap<>());
    }

    private void checkConnection() {
        NetworkInfo network = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network != null && network.isConnected())
            errorView.hide();
        else if (!errorView.isVisible())
            errorView.fadeIn();
    }
}
