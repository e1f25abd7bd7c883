/*
 * Shows a gift's labels as a row of icons inside a nested RecyclerView. onCreateViewHolder
 * inflates one gift_item_label view per label, and onBindViewHolder loads that label's icon URL
 * into it through ImageLoader.
 */
package com.renvania.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.GiftBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.gift.R;

import java.util.ArrayList;
import java.util.List;

public class GiftLabelAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The empty default is replaced by the constructor argument, so the adapter keeps the caller's
     * list object and its item count follows that list.
     */
    private List<GiftBean.DataBean.Label> labels = new ArrayList<>();
    private int selectedIndex;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LabelViewHolder.
        bindLabelViewHolder((LabelViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLabelViewHolder(parent, viewType);
    }

    public GiftLabelAdapter(Context context, List<GiftBean.DataBean.Label> labels) {
        this.context = context;
        this.labels = labels;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public LabelViewHolder createLabelViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_label, parent, false));
    }

    public void bindLabelViewHolder(LabelViewHolder holder, int position) {
        // Only the icon is bound. The position indexes labels directly, so it must be below
        // getItemCount.
        ImageLoader.INSTANCE.loadImage(context, labels.get(position).getIcon(), holder.iconView);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class LabelViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        LabelViewHolder(View itemView) {
            super(itemView);
            // The icon view is looked up once per holder, so each bind does not search the view
            // tree again.
            iconView = itemView.findViewById(R.id.iv_label);
        }
    }
}
