// Stand-in for the real Google Play services class com.google.android.gms.common.internal.Objects,
// written for this app with just the members the app calls.
package com.google.android.gms.common.internal;

public final class Objects {

    private Objects() {
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
