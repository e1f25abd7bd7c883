package com.renvania.room.callback

import com.renvania.base.bean.MsgBean

/**
 * 跟新界面接口
 */
interface ChatRoomUpdateViewCallBack {


    /**
     * 跟新界面
     *
     * @param type    需要跟新界面的类型
     * @param msgBean 消息对象
     */
    fun onUpdate(type: Int, msgBean: MsgBean)


    /**
     * Overload for raw message text instead of a parsed MsgBean. It uses the same type codes as
     * the other onUpdate.
     */
    fun onUpdate(type: Int, realMsg: String)

    /**
     * 更新单句消息
     */
    fun onUpdateWord(type: Int, msgBean: MsgBean)

    /**
     * Codes are neither sequential nor ordered. Implementers switch on the value, so each must
     * stay unique. TYPE_ALL is 0.
     */
    companion object {
        //所有界面
        const val  TYPE_ALL:Int = 0
        //麦位布局
        const val  TYPE_MIC:Int = 18
        //底部
        const val  TYPE_BOTTOM:Int = 12
        //聊天列表
        const val  TYPE_WORD:Int = 22
        //房间类型
        const val  TYPE_ROOM_PK:Int = 21
        //房间背景
        const val  TYPE_BACKDROP:Int = 2
        //主持人
        const val  TYPE_HOST:Int = 15
        //魔术抽牌游戏
        const val  TYPE_BD_ROOM_GAME:Int = 3
        //上麦排队
        const val  TYPE_APPLY_NUMBER:Int = 1
        //惩罚
        const val  TYPE_PK:Int = 19
        //ktv
        const val  TYPE_KTV:Int = 17
        //大宝箱
        const val  TYPE_BOMB_GAME:Int = 10
        //输入框
        const val  TYPE_INPUT:Int = 16
        //背包
        const val  TYPE_GIFT_CHEST:Int = 13
        //全屏动画
        const val  TYPE_BIG_EGG_GIFT:Int = 4
        //红包
        const val  TYPE_RED_PACKET:Int = 20
    }
}
