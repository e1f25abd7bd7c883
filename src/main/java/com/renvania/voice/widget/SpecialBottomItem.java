/*
 * Bottom-tab item made of one full-size ImageView that swaps between two icon resources as the
 * check state changes. The title is kept only as the content description. init must run before an
 * icon shows, because it stores both resources and then draws the unchecked one. Message-count and
 * badge calls are accepted and change nothing.
 */
package com.renvania.voice.widget;

import android.content.Context;
import android.widget.ImageView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 底部导航中间的特殊按钮：只有图标，没有未读数
 */
public class SpecialBottomItem extends BaseTabItem {
    private final ImageView iconView;
    private int uncheckIcon;
    private int checkedIcon;

    public SpecialBottomItem(Context context) {
        super(context);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(int uncheckIcon, int checkedIcon, String title) {
        this.uncheckIcon = uncheckIcon;
        this.checkedIcon = checkedIcon;
        setContentDescription(title);
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        iconView.setImageResource(checked ? checkedIcon : uncheckIcon);
    }

    @Override
    public void setMessageNumber(int number) {
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
    }
}
