// Part of the stand-in for the real Google Play services Task API (not a class of the real
// library): the completed task that Tasks.forResult/forException hand out.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that is complete from the start, with either a result or an exception. Listeners are
 * posted to the main looper, as the real API does for listeners without an executor.
 */
final class CompletedTask<TResult> extends Task<TResult> {

    private final TResult result;
    private final Exception exception;

    CompletedTask(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public boolean isSuccessful() {
        return exception == null;
    }

    @Override
    public TResult getResult() {
        // Throws a plain RuntimeException, while the real Task throws its subclass
        // RuntimeExecutionException, so a catch of that type misses this.
        if (exception != null)
            throw new RuntimeException(exception);
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null)
            post(() -> listener.onSuccess(result));
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null)
            post(() -> listener.onFailure(exception));
        return this;
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        post(() -> listener.onComplete(this));
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
