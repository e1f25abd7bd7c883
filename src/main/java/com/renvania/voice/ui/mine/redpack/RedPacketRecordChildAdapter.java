/*
 * Lists the single red packets inside one monthly group, showing each packet's description, its
 * diamond amount and, when known, its creation time. The type set with the items picks the amount
 * style. Tapping a packet that has an order number opens RedPacketUsersDialog for that order.
 */
package com.renvania.voice.ui.mine.redpack;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.RedPacketRecordBean;
import com.renvania.base.util.TimeUtil;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRecordChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Adapter-owned list. setItems and appendItems copy into it.
     */
    private List<RedPacketRecordBean.ListBean> items = new ArrayList<>();
    /**
     * Packet type shared by all rows. 1 is the received type, and any other value is styled as
     * sent.
     */
    private int type;

    public RedPacketRecordChildAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the items and the type, then redraws all rows.
     */
    public void setItems(List<RedPacketRecordBean.ListBean> items, int type) {
        this.type = type;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds items at the end and redraws everything. The new type also restyles the existing rows.
     */
    public void appendItems(List<RedPacketRecordBean.ListBean> items, int type) {
        this.type = type;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindChild((ChildViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ChildViewHolder createChildViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.room_item_red_pack_record_child, parent, false));
    }

    public void bindChild(ChildViewHolder holder, int position) {
        holder.descView.setText(items.get(position).getDesc());
        // Received packets get red text with a plus sign, and all others get blue text with no
        // sign. An amount of 20 diamonds reads +20 or 20, followed by the diamond unit.
        if(type == 1){
            holder.priceView.setTextColor(Color.parseColor("#D32323"));
            holder.priceView.setText("+" + items.get(position).getDiamonds() + "钻石");
        }else{
            holder.priceView.setTextColor(Color.parseColor("#5381E4"));
            holder.priceView.setText(items.get(position).getDiamonds() + "钻石");
        }
        // A create_time of 0 or less counts as unknown and hides the time view. Otherwise TimeUtil
        // formats it.
        if (items.get(position).getCreate_time() > 0) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeUtil.formatDate(items.get(position).getCreate_time()));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        // The click listener captures the position at bind time.
        holder.itemView.setOnClickListener(view -> onChildClicked(position, view));
    }


    /**
     * Opens RedPacketUsersDialog only when the packet has a non-empty order number. Otherwise the
     * tap does nothing.
     */
    private void onChildClicked(int position, View view) {
        if (!TextUtils.isEmpty(items.get(position).getOrder_no())) {
            RedPacketUsersDialog detailsDialog = new RedPacketUsersDialog(context, items.get(position).getOrder_no());
            detailsDialog.show();
        }
    }



    static class ChildViewHolder extends RecyclerView.ViewHolder {

        private TextView descView;
        private TextView priceView;
        private TextView timeView;

        /**
         * Resolves the three views once per item, using ids from several modules' R classes.
         */
        public ChildViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_desc);
            priceView = itemView.findViewById(com.renvania.imkit.R.id.tv_price);
            timeView = itemView.findViewById(com.renvania.base.R.id.tv_time);
        }
    }

}
