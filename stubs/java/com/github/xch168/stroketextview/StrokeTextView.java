/* Stand-in for StrokeTextView (com.github.xch168:stroketextview), which Maven Central does not serve: a TextView whose outline colour is kept and drawn as a text shadow. */
package com.github.xch168.stroketextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The outline colour, as a colour resource. */
    public void setStrokeColor(int colorRes) {
        setShadowLayer(2f, 0f, 0f, getResources().getColor(colorRes));
    }
}
