/*
 * Shows a level badge: a fixed-size background image with a white text view laid over its bottom
 * edge, where the level number is drawn as digit images placed as compound drawables rather than
 * as text. setCharmLevel and setWealthLevel each pick a background and pass the level to the
 * image. They then either hide the text for level 0 or hand the level to setLevelText, which turns
 * it into one or two digit icons.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.renvania.base.R;

public class BigLevelView extends FrameLayout {
    private Context context;
    private ImageView levelImage;
    private DCBTextView levelText;
    /**
     * Indexed by digit value, so entries 0 through 9 must stay in numeric order for setLevelText's
     * lookups to show the right digit.
     */
    private Integer[] levelIcons = {
            R.drawable.common_icon_level_big_zero,
            R.drawable.common_icon_level_big_one,
            R.drawable.common_icon_level_big_two,
            R.drawable.common_icon_level_big_three,
            R.drawable.common_icon_level_big_four,
            R.drawable.common_icon_level_big_five,
            R.drawable.common_icon_level_big_six,
            R.drawable.common_icon_level_big_seven,
            R.drawable.common_icon_level_big_eight,
            R.drawable.common_icon_level_big_nine
    };

    public BigLevelView(Context context) {
        super(context);
        initView(context);
    }

    public BigLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BigLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        levelImage = new ImageView(context);
        levelText = new DCBTextView(context);
        levelText.setTextColor(Color.parseColor("#FFFFFF"));
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.BOTTOM;
        // The background is fixed at 71 by 21 dp, converted to pixels, while the text only wraps
        // its content and sits at the bottom.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(71f), SizeUtils.dp2px(21f));
        levelImage.setLayoutParams(layoutParams);
        levelText.setTextSize(10);
        levelText.setLayoutParams(layoutParams1);
        addView(levelImage);
        addView(levelText);
    }

    public void setCharmLevel(int level) {
        levelImage.setImageResource(R.drawable.common_bg_level_charm_big);
        // Passes the level on as the drawable's level, so a resource that reacts to levels can
        // vary with it.
        levelImage.setImageLevel(level);
        // Level 0 shows only the background, so setLevelText is never reached with 0.
        if (level != 0) {
            levelText.setVisibility(VISIBLE);
            setLevelText(level);
            // Left padding shifts the digits past the background's leading area; the wealth
            // variant uses 18 dp instead of 16.
            levelText.setPadding(SizeUtils.dp2px(16f), 0, 0, 0);
        } else {
            levelText.setVisibility(GONE);
        }
    }

    public void setWealthLevel(int level) {
        levelImage.setImageResource(R.drawable.common_bg_level_wealth_big);
        levelImage.setImageLevel(level);
        if (level != 0) {
            levelText.setVisibility(VISIBLE);
            setLevelText(level);
            levelText.setPadding(SizeUtils.dp2px(18f), 0, 0, 0);
        } else {
            levelText.setVisibility(GONE);
        }
    }

    /**
     * The text view carries no characters here; digits appear as start and end compound drawables,
     * so at most two digits show.
     */
    private void setLevelText(int level) {
        if (level > 0 && level < 10) {
            levelText.setCompoundDrawablesRelativeWithIntrinsicBounds(levelIcons[level], 0, 0, 0);
        } else if (level >= 10 && level <= 99) {
            // Level 37 gives 37 / 10 = 3 as the start icon and 37 % 10 = 7 as the end icon;
            // integer division already drops the remainder before Math.floor sees it.
            levelText.setCompoundDrawablesRelativeWithIntrinsicBounds(levelIcons[(int) Math.floor(level / 10)], 0, levelIcons[level % 10], 0);
        } else {
            // Negative levels and levels of 100 or more both land here and show 9 and 9, so the
            // array is never indexed out of range.
            levelText.setCompoundDrawablesRelativeWithIntrinsicBounds(levelIcons[9], 0, levelIcons[9], 0);
        }
    }
}
