/*
 * A MentionEditText that reports a back-key release to an optional listener before the input
 * method handles the key. The listener only observes the event. Whether the event is consumed is
 * still decided by the superclass.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 带提及功能的输入框
 *
 */
public class InputEditText extends MentionEditText {
    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until setBackListener is called. While null, back presses are passed on without
     * notifying anyone.
     */
    private OnBackListener backListener;


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the ACTION_UP of the back key notifies, so one press calls onBack once instead of
        // on both down and up.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backListener != null) {
                backListener.onBack();
            }
        }
        // Returning the superclass result means the listener cannot consume the key, so the normal
        // back handling still runs.
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * 监听返回键
     *
     */
    public interface OnBackListener {
        void onBack();
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }
}
