/*
 * Lists seat-frame dress items, each with a framed preview, a name, an optional day count and an
 * optional price. The selected item is marked through the root view's selected state. setItems
 * copies the given items into the adapter's own list and redraws. A tap hands the tapped
 * DressItemBean to the listener from setListener. Rebinds that carry a payload refresh only the
 * selected state.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.MicSeatView;
import com.renvania.base.bean.DressItemBean;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class DressSeatAdapter extends RecyclerView.Adapter<DressSeatAdapter.SeatViewHolder> {

    private Context context;

    private OnDressItemClickListener listener;

    /**
     * Owned by the adapter and never replaced, only cleared and refilled by setItems.
     */
    private List<DressItemBean> items = new ArrayList<>();

    public DressSeatAdapter(Context context){
        this.context = context;
    }

    public void setListener(OnDressItemClickListener l){
        this.listener = l;
    }

    /**
     * Clears and refills the owned list, so later changes to the caller's list are not seen here;
     * a null argument throws from addAll.
     */
    public void setItems(List<DressItemBean> data){
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public DressSeatAdapter.SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_dress_seat,parent,false);
        return new SeatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DressSeatAdapter.SeatViewHolder holder, int position, List<Object> payloads) {
        // With no payload the base class runs, which calls the two-argument onBindViewHolder for a
        // full bind. Any payload, such as one sent through notifyItemChanged(pos, payload),
        // updates only the selected state, so the frame is not reloaded.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.root.setSelected(items.get(position).isSelected());
        }
    }

    @Override
    public void onBindViewHolder(DressSeatAdapter.SeatViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());

        // An empty image shows the no-use icon in the frame instead.
        if (!TextUtils.isEmpty(items.get(position).getImg())){
            holder.icon.showFrame(items.get(position).getImg());
        } else {
            holder.icon.showFrameRes(R.drawable.icon_dress_no_use);
        }

        holder.root.setSelected(items.get(position).isSelected());

        // INVISIBLE rather than GONE keeps the row's size the same whether or not a time is shown;
        // a time of "7" displays as 7 followed by the day suffix.
        if (!TextUtils.isEmpty(items.get(position).getTime())){
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(items.get(position).getTime()+"天");
        } else {
            holder.timeText.setVisibility(View.INVISIBLE);
        }

        // Only prices above 0 are shown; 0 or less hides the price block but keeps its space.
        if (items.get(position).getPrice() > 0){
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.priceText.setText(""+items.get(position).getPrice());
        } else {
            holder.priceLayout.setVisibility(View.INVISIBLE);
        }

        // The captured position is the one the row was bound with; the payload path above does not
        // reattach this listener.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int pos, View view) {
        // The listener is called with no null check, so setListener must come before the first
        // tap.
        listener.onClick(items.get(pos));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SeatViewHolder extends RecyclerView.ViewHolder {

        FrameLayout priceLayout;
        MicSeatView icon;
        TextView nameText;
        LinearLayout root;
        private TextView priceText;
        private TextView timeText;
        ImageView faceImage;

        public SeatViewHolder(View v){
            super(v);
            priceLayout = v.findViewById(R.id.price_fl);
            icon= v.findViewById(R.id.iv_icon);
            nameText = v.findViewById(R.id.tv_name);
            root = v.findViewById(R.id.ll_root);
            priceText = v.findViewById(R.id.tv_price);
            timeText = v.findViewById(R.id.tv_time);
            faceImage = v.findViewById(R.id.iv_face);
        }
    }
}
