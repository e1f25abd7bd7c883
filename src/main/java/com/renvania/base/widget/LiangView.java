/*
 * Shows an ID as ID: followed by the value. When isLiang is true it is colored and gets the
 * special-number background; otherwise it is plain grey.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvania.base.R;

/**
 * 用户/房间 ID，靓号带靓号底图和颜色
 */
public class LiangView extends AppCompatTextView {

    public LiangView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public LiangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void showId(String id, boolean isLiang) {
        // Converts the current text size from pixels back to sp, so the size stays as it was.
        // Example: 36 px at scale 3 gives 12 sp.
        showId(id, isLiang, getTextSize() / getResources().getDisplayMetrics().scaledDensity);
    }

    public void showId(String id, boolean isLiang, float textSizeSp) {
        showId(id, isLiang, textSizeSp, "#FF9A1E", "#999999");
    }

    public void showId(String id, boolean isLiang, float textSizeSp, String liangColor, String normalColor) {
        setText("ID:" + id);
        setTextSize(textSizeSp);
        setTextColor(Color.parseColor(isLiang ? liangColor : normalColor));
        // Resource 0 clears the background for a normal ID. Both color strings must be valid for
        // Color.parseColor.
        setBackgroundResource(isLiang ? R.drawable.base_bg_liang_id : 0);
    }
}
