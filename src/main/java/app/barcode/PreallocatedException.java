package app.barcode;

/**
 * Stackless exception with a shared preallocated instance
 *
 */
public final class PreallocatedException extends LightweightException {

    private static final PreallocatedException instance = new PreallocatedException();

    static {
        // Done once at class load, so the shared instance never carries frames.
        instance.setStackTrace(NO_STACK_TRACE);
    }

    private PreallocatedException() {
    }

    /**
     * Returns a new instance in a test environment, the shared one otherwise.
     */
    public static PreallocatedException getInstance() {
        // Under a test run each call gets a distinct instance; otherwise all callers share one.
        return inTestEnvironment ? new PreallocatedException() : instance;
    }

}
