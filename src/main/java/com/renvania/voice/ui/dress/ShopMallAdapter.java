/*
 * Renders categories as rows, each with a title and a nested RecyclerView of dress items, and the
 * mode given at construction picks that nested layout and adapter. Mode 0 uses a two-column grid
 * of DressSeatAdapter and handles single selection here. Mode 1 uses a vertical list of
 * DressItemAdapter and mode 2 a two-column grid of DressListAdapter, and both pass clicks straight
 * to the listener. The view holder gets the same mode, so its layout manager matches the adapter
 * bound later, and innerAdapters tracks the mode-0 grids attached to rows so that one selection
 * can refresh all of them.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.DressItemBean;
import com.renvania.base.bean.ShopMallItemBean;
import com.renvania.base.util.DensityUtil;
import com.renvania.base.widget.GridSpacingItemDecoration;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class ShopMallAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ShopMallItemBean> categories = new ArrayList<>();
    private OnDressItemClickListener listener;
    /**
     * Holds the DressSeatAdapter currently attached to each bound mode-0 row, and onDressSelected
     * walks it to refresh the grids.
     */
    private List<DressSeatAdapter> innerAdapters = new ArrayList<>();
    /**
     * Values 0, 1 and 2 choose the layouts and inner adapters below, and any other value leaves
     * the nested list with no layout manager and no adapter.
     */
    private int mode = 0;

    static class ShopMallViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private RecyclerView itemList;

        public ShopMallViewHolder(@NonNull View itemView, int mode) {
            super(itemView);
            titleText = itemView.findViewById(com.renvania.gift.R.id.tv_title);
            itemList = itemView.findViewById(R.id.rv_list);
            // The layout manager and spacing are set once per holder because recycled holders keep
            // them across binds, and adding the decoration on every bind would stack the spacing.
            if (mode == 0) {
                itemList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
                itemList.addItemDecoration(new GridSpacingItemDecoration(2,
                        DensityUtil.dp2px(itemView.getContext(), 10.0F), false));
            }
            if (mode == 1) {
                itemList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            }
            if (mode == 2) {
                itemList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
                itemList.addItemDecoration(new GridSpacingItemDecoration(2,
                        DensityUtil.dp2px(itemView.getContext(), 10.0F), false));
            }
        }
    }

    public ShopMallAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setOnDressClickListener(OnDressItemClickListener listener) {
        this.listener = listener;
    }

    public void setCategories(List<ShopMallItemBean> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCategoryViewHolder((ShopMallViewHolder) holder, position);
    }

    @NonNull
    public ShopMallAdapter.ShopMallViewHolder createCategoryViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopMallAdapter.ShopMallViewHolder(
            LayoutInflater.from(context).inflate(R.layout.user_item_shop_mall, parent, false),
            mode
        );
    }

    public void bindCategoryViewHolder(@NonNull ShopMallAdapter.ShopMallViewHolder holder, int position) {
        holder.titleText.setText(categories.get(position).getName());
        if (mode == 0) {
            DressSeatAdapter dressSeatAdapter = new DressSeatAdapter(context);
            dressSeatAdapter.setListener((dressBean) -> onDressSelected(dressBean));
            // When the holder has no adapter yet, getAdapter returns null and remove finds
            // nothing, so the list is left unchanged.
            innerAdapters.remove(holder.itemList.getAdapter());
            holder.itemList.setAdapter(dressSeatAdapter);
            dressSeatAdapter.setItems(categories.get(position).getList());

            // Every mode-0 bind replaces this row's entry. onDressSelected then refreshes every
            // seat grid still held by a row.
            innerAdapters.add(dressSeatAdapter);
        }
        if (mode == 1) {
            DressItemAdapter dressItemAdapter = new DressItemAdapter(context);
            // Modes 1 and 2 give the outer listener directly to the inner adapter, so no selection
            // state is kept here for them.
            dressItemAdapter.setOnItemClickListener(listener);
            holder.itemList.setAdapter(dressItemAdapter);
            dressItemAdapter.setItems(categories.get(position).getList());
        }
        if (mode == 2) {
            DressListAdapter dressListAdapter = new DressListAdapter(context);
            dressListAdapter.setOnItemClickListener(listener);
            holder.itemList.setAdapter(dressListAdapter);
            dressListAdapter.setItems(categories.get(position).getList());
        }
    }

    // Marks only the clicked dress as selected across all categories.
    private void onDressSelected(DressItemBean dress) {
        for (int i = 0; i < categories.size(); i++) {
            for (int j = 0; j < categories.get(i).getList().size(); j++) {
                // The comparison is by reference, so only the exact bean that was clicked is
                // marked and an equal but distinct bean stays unselected. For two categories of
                // three dresses each, clicking the second dress of the first category sets one
                // flag true and the other five false.
                if (categories.get(i).getList().get(j) != dress) {
                    categories.get(i).getList().get(j).setSelected(false);
                } else {
                    categories.get(i).getList().get(j).setSelected(true);
                }
            }
        }
        for (DressSeatAdapter adapter : innerAdapters) {
            // Each attached grid is told that all of its rows changed, with a "select" payload
            // that lets it tell a selection refresh apart from a full rebind.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "select");
        }
        // listener is not null-checked here, so setOnDressClickListener has to be called before
        // any mode-0 dress is clicked.
        listener.onClick(dress);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
