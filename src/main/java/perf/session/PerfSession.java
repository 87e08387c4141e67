package perf.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.google.firebase.perf.config.ConfigResolver;

import perf.proto.PerfSessionProto;
import perf.proto.SessionEvent;
import perf.session.details.SessionDetails;
import perf.session.details.SessionDetailsBuilder;

/**
 * Offers an API to read Performance related session specific information.
 */
public class PerfSession implements Parcelable {

  public static final Parcelable.Creator<PerfSession> CREATOR =
      new Parcelable.Creator<PerfSession>() {
        public PerfSession createFromParcel(Parcel in) {
          return new PerfSession(in);
        }

        public PerfSession[] newArray(int size) {
          return new PerfSession[size];
        }
      };
  private final String sessionId;
  private final SessionDetails details;
  /**
   * The public constructor leaves this false; only create() rolls for gauges.
   */
  private boolean gaugesEnabled = false;

  /**
   * @param sessionId a UUID represented as a string corresponding to a session.
   * @param detailsBuilder supplies the {@link SessionDetails} for this session.
   */
  public PerfSession(String sessionId, SessionDetailsBuilder detailsBuilder) {
    this.sessionId = sessionId;
    this.details = detailsBuilder.build();
  }

  /**
   * Reads must follow the order used in writeToParcel: the id string, the gauges byte, then the
   * details.
   */
  private PerfSession(Parcel in) {
    this.sessionId = in.readString();
    this.gaugesEnabled = in.readByte() != 0;
    this.details = in.readParcelable(SessionDetails.class.getClassLoader());
  }

    /**
     * Returns null, not an empty array, for an empty list. Example: [A, B(gauges), C(gauges)]
     * becomes [B, A, C]; with no gauges sessions the order is unchanged.
     */
    public static PerfSessionProto[] toProtoArray(List<PerfSession> perfSessionList) {
        if (perfSessionList.isEmpty()) {
            return null;
        }

        PerfSessionProto[] protoArray = new PerfSessionProto[perfSessionList.size()];
        PerfSessionProto firstSession = perfSessionList.get(0).toProto();

        // The first later session with gauges enabled is swapped into position 0; at most one swap happens.
        boolean swapped = false;
        for (int i = 1; i < perfSessionList.size(); i++) {
            final PerfSessionProto current = perfSessionList.get(i).toProto();
            // If this is the first session with gauges, swap the first session with current.
            if (!swapped && perfSessionList.get(i).isGaugesEnabled()) {
                protoArray[0] = current;
                protoArray[i] = firstSession;
                swapped = true;
                continue;
            }

            // Otherwise add current at i.
            protoArray[i] = current;
        }

        // If no swap happened, the first session goes at 0.
        if (!swapped) {
            protoArray[0] = firstSession;
        }

        return protoArray;
    }


  /**
   * Creates a session with a random id; gauges are enabled according to {@link #shouldCollectGauges()}.
   *
   * @return an object corresponding to the newly created session.
   */
  public static PerfSession create() {
    // Removing the dashes leaves 32 hex characters.
    String sessionId = UUID.randomUUID().toString().replace("-", "");
    PerfSession perfSession = new PerfSession(sessionId, new SessionDetailsBuilder());
    perfSession.setGaugesEnabled(shouldCollectGauges());
    return perfSession;
  }

  /** Performs necessary dice rolls and determines if gauges should be collected during the session. */
  public static boolean shouldCollectGauges() {
    // Both conditions must hold. Math.random() is in [0, 1), so a sampling rate of 0 or less never
    // samples, and one of 1 or more always does once monitoring is enabled.
    ConfigResolver appConfigs = ConfigResolver.getInstance();
    return appConfigs.isPerformanceMonitoringEnabled()
        && Math.random() < appConfigs.getSessionsSamplingRate();
  }

  /** Generate a session message that can be logged. */
  public PerfSessionProto toProto() {
    final PerfSessionProto.Builder sessionBuilder =
        PerfSessionProto.newBuilder().setSessionId(sessionId);
    if (gaugesEnabled) {
      sessionBuilder.addSessionEvent(SessionEvent.GAUGES_AND_SYSTEM_EVENTS);
    }
    return sessionBuilder.build();
  }

  /** Retrieves {@link SessionDetails} for this {@link PerfSession}. */
  public SessionDetails getDetails() {
    return details;
  }

  /**
   * Describes the kinds of special objects contained in this Parcelable's marshaled representation.
   */
  public int describeContents() {
    return 0;
  }

  /** Does the session's age exceed the limit set in {@link ConfigResolver}? */
  public boolean exceedsMaxDuration() {
    // toMinutes truncates: 179,999,999 µs is 2 minutes, and the session must be strictly longer
    // than the configured maximum.
    return TimeUnit.MICROSECONDS.toMinutes(details.getDurationMicros())
        > ConfigResolver.getInstance().getSessionsMaxDurationMinutes();
  }

  /** Returns true if this session is collecting gauges. */
  public boolean getGaugesEnabled() {
    return gaugesEnabled;
  }

  /**
   * Returns the same flag as getGaugesEnabled().
   */
  public boolean isGaugesEnabled() {
    return gaugesEnabled;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setGaugesEnabled(boolean gaugesEnabled) {
    this.gaugesEnabled = gaugesEnabled;
  }

  /**
   * The write order must match the Parcel constructor. Gauges are stored as byte 1 or 0.
   */
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(sessionId);
    out.writeByte((byte) (gaugesEnabled ? 1 : 0));
    out.writeParcelable(details, 0);
  }
}
