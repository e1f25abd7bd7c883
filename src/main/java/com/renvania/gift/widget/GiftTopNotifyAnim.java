/*
 * Gift banner that records the item's room for taps and shows the sender, the gift name and the
 * count.
 */
package com.renvania.gift.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvania.base.bean.TopNotifyBean;

/**
 * 飘屏：送礼
 */
public class GiftTopNotifyAnim extends SlideNotifyView<TopNotifyBean> {

    public GiftTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    CharSequence textOf(TopNotifyBean item) {
        setRoom(item.getRoomId(), item.getRoomIcon());
        // A count of 3 ends the text in "x3".
        return item.getFromUserName() + " 送出 " + item.getGiftName() + " x" + item.getGiftNum();
    }
}
