/*
 * Factory that builds a text watcher around a weak reference to a given EditText.
 */
package br.com.solnono.taxi.drivermachine.textwatchers;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public interface WeakEditTextWatcherInstantiator {
    WeakEditTextReferenceTextWatcher instantiate(WeakReference<EditText> weakEditTextReference);
}
