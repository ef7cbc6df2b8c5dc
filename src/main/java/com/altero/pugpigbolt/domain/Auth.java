package com.altero.pugpigbolt.domain;

import com.altero.pugpigbolt.App;

import java.util.List;
import java.util.Map;

/**
 * The signed-in user's info, handed in by sign-in and synced to the analytics providers.
 */
public class Auth {

    private Map<String, String> userInfo;

    public void setUserInfo(Map<String, String> userInfo, Map<String, List<String>> userGroups) {
        this.userInfo = userInfo;
        App.getAnalytics().setUserInfo(userInfo, userGroups);
    }

    /**
     * The signed-in user's info, null when nobody is signed in.
     */
    public Map<String, String> userInfo() {
        return userInfo;
    }
}
