// Stand-in for Firebase Performance's session proto message (not served): a session id and its events.
package perf.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PerfSessionProto {
    private final String sessionId;
    private final List<SessionEvent> sessionEvents;

    private PerfSessionProto(Builder builder) {
        sessionId = builder.sessionId;
        sessionEvents = Collections.unmodifiableList(new ArrayList<>(builder.sessionEvents));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<SessionEvent> getSessionEventsList() {
        return sessionEvents;
    }

    public static final class Builder {
        private String sessionId = "";
        private final List<SessionEvent> sessionEvents = new ArrayList<>();

        private Builder() {
        }

        /**
         * Accepts null, unlike protobuf-generated setters, which throw NullPointerException for a
         * null string.
         */
        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder addSessionEvent(SessionEvent event) {
            sessionEvents.add(event);
            return this;
        }

        public PerfSessionProto build() {
            return new PerfSessionProto(this);
        }
    }
}
