/*
 * Formats an EditText as a Brazilian-style number while the user types, so the digits 1234567 with
 * two decimals show as 12.345,67. insert returns a TextWatcher that calls applyMaskForCurrency on
 * every change, with an 11-digit cap. A Boolean tag on the view, keyed by its own id, marks edits
 * the mask made itself. unmask turns formatted text back into a parseable string.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class EditTextMask {

    public static TextWatcher insert(final EditText ediTxt, final int decimal) {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyMaskForCurrency(ediTxt, s, start, count, 11, decimal);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        };
    }

    /**
     * Checks the one character ending at start + count. A digit, comma, dot or empty field
     * triggers a full reformat, and any other character is deleted again.
     */
    public static void applyMaskForCurrency(EditText mEditText, CharSequence s, int start, int count, int length, int decimal) {
        if (mEditText.getTag(mEditText.getId()) == null) {
            mEditText.setTag(mEditText.getId(), false);
        }

        if ((Boolean) mEditText.getTag(mEditText.getId())) {
            mEditText.setTag(mEditText.getId(), false);
            return;
        }

        Editable editable = mEditText.getText();
        int countSymbols = start + count;
        if( countSymbols > 0){
            --countSymbols;
        }
        String textTest = s.toString().substring(countSymbols, start + count);

        if (textTest.matches("[0-9,.]*") || s.toString().equalsIgnoreCase("")) {

            String check = mEditText.getText().toString().trim();
            // All non-digits are stripped, so the number is rebuilt from its digits alone. Digits
            // beyond length are then cut off.
            check = check.replaceAll("\\D", "");
            if (!check.equals("")) {
                // Leading zeros are dropped, e.g. "00123" becomes "123"; a single "0" is kept.
                check = check.replaceFirst("^0+(?!$)", "");
            }
            String cleanString = check;
            if (cleanString.length() > length) {
                cleanString = cleanString.substring(0, length);
            }

            // Left-pads with zeros so at least one integer digit sits before the comma, e.g. "5"
            // becomes "005" and then "0,05".
            if (decimal == 2) {
                if (cleanString.equals("")) {
                    cleanString = "000";
                } else if (cleanString.length() == 1) {
                    cleanString = "00" + cleanString;
                } else if (cleanString.length() == 2) {
                    cleanString = "0" + cleanString;
                }
            } else {
                if (cleanString.equals("")) {
                    cleanString = "00";
                } else if (cleanString.length() == 1) {
                    cleanString = "0" + cleanString;
                }
            }

            StringBuilder str = new StringBuilder(cleanString);

            // Separators are placed from the right, working from the unpunctuated length. The
            // rightmost is inserted first so the earlier offsets stay valid: 123456789 becomes
            // 1234567,89, then 1234.567,89, then 1.234.567,89.
            str.insert(cleanString.length() - decimal, ",");
            if (cleanString.length() > 5) {
                str.insert(cleanString.length() - (decimal + 3), ".");
            }
            if (cleanString.length() > 8) {
                str.insert(cleanString.length() - (decimal + 6), ".");
            }
            String strFinal = str.toString();
            // The flag is set to true just before the text is rewritten. The nested onTextChanged
            // that the rewrite causes sees true, resets the flag to false and returns, which stops
            // endless re-entry.
            mEditText.setTag(mEditText.getId(), true);

            editable.replace(0, mEditText.getText().toString().trim().length(), strFinal);

        } else {
            // The rejected character is removed and the text is set again under the flag. The
            // cursor then goes back to where that character was.
            mEditText.setTag(mEditText.getId(), true);
            editable.delete(countSymbols, start + count);
            mEditText.setTag(mEditText.getId(), true);
            mEditText.setText(mEditText.getText());
            mEditText.setSelection(start + count - 1);
        }

    }

    /**
     * Strips . - / ( ) and turns the comma into a decimal point, so "1.234,56" becomes "1234.56".
     */
    public static String unmask(String s) {
        return s.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "").replaceAll("[,]", ".");
    }

}
