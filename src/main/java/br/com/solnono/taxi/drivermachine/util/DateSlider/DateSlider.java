/*
 * The constructor copies the initial date into the private time Calendar and clamps it. onCreate
 * then inflates the layout and appends a title, a row of month and year NumberPickers and a row of
 * buttons. It then sets the wheels from time. Every wheel change rebuilds time from both wheels on
 * day 1, clamps it again, and rewrites the wheels so they never show a date outside the limits
 * before refreshing the title. getTime hands out copies, so no caller can change the dialog's
 * state through it.
 */
package br.com.solnono.taxi.drivermachine.util.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Dialog for picking a month and year (e.g. a card expiry date) with two wheels, kept between
 * an optional minimum and maximum. The given layout is the dialog's container; the title, the
 * wheels and the buttons are added to it. The chosen date goes to OnDateSetListener on "Ok".
 */
public class DateSlider extends Dialog {

    /** Years offered on each side of the start date when no limit is given. */
    private static final int ANOS_SEM_LIMITE = 50;

    public interface OnDateSetListener {
        void onDateSet(DateSlider view, Calendar selectedDate);
    }

    protected TextView mTitleText;

    private final int layoutId;
    private final OnDateSetListener onDateSetListener;
    private final Calendar time;
    private final Calendar minTime;
    private final Calendar maxTime;

    private NumberPicker pickerMes;
    private NumberPicker pickerAno;

    public DateSlider(Context context, int layoutId, OnDateSetListener onDateSetListener, Calendar initialTime) {
        this(context, layoutId, onDateSetListener, initialTime, null, null);
    }

    public DateSlider(Context context, int layoutId, OnDateSetListener onDateSetListener, Calendar initialTime,
                      Calendar minTime, Calendar maxTime) {
        super(context);
        this.layoutId = layoutId;
        this.onDateSetListener = onDateSetListener;
        this.time = Calendar.getInstance();
        // Copies the instant rather than keeping the caller's Calendar, so later changes on either
        // side stay separate; a null start means now.
        this.time.setTimeInMillis((initialTime != null ? initialTime : Calendar.getInstance()).getTimeInMillis());
        this.minTime = minTime;
        this.maxTime = maxTime;
        // Clamps before any view exists; atualizarPickers does nothing until onCreate has created
        // the wheels.
        limitarData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View conteudo = getLayoutInflater().inflate(layoutId, null);
        ViewGroup raiz;
        // A root that is not a ViewGroup cannot take children, so it is wrapped in a vertical
        // LinearLayout that holds it and the added views.
        if (conteudo instanceof ViewGroup) {
            raiz = (ViewGroup) conteudo;
        } else {
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            container.addView(conteudo);
            raiz = container;
        }
        montarViews(raiz);
        setContentView(raiz);
        atualizarPickers();
        setTitle();
    }

    private void montarViews(ViewGroup raiz) {
        // 16 dp in pixels, e.g. 32 on a screen with density 2.0; half of it is used between the
        // pickers and around the buttons.
        int margem = Math.round(16 * getContext().getResources().getDisplayMetrics().density);

        mTitleText = new TextView(getContext());
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setPadding(margem, margem, margem, margem / 2);
        mTitleText.setTextSize(18);
        raiz.addView(mTitleText);

        LinearLayout linhaPickers = new LinearLayout(getContext());
        linhaPickers.setOrientation(LinearLayout.HORIZONTAL);
        linhaPickers.setGravity(Gravity.CENTER);

        pickerMes = new NumberPicker(getContext());
        pickerMes.setMinValue(0);
        pickerMes.setMaxValue(11);
        // getMonths() has a 13th, empty entry for lunar calendars.
        pickerMes.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getMonths(), 12));
        pickerMes.setWrapSelectorWheel(false);
        pickerMes.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        pickerAno = new NumberPicker(getContext());
        // The year range is the limit years when given, else the start year plus or minus 50, e.g.
        // 2027 gives 1977 to 2077. The month wheel still offers all 12 months in a limit year, and
        // limitarData pulls such choices back.
        pickerAno.setMinValue(minTime != null ? minTime.get(Calendar.YEAR) : time.get(Calendar.YEAR) - ANOS_SEM_LIMITE);
        pickerAno.setMaxValue(maxTime != null ? maxTime.get(Calendar.YEAR) : time.get(Calendar.YEAR) + ANOS_SEM_LIMITE);
        pickerAno.setWrapSelectorWheel(false);
        pickerAno.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout.LayoutParams paramsPicker = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsPicker.setMargins(margem / 2, 0, margem / 2, 0);
        linhaPickers.addView(pickerMes, paramsPicker);
        linhaPickers.addView(pickerAno, paramsPicker);
        raiz.addView(linhaPickers);

        NumberPicker.OnValueChangeListener mudanca = (picker, antigo, novo) -> {
            // The day is set to 1 first, so moving from 31 January to February does not roll over
            // into March through Calendar's lenient fields.
            time.set(Calendar.DAY_OF_MONTH, 1);
            time.set(Calendar.YEAR, pickerAno.getValue());
            time.set(Calendar.MONTH, pickerMes.getValue());
            // Clamping replaces the whole instant, e.g. a maximum of 15 May 2030 with August 2030
            // picked gives 15 May 2030, and the month wheel jumps back to May.
            limitarData();
            atualizarPickers();
            setTitle();
        };
        pickerMes.setOnValueChangedListener(mudanca);
        pickerAno.setOnValueChangedListener(mudanca);

        LinearLayout linhaBotoes = new LinearLayout(getContext());
        linhaBotoes.setOrientation(LinearLayout.HORIZONTAL);
        linhaBotoes.setGravity(Gravity.END);
        linhaBotoes.setPadding(margem, margem / 2, margem, margem / 2);

        Button btnCancelar = new Button(getContext());
        btnCancelar.setText(R.string.cancelar);
        btnCancelar.setOnClickListener(v -> dismiss());
        Button btnOk = new Button(getContext());
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(v -> {
            if (onDateSetListener != null) {
                // The listener gets a copy, so keeping or changing it does not affect the dialog;
                // with no listener, Ok only dismisses.
                onDateSetListener.onDateSet(this, getTime());
            }
            dismiss();
        });
        linhaBotoes.addView(btnCancelar);
        linhaBotoes.addView(btnOk);
        raiz.addView(linhaBotoes);
    }

    /**
     * A copy of the date currently shown.
     */
    public Calendar getTime() {
        Calendar copia = Calendar.getInstance();
        copia.setTimeInMillis(time.getTimeInMillis());
        return copia;
    }

    /**
     * Writes the title; by default the month and year shown, e.g. "março de 2027".
     */
    protected void setTitle() {
        if (mTitleText != null) {
            // The format string receives the Calendar copy as its single argument; nothing is
            // written before onCreate has created mTitleText.
            mTitleText.setText(getContext().getString(R.string.date_slider_mes_ano, getTime()));
        }
    }

    private void limitarData() {
        // Both comparisons use the full instant including the time of day, so a minimum at noon
        // moves an earlier time on that same day up to noon.
        if (minTime != null && time.before(minTime)) {
            time.setTimeInMillis(minTime.getTimeInMillis());
        }
        if (maxTime != null && time.after(maxTime)) {
            time.setTimeInMillis(maxTime.getTimeInMillis());
        }
    }

    private void atualizarPickers() {
        // Checking one wheel is enough because montarViews creates both wheels together.
        if (pickerAno == null) {
            return;
        }
        pickerAno.setValue(time.get(Calendar.YEAR));
        // Calendar.MONTH and the wheel both count from 0 for January, so the value is used as it
        // is.
        pickerMes.setValue(time.get(Calendar.MONTH));
    }
}
