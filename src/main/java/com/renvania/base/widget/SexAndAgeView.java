/*
 * Text view that shows an age on the base_bg_sex_and_age background and sets the view's selected
 * state from either a boolean or an int code. initView applies centered white 10sp text with a
 * fixed left padding.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvania.base.R;

public class SexAndAgeView extends AppCompatTextView {
    private Context context;

    public SexAndAgeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SexAndAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SexAndAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        // Context.getDrawable exists only from API 21, so older versions keep the default
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackground(context.getDrawable(R.drawable.base_bg_sex_and_age));
        }
        setGravity(Gravity.CENTER);
        setTextSize(10);
        setTextColor(getResources().getColor(R.color.white));
        // The padding is 25 raw pixels on the left only and is not converted from dp.
        setPadding(25,0,0,0);
    }

    public void setAgeAndSelected(boolean selected,int age) {
        setSelected(selected);
        setText(String.valueOf(age));
    }

    /**
     * 设置选中状态
     *
     * @param selectedSex 为 1 时选中
     */
    public void setSeleted(int selectedSex) {
        // Only the value 1 selects the view; 0, 2 or any other value clears the selection.
        setSelected(selectedSex == 1);
    }
}
