/*
 * Hides an EditText's hint while the field has focus by storing the hint in the view's tag and
 * restoring it on blur.
 */
package com.taltevio.app.util;

import android.view.View;
import android.widget.EditText;

public class EditTextCleanHintListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        if (hasFocus) {
            // The tag is overwritten on every focus gain, so the field's tag cannot hold other
            // data.
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        } else {
            Object tag = editText.getTag();
            if (tag != null) {
                editText.setHint(tag.toString());
            }
        }
    }

}
