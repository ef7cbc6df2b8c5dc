package com.altero.pugpigbolt.net.analytics;

import java.util.List;
import java.util.Map;

/**
 * A provider that is told the signed-in user's info.
 */
public interface AnalyticsUserInfo {

    void setUserInfo(Map<String, String> userMapToSync, Map<String, List<String>> userMapGroupsToSync);
}
