package com.prilavan.radarsync.helpers;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts a decimal number with at most the given digits before and after the decimal point.
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeDecimal, int digitsAfterDecimal) {
        // For (3, 2) the pattern accepts "123.45", "12." and ".5" but rejects "1234" and "1.234";
        // a minus sign never matches.
        mPattern = Pattern.compile("\\d{0," + digitsBeforeDecimal + "}(\\.\\d{0," + digitsAfterDecimal + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit, so deletions and replacements are
        // checked too.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // Returning "" drops the new input; null keeps it
        return mPattern.matcher(result).matches() ? null : "";
    }
}
