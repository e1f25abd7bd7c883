/*
 * Shows the dress-up categories as rows of a local image resource and a name. Tapping either the
 * name or the image posts the same DressUpStartEvent on the default EventBus. The event holds the
 * row index and the name, so any subscriber learns which category was chosen. The list is the one
 * passed to the constructor and is not replaced anywhere in this adapter.
 */
package com.renvania.voice.ui.dress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.event.DressUpBean;
import com.renvania.base.bean.event.DressUpStartEvent;
import com.renvania.voice.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class DressUpAdapter extends RecyclerView.Adapter<DressUpAdapter.ItemViewHolder> {

    /**
     * Held as given by the constructor; a null list yields zero rows.
     */
    ArrayList<DressUpBean> items;

    DressUpActivity activity;

    public DressUpAdapter(DressUpActivity activity, ArrayList<DressUpBean> items) {
        this.items = items;
        this.activity = activity;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's own root layout parameters are not applied against
        // the list.
        ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dress_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
        // getImg here is a drawable resource id, not a URL, since it goes to setImageResource.
        holder.image.setImageResource(items.get(position).getImg());

        // The name and the image post identical events, so a tap on either one selects the
        // category at the bound position.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DressUpStartEvent(position,items.get(position).getName()));
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DressUpStartEvent(position,items.get(position).getName()));
            }
        });

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private ImageView image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.dress_Img);
            name = itemView.findViewById(R.id.dress_Name);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
