/*
 * Message row base that routes bind to the public bindChildData hook, which subclasses implement.
 */
package com.renvania.imkit.ui.message.holder;

import android.view.View;

import com.renvania.base.bean.event.C2CMsgBean;

public abstract class MsgBaseHolder extends BaseMessageViewHolder {

    public MsgBaseHolder(View itemView) {
        super(itemView);
    }

    @Override
    void bind(C2CMsgBean bean) {
        bindChildData(bean);
    }

    public abstract void bindChildData(C2CMsgBean bean);
}
