/*
 * Turns a joining user into the banner text "nickname 进入了房间". It records no room, so tapping this
 * banner does nothing.
 */
package com.renvania.gift.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvania.base.bean.UserInfo;

/**
 * 进入房间的提示
 */
public class EnterRoomNotifyView extends SlideNotifyView<UserInfo> {

    public EnterRoomNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    CharSequence textOf(UserInfo item) {
        return item.getNickname() + " 进入了房间";
    }
}
