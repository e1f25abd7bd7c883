/*
 * A dialog that collects a message for a gift. The send button trims the input and rejects an
 * empty message with a toast. Otherwise it closes the dialog and passes the message, the gift and
 * the user list to the listener unchanged.
 */
package com.renvania.gift;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.renvania.base.bean.GiftBean;
import com.renvania.base.bean.GiftInfoBean;
import com.renvania.base.util.ToastHelper;

import java.util.List;

/**
 * 带留言的礼物：输入留言后送出
 */
public class ExpressGiftDialog extends Dialog {

    public interface OnExpressSendListener {
        void onSend(String msg, GiftBean.DataBean gift, List<GiftInfoBean.ListBean> users);
    }

    public ExpressGiftDialog(Context context, OnExpressSendListener listener, GiftBean.DataBean gift,
                             List<GiftInfoBean.ListBean> users) {
        super(context);
        setContentView(R.layout.gift_dialog_express);
        EditText contentEdit = findViewById(R.id.et_content);
        TextView sendText = findViewById(R.id.tv_send);
        sendText.setOnClickListener(v -> {
            String msg = contentEdit.getText().toString().trim();
            // Input of only spaces is empty after trim, so it is rejected as well.
            if (TextUtils.isEmpty(msg)) {
                ToastHelper.show(getContext(), "请输入留言");
                return;
            }
            // The dialog closes before the listener runs, so whatever the listener shows next is
            // not covered by it.
            dismiss();
            listener.onSend(msg, gift, users);
        });
    }
}
