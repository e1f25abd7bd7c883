/*
 * Handles the response of a diamond gift sent with a text. When send_status is 0, each receiver
 * gets a type 10 message carrying the text; the listener then gets the send result and, for
 * open_type 1, the open event.
 */
package com.renvania.gift.callback;

import com.renvania.base.bean.DiamondsBean;
import com.renvania.base.bean.GiftBean;
import com.renvania.base.bean.GiftInfoBean;

import java.util.List;

public class DiamondsGiftWithTextSender extends BaseGiftSender<DiamondsBean> {

    /**
     * Passed unchanged with every receiver's message.
     */
    private String message;

    public DiamondsGiftWithTextSender(GiftBean.DataBean gift, int giftNumber, List<GiftInfoBean.ListBean> users, String message) {
        super(gift, giftNumber, users);
        this.message = message;
    }

    @Override
    void handleResult(DiamondsBean data) {
        if (data.getSend_status() == 0) {
            sendGiftMessagesWithText(10, gift, giftNumber, users, message);
        }
        // The message helper already skips work without a listener; this return also skips the
        // result and open events.
        if (listener == null) return;
        listener.onDiamondsSendResult(data);
        if (data.getOpen_type() == 1) {
            listener.onDiamondsOpen(data);
        }
    }

}
