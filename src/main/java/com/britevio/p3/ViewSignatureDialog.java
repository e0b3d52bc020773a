/*
 * Builds its content in code: one padded, black TextView holding the declined text, with no title
 * bar, that closes on a tap outside.
 */
package com.britevio.p3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/** Shows what the customer gave when declining a cart line. */
public class ViewSignatureDialog extends Dialog {

    private final String declinedText;

    public ViewSignatureDialog(Context context, String declinedText) {
        super(context);
        this.declinedText = declinedText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The _10dp dimension is converted to pixels for this device's density, and the same value
        // is used on all four sides.
        int pad = getContext().getResources().getDimensionPixelSize(R.dimen._10dp);
        TextView textView = new TextView(getContext());
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextColor(Color.BLACK);
        textView.setText(declinedText);
        setContentView(textView);
        setCanceledOnTouchOutside(true);
    }
}
