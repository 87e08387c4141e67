/*
 * Base for exceptions that skip stack capture. inTestEnvironment is true when the surefire test
 * class path property is set.
 */
package app.barcode;

/**
 * Base stackless exception class
 *
 */
public abstract class LightweightException extends Exception {

    protected static final boolean inTestEnvironment = System.getProperty("surefire.test.class.path") != null;

    protected static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];

    LightweightException() {}

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }

}
