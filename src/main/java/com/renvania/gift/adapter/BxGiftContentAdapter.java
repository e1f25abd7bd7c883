/*
 * A RecyclerView adapter that shows one icon per string in its list. The constructor and
 * setNewData both copy the given strings into the adapter's own list, so later edits to the
 * caller's list do not appear here. A null list is treated as empty.
 */
package com.renvania.gift.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.util.ImageLoader;
import com.renvania.gift.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 盲盒可开出的礼物图标
 */
public class BxGiftContentAdapter extends RecyclerView.Adapter<BxGiftContentAdapter.IconHolder> {

    /**
     * This list is owned by the adapter and only replaced through setNewData.
     */
    private final List<String> icons = new ArrayList<>();

    public BxGiftContentAdapter(List<String> icons) {
        if (icons != null) {
            this.icons.addAll(icons);
        }
    }

    public void setNewData(List<String> icons) {
        this.icons.clear();
        if (icons != null) {
            this.icons.addAll(icons);
        }
        // Any size change can occur, so the whole list is rebound instead of notifying single
        // items.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IconHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item_bx_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IconHolder holder, int position) {
        // The string at this position is handed to ImageLoader together with the row's ImageView.
        ImageLoader.INSTANCE.loadImage(holder.itemView.getContext(), icons.get(position), holder.iconView);
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    static class IconHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        IconHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
