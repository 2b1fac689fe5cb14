/*
 * Makes a ListView report the full height of all its rows instead of the height its parent offers,
 * so an enclosing scrolling parent does all the scrolling. Only onMeasure changes; the three
 * constructors pass straight through to ListView.
 */
package br.com.solnono.taxi.drivermachine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows and does not scroll by itself, for use inside a
 * ScrollView (e.g. the custom menu items of the settings screen).
 */
public class NonScrollListView extends ListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a MeasureSpec can carry, so every row is measured and laid out.
        int alturaTotal = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The incoming heightMeasureSpec is dropped, so a ScrollView's UNSPECIFIED offer, under
        // which ListView measures only one row, never reaches the superclass.
        super.onMeasure(widthMeasureSpec, alturaTotal);
    }
}
