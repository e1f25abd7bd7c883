/*
 * Shows a gift count as a row of child views, one per digit, and animates changes. setNumber
 * compares the new count with the previous one. A jump of 9 or more calls setDigit on each child.
 * A smaller change calls animateToDigit and pulses the whole row's scale. Only as many children as
 * the count has digits are visible, and resetNumbers and clearAnimations return the baseline to 0.
 */
package com.renvania.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renvania.base.bean.LuckGiftNumbBean;

public class GiftNumAnimLinearLayout extends LinearLayout implements Animator.AnimatorListener {
    Context context;
    private AnimatorSet playAnim; //震动提成动画

    private AnimatorSet runningAnim;

    /**
     * The previous count passed to setNumber, used as the baseline for the jump test.
     */
    private volatile int lastNum = 0;

    Handler handler = new Handler();

    public GiftNumAnimLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public GiftNumAnimLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftNumAnimLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Template for the row pulse: scale 1.8, 0.8, then 1 on both axes over 200 ms on this
        // layout; it is only cloned, never started itself.
        playAnim = new AnimatorSet();
        ObjectAnimator scallDigitY = new ObjectAnimator();
        scallDigitY.setPropertyName("scaleX");
        scallDigitY.setFloatValues(1.8f, 0.8f, 1);
        ObjectAnimator scallDigitX = new ObjectAnimator();
        scallDigitX.setPropertyName("scaleY");
        scallDigitX.setFloatValues(1.8f, 0.8f, 1);
        playAnim.playTogether(scallDigitY, scallDigitX);
        playAnim.setDuration(200);
        playAnim.setTarget(this);

        // Nine children are made (i from 0 to 8), one per digit position, and all stay hidden
        // until a number needs them.
        for (int i = 0; i <= 8; i++) {
            GiftNumAnimView numAnimView = new GiftNumAnimView(context);
            addView(numAnimView);
            numAnimView.setVisibility(GONE);
        }
    }

    /**
     * 设置数字
     *
     * @param number 数字
     */
    public void setNumber(int number) {
       // Example: with lastNum 5, setNumber(14) gives 14 - 5 = 9 and sets the digits at once,
       // while setNumber(13) gives 8 and animates.
       boolean isBigGift = number - lastNum >= 9;
        showLuckNum(new LuckGiftNumbBean(number, isBigGift ? 1 : 0));
        lastNum = number;
    }

    /**
     * 重置
     */
    public void resetNumbers() {

        for (int i = 0; i < getChildCount(); i++) {
            GiftNumAnimView child = (GiftNumAnimView) getChildAt(i);
            child.resetDigit();
        }
        this.lastNum = 0;
    }

    /**
     * 清除动画
     */
    public void clearAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            GiftNumAnimView child = (GiftNumAnimView) getChildAt(i);
            child.resetDigit();
            child.cancelAnim();
        }
        this.lastNum = 0;
    }

    private void updateVisibleDigits(int count) {
        // E.g. a count of 305 has 3 digits, so children 0 to 2 are shown and 3 to 8 are hidden.
        int digitCount = String.valueOf(count).length();
        for (int i = 0; i < digitCount; i++) {
            if (i < getChildCount()) {
                GiftNumAnimView childAt = (GiftNumAnimView) getChildAt(i);
                childAt.setVisibility(VISIBLE);
            }
        }
        for (int i = digitCount; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }

    }

    private void showLuckNum(LuckGiftNumbBean luckNumb) {
        updateVisibleDigits(luckNumb.getCount());
        if (luckNumb.getType() == 1) {
            setDigits(luckNumb);
        } else {
            playDigitAnim(luckNumb);
        }
    }

    private void setDigits(LuckGiftNumbBean luckNumb) {
        String[] digits = String.valueOf(luckNumb.getCount()).split("");

        // Entry i of the split feeds child i; empty entries are skipped.
        for (int i = 0; i < digits.length; i++) {
            String digit = digits[i];
            if (digit.isEmpty()) {
                continue;
            }
            GiftNumAnimView childAt = (GiftNumAnimView) getChildAt(i);
            childAt.setDigit(Integer.valueOf(digit));
        }

    }

    private void playDigitAnim(LuckGiftNumbBean luckNumb) {
        String[] digits = String.valueOf(luckNumb.getCount()).split("");

        for (int i = 0; i < digits.length; i++) {
            String digit = digits[i];
            if (digit.isEmpty()) {
                continue;
            }
            GiftNumAnimView childAt = (GiftNumAnimView) getChildAt(i);
            childAt.animateToDigit(Integer.valueOf(digit));
        }
        // Cancelling the previous clone before starting a new one makes rapid updates restart the
        // pulse instead of running two scale animations on the row.
        if (runningAnim != null) {
            runningAnim.cancel();
        }
        runningAnim = playAnim.clone();

        runningAnim.addListener(this);
        runningAnim.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {


    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

}
