/*
 * Shows a charm or wealth level as a background image plus one or two digit images. setCharmLevel
 * and setWealthLevel each hide the whole view for level 0. Otherwise they draw the digits, set the
 * first digit's start margin, swap the background drawable and pass the level to it. Both setters
 * share the same children, so the last call decides what shows. The context is stored in initView
 * and later used to load drawables.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.renvania.base.R;

public class LevelView extends ConstraintLayout {

    private ImageView levelIv;
    private ImageView numberOneIv;
    private ImageView numberTwoIv;

    private Context context;

    /**
     * Digit images indexed by digit value, so the order must stay 0 to 9. setLevelText looks them
     * up directly by digit.
     */
    private Integer[] levelDrawables = {
            R.drawable.common_icon_level_zero, R.drawable.common_icon_level_one,
            R.drawable.common_icon_level_two, R.drawable.common_icon_level_three,
            R.drawable.common_icon_level_four, R.drawable.common_icon_level_five,
            R.drawable.common_icon_level_six, R.drawable.common_icon_level_seven,
            R.drawable.common_icon_level_eight, R.drawable.common_icon_level_nine};

    public LevelView(Context context) {
        super(context);

        initView(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public LevelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        View.inflate(context, R.layout.base_user_level, this);

        levelIv = findViewById(R.id.level_iv);
        numberOneIv = findViewById(R.id.number_one_iv);
        numberTwoIv = findViewById(R.id.number_two_iv);
    }

    /**
     * Only 0 hides the view. Every other value, including negative ones, is drawn.
     */
    public void setCharmLevel(int charmLevel) {
        if (charmLevel != 0) {
            setVisibility(VISIBLE);
            setLevelText(charmLevel);
            // The margin is set again on each call because both setters share numberOneIv, so
            // switching between charm and wealth would otherwise keep the other setter's margin.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) numberOneIv.getLayoutParams();
            // Charm digits start at a margin of SizeUtils.dp2px(13), while wealth uses SizeUtils.dp2px(14).
            params.setMarginStart(SizeUtils.dp2px(13));
            numberOneIv.setLayoutParams(params);
            levelIv.setImageDrawable(context.getResources().getDrawable(R.drawable.common_bg_level_charm));
            // The raw level is passed to the background drawable. What it changes there depends on
            // that drawable resource.
            levelIv.setImageLevel(charmLevel);

        } else {
            setVisibility(GONE);
        }
    }

    /**
     * This works like setCharmLevel, with its own digit margin and background drawable.
     */
    public void setWealthLevel(int wealthLevel) {
        if (wealthLevel != 0) {
            setVisibility(VISIBLE);
            setLevelText(wealthLevel);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) numberOneIv.getLayoutParams();
            params.setMarginStart(SizeUtils.dp2px(14));
            numberOneIv.setLayoutParams(params);
            levelIv.setImageDrawable(context.getResources().getDrawable(R.drawable.common_bg_level_wealth));
            levelIv.setImageLevel(wealthLevel);

        } else {
            setVisibility(GONE);
        }
    }

    private void setLevelText(int level) {
        // Levels 1 to 9 show one digit and hide the second. For example, 7 shows levelDrawables[7]
        // alone.
        if (level > 0 && level < 10) {
            numberOneIv.setImageResource(levelDrawables[level]);
            numberTwoIv.setVisibility(GONE);

        } else if (level >= 10 && level <= 99) {
            // The tens digit goes first and the units digit second. For example, 42 gives 42 / 10
            // = 4 and 42 % 10 = 2.
            numberOneIv.setImageResource(levelDrawables[(int) Math.floor(level / 10)]);
            numberTwoIv.setImageResource(levelDrawables[level % 10]);
            numberTwoIv.setVisibility(VISIBLE);

        } else {
            // Anything else, meaning above 99 or below 1, shows 99. For example, 150 and -5 both
            // show 9 and 9. Level 0 never gets here through the public setters, because they hide
            // the view first.
            numberOneIv.setImageResource(levelDrawables[9]);
            numberTwoIv.setImageResource(levelDrawables[9]);
            numberTwoIv.setVisibility(VISIBLE);
        }
    }
}
