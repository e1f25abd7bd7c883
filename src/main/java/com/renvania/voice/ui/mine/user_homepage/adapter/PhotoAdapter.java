/*
 * Shows a grid of up to nine photo slots. Each slot is either an existing picture or an empty slot
 * that acts as an add button, and taps are reported to an OnPhotoActionListener by position. Each
 * entry's select flag controls its delete icon, and a partial rebind with any payload refreshes
 * only that icon. The adapter keeps the very list passed to setData, so changes to that list
 * appear after the next notify call. Without a listener, taps do nothing.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.PreviewBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.widget.SquareImageView;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * setData replaces this reference outright; the adapter does not copy the list.
     */
    private List<PreviewBean> photos = new ArrayList<>();
    /**
     * May be null; every click handler checks it before calling.
     */
    OnPhotoActionListener listener;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PreviewBean> data) {
        photos = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoAdapter.PhotoHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPartial((PhotoAdapter.PhotoHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PhotoAdapter.PhotoHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_photo, parent, false);
        return new PhotoAdapter.PhotoHolder(view);
    }

    public void bindPhoto(PhotoAdapter.PhotoHolder holder, final int position) {
        // The delete icon follows the entry's select flag, so it shows only while the caller has
        // marked that slot.
        holder.deleteIcon.setVisibility(photos.get(position).isSelect() ? View.VISIBLE : View.GONE);
        // A slot with neither a remote nor a local url shows the add-photo drawable instead of a
        // picture.
        if (TextUtils.isEmpty(photos.get(position).getUrl()) && TextUtils.isEmpty(photos.get(position).getLocalUrl())) {
            ImageLoader.INSTANCE.loadImage(context,
                    R.drawable.icon_user_info_updata_photo, holder.photo, R.drawable.common_default);
        } else {
            // A non-null local url is used in preference to the remote url, and the image is drawn
            // with corner radius 10.
            ImageLoader.INSTANCE.loadRoundImage(context,
                    photos.get(position).getLocalUrl()==null ? photos.get(position).getUrl():photos.get(position).getLocalUrl(), holder.photo,
                    10, R.drawable.common_default);
        }
        // These listeners capture the position the row was bound at, so callbacks report that
        // index.
        holder.photo.setOnClickListener(v -> onPhotoClick(position, v));
        holder.photo.setOnLongClickListener(v -> onPhotoLongClick(position, v));
        holder.deleteIcon.setOnClickListener(v -> onDeleteClick(position, v));
    }


    private void onPhotoClick(int position, View view) {
        if (listener != null) {
            // Only the remote url decides the action here. An empty remote url calls onAdd even if
            // a local url is set; otherwise onPreview is called.
            if (TextUtils.isEmpty(photos.get(position).getUrl())) {
                listener.onAdd(position);
            } else {
                listener.onPreview(position);
            }


        }
    }

    private boolean onPhotoLongClick(int position, View view) {
        if (listener != null) {
            if (TextUtils.isEmpty(photos.get(position).getUrl())) {
                listener.onAdd(position);
            } else {
                listener.onLongPress(position);
            }

        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    private void onDeleteClick(int position, View view) {
        if (listener != null) {
            listener.onDelete(position);
        }
    }

    public void bindPartial(PhotoAdapter.PhotoHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payload, the default three-argument bind calls the two-argument
            // onBindViewHolder, which runs a full bindPhoto.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Any payload, whatever its contents, refreshes only the delete icon and leaves the
            // image as it is.
            holder.deleteIcon.setVisibility(photos.get(position).isSelect() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The grid is capped at nine: 12 photos show as 9 slots, and 4 photos show as 4.
        if (photos.size() < 9) {
            return photos.size();
        }
        return 9;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        private SquareImageView photo;

        private FrameLayout header;

        private ImageView deleteIcon;

        private PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            header = itemView.findViewById(R.id.header_fl);
            deleteIcon = itemView.findViewById(R.id.delete_iv);

        }
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the adapter position of the tapped slot.
     */
    public interface OnPhotoActionListener {

        void onAdd(int pos);

        void onPreview(int pos);

        void onLongPress(int pos);

        void onDelete(int pos);
    }
}
