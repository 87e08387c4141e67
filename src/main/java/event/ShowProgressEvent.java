package event;

/**
 * Shows the blocking progress dialog with a message.
 */
public class ShowProgressEvent {

    private final String message;

    /**
     * A HideProgressEvent closes the dialog this one opens.
     */
    public ShowProgressEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
