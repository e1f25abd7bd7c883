/*
 * Handles the response of a chest gift send. When send_status is 0, it reports the reward map,
 * sends one reward message per won item and then one chest-opening message. After that it reports
 * the send result and, for open_type 1, the open event. Rewards arrive grouped under integer keys,
 * and those keys travel with the opening message.
 */
package com.renvania.gift.callback;

import com.renvania.base.bean.ChestGiftBean;
import com.renvania.base.bean.GiftBean;
import com.renvania.base.bean.GiftInfoBean;
import com.renvania.base.bean.MsgGiftBean;
import com.renvania.base.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChestGiftSender extends BaseGiftSender<ChestGiftBean> {

    public ChestGiftSender(GiftBean.DataBean gift, int giftNumber, List<GiftInfoBean.ListBean> users) {
        super(gift, giftNumber, users);
    }

    /**
     * Reward messages go out only when send_status is 0. The send result is reported whenever a
     * listener is set, and the open event fires only when open_type is 1.
     */
    @Override
    void handleResult(ChestGiftBean data) {
        if (data.getSend_status() == 0) {
            sendChestReward(gift, data);
        }
        if (listener != null) {
            listener.onChestSendResult(data);
            if (data.getOpen_type() == 1) {
                listener.onChestOpen(data);
            }
        }
    }

    protected void sendChestReward(GiftBean.DataBean gift, ChestGiftBean data) {
        if (listener != null) {
            // The whole map reaches the listener before any per-item message; a null map throws at
            // entrySet below.
            HashMap<Integer, List<ChestGiftBean.RewardBean>> rewordMap = data.getReward();
            listener.onChestRewards(rewordMap);
            // Holds the first reward item found, which is used only to confirm that at least one
            // item exists.
            ChestGiftBean.RewardBean reward = null;
            ArrayList<Integer> getGiftTypes = new ArrayList<>();
            for (Map.Entry<Integer, List<ChestGiftBean.RewardBean>> entry : rewordMap.entrySet()) {
                getGiftTypes.add(entry.getKey());
                for (ChestGiftBean.RewardBean reward_info : entry.getValue()) {
                    if (reward == null) {
                        reward = reward_info;
                    }
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUser_id(reward_info.getUser_id());
                    userInfo.setFace(reward_info.getFace());
                    userInfo.setNickname(reward_info.getNickname());
                    // Reward rows have no rank of their own, so the first receiver's rank is used,
                    // or 0 if there are no receivers.
                    userInfo.setRank_id(users.isEmpty()?0: users.get(0).getRank_id());
                    // Type 4 messages pair the won item with the chest's own icon, animation and
                    // name.
                    MsgGiftBean msgGiftBean = new MsgGiftBean(reward_info.getId(), reward_info.getGift_num(), reward_info.getSvg_url(),reward_info.getIcon(), reward_info.getPrice(), reward_info.getName(), 4, gift.getIcon(), gift.getSvg_url(), gift.getName(), 0, 0, "", "", gift.getMp4_url());
                    listener.onChestRewardMessage(msgGiftBean, userInfo);
                }
            }
            // A map of {2: [a, b]} yields two reward messages and then one opening message with
            // keys [2]. An empty map yields no opening message.
            if (reward != null && !getGiftTypes.isEmpty() && data.getSend_status() == 0) {
                // The count is fixed at 1, and the opening animation comes from the response's
                // svga_url rather than the gift's.
                MsgGiftBean msgGiftBean = new MsgGiftBean(gift.getId(), 1, data.getSvga_url(), data.getIcon(), gift.getPrice(), gift.getName(), 4, gift.getIcon(), gift.getSvg_url(), gift.getName(), 0, 0, "", "", gift.getMp4_url());
                listener.onChestOpenMessage(msgGiftBean, getGiftTypes);
            }
        }
    }
}
