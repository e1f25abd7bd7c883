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
        super(context, attrs, android.R.attr.editTextStyle);
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    public String getKeyword() {
        return getText() == null ? "" : getText().toString().trim();
    }

    public void setOnSearchListener(OnSearchListener listener) {
        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            listener.onSearch(getKeyword());
            return true;
        });
    }
}
