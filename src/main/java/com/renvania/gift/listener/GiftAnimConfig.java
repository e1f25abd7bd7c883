/*
 * Callbacks a gift panel's host implements to receive send results, open events and room messages
 * to post. Only the two chest result callbacks have default bodies. Every other method must be
 * implemented.
 */
package com.renvania.gift.listener;

import com.renvania.base.bean.ChestGiftBean;
import com.renvania.base.bean.DiamondsBean;
import com.renvania.base.bean.MsgGiftBean;
import com.renvania.base.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼物面板的宿主：接收送礼结果，发出房间消息
 */
public interface GiftAnimConfig {

    /** 余额不足 */
    void onSendDenied();

    void onSendError(String msg);

    void onGiftMessage(MsgGiftBean bean, UserInfo toUser);

    /** 背包全部赠送的汇总消息 */
    void onDiamondsMessage(MsgGiftBean bean, UserInfo toUser);

    void onGiftTextMessage(MsgGiftBean bean, UserInfo toUser, String text);

    void onDiamondsSendResult(DiamondsBean bean);

    void onDiamondsOpen(DiamondsBean bean);

    /**
     * The default bodies do nothing, so hosts that don't show chest sends or opens can leave these
     * two out.
     */
    default void onChestSendResult(ChestGiftBean bean) {}

    default void onChestOpen(ChestGiftBean bean) {}

    /**
     * Rewards arrive grouped in a map keyed by an Integer.
     */
    void onChestRewards(HashMap<Integer, List<ChestGiftBean.RewardBean>> rewards);

    void onChestRewardMessage(MsgGiftBean bean, UserInfo toUser);

    void onChestOpenMessage(MsgGiftBean bean, ArrayList<Integer> toTypes);

    void onRechargeClick();
}
