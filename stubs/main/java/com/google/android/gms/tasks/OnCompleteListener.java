// Stand-in for the real Google Play services interface com.google.android.gms.tasks.OnCompleteListener,
// written for this app with just the members the app calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
