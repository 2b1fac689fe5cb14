// Stand-in for the real Google Play services interface com.google.android.gms.tasks.OnSuccessListener,
// written for this app with just the members the app calls.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
