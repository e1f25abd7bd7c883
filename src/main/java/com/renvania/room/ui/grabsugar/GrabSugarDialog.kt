/*
 * Shows a candy-grab pool for one of two tiers, switching between a waiting panel and a result
 * panel. Most refreshes go through loadCandyInfo, which runs on create, after a tier switch, after
 * a successful join and on certain pushed messages, and whose response status picks the panel. The
 * result panel starts a 3-second countdown whose finish returns to the waiting panel. candyInfo,
 * sugarType and resultShown are shared by the click handlers, network callbacks and message
 * handler, and dismiss undoes the listener registration made in onCreate.
 */
package com.renvania.room.ui.grabsugar

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.renvania.base.bean.CandyInfoBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.core.msg.AppManager
import com.renvania.base.core.msg.MsgListener
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.LogUtils
import com.renvania.base.util.ToastHelper
import com.renvania.room.R
import com.renvania.room.ui.adapter.GrabSugarWinnerAdapter
import kotlinx.android.synthetic.main.room_dialog_grab_sugar.*

/**
 * 抢糖dialog
 */
class GrabSugarDialog(context: Context) : Dialog(context, R.style.common_dialog), MsgListener {
    // 是否展示结果
    private var resultShown = false

    // Default instance until the first response arrives; each successful load replaces it, and the
    // grab button passes its candy_number to the join dialog.
    private var candyInfo = CandyInfoBean()

    // 海螺是2，贝壳是1
    private var sugarType = SUGAR_TYPE_LOW

    // Runs 3000 ms with 1000 ms ticks; created on first use and reused for every result display.
    private val countDownTimer: CountDownTimer by lazy { object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            // Forces the participant count to read 0/total when the waiting panel returns after a
            // round.
            candyInfo.number = 0
            showNotOpenResultView(false, candyInfo)
        }

        /**
         * Integer division truncates, so 2999 ms left displays as 2.
         */
        override fun onTick(millisUntilFinished: Long) {
            time_tv.text = "${(millisUntilFinished / 1000)}秒后开始下一轮"
        }
    }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_grab_sugar)
        setCanceledOnTouchOutside(true)
        rule_tv.text = Html.fromHtml("<font color='#C6802D'>接龙规则：</font><font color='#67B7F9'>最小接龙</font>")

        rule_iv.setOnClickListener { onRuleClick(it) }
        sugar_type_iv.setOnClickListener { onSugarTypeClick(it) }
        grab_iv.setOnClickListener { onGrabClick(it) }
        record_iv.setOnClickListener { onRecordClick(it) }
        // Loads with true so that a finished round's result is shown when the dialog opens;
        // message listening starts only after this request is sent.
        loadCandyInfo(true)
        AppManager.addMsgListener(this)
    }

    private fun onRuleClick(view: View) {
        // Hiding instead of dismissing keeps the message listener and timer alive; the rule
        // dialog's dismiss callback shows this dialog again.
        hide()
        GrabSugarRuleDialog(context, object : OnDismissListener {
            override fun dismiss() {
                show()
            }
        }).show()
    }

    private fun onSugarTypeClick(view: View) {
        // Toggles sugarType between 1 and 2; the tier button then displays the image of the other
        // tier.
        if (sugarType == SUGAR_TYPE_LOW) {
            sugarType = SUGAR_TYPE_HIGH
            // 海螺数量
            sugar_num_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grab_sugar_icon_high, 0, 0, 0)
            // 海螺数量
            type_name_tv.text = "海螺数量"
            // 低级场
            sugar_type_iv.setImageResource(R.drawable.grab_sugar_low_level)
            // 海螺抢糖按钮
            grab_iv.setImageResource(R.drawable.grab_sugar_icon_grab_high)
        } else {
            sugarType = SUGAR_TYPE_LOW
            // 贝壳数量
            sugar_num_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grab_sugar_icon_low, 0, 0, 0)
            // 贝壳数量
            type_name_tv.text = "贝壳数量"
            // 高级场
            sugar_type_iv.setImageResource(R.drawable.grab_sugar_high_level)
            // 贝壳抢糖按钮
            grab_iv.setImageResource(R.drawable.grab_sugar_icon_grab_low)
        }
        // Passes false so a finished round on the newly chosen tier shows the waiting panel rather
        // than an old result.
        loadCandyInfo(false)
    }

    private fun onGrabClick(view: View) {

        // Only confirms; the request is sent from onJoin.
        GrabSugarJoinDialog(context, candyInfo.candy_number, object : OnJoinListener{
            override fun onJoin() {
                joinCandy2()
            }
        }).show()

    }

    private fun onRecordClick(view: View) {
        hide()
        GrabSugarRecordDialog(context, sugarType, object : OnDismissListener{
            override fun dismiss() {
                show()
            }
        }).show()
    }

    private fun joinCandy2() {
        // A successful join ignores the returned data and reloads full state with true.
        NetService.getInstance(context).joinCandy(sugarType, object : Callback<CandyInfoBean>() {
            override fun isAlive(): Boolean = true

            override fun onSuccess(requestType: Int, data: CandyInfoBean, rspCount: Int) {
                loadCandyInfo(true)
            }

            override fun onError(msg: String, t: Throwable, rspCount: Int) {
                ToastHelper.showToast(context, msg)
            }


        })
    }



    private fun loadCandyInfo(isShowLastTimeResult: Boolean) {
        NetService.getInstance(context).candyInfo(sugarType, object : Callback<CandyInfoBean>() {
            override fun isAlive(): Boolean = true

            override fun onSuccess(requestType: Int, data: CandyInfoBean, rspCount: Int) {
                val info = data
                candyInfo = info
                // A null flag means the player has not joined, so the waiting panel shows zero
                // counts and the grab button.
                if (info.flag == null) {
                    // 未参与
                    showNotOpenResultView(false, null)
                    return
                }

                // Status 0 shows the grab button, 1 shows the joined text, 2 shows the result with
                // the player's prize and 3 shows the result without it; with isShowLastTimeResult
                // false, statuses 2 and 3 fall back to the waiting panel. Other values leave the
                // view unchanged.
                when (info.status) {
                // 池内奖池未开启
                    0 -> showNotOpenResultView(false, info)
                    // 状态=1 已参与
                    1 -> showNotOpenResultView(true, info)
                    //    状态=2 奖池以开启，并且触发展示试图回显中奖信息
                    2 -> {
                        if (isShowLastTimeResult){
                            showOpenResultView(true, info)
                        } else{
                            showNotOpenResultView(false, info)
                        }

                    }
                    3 -> {
                        if (isShowLastTimeResult){
                            showOpenResultView(false, info)
                        }else{
                            showNotOpenResultView(false, info)
                        }

                    }
                }
            }

            override fun onError(msg: String, t: Throwable, rspCount: Int) {
                ToastHelper.showToast(context, msg)
            }


        })
    }

    // Clearing resultShown lets the next result-open message trigger a reload.
    private fun showNotOpenResultView(isJoin: Boolean, info: CandyInfoBean? = null) {
        resultShown = false
        common_ll.visibility = View.VISIBLE
        result_ll.visibility = View.GONE
        sugar_type_iv.visibility = View.VISIBLE

        if (isJoin) {
            grab_iv.visibility = View.GONE
            join_str_tv.visibility = View.VISIBLE
        } else {
            grab_iv.visibility = View.VISIBLE
            join_str_tv.visibility = View.GONE
        }

        if (info == null) {
            sugar_num_tv.text = "0"
            join_num_tv.text = Html.fromHtml("<font color='#C6802D'>参与人数：</font><font color='#67B7F9'>0/8</font>")
        } else {
            sugar_num_tv.text = "${info.candy_number}"

            // A full pool shows 0 instead of its size, for example 8 of 8 displays as 0/8.
            join_num_tv.text = Html.fromHtml("<font color='#C6802D'>参与人数：</font><font color='#67B7F9'>${if (info.number == info.total_number) 0 else info.number}/${info.total_number}</font>")
        }
    }

    private fun showOpenResultView(isJoin: Boolean, info: CandyInfoBean) {
        // While true, result-open messages do not reload and so do not replace this panel.
        resultShown = true
        common_ll.visibility = View.GONE
        result_ll.visibility = View.VISIBLE
        sugar_type_iv.visibility = View.GONE
        if (isJoin) {
            join_ll.visibility = View.VISIBLE
            no_join_iv.visibility = View.GONE

            (info.gift_icon ?: "").let { it ->
                ImageLoader.loadImage(context, it, icon_iv  )
            }

            // my_candy_number is the prize amount shown beside the gift icon.
            gift_num_tv.text = "X${info.my_candy_number}"

        } else {
            no_join_iv.visibility = View.VISIBLE
            join_ll.visibility = View.GONE
        }
        people_num_tv.text = "获奖详情：${info.number}/${info.total_number}"
        // The layout manager and adapter are rebuilt on every call with the latest winner list.
        winner_rl.layoutManager  = LinearLayoutManager(context)
        winner_rl.adapter = GrabSugarWinnerAdapter(info.list )

        countDownTimer.start()
    }

    override fun dismiss() {
        // Pairs with the registration in onCreate and stops a pending countdown.
        AppManager.removeMsgListener(this)
        countDownTimer.cancel()
        super.dismiss()
    }

    // Every path returns false; empty text, unparsable JSON or a null result are ignored.
    override fun onNewMsg(text: String): Boolean {
        if (TextUtils.isEmpty(text)) {
            return false
        }
        LogUtils.log(text)

        var m: MsgBean? = null
        try {
            val gson = Gson()

            m = gson.fromJson(text, MsgBean::class.java)
            if (m == null) return false
        } catch (e: Exception) {
            return false
        }

        when (m.msg_type) {
            MsgType.FULL_SERVICE_CANDY_RESULT_OPEN -> {
                // Skips reloading while a result is already displayed; join messages below always
                // reload.
                if (!resultShown){
                    loadCandyInfo(true)
                }

            }
            MsgType.FULL_SERVICE_CANDY_PLAYER_JOIN -> loadCandyInfo(true)
            else -> {}

        }

        return false
    }

    // Invoked by the join dialog when the user confirms.
    interface OnJoinListener{
        fun onJoin()
    }

    // Invoked by child dialogs when they close so this dialog can reappear.
    interface OnDismissListener{
        fun dismiss()
    }

    companion object {
        /**
         * Sent as the tier argument of both the join and the info requests.
         */
        private const  val  SUGAR_TYPE_LOW = 1
        private const  val  SUGAR_TYPE_HIGH = 2
    }
}
