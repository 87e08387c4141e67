// Stand-in for Firebase Performance's ConfigResolver (not served): there is no remote configuration
// here, so it answers with fixed defaults.
package com.google.firebase.perf.config;

public final class ConfigResolver {
    private static final ConfigResolver instance = new ConfigResolver();

    private ConfigResolver() {
    }

    public static ConfigResolver getInstance() {
        return instance;
    }

    public boolean isPerformanceMonitoringEnabled() {
        return true;
    }

    public double getSessionsSamplingRate() {
        return 0.01;
    }

    public long getSessionsMaxDurationMinutes() {
        return 240;
    }
}
