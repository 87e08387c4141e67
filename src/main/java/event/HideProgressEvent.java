package event;

/**
 * Ends the progress dialog that a ShowProgressEvent opened, as a success or a failure, with an
 * optional message to show.
 */
public class HideProgressEvent {

    private final boolean success;
    private final String message;

    public HideProgressEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
