/*
 * Builds the banner text "sender：content" for a gift that carries a message, and records the
 * item's room for taps.
 */
package com.renvania.gift.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvania.base.bean.TopNotifyBean;

/**
 * 飞屏：带留言的礼物
 */
public class ExpressGiftTopNotifyAnim extends SlideNotifyView<TopNotifyBean> {

    public ExpressGiftTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    CharSequence textOf(TopNotifyBean item) {
        // This must run inside textOf, because show clears the previous room just before calling
        // it.
        setRoom(item.getRoomId(), item.getRoomIcon());
        return item.getFromUserName() + "：" + item.getContent();
    }
}
