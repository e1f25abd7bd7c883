/*
 * Shows dress-up sections, each with a bold title above a nested three-column grid fed by a
 * HotDressAdapter. Each nested adapter gets its section's list along with this adapter's type. It
 * is built in onViewAttachedToWindow and removed in onViewRecycled, so only sections on screen
 * hold one. setItems only stores the list and does not redraw.
 */
package com.renvania.voice.ui.dress;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.event.DressUpListBean;
import com.renvania.voice.R;

import java.util.ArrayList;

public class DressUpListAdapter extends RecyclerView.Adapter<DressUpListAdapter.ListViewHolder> {

    ArrayList<DressUpListBean> items;

    Activity activity;
    String title;
    /**
     * Passed unchanged to every nested adapter along with its section's list.
     */
    int type;

    public DressUpListAdapter(Activity activity, String title,  int type) {
        this.activity = activity;
        this.title = title;
        this.type = type;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListViewHolder holder = new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dress_up_item,null));

        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.titleText.setText(items.get(position).getName());
        // Fake bold on the paint draws the title bold without needing a bold typeface.
        holder.titleText.getPaint().setFakeBoldText(true);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the list without notifying the adapter; rows change only after a notify call made
     * elsewhere.
     */
    public void setItems(ArrayList<DressUpListBean> items) {
        this.items = items;
    }

    @Override
    public void onViewRecycled(@NonNull ListViewHolder holder) {
        super.onViewRecycled(holder);

        // Detaches the nested adapter so a recycled section no longer holds its item list until it
        // is attached again.
        holder.recycler.setAdapter(null);
    }


    @Override
    public void onViewAttachedToWindow(@NonNull ListViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // A new adapter and a new layout manager are created on every attach, so a section
        // scrolled out and back in is rebuilt from items; the position comes from
        // getAdapterPosition because none is passed to this callback.
        HotDressAdapter adapter = new HotDressAdapter(holder.itemView.getContext());
        holder.recycler.setLayoutManager(new GridLayoutManager(activity,3));
        holder.recycler.setAdapter(adapter);
        adapter.setHotItemsWithType(items.get(holder.getAdapterPosition()).getList(),type);
    }

    public class ListViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText;
        private RecyclerView recycler;

        public ListViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.up_text);
            recycler = itemView.findViewById(R.id.up_recycle);

        }
    }

}
