/*
 * Shows system messages with a layout chosen by message type. Open-live notices show an avatar,
 * the anchor's nickname and a room label. Every other type uses the activity layout, with an
 * optional picture, title, note and jump marker. Each row also shows the message date and, when
 * tapped, acts on the message's jump_type: it opens the web route, joins a chat room through
 * ChatRoomManager, or navigates to an ARouter URI. setMessages replaces the list, while
 * appendMessages inserts a batch at the top.
 */
package com.renvania.voice.ui.mine.message.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvania.base.bean.MessageBean;
import com.renvania.base.core.RoomJoinCallback;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.widget.AllRoomLableView;
import com.renvania.room.ChatRoomManager;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list. Both setters copy the incoming items into it.
     */
    private List<MessageBean.ListBean> messages = new ArrayList<>();

    /**
     * These values match MessageBean.ListBean.getType() and also serve as RecyclerView view types.
     */
    private static final int TYPE_PRIVATE = 1;
    private static final int TYPE_ACTIVITY = 2;
    private static final int TYPE_OPEN_LIVE = 3;


    /**
     * Clears and refills the list, then redraws all rows.
     */
    public void setMessages(List<MessageBean.ListBean> logs) {
        this.messages.clear();
        messages.addAll(logs);
        notifyDataSetChanged();
    }


    /**
     * Inserts the batch before the existing rows. With 5 rows held and 3 passed in, the new rows
     * take positions 0 to 2 and the old ones shift to 3 to 7. This is notified as a range insert,
     * so the existing rows are not rebound.
     */
    public void appendMessages(List<MessageBean.ListBean> logs) {
        messages.addAll(0, logs);
        notifyItemRangeInserted(0, logs.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 yields the open-live view type. Any other value, including unknown ones, yields
        // the activity view type.
        int type = messages.get(position).getType();
        // private messages are shown with the activity layout as well
        if (type != TYPE_PRIVATE && type == TYPE_OPEN_LIVE) {
            return TYPE_OPEN_LIVE;
        }
        return TYPE_ACTIVITY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMessage((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Inflates the layout for the view type. Unrecognised types fall through to the activity
     * layout.
     */
    public BaseViewHolder createMessageViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case TYPE_PRIVATE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_private_msg, parent, false);
                break;
            case TYPE_OPEN_LIVE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_open_live_msg, parent, false);
                break;
            case TYPE_ACTIVITY:
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_activity_msg, parent, false);
                break;
        }
        return new BaseViewHolder(itemView);
    }

    public void bindMessage(BaseViewHolder viewHolder, int position) {
        // The branch below goes through getItemViewType, the same mapping used at inflation, so it
        // always matches the inflated layout.
        MessageBean.ListBean message = messages.get(position);
        switch (getItemViewType(position)) {
            case TYPE_PRIVATE:
                viewHolder.setText(com.renvania.imkit.R.id.content_tv, messages.get(position).getNote());
                break;
            case TYPE_OPEN_LIVE: {
                // Open-live rows fill the avatar from anchor_face and pass room_label to the
                // custom label view.
                ImageLoader.INSTANCE.loadAvatar(viewHolder.itemView.getContext(), message.getAnchor_face(), viewHolder.getView(R.id.header_iv));
                viewHolder.setText(R.id.nick_tv,message.getAnchor_nickname());
                AllRoomLableView labelView = viewHolder.getView(R.id.label_tv);
                labelView.setLevel(message.getRoom_label());
                break;
            }
            case TYPE_ACTIVITY:
            default: {
                // Whether img_url is empty drives the picture view's visibility, and the image is
                // loaded only when a URL is present.
                if (message.getImg_url().isEmpty()) {
                    viewHolder.setGone(R.id.pic_iv, false);
                } else {
                    viewHolder.setGone(R.id.pic_iv, true);
                    ImageLoader.INSTANCE.loadImage(viewHolder.itemView.getContext(), message.getImg_url(), viewHolder.getView(R.id.pic_iv));
                }
                // Title visibility depends on whether the message type is 1. The note goes into
                // the shared content view.
                viewHolder.setGone(R.id.title_tv,message.getType() != 1);
                viewHolder.setText(R.id.title_tv,message.getTitle())
                        .setText(com.renvania.imkit.R.id.content_tv, message.getNote());
                // The jump marker's visibility tracks whether jump_type is 0, the value for which
                // a tap does nothing.
                if (message.getJump_type() == 0) {
                    viewHolder.setGone(R.id.url_point_iv, false);
                } else {
                    viewHolder.setGone(R.id.url_point_iv, true);
                }
                break;
            }
        }
        // The click handler captures the bean itself rather than the position, so it acts on the
        // message bound here.
        viewHolder.itemView.setOnClickListener(view -> onItemClicked(message, viewHolder, view));
        viewHolder.setText(R.id.tv_message_time, messages.get(position).getDate());
    }

    /**
     * jump_type 1 opens the /common/web route with the message's url and title. 2 passes the url
     * to ChatRoomManager.joinChat, and 3 parses the url as an ARouter URI. Any other value does
     * nothing.
     */
    private void onItemClicked(MessageBean.ListBean message, BaseViewHolder viewHolder, View view) {
        switch (message.getJump_type()) {
            case 1:
                ARouter.getInstance().build("/common/web")
                        .withString("url", message.getUrl())
                        .withString("title", message.getTitle())
                        .navigation();
                break;
            case 2:
                ChatRoomManager.INSTANCE
                        .joinChat(viewHolder.itemView.getContext(), message.getUrl(), new RoomJoinCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(String message) {
                                // Here message is the error text from the join callback, which
                                // shadows the bean parameter.
                                ToastUtils.showShort(message);
                            }
                        });
                break;
            case 3:
                ARouter.getInstance().build(Uri.parse(message.getUrl())).navigation();
                break;
        }
    }
}
