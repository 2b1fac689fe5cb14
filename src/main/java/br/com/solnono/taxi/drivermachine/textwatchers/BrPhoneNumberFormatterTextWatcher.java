/*
 * Reformats an EditText's content as a Brazilian phone number after each edit. afterTextChanged
 * strips everything but digits and rebuilds the text as "(area) first-second". An 11-digit number
 * gets a five-digit first block, and a leading zero widens the area code by one digit.
 * beforeTextChanged records the edit state in fields.
 */
package br.com.solnono.taxi.drivermachine.textwatchers;

import android.text.Editable;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class BrPhoneNumberFormatterTextWatcher extends WeakEditTextReferenceTextWatcher {
    final int MAX_LENGTH = 12;

    private boolean mFormatting;
    private boolean clearFlag;
    private int mLastStartLocation;
    private String mLastBeforeText;

    public BrPhoneNumberFormatterTextWatcher(WeakReference<EditText> weakReference) {
        super(weakReference);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Ensure user didn't delete any formatting chars by mistake
        if (after == 0 && s.toString().equals("(")) {
            clearFlag = true;
        }
        // Store char sequence
        mLastStartLocation = start;
        mLastBeforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The untouched text is kept so that it can be compared with the formatted result at the
        // end.
        String original = editable.toString();
        String s = editable.toString().trim();
        String main = "";
        // Formatting is rebuilt from the digits alone, so any punctuation typed or left over is
        // discarded.
        s = s.replaceAll("[^0-9]", "");
        if (!s.isEmpty()) {
            int difFixa = 0;
            boolean ehCelular = false;
            // A leading zero shifts every block boundary one position to the right.
            if (s.charAt(0) == '0') {
                difFixa = 1;
            }

            // Exactly 11 digits (12 with a leading zero) is treated as a mobile number.
            if (s.length() == 11 + difFixa) {
                ehCelular = true;
            }
            // For example, "11987654321" yields "(11", then ") 98765", then "-4321".
            main = "(" + s.substring(0, Math.min(s.length(), 2 + difFixa));
            if (s.length() >= 3 + difFixa) {
                main += ") " + s.substring(2 + difFixa, Math.min(s.length(), 6 + difFixa + (ehCelular ? 1 : 0)));
            }
            if (s.length() >= 7 + difFixa + (ehCelular ? 1 : 0)) {
                // Ten digits such as "1134567890" give "(11) 3456-7890"; digits past the last
                // block's end are dropped.
                main += "-" + s.substring(6 + difFixa + (ehCelular ? 1 : 0), Math.min(s.length(), 11 + difFixa + (ehCelular ? 1 : 0)));
            }
        }
        // replace re-triggers this watcher; the second pass produces the same string, so the
        // comparison stops the recursion.
        if (!original.equals(main)) {
            editable.replace(0, editable.length(), main);
        }
    }

    private String formatUsNumber(Editable text) {
        StringBuilder formattedString = new StringBuilder();
        int index = 0;
        while (index < text.length()) {
            if (!Character.isDigit(text.charAt(index))) {
                text.delete(index, index + 1);
            } else {
                index++;
            }
        }
        String s = text.toString();
        int last = s.length();
        if (last > 12) {
            s = s.substring(0, 12);
            last--;
        }
        boolean celular = last == MAX_LENGTH;
        int marker = celular ? 5 : 4;
        index = 0;

        if (last != 0 && (!(last > MAX_LENGTH) || s.startsWith("(")) && last <= (MAX_LENGTH + 1)){
            if (s.equals("(") && clearFlag) {
                text.clear();
                clearFlag = false;
                return "";
            }
            if (last > 3) {
                formattedString.append("(" + s.substring(0, 3) + ") ");
                index = 3;
            }
            if ((last - index) > marker) {
                formattedString.append(s.substring(index, index + marker) + "-");
                index += marker;
            }
            if (last > index) {
                formattedString.append(s.substring(index));
            }
            text.clear();
            text.append(formattedString.toString());
            return formattedString.toString();
        } else {
            text.clear();
            text.append(s);
            return s;
        }
    }

}
