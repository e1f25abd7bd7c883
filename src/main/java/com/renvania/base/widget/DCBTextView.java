/*
 * Renders text in a condensed bold DIN face read from the app's assets, and keeps its existing
 * typeface if the font cannot be loaded.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DCBTextView extends AppCompatTextView {
    public DCBTextView(Context context) {
        this(context, null);
    }

    public DCBTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DCBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context);
    }

    private void initTypeface(Context context) {
        try {
            // The font is read from assets again for every new instance; any exception, such as a
            // missing asset, is caught and printed so construction still succeeds.
            Typeface din = Typeface.createFromAsset(context
                    .getAssets(), "fonts/DINCond-Bold.otf");
            if (din != null) {
                setTypeface(din);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
