/*
 * Handles the server reply to sending backpack gifts, either one gift with a count or an all-send
 * of several gifts to the given users. handleResult posts gift messages only when send_status is
 * 0, then reports the bean to the listener, and also calls onDiamondsOpen when open_type is 1.
 */
package com.renvania.gift.callback

import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.GiftBean
import com.renvania.base.bean.GiftInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 赠送背包礼物回调处理类
 *
 * 可全部赠送，赠送多个用户，多个礼物
 */
class PackGiftSendCallback : BaseGiftSender<DiamondsBean> {

    /**
     * -->常规方式，赠送一个礼物
     */
    constructor(selectedGift: GiftBean.DataBean, num: Int, userList: List<GiftInfoBean.ListBean>) : super(selectedGift, num, userList)

    /**
     * -->全部赠送，赠送多个礼物
     */
    constructor(selectedGifts: List<GiftBean.DataBean>, userList: List<GiftInfoBean.ListBean>, isAllSend: Boolean) : super(selectedGifts, userList, isAllSend)


    override fun handleResult(bean: DiamondsBean) {
        /**
         * 全部赠送
         */
        if (sendAll) {
            // Runs before the status check, so it also happens when the send fails; an empty users
            // list throws here.
            sendDiamondsMessage(bean,users[0])
        }

        if (bean.send_status == 0) { //-->成功
            if (sendAll) {//-->背包礼物，连续赠送
                GlobalScope.launch {
                    giftList.forEach {
                        // Gifts go out in list order, each with its own number, posted on the main
                        // thread one every 100 ms.
                        withContext(Dispatchers.Main) { sendGiftMessages(100, it, it.number, users) }
                        delay(100)
                    }

                }

            } else {//-->背包礼物，点赠
                sendGiftMessages(1, gift, giftNumber, users)
            }
        }

        listener?.onDiamondsSendResult(bean)

        if(bean.open_type==1){
            listener?.onDiamondsOpen(bean)
        }
    }
}
