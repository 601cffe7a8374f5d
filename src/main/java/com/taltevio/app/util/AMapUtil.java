/*
 * Returns an EditText's trimmed text, or an empty string when the view is null, has no text, or
 * holds only whitespace.
 */
package com.taltevio.app.util;

import android.widget.EditText;

public class AMapUtil {

    public static String checkEditText(EditText editText) {
        if (editText != null && editText.getText() != null
                && !(editText.getText().toString().trim().equals(""))) {
            return editText.getText().toString().trim();
        } else {

            return "";
        }
    }

}
