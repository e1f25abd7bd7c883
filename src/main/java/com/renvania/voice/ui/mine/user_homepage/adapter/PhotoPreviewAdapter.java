/*
 * Shows preview images, one per row, each with a "page/total" label, and reports row taps through
 * OnPreviewListener. setData hands over the caller's list itself, and addUrls appends new entries
 * to that same list, so the adapter and the caller both see the additions. Every change redraws
 * all rows.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.bean.PreviewBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * setData replaces this reference, and addUrls appends to whatever list it then holds.
     */
    private List<PreviewBean> previews = new ArrayList<>();
    OnPreviewListener listener;

    public PhotoPreviewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PreviewBean> data) {
        previews = data;
        notifyDataSetChanged();
    }

    public void addUrls(List<String> urls) {
        for (String imgUrl : urls) {
            // Each url becomes a PreviewBean with 1 as its second constructor argument.
            previews.add(new PreviewBean(imgUrl, 1));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPreview((PhotoPreviewAdapter.PreviewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PhotoPreviewAdapter.PreviewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_preview, parent, false);
        return new PhotoPreviewAdapter.PreviewHolder(view);
    }

    public void bindPreview(PhotoPreviewAdapter.PreviewHolder holder, int position) {
        ImageLoader.INSTANCE.loadImage(context, previews.get(position).getUrl(), holder.image);
        // Labels count from one: the third of ten items shows "3/10". The total comes from the
        // list size, so adding urls changes every label, and that is why addUrls redraws all rows.
        holder.pageNum.setText((position + 1) + "/" + previews.size());
        // A new listener is set on every bind, replacing the one left from the row's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap the handler and must stay paired
                // around the listener call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(listener!=null){
                    listener.onItemClick(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return previews.size();
    }

    static class PreviewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        private TextView pageNum;

        private PreviewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_content);
            pageNum = itemView.findViewById(R.id.tv_num);
        }
    }

    public void setListener(OnPreviewListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick receives the position the row was bound at.
     */
    public interface OnPreviewListener {

        void onItemClick(int pos);

        void onClose();
    }
}
