// Stand-in for the real Google Play services class com.google.android.gms.tasks.Task, written for
// this app with just the members the app calls.
package com.google.android.gms.tasks;

/**
 * Result of an asynchronous operation. Listeners are always called on the main thread, also when
 * the task has already completed.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /**
     * Throws IllegalStateException while the task is incomplete and a RuntimeException wrapping
     * the failure when it failed.
     */
    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
