/*
 * An adapter for gift count options, each row showing a number and a description. In simple mode
 * the description is hidden. Tapping a row reports that option's number string through the
 * SelectCallback. The adapter keeps the caller's list itself, so changes to that list need a
 * matching notify call to show up.
 */
package com.renvania.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.GiftNumSelectBean;
import com.renvania.gift.R;
import com.renvania.gift.listener.SelectCallback;

import java.util.List;

/**
 * 礼物数量选项；简洁模式只显示数量
 */
public class GiftNumAdapter extends RecyclerView.Adapter<GiftNumAdapter.NumHolder> {

    private final Context context;
    /**
     * This is the caller's list, not a copy. Adding or removing items elsewhere changes what
     * getItemCount reports.
     */
    private final List<GiftNumSelectBean> options;
    private final boolean simpleMode;
    /**
     * Read at click time, so a callback set after binding still receives taps, and a null one
     * makes taps do nothing.
     */
    private SelectCallback selectCallback;

    public GiftNumAdapter(Context context, List<GiftNumSelectBean> options, boolean simpleMode) {
        this.context = context;
        this.options = options;
        this.simpleMode = simpleMode;
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    @NonNull
    @Override
    public NumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NumHolder(LayoutInflater.from(context).inflate(R.layout.gift_item_num, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NumHolder holder, int position) {
        final GiftNumSelectBean option = options.get(position);
        // getNum is a String, as onSelect's parameter shows, so setText displays it as text and
        // does not treat it as a resource id.
        holder.numText.setText(option.getNum());
        holder.desText.setText(option.getDes());
        // GONE removes the description's space, so simple-mode rows shrink to the number alone.
        holder.desText.setVisibility(simpleMode ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (selectCallback != null) {
                // The option captured at bind time is reported, so a recycled holder reports the
                // option bound to it most recently.
                selectCallback.onSelect(option.getNum());
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class NumHolder extends RecyclerView.ViewHolder {
        TextView numText;
        TextView desText;

        NumHolder(View itemView) {
            super(itemView);
            numText = itemView.findViewById(R.id.tv_num);
            desText = itemView.findViewById(R.id.tv_des);
        }
    }
}
