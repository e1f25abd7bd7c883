/*
 * Image view with the base_bg_sex background whose selected state is set either from a boolean or
 * from an int code where only 1 means selected.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renvania.base.R;

public class SexView extends ImageView {
    private Context context;

    public SexView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Context.getDrawable needs API 21, so below that the view keeps no custom background.
            setBackground(context.getDrawable(R.drawable.base_bg_sex));
        }
    }

    public void setSeleted(boolean seleted) {
        setSelected(seleted);
    }

    /**
     * 设置选中状态
     *
     * @param selectedSex 为 1 时选中
     */
    public void setSeleted(int selectedSex) {
        // Only exactly 1 selects the view; 0, 2 or negative values all clear it.
        setSelected(selectedSex == 1);
    }
}
