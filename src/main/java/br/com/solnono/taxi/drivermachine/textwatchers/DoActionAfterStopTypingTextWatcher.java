/*
 * Debounces typing: every change cancels the pending timer, and after each change a new Timer
 * waits the given delay. The action then runs on the main thread with the current text, so it
 * fires only once edits have paused for delay milliseconds. Changes made while the field lacks
 * focus schedule nothing.
 */
package br.com.solnono.taxi.drivermachine.textwatchers;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class DoActionAfterStopTypingTextWatcher extends WeakEditTextReferenceTextWatcher {

    public interface OnRunAction {
        void run(String text);
    }

    private OnRunAction action;
    private long delay;
    private Timer timer;

    /**
     * Timer runs its task on a background thread, so this main-looper handler moves the action
     * back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DoActionAfterStopTypingTextWatcher(WeakReference<EditText> weakReference, long delay, OnRunAction action) {
        super(weakReference);
        this.delay = delay;
        this.action = action;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancelling the previous timer means only the task from the latest edit can fire.
        if (this.timer != null)
            this.timer.cancel();
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        if(getWeakReference().get().hasFocus()){
            this.timer = new Timer();
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The text is read when the action runs, not when the edit happened.
                    handler.post(() -> action.run( editable.toString() ));
                }
            }, delay);
        }
    }

}
