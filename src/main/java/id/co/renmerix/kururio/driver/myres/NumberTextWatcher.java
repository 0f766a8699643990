/*
 * Reformats an EditText on each edit. afterTextChanged strips everything but digits, inserts
 * thousands dots, and writes the result back. A busy flag stops that write-back from reformatting
 * the field a second time.
 */
package id.co.renmerix.kururio.driver.myres;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps an amount field as whole digits grouped by dots while typing ("150000" shows "150.000"). */
public class NumberTextWatcher implements TextWatcher {
    private final EditText editText;
    private boolean busy = false;

    public NumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (busy) return;
        // Leading zeros are dropped but a lone final zero is kept: "00" becomes "0", "0123"
        // becomes "123" and "007" becomes "7".
        String digits = s.toString().replaceAll("[^0-9]", "").replaceFirst("^0+(?=[0-9])", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A dot goes before each digit whose count of remaining digits, itself included, is a
            // multiple of three: for 1234567 that is before indexes 1 and 4, giving 1.234.567.
            if (i > 0 && (digits.length() - i) % 3 == 0) grouped.append('.');
            grouped.append(digits.charAt(i));
        }
        String text = grouped.toString();
        // Already formatted text is left alone, which also stops any further rewriting.
        if (text.equals(s.toString())) return;
        busy = true;
        editText.setText(text);
        // The cursor goes to the end after the rewrite.
        editText.setSelection(text.length());
        busy = false;
    }
}
