/*
 * Bottom-tab item built in code: a centred column holding a 28 dp icon box and a small title, with
 * a badge TextView laid over the top of the item. The icon box stacks an SVGA view over an
 * ImageView of the same size, so the animation draws on top of the icon. init stores the two icon
 * resources and the animation asset, then applies the unchecked state. setChecked swaps the icon
 * and title colour and starts or stops the animation. The badge's text and its visibility are set
 * by two separate calls.
 */
package com.renvania.voice.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.renvania.base.util.ImageLoader;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 底部导航按钮：图标、标题、未读数；选中时在图标上播放一次 svga 动画
 */
public class YPBottomItem extends BaseTabItem {
    private final ImageView iconView;
    private final SVGAImageView animView;
    private final TextView titleView;
    private final TextView messageView;
    private int uncheckIcon;
    private int checkedIcon;
    private String svgaAsset;

    public YPBottomItem(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Sizes scale with screen density, so at density 3 the icon box is 84 px square.
        int iconSize = (int) (28 * density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        FrameLayout iconBox = new FrameLayout(context);
        iconView = new ImageView(context);
        animView = new SVGAImageView(context);
        iconBox.addView(iconView, new LayoutParams(iconSize, iconSize));
        iconBox.addView(animView, new LayoutParams(iconSize, iconSize));
        column.addView(iconBox);
        titleView = new TextView(context);
        titleView.setTextSize(10);
        column.addView(titleView);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        messageView = new TextView(context);
        messageView.setTextSize(9);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setMinWidth((int) (8 * density));
        messageView.setMinHeight((int) (8 * density));
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#FF4E4E"));
        badge.setCornerRadius(8 * density);
        messageView.setBackground(badge);
        messageView.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // With CENTER_HORIZONTAL, the left margin shifts the centred badge right by half the icon
        // size (42 px at density 3). This puts the badge's centre over the icon's right edge.
        badgeParams.leftMargin = iconSize / 2;
        badgeParams.topMargin = (int) (2 * density);
        addView(messageView, badgeParams);
    }

    public void init(int uncheckIcon, int checkedIcon, String title, String svgaAsset) {
        this.uncheckIcon = uncheckIcon;
        this.checkedIcon = checkedIcon;
        this.svgaAsset = svgaAsset;
        titleView.setText(title);
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        iconView.setImageResource(checked ? checkedIcon : uncheckIcon);
        titleView.setTextColor(Color.parseColor(checked ? "#333333" : "#999999"));
        // The animation loads only when the tab becomes checked and has an asset, so a null asset
        // keeps the tab static. Unchecking, or having no asset, stops the animation view.
        if (checked && svgaAsset != null) {
            ImageLoader.loadSvga(getContext(), animView, svgaAsset, 1, true, null);
        } else {
            animView.stopAnimation(true);
        }
    }

    /** The number shows only while there is a message; more than 99 shows "99+". */
    @Override
    public void setMessageNumber(int number) {
        messageView.setText(number > 99 ? "99+" : String.valueOf(number));
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        messageView.setVisibility(hasMessage ? VISIBLE : GONE);
    }
}
