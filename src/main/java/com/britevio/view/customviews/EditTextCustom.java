/*
 * A plain EditText subclass that adds no behaviour; the constructor taking an AttributeSet is the
 * one that layout XML inflation calls.
 */
package com.britevio.view.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field. */
public class EditTextCustom extends EditText {

    public EditTextCustom(Context context) {
        super(context);
    }

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
