/*
 * Base row for a private chat message. Subclasses bind one message and report long presses through
 * the shared listener.
 */
package com.renvania.imkit.ui.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.event.C2CMsgBean;

/**
 * 一条私聊消息的行
 */
public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {

    protected ChatItemListener longClickListener;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
    }

    public void setListener(ChatItemListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Ignores previous and binds only the current message. Subclasses may override this to compare
     * the two.
     */
    public void bind(C2CMsgBean previous, C2CMsgBean bean) {
        bind(bean);
    }

    abstract void bind(C2CMsgBean bean);

    public interface ChatItemListener {
        void onLongClik(View view, C2CMsgBean bean, int position);
    }
}
