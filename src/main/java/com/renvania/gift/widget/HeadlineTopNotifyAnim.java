/*
 * Headline banner that records the item's room so a tap can report it, and shows "sender：content".
 */
package com.renvania.gift.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvania.base.bean.TopNotifyBean;

/**
 * 头条消息
 */
public class HeadlineTopNotifyAnim extends SlideNotifyView<TopNotifyBean> {

    public HeadlineTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    CharSequence textOf(TopNotifyBean item) {
        setRoom(item.getRoomId(), item.getRoomIcon());
        return item.getFromUserName() + "：" + item.getContent();
    }
}
