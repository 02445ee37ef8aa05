/*
 * Filters edits to the picker's input field in two modes. Without displayedValues, it accepts
 * characters through NumberKeyListener and rejects any edit whose resulting text parses above
 * maxValue. With displayedValues, it completes the typed prefix to the first matching entry and
 * asks the picker, through postSetSelection, to select the completed part.
 */
package com.daltanix.app.common;

import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;

class NumberInputFilter extends NumberKeyListener {
    final ESNumberPick picker;

    NumberInputFilter(ESNumberPick picker) {
        this.picker = picker;
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
                               Spanned dest, int destStart, int destEnd) {
        if (picker.displayedValues == null) {
            CharSequence filtered = super.filter(source, sourceStart, sourceEnd, dest, destStart, destEnd);
            if (filtered == null) {
                filtered = source.subSequence(sourceStart, sourceEnd);
            }

            // The full text after the edit is rebuilt so the check applies to the whole number.
            // With maxValue 59, typing 0 after 6 yields 60, which returns "" and blocks the edit.
            String result = "" + dest.subSequence(0, destStart) + filtered + dest.subSequence(destEnd, dest.length());

            if ("".equals(result)) {
                return result;
            }
            int val = picker.parseValue(result);

        /* Ensure the user can't type in a value greater
         * than the max allowed. We have to allow less than min
         * as the user might want to delete some numbers
         * and then type a new number.
         */
            if (val > picker.maxValue) {
                return "";
            } else {
                return filtered;
            }
        } else {
            CharSequence filtered = String.valueOf(source.subSequence(sourceStart, sourceEnd));
            if (TextUtils.isEmpty(filtered)) {
                return "";
            }
            String result = "" + dest.subSequence(0, destStart) + filtered
                    + dest.subSequence(destEnd, dest.length());
            String str = String.valueOf(result).toLowerCase();
            for (String val : picker.displayedValues) {
                String valLowerCase = val.toLowerCase();
                if (valLowerCase.startsWith(str)) {
                    picker.postSetSelection(result.length(), val.length());
                    // Example: with values Jan and Feb and an empty field, typing f gives the
                    // result f, which matches Feb. The filter returns Feb and requests the
                    // selection 1 to 3, covering the completion eb.
                    return val.subSequence(destStart, val.length());
                }
            }
            return "";
        }
    }

    @Override
    protected char[] getAcceptedChars() {
        return ESNumberPick.ACCEPTED_CHARS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
