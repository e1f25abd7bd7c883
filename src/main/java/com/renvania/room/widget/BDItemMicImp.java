/*
 * Abstract ConstraintLayout base that declares, without implementing, the calls a mic seat view
 * answers to: a charm counter, emoji and chat bubbles, a speaking wave that is loaded and then
 * shown or hidden, a seat position, and binding of a user and its state.
 */
package com.renvania.room.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvania.base.bean.EmojiItemBean;
import com.renvania.base.bean.UserInfo;

public abstract class BDItemMicImp extends ConstraintLayout {
    public BDItemMicImp(Context context) {
        super(context);
    }

    public BDItemMicImp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BDItemMicImp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public abstract void resetCharm();

    public abstract void setCharm(int charm);

    public abstract int getCharm();

    public abstract void showEmoji(EmojiItemBean emoji);

    public abstract void loadWave(String aperture);

    public abstract void showWave();

    public abstract void hideWave();

    public abstract void setMicPosition(int position);

    public abstract void bindUser(UserInfo data);

    public abstract void hideEmoji();

    public abstract void hideChat();

    public abstract void showChat(String content);

    public abstract void bindUserState(UserInfo chairMicData, boolean randomBool);

    public abstract void setUserId(Long userId);

    /**
     * Both flags are boxed Booleans, so callers may pass null and an implementation has to allow
     * for it.
     */
    public abstract void setMicFlags(Boolean locked, Boolean speaking);

}
