/*
 * Base for text watchers that hold their EditText only through a WeakReference, so the watcher
 * does not keep the view reachable.
 */
package br.com.solnono.taxi.drivermachine.textwatchers;

import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public abstract class WeakEditTextReferenceTextWatcher implements TextWatcher {
    /**
     * get() returns null once the EditText has been garbage-collected.
     */
    private final WeakReference<EditText> weakReference;

    public WeakEditTextReferenceTextWatcher(WeakReference<EditText> weakReference) {
        this.weakReference = weakReference;
    }

    public WeakReference<EditText> getWeakReference() {
        return weakReference;
    }
}
