/*
 * A numeric field for a fixed number of digits that reports the full text once it reaches that
 * length. It can only be built with attributes, as from a layout. initStyle sets the digit count,
 * the look and the length limit, and setShowPwd switches between masked and plain digits.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 固定位数的验证码/密码输入框，输满位数时回调
 */
public class PayPwdEditText extends AppCompatEditText {

    public interface OnTextFinishListener {
        void onFinish(String text);
    }

    /**
     * Six digits until initStyle sets another count; the finish check reads it on every change.
     */
    private int count = 6;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires whenever the length becomes exactly count, so deleting a digit and typing
                // it again reports a second time. Nothing happens before a listener is set.
                if (s.length() == count && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgRes       输入框背景
     * @param count       位数
     * @param textSize    文字大小（sp）
     * @param borderColorRes 分隔线颜色（输入框背景已画出格子时不用）
     * @param textColorRes 文字颜色
     * @param size        每一位的宽度（dp）
     */
    public void initStyle(int bgRes, int count, float textSize, int borderColorRes, int textColorRes, int size) {
        this.count = count;
        setBackgroundResource(bgRes);
        setTextSize(textSize);
        setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        // The length filter stops input beyond count characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        // The minimum width is count digits of size dp each. Example: 40 dp times 6 at density 3
        // gives 720 px.
        setMinWidth((int) (size * count * getResources().getDisplayMetrics().density));
        // Letter spacing is measured in ems, so 0.5 adds half a character's width between digits.
        setLetterSpacing(0.5f);
    }

    public void setShowPwd(boolean show) {
        setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    public String getPwdText() {
        // Returns an empty string rather than null when the field has no text.
        return getText() == null ? "" : getText().toString();
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        onTextFinishListener = listener;
    }
}
