/*
 * Adapts a list of one-to-one chat messages to a RecyclerView, picking a holder class from each
 * message's type and binding each holder with the message before it as well as the message itself.
 * getItemViewType works out the type and unwraps custom messages to their inner type.
 * onCreateViewHolder hands off to createItemViewHolder, and onBindViewHolder hands off to
 * bindItemViewHolder, which gives the shared listener to each holder before binding. The message
 * list is held by reference, so callers change it and then notify the adapter.
 */
package com.renvania.imkit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.event.C2CMsgBean;
import com.renvania.imkit.R;
import com.renvania.imkit.ui.message.holder.BaseMessageViewHolder;
import com.renvania.imkit.ui.message.holder.EmojiViewHolder;
import com.renvania.imkit.ui.message.holder.GiftViewHolder;
import com.renvania.imkit.ui.message.holder.ImageMessageViewHolder;
import com.renvania.imkit.ui.message.holder.MsgRedPacketHolder;
import com.renvania.imkit.ui.message.holder.SoundMessageViewHolder;
import com.renvania.imkit.ui.message.holder.TextViewHolder;
import com.renvania.imkit.ui.message.holder.TipTextViewHolder;
import com.renvania.imkit.ui.message.holder.UnsupportedViewHolder;

import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<C2CMsgBean> messages;
    /**
     * Public, and also set through setListener; it is pushed into a holder on every bind, so a new
     * listener reaches rows as they are rebound.
     */
    public BaseMessageViewHolder.ChatItemListener listener;

    public ChatMessageAdapter(Context context, List<C2CMsgBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * 根据消息类型提供具体的ViewHolder
     */
    public BaseMessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than 1, 2, 3, 4, 11, 13 or 14 falls through to
        // UnsupportedViewHolder, and that includes 5 when a custom message has no inner bean.
        // Types 1 and 13 and the fallback all inflate the text layout but use different holder
        // classes.
        if(viewType == 1){
            return new TipTextViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_c2c_text, parent, false));
        }else if(viewType == 2){
            return new ImageMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_c2c_image, parent, false));
        } else if(viewType == 3) {
            return new SoundMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_c2c_sound, parent, false));
        } else if(viewType == 4) {
            return new EmojiViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_c2c_emoji, parent, false));
        }else if(viewType == 11) {
            return new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_c2c_gift, parent, false));
        }else if(viewType == 13) {
            return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_c2c_text, parent, false));
        } else if(viewType == 14) {
            return new MsgRedPacketHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_c2c_red_packet, parent, false));
        }else{
            return new UnsupportedViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_c2c_text, parent, false));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // 自定义消息（类型5）按其内部的真实类型展示
        if(messages.get(position).getMsgType() == 5){
            // A custom message without a custom bean keeps type 5, which maps to the unsupported
            // holder. Otherwise the inner type is used as is, so a realMsgType of 14 yields
            // MsgRedPacketHolder.
            if(messages.get(position).getCustomBean()==null) {
                return 5;
            } else {
                return messages.get(position).getCustomBean().getRealMsgType();
            }
        } else {
            return messages.get(position).getMsgType();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindItemViewHolder(BaseMessageViewHolder viewHolder, int position) {
        viewHolder.setListener(listener);
        // The previous message is passed along with the current one. At position 0, getMessage(-1)
        // returns null; at position 3 the holder receives messages 2 and 3.
        viewHolder.bind(getMessage(position - 1), getMessage(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns BaseMessageViewHolder
        // subclasses.
        bindItemViewHolder((BaseMessageViewHolder) holder, position);
    }

    public void setListener(BaseMessageViewHolder.ChatItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Only -1 is mapped to null; any other out-of-range index reaches List.get and throws.
     */
    private C2CMsgBean getMessage(int index) {
        return index == -1 ? null : messages.get(index);
    }
}
