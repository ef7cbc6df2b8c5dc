package com.altero.pugpigbolt.android;

import android.content.pm.ApplicationInfo;

import com.altero.pugpigbolt.App;

public class AppUtils {

    public static boolean isDebugMode() {
        return (App.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
