/*
 * Tracks a press on one view of an info window with a single pressed flag. ACTION_DOWN inside the
 * view starts the press: it sets the pressed background and calls showInfoWindow so the map
 * re-renders the window. ACTION_UP inside the view schedules confirmClickRunnable 150 ms later.
 * When it runs, endPress restores the normal background and redraws, and onClickConfirmed is
 * called only if the press was still in progress. Leaving the view or a cancel ends the press
 * early, so a confirmation scheduled earlier finds nothing to confirm.
 */
package br.com.calnovan.mapa;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Makes a view inside a map info window behave like a button. The map draws info windows as a
 * static image, so the pressed look is applied to the view and the window is redrawn with
 * showInfoWindow; a release inside the view is confirmed shortly after, so the pressed state is
 * seen, and then reported through onClickConfirmed.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {
    private static final long ATRASO_CONFIRMACAO_MS = 150;

    private final View view;
    private final Drawable bgDrawableNormal;
    private final Drawable bgDrawablePressed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * May be null; the window is then not redrawn, and onClickConfirmed receives null.
     */
    private Marker marker;
    /**
     * Guards against repeats: a second start while pressed, or an end while not pressed, does
     * nothing.
     */
    private boolean pressed = false;

    /**
     * Runs on the main thread after a release. endPress returning false means the press was
     * cancelled in between, so no click is reported.
     */
    private final Runnable confirmClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (endPress()) {
                onClickConfirmed(view, marker);
            }
        }
    };

    /**
     * Either drawable may be null; the view's background is then left as it is.
     */
    public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
        this.view = view;
        this.bgDrawableNormal = bgDrawableNormal;
        this.bgDrawablePressed = bgDrawablePressed;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    /**
     * Touches outside the view's bounds cancel the press. Always returns false, so the wrapper
     * layout keeps dispatching the gesture.
     */
    @Override
    public boolean onTouch(View vv, MotionEvent event) {
        // Bounds are inclusive on both edges and in the view's own coordinates. This relies on the
        // wrapper layout having shifted the event into the window.
        if (0 <= event.getX() && event.getX() <= view.getWidth()
                && 0 <= event.getY() && event.getY() <= view.getHeight()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                case MotionEvent.ACTION_UP:
                    // The press is not ended here; the pressed background stays until the runnable
                    // runs.
                    handler.postDelayed(confirmClickRunnable, ATRASO_CONFIRMACAO_MS);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
                default:
                    break;
            }
        } else {
            endPress();
        }
        return false;
    }

    private void startPress() {
        if (!pressed) {
            pressed = true;
            handler.removeCallbacks(confirmClickRunnable);
            if (bgDrawablePressed != null) {
                view.setBackground(bgDrawablePressed);
            }
            if (marker != null) {
                // Asking the open marker to show its window again makes the map re-render it with
                // the new background.
                marker.showInfoWindow();
            }
        }
    }

    /**
     * @return true when a press was in progress and has now ended.
     */
    private boolean endPress() {
        if (pressed) {
            pressed = false;
            handler.removeCallbacks(confirmClickRunnable);
            if (bgDrawableNormal != null) {
                view.setBackground(bgDrawableNormal);
            }
            if (marker != null) {
                marker.showInfoWindow();
            }
            return true;
        }
        return false;
    }

    /**
     * Called on the main thread once a press on the view is released inside it.
     */
    protected abstract void onClickConfirmed(View v, Marker marker);
}
