// Stand-in for Firebase Performance's session timing (not served): when the session started, on the
// elapsed-realtime clock, and how long it has run since.
package perf.session.details;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

public final class SessionDetails implements Parcelable {

    public static final Parcelable.Creator<SessionDetails> CREATOR =
            new Parcelable.Creator<SessionDetails>() {
                public SessionDetails createFromParcel(Parcel in) {
                    return new SessionDetails(in.readLong());
                }

                public SessionDetails[] newArray(int size) {
                    return new SessionDetails[size];
                }
            };

    private final long startMicros;

    SessionDetails(long startMicros) {
        this.startMicros = startMicros;
    }

    static long nowMicros() {
        return SystemClock.elapsedRealtimeNanos() / 1000;
    }

    public long getDurationMicros() {
        return nowMicros() - startMicros;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(startMicros);
    }
}
