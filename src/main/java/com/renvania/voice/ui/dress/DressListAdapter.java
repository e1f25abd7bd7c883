/*
 * Lists a user's dress items in a RecyclerView, showing each item's picture, name, remaining days
 * and price, and reports taps to an OnDressItemClickListener. setItems copies the given list into
 * the adapter's own list and redraws every row. Updates sent with a payload only refresh the
 * selected highlight. The listener must be set before any item is tapped, because onItemClicked
 * calls it without a check.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.DressItemBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class DressListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DressItemBean> items = new ArrayList<>();
    private OnDressItemClickListener listener;

    public DressListAdapter(Context context){
        this.context = context;
    }

    public void setOnItemClickListener(OnDressItemClickListener listener){
        this.listener = listener;
    }

    public void setItems(List<DressItemBean> list){
        // Clears, then copies. Later changes to the caller's list do not show here until setItems
        // is called again.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((DressItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemPayload((DressItemHolder) holder, position, payloads);
    }

    public DressItemHolder createItemViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_dress_zj, parent, false);
        return new DressItemHolder(view);
    }

    // A non-empty payload only refreshes the selection state
    public void bindItemPayload(DressItemHolder holder, int position, List<Object> payloads){
        if (payloads.isEmpty()){
            // With no payload, the base adapter forwards to the two-argument onBindViewHolder,
            // which does the full bind.
            super.onBindViewHolder(holder, position, payloads);
        }else {
            holder.rootLayout.setSelected(items.get(position).isSelected());
        }
    }

    public void bindItemView(DressItemHolder holder, int position){
        ImageLoader.INSTANCE.loadImage(context, items.get(position).getSeat_img(), holder.svgaStaticImage);

        holder.nameText.setText(items.get(position).getName());
        holder.rootLayout.setSelected(items.get(position).isSelected());
        // An empty time hides the days text with INVISIBLE, so the row keeps its layout. A zero or
        // negative price removes the price text with GONE, so the row closes the gap.
        if (!TextUtils.isEmpty(items.get(position).getTime())){
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(items.get(position).getTime()+"天");
        }else {
            holder.timeText.setVisibility(View.INVISIBLE);
        }
        if (items.get(position).getPrice() >0){
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(items.get(position).getPrice() +"钻石");
        }else {
            holder.priceText.setVisibility(View.GONE);
        }
        // The position is captured at bind time. It matches the list as long as the list only
        // changes through setItems, which rebinds every row.
        holder.itemView.setOnClickListener(view -> {
            onItemClicked(position, view);
        });
    }

    private void onItemClicked(int position, View view){
        listener.onClick(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DressItemHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout rootLayout;
        private TextView timeText, priceText;
        ImageView svgaStaticImage;

        public DressItemHolder(View itemView) {
            super(itemView);
            // The ids come from R classes of several modules. Each one is looked up inside this
            // item's inflated layout.
            nameText = itemView.findViewById(com.renvania.gift.R.id.tv_name);
            rootLayout = itemView.findViewById(R.id.ll_root);
            priceText = itemView.findViewById(com.renvania.imkit.R.id.tv_price);
            timeText = itemView.findViewById(com.renvania.base.R.id.tv_time);
            svgaStaticImage = itemView.findViewById(R.id.iv_svga_static);
        }
    }
}
