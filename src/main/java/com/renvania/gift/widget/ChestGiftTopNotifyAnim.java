/*
 * A slide notice that congratulates a sender on a chest result. Building the text also sets the
 * room from the item.
 */
package com.renvania.gift.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvania.base.bean.TopNotifyBean;

/**
 * 飘屏：盲盒开出礼物
 */
public class ChestGiftTopNotifyAnim extends SlideNotifyView<TopNotifyBean> {

    public ChestGiftTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    CharSequence textOf(TopNotifyBean item) {
        setRoom(item.getRoomId(), item.getRoomIcon());
        // The count follows an "x", so a gift number of 3 ends the line with "x3".
        return "恭喜 " + item.getFromUserName() + " 开出 " + item.getGiftName() + " x" + item.getGiftNum();
    }
}
