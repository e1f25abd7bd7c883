/*
 * Wraps an EditText from an inflated layout together with a clear button that is visible only
 * while the field holds text. A text watcher toggles the button on each change. The button empties
 * the field, which fires the watcher again and hides the button. Focus calls on the container and
 * the content getters and setters are forwarded to the inner EditText.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvania.base.R;

public class CommonInputView extends FrameLayout {
    private EditText editText;
    private View rootView;
    private ImageView clearButton;

    public CommonInputView(Context context) {
        super(context);
        initView(context);
    }

    public CommonInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // No parent is passed, so the layout root's own layout attributes are not applied; addView
        // below gives it the FrameLayout default params instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.commn_view_edit, null, false);
        editText = rootView.findViewById(R.id.et_content);
        clearButton = rootView.findViewById(R.id.iv_clear);
        // Starts hidden because the field starts empty; the watcher only runs once the text
        // changes.
        clearButton.setVisibility(GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(VISIBLE);
                } else {
                    clearButton.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting empty text triggers onTextChanged with length 0, which hides the button again.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addView(rootView);
    }

    /**
     * Forwards to the EditText instead of changing the container's own focusability.
     */
    @Override
    public void setFocusable(boolean focusable) {
        editText.setFocusable(focusable);
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        editText.setFocusableInTouchMode(focusableInTouchMode);
        // Also takes focus right away, whatever the flag's value.
        editText.requestFocus();
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Goes through the watcher too, so the clear button follows content set from code.
     */
    public void setContent(String content) {
        editText.setText(content);
    }
}
