package com.britevio.view.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's text view, used for labels and for text buttons with drawables. */
public class TextViewDrawer extends TextView {

    public TextViewDrawer(Context context) {
        super(context);
    }

    public TextViewDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
