/*
 * Base network callback for sending gifts. A subclass receives the parsed response in
 * handleResult, and the optional SuccessCallback then gets the same response. Errors are routed by
 * code: 1006 reports nothing, 1004 calls onSendDenied, and any other code calls onSendError with
 * the message. Protected helpers turn a gift and its receivers into MsgGiftBean messages for the
 * GiftAnimConfig listener and do nothing while no listener is set.
 */
package com.renvania.gift.callback;

import com.renvania.base.bean.DiamondsBean;
import com.renvania.base.bean.GiftBean;
import com.renvania.base.bean.GiftInfoBean;
import com.renvania.base.bean.MsgGiftBean;
import com.renvania.base.bean.UserInfo;
import com.renvania.base.net.Callback;
import com.renvania.gift.listener.GiftAnimConfig;
import com.renvania.gift.listener.SuccessCallback;

import java.util.List;

public abstract class BaseGiftSender<T> extends Callback<T> {

    protected GiftAnimConfig listener;
    /**
     * Package-private, unlike the other fields, and set only through setSuccessCallback.
     */
    SuccessCallback<T> callback;
    protected GiftBean.DataBean gift;
    protected int giftNumber;
    protected List<GiftInfoBean.ListBean> users;
    protected boolean sendAll;
    protected List<GiftBean.DataBean> giftList;

    public BaseGiftSender(GiftBean.DataBean gift, int giftNumber, List<GiftInfoBean.ListBean> users) {
        this.gift = gift;
        this.giftNumber = giftNumber;
        this.users = users;
        this.sendAll = false;
    }

    /**
     * This form leaves gift null and giftNumber 0, so the helpers must be given a gift explicitly
     * rather than the gift field.
     */
    public BaseGiftSender(List<GiftBean.DataBean> giftList, List<GiftInfoBean.ListBean> users, boolean sendAll) {
        this.giftList = giftList;
        this.users = users;
        this.sendAll = sendAll;
    }

    public void setGiftCallback(GiftAnimConfig listener) {
        this.listener = listener;
    }

    public void setSuccessCallback(SuccessCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public boolean isAlive() {
        // Fixed to true, so this sender never reports itself as no longer alive.
        return true;
    }

    @Override
    public void onSuccess(int success, T response, int code) {
        // handleResult runs first, so the messages and result events go out before the success
        // callback fires.
        handleResult(response);
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    abstract void handleResult(T response);

    @Override
    public void onError(String message, Throwable e, int code) {
        if (1006 == code) {
            // nothing is reported for this code
        } else if (1004 == code) {
            if (listener != null) {
                listener.onSendDenied();
            }
        } else {
            if (listener != null) {
                listener.onSendError(message);
            }
        }
    }

    protected void sendGiftMessages(int type, GiftBean.DataBean gift, int giftNumber, List<GiftInfoBean.ListBean> users) {
        if (listener != null) {
            // One message is sent per receiver: three users give three onGiftMessage calls with
            // the same gift data. A null users list throws here.
            for (GiftInfoBean.ListBean listBean : users) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUser_id(listBean.getUser_id());
                userInfo.setFace(listBean.getFace());
                userInfo.setNickname(listBean.getNickname());
                userInfo.setMystery(listBean.getMystery());
                userInfo.setRank_id(listBean.getRank_id());
                // Fields this message type does not use are filled with empty strings and zeros.
                MsgGiftBean msgGiftBean = new MsgGiftBean(gift.getId(), giftNumber, gift.getSvg_url(), gift.getIcon(),gift.getPrice(),gift.getName(), type,"","","",0,0,"","",gift.getMp4_url());
                listener.onGiftMessage(msgGiftBean, userInfo);
            }
        }
    }

    protected void sendDiamondsMessage(DiamondsBean data, GiftInfoBean.ListBean listBean) {
        if (listener != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUser_id(listBean.getUser_id());
            userInfo.setFace(listBean.getFace());
            userInfo.setNickname(listBean.getNickname());
            userInfo.setMystery(listBean.getMystery());
            userInfo.setRank_id(listBean.getRank_id());
            // The diamonds message carries the total price and backpack info in the gift slots,
            // with id, number and type set to 0.
            MsgGiftBean msgGiftBean = new MsgGiftBean(0, 0, "", "", data.getTotal_price(), data.getBackpack_info(),0,"","","",0,0,"","","");
            listener.onDiamondsMessage(msgGiftBean, userInfo);
        }
    }

    protected void sendGiftMessagesWithText(int type, GiftBean.DataBean gift, int giftNumber, List<GiftInfoBean.ListBean> users, String message) {
        if (listener != null) {
            for (GiftInfoBean.ListBean listBean : users) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUser_id(listBean.getUser_id());
                userInfo.setFace(listBean.getFace());
                userInfo.setNickname(listBean.getNickname());
                userInfo.setMystery(listBean.getMystery());
                userInfo.setRank_id(listBean.getRank_id());
                MsgGiftBean msgGiftBean = new MsgGiftBean(gift.getId(), giftNumber, gift.getSvg_url(), gift.getIcon(),gift.getPrice(), gift.getName(), type,"","","",0,0,"","",gift.getMp4_url());
                // Same per-receiver loop as sendGiftMessages, but each message also carries the
                // given text.
                listener.onGiftTextMessage(msgGiftBean, userInfo, message);
            }
        }
    }
}
