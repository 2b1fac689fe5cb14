/*
 * Applies a digit mask in which each '#' takes the next typed digit and every other character is
 * copied literally. On each change the field is reduced to its digits and rebuilt against the
 * mask. The rebuilt text is written back with the cursor at the end. The isUpdating flag absorbs
 * the change event caused by that write.
 */
package br.com.solnono.taxi.drivermachine.textwatchers;

import android.text.Editable;
import android.widget.EditText;

import br.com.solnono.taxi.drivermachine.obj.enumerator.MaskEnum;

import java.lang.ref.WeakReference;

public class MaskWeakEditTextReferenceTextWatcher extends WeakEditTextReferenceTextWatcher {

    boolean isUpdating;
    /**
     * Digits as of the last write; compared with the new digits to tell typing from deleting.
     */
    String old = "";

    private final String mask;

    public static String unmask(String s) {
        // "(12) 3" becomes "123".
        return s.replaceAll("[^0-9]*", "");
    }

    public MaskWeakEditTextReferenceTextWatcher(WeakReference<EditText> weakReference, String mask) {
        super(weakReference);
        this.mask = mask;
    }

    public MaskWeakEditTextReferenceTextWatcher(WeakReference<EditText> weakReference, MaskEnum maskObj) {
        super(weakReference);
        this.mask = maskObj.getMask();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String str = unmask(charSequence.toString());
        String mascara = "";
        // This pass is the echo of this watcher's own setText, so it only records the digits.
        if (isUpdating) {
            old = str;
            isUpdating = false;
            return;
        }

        int index = 0;
        for (char m : mask.toCharArray()) {
            // When growing, a literal is always added; when shrinking, it is added only if digits
            // remain after it. With mask "##/##", old "123" and new "12", the '/' is skipped, so
            // the user can delete past separators.
            if (m != '#' && str.length() > old.length() || m != '#' && str.length() <= old.length()
                    && str.length() != index) {
                mascara += m;
                continue;
            }

            // Running out of digits throws here and ends the mask early, so "123" under "##/##"
            // gives "12/3".
            try {
                mascara += str.charAt(index);
            } catch (Exception e) {
                break;
            }
            index++;
        }
        isUpdating = true;

        // setText fires onTextChanged again, which isUpdating turns into a no-op.
        getWeakReference().get().setText(mascara);
        getWeakReference().get().setSelection(mascara.length());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
