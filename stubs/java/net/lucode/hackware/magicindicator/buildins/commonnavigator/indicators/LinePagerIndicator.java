/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a rounded line at the bottom under the current tab, sliding with the pager. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Rect> tabs = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight = 6f;
    private float lineWidth;
    private float roundRadius;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only the first colour is used in this stub, while MagicIndicator picks a colour for each
     * position and blends it with the next one during a scroll.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) paint.setColor(colors[0]);
    }

    @Override
    public void onPositionDataProvide(List<Rect> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (tabs.isEmpty()) return;
        Rect current = tabs.get(Math.min(position, tabs.size() - 1));
        Rect next = tabs.get(Math.min(position + 1, tabs.size() - 1));
        float center = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * positionOffset;
        // MODE_WRAP_CONTENT is treated like MODE_MATCH_EDGE here, taking each tab's full width,
        // while MagicIndicator fits the line to the title's content.
        float width = mode == MODE_EXACTLY ? lineWidth : current.width() + (next.width() - current.width()) * positionOffset;
        line.set(center - width / 2f, getHeight() - lineHeight, center + width / 2f, getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
