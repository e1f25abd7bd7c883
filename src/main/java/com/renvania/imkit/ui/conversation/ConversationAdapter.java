/*
 * Shows the conversation list in a RecyclerView and picks one of four row layouts from each
 * conversation's user id. getItemViewType maps the id to a type code, onCreateViewHolder inflates
 * the matching holder for that code, and onBindViewHolder dispatches on the holder's class to bind
 * the row. Only ordinary conversation rows are given the ConversationListener, so only those rows
 * can call back into it.
 */
package com.renvania.imkit.ui.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.event.ConversationBean;
import com.renvania.base.core.msg.AppManager;
import com.renvania.imkit.R;
import com.renvania.imkit.listener.ConversationListener;
import com.renvania.imkit.ui.viewholder.conversation.CommonConversationViewHolder;
import com.renvania.imkit.ui.viewholder.conversation.CustomerServiceViewHolder;
import com.renvania.imkit.ui.viewholder.conversation.StrangerViewHolder;
import com.renvania.imkit.ui.viewholder.conversation.SystemConversationViewHolder;

import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; the owner changes this same list in place and then calls
     * notifyDataSetChanged.
     */
    private List<ConversationBean> conversations;
    private Context context;
    private ConversationListener listener;

    public ConversationAdapter(List<ConversationBean> conversations, Context context) {
        this.conversations = conversations;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order against the system id, the customer service id and "-1", so the
        // first match wins if two ids coincide. getUser_id must not be null, because equals is
        // called on it. For example, a conversation whose id equals the customer service id
        // becomes type 3.
        if(conversations.get(position).getUser_id().equals(AppManager.INSTANCE.getSystemUserId())) {
            return 1;
        } else if(conversations.get(position).getUser_id().equals(AppManager.INSTANCE.getCustomerServiceUserId())) {
            return 3;
        } else if(conversations.get(position).getUser_id().equals("-1")) {
            // "-1" 表示陌生人会话
            return 2;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new SystemConversationViewHolder(LayoutInflater.from(context).inflate(R.layout.user_item_conversation_system, parent, false));
            case 2:
                return new StrangerViewHolder(LayoutInflater.from(context).inflate(R.layout.user_item_conversation_stranger, parent, false));
            case 3:
                return new CustomerServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.user_item_conversation_customer_service, parent, false));
            // Type 0 and any unknown code get the common conversation layout.
            default:
                return new CommonConversationViewHolder(LayoutInflater.from(context).inflate(R.layout.user_item_conversation_common, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by view type, which matches the holders
        // created for each code above.
        if(holder instanceof SystemConversationViewHolder) {
            ((SystemConversationViewHolder) holder).bindData(conversations.get(position));
        } else if(holder instanceof CustomerServiceViewHolder) {
            ((CustomerServiceViewHolder) holder).bindData(conversations.get(position));
        } else if(holder instanceof StrangerViewHolder) {
            ((StrangerViewHolder) holder).bindData(conversations.get(position));
        } else if(holder instanceof CommonConversationViewHolder) {
            CommonConversationViewHolder commonholder = (CommonConversationViewHolder) holder;
            commonholder.bindData(conversations.get(position));
            // The listener is applied again on every bind and may still be null if setListener has
            // not been called.
            commonholder.setListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public void setListener(ConversationListener listener) {
        this.listener = listener;
    }

}
