/*
 * Renders a message type this client cannot display. It writes a fixed placeholder asking the user
 * to upgrade into the sender's or the receiver's text view, chosen by comparing the signed-in user
 * id with the parsed sender id. Long presses on either view still pass the view, the bean and the
 * adapter position to the inherited longClickListener, so these rows keep the same long-press
 * handling as other messages.
 */
package com.renvania.imkit.ui.message.holder;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.bean.event.C2CMsgBean;
import com.renvania.base.util.UserManager;
import com.renvania.imkit.R;

public class UnsupportedViewHolder extends BaseMessageViewHolder {

    private TextView otherText;
    private TextView meText;

    public UnsupportedViewHolder(View itemView) {
        super(itemView);
        otherText = itemView.findViewById(R.id.tv_other);
        meText = itemView.findViewById(R.id.tv_me);
    }

    @Override
    void bind(final C2CMsgBean bean) {

        meText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (longClickListener != null) {
                    longClickListener.onLongClik(meText, bean, getAdapterPosition());
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        otherText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (longClickListener != null) {
                    longClickListener.onLongClik(otherText, bean, getAdapterPosition());
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        // The bean's payload is never read, only its sender, so every message routed here shows
        // the same placeholder. getSender must still be a decimal integer string, or parseInt
        // throws NumberFormatException.
        if (UserManager.INSTANCE.getUserId() == Integer.parseInt(bean.getSender())) {
            meText.setText("[当前版本不支持此消息请升级查看]");
        } else {
            otherText.setText("[当前版本不支持此消息请升级查看]");
        }

        meText.setTextIsSelectable(true);
        otherText.setTextIsSelectable(true);
    }
}
