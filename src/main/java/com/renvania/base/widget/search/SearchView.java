/*
 * A single-line EditText whose keyboard shows a search action. The keyword is read back trimmed.
 * An optional end icon clears the text, and the search key hands the keyword to a listener set
 * through setOnSearchListener.
 */
package com.renvania.base.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 搜索框：键盘上的搜索键提交关键字
 */
public class SearchView extends AppCompatEditText {

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        // The three-argument super call with editTextStyle keeps the normal EditText look, which
        // the two-argument chain would otherwise drop.
        super(context, attrs, android.R.attr.editTextStyle);
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    public String getKeyword() {
        // Null text gives an empty string, and surrounding blanks are stripped, so "  cat "
        // becomes "cat".
        return getText() == null ? "" : getText().toString().trim();
    }

    /** 框尾的取消：点了清空关键字 */
    @android.annotation.SuppressLint("ClickableViewAccessibility")
    public void setShowCancel(boolean show) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, show ? com.renvania.base.R.drawable.main_float_close : 0, 0);
        setOnTouchListener(!show ? null : (v, event) -> {
            if (event.getAction() != android.view.MotionEvent.ACTION_UP
                    || event.getX() < getWidth() - getTotalPaddingEnd()) return false;
            setText("");
            return true;
        });
    }

    public void setOnSearchListener(OnSearchListener listener) {
        setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so the system's default handling still applies to
            // them.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            listener.onSearch(getKeyword());
            return true;
        });
    }
}
