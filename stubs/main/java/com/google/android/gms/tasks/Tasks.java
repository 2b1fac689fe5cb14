// Stand-in for the real Google Play services class com.google.android.gms.tasks.Tasks, written for
// this app with just the members the app calls.
package com.google.android.gms.tasks;

/**
 * Factory of already completed tasks; the other stand-ins answer every call with one of these.
 */
public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new CompletedTask<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new CompletedTask<>(null, e);
    }
}
