/*
 * Base settings shared by init configs: a log switch whose setter returns this, typed as the base
 * class.
 */
package com.garrarel.analytics;

public abstract class AbstractGrowthConfig {
    private boolean isLogEnabled;

    public boolean isLogEnabled() {
        return isLogEnabled;
    }

    public AbstractGrowthConfig setLogEnabled(boolean isLogEnabled) {
        this.isLogEnabled = isLogEnabled;
        return this;
    }
}
