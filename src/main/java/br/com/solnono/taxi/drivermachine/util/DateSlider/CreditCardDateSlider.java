/*
 * Date picker dialog built on DateSlider with its own layout, whose title shows only the chosen
 * month and year.
 */
package br.com.solnono.taxi.drivermachine.util.DateSlider;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;

import java.util.Calendar;

public class CreditCardDateSlider extends DateSlider
{
    public CreditCardDateSlider(Context context, OnDateSetListener callback, final Calendar c, final Calendar minCalendar, final Calendar maxCalendar) {
        super(context, R.layout.creditcarddateslider, callback, c, minCalendar, maxCalendar);
    }

    public CreditCardDateSlider(Context context, OnDateSetListener callback, final Calendar c) {
        super(context, R.layout.creditcarddateslider, callback, c);
    }

    @Override
    protected void setTitle()
    {
        if (mTitleText != null) {
            final Calendar time = getTime();
            // Both format specifiers read the same Calendar, so the title is the resource text
            // followed by the locale's full month name and the four-digit year; nothing is set
            // when the layout has no title view.
            mTitleText.setText(getContext().getString(R.string.dateSliderTitle) + String.format(": %tB %tY", time, time));
        }
    }
}
