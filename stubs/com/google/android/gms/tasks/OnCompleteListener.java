// Plain stand-in for Play Services Tasks (not served): the listener of a finished task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
