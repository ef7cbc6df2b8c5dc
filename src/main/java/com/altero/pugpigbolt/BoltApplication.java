package com.altero.pugpigbolt;

import android.app.Application;

public class BoltApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        App.start(this);
    }
}
