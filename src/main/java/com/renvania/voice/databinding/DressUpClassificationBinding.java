/*
 * Inflates dressup_classification_activity without a parent, then looks up the anchor, title and
 * list once and exposes them as fields. A caller inflates, sets getRoot as its content view, then
 * calls setActivity to connect the back and backpack views to the activity's methods.
 */
package com.renvania.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvania.voice.R;
import com.renvania.voice.ui.dress.DressUpClassificationActivity;

/**
 * dressup_classification_activity 的视图绑定（数据绑定库在此构建中没有，按它生成的类手写）：
 * setActivity 把返回、背包按钮接到 activityFinish、activityStart
 */
public class DressUpClassificationBinding {

    private final View root;
    public final View anchorView;
    public final TextView tvTitle;
    public final RecyclerView recyclerView;

    private DressUpClassificationBinding(View root) {
        this.root = root;
        anchorView = root.findViewById(R.id.anchor_view);
        tvTitle = root.findViewById(R.id.tv_title);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static DressUpClassificationBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout parameters are not resolved here and the view
        // stays unattached.
        return new DressUpClassificationBinding(inflater.inflate(R.layout.dressup_classification_activity, null, false));
    }

    public View getRoot() {
        return root;
    }

    public void setActivity(DressUpClassificationActivity activity) {
        // The method references need activityFinish and activityStart to take the clicked View.
        root.findViewById(R.id.iv_back).setOnClickListener(activity::activityFinish);
        root.findViewById(R.id.tv_backpack).setOnClickListener(activity::activityStart);
    }
}
