package checker;

/**
 * Outcome of a pipes check: RESULT_OK when the water from the sources reaches every receiver.
 */
public enum CheckResult {
    RESULT_OK,
    /**
     * Also the result when the board has no receiver at all.
     */
    RESULT_NOT_CONNECTED
}
