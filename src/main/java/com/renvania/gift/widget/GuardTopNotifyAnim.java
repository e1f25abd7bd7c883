/*
 * Guard banner that records the item's room for taps and shows the sender name, a space, then the
 * content.
 */
package com.renvania.gift.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvania.base.bean.TopNotifyBean;

/**
 * 头条：开通守护
 */
public class GuardTopNotifyAnim extends SlideNotifyView<TopNotifyBean> {

    public GuardTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    CharSequence textOf(TopNotifyBean item) {
        setRoom(item.getRoomId(), item.getRoomIcon());
        return item.getFromUserName() + " " + item.getContent();
    }
}
