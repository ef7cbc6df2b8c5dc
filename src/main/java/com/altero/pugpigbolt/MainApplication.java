package com.altero.pugpigbolt;

import android.app.Application;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        App.start(this);
    }
}
