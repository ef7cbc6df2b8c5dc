package com.altero.pugpigbolt.net.analytics;

import com.altero.pugpigbolt.domain.BoltConfig;

/**
 * A provider built from its section of the config, which can be turned off and on.
 */
public abstract class AnalyticsProvider implements Analytics {

    protected final BoltConfig.ProviderConfig config;
    protected final boolean enabled;

    protected AnalyticsProvider(BoltConfig.ProviderConfig config, boolean enabled) {
        this.config = config;
        this.enabled = enabled;
    }

    public abstract void setEnabled(boolean enabled);
}
