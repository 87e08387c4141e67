/*
 * The private constructor means only adShown and adClosed create events, and each event carries
 * one of the two Type values.
 */
package event;

/**
 * A full-screen ad started showing or was closed.
 */
public class AdEvent {

    public enum Type {
        ADD_SHOW_START,
        ADD_CLOSED
    }

    private final Type type;

    private AdEvent(Type type) {
        this.type = type;
    }

    public static AdEvent adShown() {
        return new AdEvent(Type.ADD_SHOW_START);
    }

    public static AdEvent adClosed() {
        return new AdEvent(Type.ADD_CLOSED);
    }

    public Type getType() {
        return type;
    }
}
