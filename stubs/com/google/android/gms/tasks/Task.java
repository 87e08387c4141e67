// Plain stand-in for Play Services Tasks (not served): a task that is already finished when it is handed out,
// successful with a result or failed; listeners run at once.
package com.google.android.gms.tasks;

public class Task<T> {

    private final boolean successful;
    private final T result;
    private Exception exception;

    private Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(true, result);
    }

    public static <T> Task<T> forFailure() {
        return new Task<>(false, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        Task<T> task = new Task<>(false, null);
        task.exception = exception;
        return task;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * A failed task gives null here; Play Services throws RuntimeExecutionException instead.
     */
    public T getResult() {
        return result;
    }

    /** Throws the task's failure when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> failureType) throws X {
        if (failureType.isInstance(exception)) {
            throw failureType.cast(exception);
        }
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
