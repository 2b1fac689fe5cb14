/*
 * Static data binding adapters that layouts use for text fields and date fields. They set error
 * text and a required marker on TextInputLayout, turn focus into clicks, set input filters and
 * attach text watchers. A date field opens a DatePickerDialog that writes the picked date into an
 * ObservableField<Date>. The click adapter builds that dialog through selectDate and keeps it in
 * the view tag while it is open. bindTextViewDate renders the stored date back as text. Several
 * adapters share attribute names, and data binding chooses among them by view type and by which
 * attributes are set.
 */
package br.com.solnono.taxi.drivermachine.viewmodels;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;

import br.com.solnono.taxi.drivermachine.textwatchers.WeakEditTextWatcherInstantiator;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

/**
 * Custom bindings
 */
public class CustomBindings {

    /**
     * An Integer is read as a string resource id and a String is used as given. Anything else,
     * null included, sets an empty error.
     */
    @BindingAdapter({"error"})
    public static void setError(com.google.android.material.textfield.TextInputLayout editText, Object strOrResId) {
        if (strOrResId instanceof Integer) {
            editText.setError(editText.getContext().getString((Integer) strOrResId));
        }
        else if (strOrResId instanceof String) {
            editText.setError((String) strOrResId);
        }
        else {
            editText.setError("");
        }
    }

    @BindingAdapter({"required"})
    public static void requiredField(com.google.android.material.textfield.TextInputLayout editText, boolean required) {
        // Appends to whatever hint is current at bind time; false leaves the hint unchanged.
        if (required) {
            editText.setHint(editText.getHint() + " *");
        }
    }

    @BindingAdapter({"onFocusChange"})
    public static void bindFocusChange(EditText editText, View.OnFocusChangeListener onFocusChangeListener) {
        // Replaces the listener only when it is a different instance from the one already set.
        if(editText.getOnFocusChangeListener() != onFocusChangeListener) {
            editText.setOnFocusChangeListener(onFocusChangeListener);
        }
    }

    @BindingAdapter(value = {"onFocusChange","performClickOnFocus"})
    public static void bindFocusChangePerformClick(EditText editText, View.OnFocusChangeListener onFocusChangeListener, boolean clickOnFocus) {
        // A focus gain first clicks the field, then every focus change is forwarded to the
        // optional bound listener.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (clickOnFocus && hasFocus) {
                v.callOnClick();
            }

            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(v, hasFocus);
            }
        });
    }

    @BindingAdapter(value = {"onFocusChange","performClickOnFocus"})
    public static void bindPerformCheck(CheckedTextView checkedTextView, View.OnClickListener clicker) {
        // Runs on every focus change, gaining or losing. The view's own click handler runs before
        // the bound listener.
        checkedTextView.setOnFocusChangeListener((v, hasFocus) -> {
            v.callOnClick();

            if (clicker != null) {
                clicker.onClick(v);
            }

        });
    }

    @BindingAdapter({"performClickOnFocus"})
    public static void bindFocusChangePerformClick(EditText editText, boolean clickOnFocus) {
        // With false, any focus listener already on the field stays in place.
        if (clickOnFocus) {
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    v.callOnClick();
                }
            });
        }
    }

    @BindingAdapter({"filter"})
    public static void setFilter(EditText editText, InputFilter filter) {
        if (filter != null) {
            // setFilters replaces every existing filter, including ones declared in the layout,
            // with this single filter.
            editText.setFilters(new InputFilter[] { filter });
        }
    }

    @BindingAdapter({"filters"})
    public static void setFilters(EditText editText, InputFilter[] filters) {
        if (filters != null) {
            editText.setFilters(filters);
        }
    }

    /**
     * Each call adds two watchers, the bound one and a cursor mover; earlier watchers are not
     * removed.
     */
    @BindingAdapter("onTextChanged")
    public static void bindTextWatcher(EditText editText, TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
        editText.addTextChangedListener(posicionarCursorFinal(editText));
    }

    private static TextWatcher posicionarCursorFinal(final EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Puts the cursor after the last character, for example at 3 for "abc".
                editText.setSelection(s.length());
            }
        };
    }

    @BindingAdapter({"onTextChangedWeakRef"})
    public static void bindTextWeakRefWatcher(EditText editText, WeakEditTextWatcherInstantiator... textWatcherInstantiators) {
        // Each instantiator receives its own WeakReference to the field and returns the watcher
        // that gets added.
        for(WeakEditTextWatcherInstantiator tw : textWatcherInstantiators) {
            editText.addTextChangedListener(tw.instantiate(new WeakReference<>(editText)));
        }
    }

    @BindingAdapter({"onTextChangedWeakRef"})
    public static void bindTextWeakRefWatcher(EditText editText, WeakEditTextWatcherInstantiator textWatcherInstantiator) {
        editText.addTextChangedListener(textWatcherInstantiator.instantiate(new WeakReference<>(editText)));
    }

    /**
     * With requireAll false, missing attributes arrive as null, and as 0 for the theme, which
     * selectDate turns into its default.
     */
    @BindingAdapter(value = {"onDateClick", "maxDateProp", "minDateProp", "datePickerTheme"}, requireAll = false)
    public static void bindTextViewDateClicks(final TextView textView, final ObservableField<Date> dataProp, final ObservableField<Date> maxDate, final ObservableField<Date> minDate, int datePickerTheme) {
        textView.setOnClickListener(view -> {
            // The tag marks an open dialog: a new one is built only when the tag is not already a
            // DatePickerDialog.
            if(!(textView.getTag() instanceof DatePickerDialog)) {
                final DatePickerDialog tag = (DatePickerDialog) textView.getTag();

                final DatePickerDialog datePickerDialog = selectDate(textView.getContext(), textView, dataProp, maxDate, minDate, datePickerTheme);
                // Storing the dialog in the tag blocks a second dialog from repeated clicks while
                // this one is open.
                textView.setTag(datePickerDialog);
                datePickerDialog.show();
                // This replaces the dismiss listener set inside selectDate, so on this path
                // dismissal only clears the tag.
                datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        textView.setTag(null);
                    }
                });
            }
        });
    }

    @BindingAdapter(value = {"it", "whenNull", "dateFormat"}, requireAll = false)
    public static void bindTextViewDate(final TextView textView, final Date value, String nullText, String format) {
        if (value != null) {
            if (Util.ehVazio(format)) {
                textView.setText(DateFormat.getMediumDateFormat(textView.getContext()).format(value));
            } else {
                textView.setText(DateFormat.format(format, value));
            }

            // Drops focus once a date has been shown.
            textView.clearFocus();
        } else if (nullText != null) {
            textView.setText(nullText);
        }
    }

    /**
     * Opens at dataProp's date or at today. A positive theme overrides the holo light default, and
     * min and max are applied only when present.
     */
    public static DatePickerDialog selectDate(Context context, final TextView textView, final ObservableField<Date> dataProp, final ObservableField<Date> maxDate, final ObservableField<Date> minDate, int datePickerTheme)
    {
        final Calendar calendar = Calendar.getInstance();

        if (dataProp != null && dataProp.get() != null) {
            calendar.setTime(dataProp.get());
        }

        int theme = DatePickerDialog.THEME_HOLO_LIGHT;

        if (datePickerTheme > 0) {
            theme = datePickerTheme;
        }

        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, theme, (view, year, month, dayOfMonth) -> {
            // Starts from the current moment and replaces only year, month and day, so the stored
            // time of day is when the date was picked. The picker's month is 0-based and is passed
            // straight through, e.g. March is 2.
            final Calendar calendario = Calendar.getInstance();
            calendario.set(Calendar.YEAR, year);
            calendario.set(Calendar.MONTH, month);
            calendario.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dataProp.set(calendario.getTime());
            // An explicit notifyChange makes bound views refresh even where set alone would not
            // notify.
            dataProp.notifyChange();

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setOnDismissListener(dialogInterface -> textView.clearFocus());

        if(minDate != null && minDate.get() != null) {
            // The picker takes limits as epoch milliseconds, the value that Date.getTime()
            // returns.
            datePickerDialog.getDatePicker().setMinDate(minDate.get().getTime());
        }

        if (maxDate != null && maxDate.get() != null) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate.get().getTime());
        }

        return datePickerDialog;
    }
}
