/*
 * Shows up to three photo tiles, each either a loaded picture or an add-photo placeholder, with a
 * delete badge on selected entries. Taps, long presses and delete taps are passed by position to
 * an OnPhotoActionListener that the host sets. The host supplies data through setPhotos or
 * addPhoto. Notifying with any payload refreshes only the delete badges through bindPhotoPayload,
 * without reloading images.
 */
package com.renvania.voice.ui.mine.editinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.PreviewBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.widget.SquareImageView;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing list. After setPhotos it is the caller's own list object, so any later edits the
     * caller makes to that list are what the next bind reads.
     */
    private List<PreviewBean> photos = new ArrayList<>();
    private OnPhotoActionListener listener;

    public PhotoAdapter(Context context) {

        this.context = context;
    }

    /**
     * Takes the list by reference instead of copying it, then redraws every item.
     */
    public void setPhotos(List<PreviewBean> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and notifies the last index as changed. Because getItemCount
     * stops at three, a photo added when three or more are already held does not appear.
     */
    public void addPhoto(PreviewBean preView) {
        photos.add(preView);
        notifyItemChanged(photos.size() - 1);
    }

    /**
     * Partial-bind entry point that routes to bindPhotoPayload, so payload notifications can skip
     * the full rebind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindPhotoPayload((PhotoViewHolder) holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Caps the visible count at three. With 5 photos held, positions 0 to 2 are shown and the
        // rest stay in the list but are never bound.
        return photos.size() < 3 ? photos.size() : 3;
    }

    public PhotoViewHolder createPhotoViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        // The delete badge follows the entry's selected flag.
        holder.deleteView.setVisibility(photos.get(position).isSelect() ? View.VISIBLE : View.GONE);
        // The tile falls back to the add-photo icon only when both the remote URL and the local
        // path are empty.
        if(!TextUtils.isEmpty(photos.get(position).getUrl()) || !TextUtils.isEmpty(photos.get(position).getLocalUrl())){
            // Prefers the local path whenever it is non-null, even if it is empty, and otherwise
            // uses the remote URL. It loads with corner radius 10 and common_default as the
            // placeholder.
            ImageLoader.INSTANCE.loadRoundImage(context, photos.get(position).getLocalUrl() == null ? photos.get(position).getUrl() : photos.get(position).getLocalUrl(), holder.photoView, 10, R.drawable.common_default);
        }else{
            ImageLoader.INSTANCE.loadImage(context, R.drawable.icon_user_info_updata_photo, holder.photoView, R.drawable.common_default);
        }
        // 普通点击或长按事件
        holder.photoView.setOnClickListener(view -> onPhotoClicked(position, view));
        // The listeners capture the position at bind time, so each tile reports the index it was
        // last bound to.
        holder.photoView.setOnLongClickListener(view -> onPhotoLongClicked(position, view));

        // 删除按钮点击事件
        holder.deleteView.setOnClickListener(view -> onDeleteClicked(position, view));
    }

    /**
     * Decides by the remote URL alone, so an entry with only a local path still counts as empty
     * here and asks the listener to add a photo.
     */
    private void onPhotoClicked(int position, View view) {
        if (listener != null) {
            if (TextUtils.isEmpty(photos.get(position).getUrl())) {
                listener.onAddPhoto(position);
            } else {
                listener.onPhotoSelected(position);
            }
        }
    }

    /**
     * Uses the same empty-URL rule as a normal tap, but a filled tile reports a long press instead
     * of a selection.
     */
    private boolean onPhotoLongClicked(int position, View view) {
        if (listener != null) {
            if (TextUtils.isEmpty(photos.get(position).getUrl())) {
                listener.onAddPhoto(position);
            } else {
                listener.onPhotoLongPress(position);
            }
        }
        // Returning true consumes the long press, so the click listener does not also fire for the
        // same gesture.
        return true;
    }

    private void onDeleteClicked(int position, View view) {
        if (listener != null) {
            listener.onDeletePhoto(position);
        }
    }


    /**
     * With no payload, the base adapter's three-argument bind forwards to the two-argument
     * onBindViewHolder, which runs a full bindPhoto. Any payload refreshes only the delete badge
     * and leaves the loaded image untouched.
     */
    public void bindPhotoPayload(PhotoViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.deleteView.setVisibility(photos.get(position).isSelect() ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnPhotoActionListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive adapter positions. The adapter itself never changes the list in response
     * to them.
     */
    public interface OnPhotoActionListener {
        void onAddPhoto(int position);
        void onPhotoSelected(int position);
        void onPhotoLongPress(int position);
        void onDeletePhoto(int position);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private SquareImageView photoView;
        private ImageView deleteView;

        /**
         * Looks up the square photo view and the delete icon once for each inflated item.
         */
        private PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            deleteView = itemView.findViewById(R.id.delete_iv);
        }
    }
}
