/*
 * Shows red packet records grouped by month. Each row shows the group's month, its total diamond
 * value and a nested list of single packets. The packet type given with each data update is stored
 * and passed to a fresh RedPacketRecordChildAdapter on every bind, which styles the amounts by it.
 */
package com.renvania.voice.ui.mine.redpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.RedPacketRecordBean;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Adapter-owned list. Incoming lists are copied into it.
     */
    private List<RedPacketRecordBean> records = new ArrayList<>();
    private int packetType;


    public RedPacketRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the groups, stores the packet type for later binds, then redraws everything.
     */
    public void setRecords(List<RedPacketRecordBean> records,int packetType) {
        this.packetType = packetType;
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * Adds groups at the end and redraws the whole list. The new packetType also applies to rows
     * already shown once they rebind.
     */
    public void appendRecords(List<RedPacketRecordBean> records,int packetType) {
        this.packetType = packetType;
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindRecord((RecordViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public RecordViewHolder createRecordViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.room_item_red_pack_record, parent, false));
    }

    public void bindRecord(RecordViewHolder holder, int position) {
        // Builds the total label from money. For example, money 500 gives the total-value prefix,
        // then 500, then the diamond unit.
        String total = "红包总价值 " + records.get(position).getMoney() + "钻石";
        holder.totalView.setText(total);
        holder.dateView.setText(records.get(position).getMonth());
        // A new child adapter and layout manager are created on each bind, so a recycled row never
        // shows the previous group's packets.
        RedPacketRecordChildAdapter adapter = new RedPacketRecordChildAdapter(context);
        holder.childList.setLayoutManager(new LinearLayoutManager(context));
        holder.childList.setAdapter(adapter);
        // The child list is filled after the adapter is attached, with the type that decides how
        // its amounts look.
        adapter.setItems(records.get(position).getList(),packetType);
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {

        private TextView totalView;
        private RecyclerView childList;
        private TextView dateView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            totalView = itemView.findViewById(R.id.tv_sum);
            childList = itemView.findViewById(R.id.rv_record);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }
}
