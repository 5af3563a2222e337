/*
 * Stand-in for Google Pay's client (Google Play services wallet), which no registry here serves
 * and which needs Google Play services: only the members the drop-in calls. See README.
 */
package com.google.android.gms.tasks;

/** A finished call: its result, or the exception that ended it. */
public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <TResult> Task<TResult> completed(TResult result, Exception exception) {
        return new Task<>(result, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
