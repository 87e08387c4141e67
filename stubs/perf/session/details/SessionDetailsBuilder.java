// Stand-in for Firebase Performance's session timer factory (not served): details that start now.
package perf.session.details;

public class SessionDetailsBuilder {

    public SessionDetails build() {
        return new SessionDetails(SessionDetails.nowMicros());
    }
}
