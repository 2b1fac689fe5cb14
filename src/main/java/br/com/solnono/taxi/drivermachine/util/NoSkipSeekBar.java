/*
 * Lets a seek bar react only to gestures whose first contact lands on or near the thumb.
 * onTouchEvent checks each ACTION_DOWN with isToqueNoThumb. That method moves the thumb's
 * rectangle into view coordinates and widens it by a margin scaled to screen density. Later events
 * of an accepted gesture go straight to the base class.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar that only moves by dragging its thumb: a touch that starts elsewhere on the track is
 * ignored, so a tap cannot jump straight to accept or reject on the slide-to-accept control.
 */
public class NoSkipSeekBar extends AppCompatSeekBar {

    /** Extra room around the thumb, in dp, that still counts as touching it. */
    private static final int MARGEM_TOQUE_DP = 16;

    public NoSkipSeekBar(Context context) {
        super(context);
    }

    public NoSkipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSkipSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture not accepted on ACTION_DOWN gets none of its later events.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !isToqueNoThumb(event)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean isToqueNoThumb(MotionEvent event) {
        if (getThumb() == null) {
            return false;
        }
        // Thumb bounds are relative to the padded area of the track.
        Rect area = new Rect(getThumb().getBounds());
        // getBounds is measured inside the padded track. Adding the left padding minus the thumb
        // offset, and the top padding, moves the rectangle into the same view coordinates that
        // event.getX and getY use.
        area.offset(getPaddingLeft() - getThumbOffset(), getPaddingTop());
        // Scales the dp margin to pixels: 16 dp at density 2.0 gives 32 px, and at density 2.625
        // gives 42 px after rounding.
        int margem = Math.round(MARGEM_TOQUE_DP * getResources().getDisplayMetrics().density);
        // A negative inset grows the rectangle by the margin on all four sides.
        area.inset(-margem, -margem);
        return area.contains((int) event.getX(), (int) event.getY());
    }
}
