/*
 * A magicindicator pager title made from an image instead of text. Selection only switches the
 * view's selected state, so a state-dependent image can show the selected or normal look. Enter
 * and leave progress are ignored. The content bounds reported to the indicator span the whole
 * view. selectedColor and normalColor are only stored and returned here.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class ImageTransitionPagerTitleView extends AppCompatImageView implements IMeasurablePagerTitleView {

    protected int selectedColor;
    protected int normalColor;

    public ImageTransitionPagerTitleView(Context context) {
        // The cast picks the two-argument AppCompatImageView constructor with no attributes.
        super(context, (AttributeSet) null);
        init(context);
    }

    private void init(Context context) {
        // 10dp of padding on the left and right, converted to pixels for this context.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
    }

    @Override
    public int getContentLeft() {
        // Left and right come from getLeft and getRight in the parent's coordinates, while top and
        // bottom are 0 and the view's height. An indicator sized from these therefore covers the
        // full view, padding included.
        return getLeft();
    }

    @Override
    public int getContentTop() {
        return 0;
    }

    @Override
    public int getContentRight() {
        return getRight();
    }

    @Override
    public int getContentBottom() {
        return (int) (float) getHeight();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }
}
