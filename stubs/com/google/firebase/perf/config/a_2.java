// Stand-in for Firebase Performance's configuration resolver (not served; obfuscated as a_2): there is
// no remote configuration here, so it answers with fixed defaults.
// g() = the shared instance, K() = monitoring enabled, D() = session sampling rate (0..1),
// A() = longest session in minutes.
package com.google.firebase.perf.config;

public final class a_2 {
    private static final a_2 instance = new a_2();

    private a_2() {
    }

    public static a_2 g() {
        return instance;
    }

    public boolean K() {
        return true;
    }

    public double D() {
        return 0.01;
    }

    public long A() {
        return 240;
    }
}
