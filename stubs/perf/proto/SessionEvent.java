// Stand-in for Firebase Performance's session event proto enum (not served): the one event the app names.
package perf.proto;

public enum SessionEvent {
    GAUGES_AND_SYSTEM_EVENTS
}
