/*
 * Shows the gifts of one gift tab and keeps a single selected gift. The row layout is chosen from
 * selectType rather than from each item, so every position reports the same view type and all rows
 * share one holder class. Binding fills in the name, price, icon, label icons and, for type 1, the
 * owned number. It colors the name by the gift's selected flag and sets a click handler that moves
 * the selection, redraws every row and notifies the listener. The selected flag is stored on the
 * GiftBean.DataBean objects themselves, so anyone else holding those beans sees it too.
 */
package com.renvania.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.bean.GiftBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.gift.GiftManager;
import com.renvania.gift.R;
import com.renvania.gift.listener.OnGiftSelectedListener;
import com.renvania.gift.widget.GiftImageView;
import com.renvania.gift.widget.GiftNumberView;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this default with the caller's list. setGifts then clears and
     * refills that same object, so the caller's list changes along with the adapter.
     */
    private List<GiftBean.DataBean> gifts = new ArrayList<>();
    /**
     * Picks the layout: 7 gives the noble row, 10 the plain gift row and 11 the private row. Any
     * other value gives a private holder on the plain layout, and value 1 also turns on the number
     * badge.
     */
    private int selectType;
    private OnGiftSelectedListener listener;

    public GiftListAdapter(Context context, List<GiftBean.DataBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    public List<GiftBean.DataBean> getGifts() {
        return gifts;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setGifts(List<GiftBean.DataBean> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from selectType and not from the item, so set it before loading or
        // refreshing data; rows bound afterwards follow the new value.
        return getSelectType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 7) {
            return new NobleGiftViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_noble_gift, parent, false));
        } else if (viewType == 10){
            return new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_gift, parent, false));
        } else if (viewType == 11){
            return new PrivateGiftViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_gift_private, parent, false));
        } else {
            // For example, type 1 gets a PrivateGiftViewHolder inflated from gift_item_gift, so
            // those rows bind with the private binder, including its debug-mode toggling.
            return new PrivateGiftViewHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_gift, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // These are separate ifs, but the three holder classes are unrelated, so at most one
        // branch runs for a holder.
        if (holder instanceof PrivateGiftViewHolder) {
            bindPrivateGiftViewHolder((PrivateGiftViewHolder) holder, position);
        }
        if (holder instanceof NobleGiftViewHolder) {
            bindNobleGiftViewHolder((NobleGiftViewHolder) holder, position);
        }
        if (holder instanceof GiftViewHolder) {
            bindGiftViewHolder((GiftViewHolder) holder, position);
        }
    }

    private void bindNobleGiftViewHolder(@NonNull NobleGiftViewHolder holder, final int position) {
        // Only the content layout shows selection here. A locked gift shows the lock overlay and
        // clears the icon's selected state, while an unlocked one hides the overlay and leaves the
        // icon's state untouched.
        holder.contentLayout.setSelected(gifts.get(position).isSelected());
        if (gifts.get(position).isLock()) {
            holder.lockLayout.setVisibility(View.VISIBLE);
            holder.iconView.setSelected(false);
        } else {
            holder.lockLayout.setVisibility(View.GONE);
        }
        // Unlike the other two binders, this click selects even in debug mode and even when the
        // gift is locked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clearing every flag and then setting this one leaves exactly one selected gift.
                // notifyDataSetChanged rebinds all rows, which removes the old highlight and
                // refreshes each row's captured position.
                for (GiftBean.DataBean gift : gifts) {
                    gift.setSelected(false);
                }
                gifts.get(position).setSelected(true);
                notifyDataSetChanged();
                if (null != listener) {
                    // The listener first gets the chosen gift and then the selection-changed
                    // signal, in that order.
                    listener.onGiftSelected(gifts.get(position));
                    listener.onSelectionChanged();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (gifts.get(position).getLabel() != null) {
            // A null label list removes the adapter, so a recycled row does not keep showing the
            // previous gift's labels.
            holder.labelList.setAdapter(new GiftLabelAdapter(context, gifts.get(position).getLabel()));
        } else {
            holder.labelList.setAdapter(null);
        }
        // Selected names use #97FAFF; the others use white in ARGB form with alpha CC.
        holder.nameView.setTextColor(Color.parseColor(gifts.get(position).isSelected() ? "#97FAFF" : "#CCFFFFFF"));
        holder.nameView.setText(gifts.get(position).getName());
        ImageLoader.INSTANCE.loadImage(context, gifts.get(position).getIcon(), holder.iconView);
        // A price of 100 is shown as "100钻石".
        holder.priceView.setText(String.format("%s钻石", gifts.get(position).getPrice()));
        // Noble rows never show the number badge.
        holder.numberView.setVisibility(View.GONE);
        ImageLoader.INSTANCE.loadImage(context, gifts.get(position).getNoble_label(), holder.rankIcon);
    }

    private void bindGiftViewHolder(@NonNull GiftViewHolder holder, final int position) {
        holder.iconView.setSelected(gifts.get(position).isSelected());
        holder.contentLayout.setSelected(gifts.get(position).isSelected());
        if (gifts.get(position).getLabel() != null) {
            holder.labelList.setAdapter(new GiftLabelAdapter(context, gifts.get(position).getLabel()));
        } else {
            holder.labelList.setAdapter(null);
        }
        holder.nameView.setTextColor(Color.parseColor(gifts.get(position).isSelected() ? "#97FAFF" : "#CCFFFFFF"));
        holder.nameView.setText(gifts.get(position).getName());
        ImageLoader.INSTANCE.loadImage(context, gifts.get(position).getIcon(), holder.iconView);
        // The price is shown as a bare number, without the suffix that noble rows use.
        holder.priceView.setText(""+gifts.get(position).getPrice());

        // With selectType 1 and a number of 3, the badge becomes visible and shows "3". A number
        // of 0 sets the text "0" but leaves the badge's visibility as the recycled view had it.
        if (selectType == 1) {
            if (gifts.get(position).getNumber() == 0) {
                holder.numberView.setNumber("0");
            } else {
                holder.numberView.setVisibility(View.VISIBLE);
                holder.numberView.setNumber(String.valueOf(gifts.get(position).getNumber()));
            }
        } else {
            holder.numberView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // In debug mode a click on a plain gift row changes nothing.
                if (!GiftManager.debugMode) {
                    for (GiftBean.DataBean gift : gifts) {
                        gift.setSelected(false);
                    }
                    gifts.get(position).setSelected(true);
                    notifyDataSetChanged();
                    if (null != listener) {
                        listener.onGiftSelected(gifts.get(position));
                        listener.onSelectionChanged();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void bindPrivateGiftViewHolder(@NonNull PrivateGiftViewHolder holder, final int position) {
        holder.iconView.setSelected(gifts.get(position).isSelected());
        holder.contentLayout.setSelected(gifts.get(position).isSelected());
        holder.nameView.setTextColor(Color.parseColor(gifts.get(position).isSelected() ? "#97FAFF" : "#CCFFFFFF"));
        if (gifts.get(position).getLabel() != null) {
            holder.labelList.setAdapter(new GiftLabelAdapter(context, gifts.get(position).getLabel()));
        } else {
            holder.labelList.setAdapter(null);
        }
        holder.nameView.setText(gifts.get(position).getName());
        ImageLoader.INSTANCE.loadImage(context, gifts.get(position).getIcon(), holder.iconView);
        holder.priceView.setText(""+gifts.get(position).getPrice());
        if (selectType == 1) {
            if (gifts.get(position).getNumber() == 0) {
                holder.numberView.setNumber("0");
            } else {
                holder.numberView.setVisibility(View.VISIBLE);
                holder.numberView.setNumber(String.valueOf(gifts.get(position).getNumber()));
            }
        } else {
            holder.numberView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!GiftManager.debugMode) {
                    // One pass sets the clicked position and clears every other one.
                    for (int i = 0; i<gifts.size();i++) {
                        gifts.get(i).setSelected(i == position);
                    }
                    notifyDataSetChanged();
                    if (null != listener) {
                        listener.onGiftSelected(gifts.get(position));
                        listener.onSelectionChanged();
                    }
                } else {
                    // toggle only while another selected gift remains
                    Boolean isSame = false;
                    // Checks the selected gifts of GiftManager's list info 1. If only gift 5 is
                    // selected and gift 5 is clicked, isSame stays false and nothing changes.
                    // Clicking gift 8 sets it true and toggles 8.
                    for (GiftBean.DataBean giftBean:GiftManager.getInstance().getGiftListInfo(1).getSelectedGifts()) {
                        if (giftBean.isSelected() && gifts.get(position).getId() != giftBean.getId()) {
                            isSame = true;
                        }
                    }
                    if (isSame) {
                        gifts.get(position).setSelected(!gifts.get(position).isSelected());
                        // This branch redraws the rows but does not notify the listener.
                        notifyDataSetChanged();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        TextView priceView, nameView;
        GiftImageView iconView;
        LinearLayout contentLayout;
        GiftNumberView numberView;
        RecyclerView labelList;

        GiftViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.tv_price);
            nameView = itemView.findViewById(R.id.tv_content);
            iconView = itemView.findViewById(R.id.iv_icon);
            contentLayout = itemView.findViewById(R.id.ll_content);
            numberView = itemView.findViewById(R.id.tv_number);
            labelList = itemView.findViewById(R.id.rv_label);
            // A RecyclerView with no layout manager lays out nothing, and a manager can't be
            // shared between lists, so each holder creates its own.
            labelList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

    static class NobleGiftViewHolder extends RecyclerView.ViewHolder {
        TextView priceView, nameView;
        GiftImageView iconView;
        LinearLayout contentLayout;
        GiftNumberView numberView;
        RecyclerView labelList;
        FrameLayout lockLayout;
        /**
         * Noble holders add the lock overlay and the rank icon to the plain holder's views.
         */
        ImageView rankIcon;

        NobleGiftViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.tv_price);
            nameView = itemView.findViewById(R.id.tv_content);
            iconView = itemView.findViewById(R.id.iv_icon);
            contentLayout = itemView.findViewById(R.id.ll_content);
            numberView = itemView.findViewById(R.id.tv_number);
            labelList = itemView.findViewById(R.id.rv_label);
            lockLayout = itemView.findViewById(R.id.fl_lock);
            rankIcon = itemView.findViewById(R.id.iv_rank);
            labelList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }

    /**
     * The fields match GiftViewHolder, but a separate class lets onBindViewHolder send these rows
     * to the private binder.
     */
    static class PrivateGiftViewHolder extends RecyclerView.ViewHolder {
        TextView priceView, nameView;
        GiftImageView iconView;
        LinearLayout contentLayout;
        GiftNumberView numberView;
        RecyclerView labelList;

        PrivateGiftViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.tv_price);
            nameView = itemView.findViewById(R.id.tv_content);
            iconView = itemView.findViewById(R.id.iv_icon);
            contentLayout = itemView.findViewById(R.id.ll_content);
            numberView = itemView.findViewById(R.id.tv_number);
            labelList = itemView.findViewById(R.id.rv_label);
            labelList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
