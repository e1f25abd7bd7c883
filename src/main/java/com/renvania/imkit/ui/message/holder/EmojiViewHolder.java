/*
 * Binds a custom-emoji chat message into a row that has two image views, one for messages the
 * signed-in user sent and one for the other party's messages. bind first attaches long-click
 * listeners to both views. Each listener passes the pressed view, the message and the current
 * adapter position to the inherited longClickListener. It then compares the stored user id with
 * the sender to decide which view gets the image from getEmojiUrl().
 */
package com.renvania.imkit.ui.message.holder;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.bean.event.C2CMsgBean;
import com.renvania.base.util.ImageLoader;
import com.renvania.base.util.UserManager;
import com.renvania.imkit.R;

public class EmojiViewHolder extends BaseMessageViewHolder {

    private ImageView otherImage;
    private ImageView meImage;

    public EmojiViewHolder(View itemView) {
        super(itemView);
        otherImage = itemView.findViewById(R.id.tv_other);
        meImage = itemView.findViewById(R.id.tv_me);
    }

    @Override
    void bind(final C2CMsgBean bean) {

        // The listeners are rebuilt on every bind so each closure holds the bean now shown in the
        // recycled row. The enter and exit calls wrap the handler for the instrumentation library.
        // Returning true consumes the long press.
        meImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (longClickListener != null) {
                    longClickListener.onLongClik(meImage, bean, getAdapterPosition());
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        otherImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (longClickListener != null) {
                    longClickListener.onLongClik(otherImage, bean, getAdapterPosition());
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        // getSender must be a decimal integer string, or parseInt throws NumberFormatException.
        // For example, with user id 42, sender "42" loads into meImage and sender "7" loads into
        // otherImage.
        if (UserManager.INSTANCE.getUserId() == Integer.parseInt(bean.getSender())) {
            ImageLoader.INSTANCE.loadImage(itemView.getContext(), bean.getEmojiUrl(), meImage);
        } else {
            ImageLoader.INSTANCE.loadImage(itemView.getContext(), bean.getEmojiUrl(), otherImage);
        }
    }
}
