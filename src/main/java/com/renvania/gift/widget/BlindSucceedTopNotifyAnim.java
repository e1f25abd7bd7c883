/*
 * A slide notice whose text is "恭喜", the sender's name and the item's content. Building the text
 * also sets the room id and icon from the same item.
 */
package com.renvania.gift.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvania.base.bean.TopNotifyBean;

/**
 * 头条：盲盒大奖
 */
public class BlindSucceedTopNotifyAnim extends SlideNotifyView<TopNotifyBean> {

    public BlindSucceedTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    CharSequence textOf(TopNotifyBean item) {
        // Called while the text is being built, so each item shown also updates the room it points
        // to.
        setRoom(item.getRoomId(), item.getRoomIcon());
        return "恭喜 " + item.getFromUserName() + " " + item.getContent();
    }
}
