package app.components;

import androidx.tracing.Trace;

/**
 * Marks the sections in which components are built in the system trace.
 */
final class ComponentTrace {

    private ComponentTrace() {
    }

    /**
     * Each call must be paired with endSection on the same thread.
     */
    static void beginSection(String name) {
        Trace.beginSection(name);
    }

    static void endSection() {
        Trace.endSection();
    }
}
