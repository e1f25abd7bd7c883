/*
 * Inflates dressup_backpack_activity without a parent, then looks up the title, indicator and
 * pager once and exposes them as fields. A caller inflates, sets getRoot as its content view, then
 * calls setActivity to connect the back and shop views to the activity's methods.
 */
package com.renvania.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renvania.base.widget.DressressIndicator;
import com.renvania.voice.R;
import com.renvania.voice.ui.dress.DressUpBackpackActivity;

/**
 * dressup_backpack_activity 的视图绑定（数据绑定库在此构建中没有，按它生成的类手写）：
 * setActivity 把返回、商城按钮接到 activityFinish、activityShop
 */
public class DressUpBackpackBinding {

    private final View root;
    public final TextView tvTitle;
    public final DressressIndicator indicator;
    public final ViewPager viewPager;

    private DressUpBackpackBinding(View root) {
        this.root = root;
        tvTitle = root.findViewById(R.id.tv_title);
        indicator = root.findViewById(R.id.indicator);
        viewPager = root.findViewById(R.id.view_pager);
    }

    public static DressUpBackpackBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout parameters are not resolved here and the view
        // stays unattached.
        return new DressUpBackpackBinding(inflater.inflate(R.layout.dressup_backpack_activity, null, false));
    }

    public View getRoot() {
        return root;
    }

    public void setActivity(DressUpBackpackActivity activity) {
        // The method references need activityFinish and activityShop to take the clicked View.
        root.findViewById(R.id.iv_back).setOnClickListener(activity::activityFinish);
        root.findViewById(R.id.tv_shop).setOnClickListener(activity::activityShop);
    }
}
