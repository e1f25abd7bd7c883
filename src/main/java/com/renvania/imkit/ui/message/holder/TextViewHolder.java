/*
 * Shows a plain text message on the sender's side or the receiver's side of the row, chosen by
 * comparing the signed-in user id with the parsed sender id. Both text views get long-click
 * listeners that pass the pressed view, the bean and the adapter position to the inherited
 * longClickListener. Both views are also made selectable, so their text can be copied.
 */
package com.renvania.imkit.ui.message.holder;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.bean.event.C2CMsgBean;
import com.renvania.base.util.UserManager;
import com.renvania.imkit.R;

public class TextViewHolder extends BaseMessageViewHolder {

    private TextView otherText;
    private TextView meText;

    public TextViewHolder(View itemView) {
        super(itemView);
        otherText = itemView.findViewById(R.id.tv_other);
        meText = itemView.findViewById(R.id.tv_me);
    }

    @Override
    void bind(final C2CMsgBean bean) {

        // getAdapterPosition is read when the press happens, not at bind time, so the reported
        // position follows later inserts or removals. It can be RecyclerView.NO_POSITION (-1)
        // while the item is being removed.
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

        if (UserManager.INSTANCE.getUserId() == Integer.parseInt(bean.getSender())) {
            // The text comes from the custom payload's content field, not from getTxtContent() as
            // in the tip holder. A non-numeric sender makes parseInt throw.
            meText.setText(bean.getCustomBean().getContent());
        } else {
            otherText.setText(bean.getCustomBean().getContent());
        }

        // Both views are made selectable on every bind, whichever one received the text.
        meText.setTextIsSelectable(true);
        otherText.setTextIsSelectable(true);
    }
}
