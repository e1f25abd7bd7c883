package com.renvania.gift.callback;

import com.renvania.base.bean.DiamondsBean;
import com.renvania.base.bean.GiftBean;
import com.renvania.base.bean.GiftInfoBean;

import java.util.List;

public class DiamondsGiftSender extends BaseGiftSender<DiamondsBean> {

    public DiamondsGiftSender(GiftBean.DataBean gift, int giftNumber, List<GiftInfoBean.ListBean> users) {
        super(gift, giftNumber, users);
    }

    /**
     * Type 0 gift messages go out only when send_status is 0. The result is reported whenever a
     * listener is set, and the open event fires only when open_type is 1.
     */
    @Override
    void handleResult(DiamondsBean data) {
        if (data.getSend_status() == 0) {
            sendGiftMessages(0, gift, giftNumber, users);
        }
        if (listener == null) {
            return;
        }
        listener.onDiamondsSendResult(data);
        if (data.getOpen_type() == 1) {
            listener.onDiamondsOpen(data);
        }
    }

}
