package event;

/**
 * Ends the progress dialog that a ShowProgressEvent opened, as a success or a failure, with an
 * optional message to show and an optional action to run then.
 */
public class HideProgressEvent {

    private final boolean success;
    private final String message;
    /**
     * Null when built with the two-argument constructor, so a handler must check it before running
     * it.
     */
    private final Runnable then;

    public HideProgressEvent(boolean success, String message) {
        this(success, message, null);
    }

    public HideProgressEvent(boolean success, String message, Runnable then) {
        this.success = success;
        this.message = message;
        this.then = then;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Runnable getThen() {
        return then;
    }
}
