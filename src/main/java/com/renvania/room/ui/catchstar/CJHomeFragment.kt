/*
 * Runs the egg-smashing home page hosted inside a CJDialog parent: it loads the index data, lets
 * the user pick a smash count and a visibility mode, and carries out the smash round trip. When
 * skip_iv is checked a smash request goes out through NetService right away; otherwise the choice
 * is handed to BuySmashNumberDialog and the parent is dismissed. On a successful reply the awards
 * are kept in awardList and an SVGA animation plays once, and its onFinished callback broadcasts
 * flagged wins and opens CJAwardDialog. smash_number_rg and the parent dialog's cancelability are
 * switched off while a request is in flight and restored on error or when the animation ends.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGASoundManager
import com.renvania.base.bean.EggIndexBean
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.XYRewardGiftInfo
import com.renvania.base.bean.XYRewardListBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager.AppConfigHolder
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.gift.GiftManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.fragment.EggTypeFragment
import kotlinx.android.synthetic.main.room_fragment_cj_new_home.*

class CJHomeFragment : BaseFragment() {
    private var hammerPrice: Int = 0
    private var hammerNum: Int = 0
    // last chosen smash count index
    private var isLoad: Int = 0
    // Only ever written, to true, on the error path and when the animation finishes.
    private var isClickEnable: Boolean = true
    // Set false when an animation starts and true in its onFinished callback.
    private var isAnimFinish = false
    // Latest reply from loadData; stays null until the first load succeeds, and smash and
    // showBuyHammerDialog then do nothing on their non-skip paths.
    private var indexBean: EggIndexBean? = null
    // Visibility mode, 1 or 0, toggled by mi_iv and sent as the eggType argument of smashEgg,
    // BuySmashNumberDialog and CJAwardDialog.
    private var type = 1
    private var awardList = ArrayList<XYRewardGiftInfo>()
    private var giftSeatImg = ""
    // Gates the result step in the animation callback; it starts true and this class never changes
    // it.
    private var isShow = true
    private val fragments = ArrayList<EggTypeFragment>()
    private val titles = listOf("", "", "")
    interface SmashAgainCallback {
        fun smashAgain()
        fun dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_cj_new_home
    }

    override fun initView(view: View) {
        // Each navigation listener casts parentFragment to CJDialog, so this fragment only works
        // while hosted by one.
        content_fl.setOnClickListener { (parentFragment as CJDialog).dismiss() }
        // An empty listener still makes content_ll clickable, so taps on it are consumed here and
        // do not reach the dismiss handler above.
        content_ll.setOnClickListener { }
        record_iv.setOnClickListener { (parentFragment as CJDialog).showRecord() }
        rule_iv.setOnClickListener { (parentFragment as CJDialog).showRule() }
        rank_tv.setOnClickListener { (parentFragment as CJDialog).showRank() }
        prize_pool_iv.setOnClickListener { (parentFragment as CJDialog).showPrizePool() }
        wish_pool_tv.setOnClickListener { (parentFragment as CJDialog).showIntegralHome() }
        integral_tv.setOnClickListener { (parentFragment as CJDialog).showIntegralExchange() }
        hammer_num_tv.setOnClickListener { showBuyHammerDialog(hammerNum) }
        buy_tv.setOnClickListener { ARouter.getInstance().build("/app/pay").navigation() }

        // Switching from 1 to 0 goes through a confirmation dialog, while switching from 0 back to
        // 1 happens at once; both branches toggle type, show a toast and swap the icon.
        mi_iv.setOnClickListener {
            if (type == 1) {
                val dialog = CJAutoSureDialog(requireContext(), "开启“匿”后将只在当前所在房间展示公屏及飘屏的许愿信息，其它房间不再展示。", "", "")
                dialog.setOnAutoClickListener(object : CJAutoSureDialog.OnAutoClickListener {
                    override fun onAutoClick() {
                        // Re-checks type at confirm time, so the toggle reflects type as it stands
                        // when the user confirms.
                        if (type == 1) {
                            type = 0
                            ToastHelper.showToast(context!!, "中奖信息将不对外提示")
                            mi_iv.setImageResource(R.drawable.chatting_icon_close_egg_msg)
                        } else {
                            type = 1
                            ToastHelper.showToast(context!!, "中奖信息将对外提示")
                            mi_iv.setImageResource(R.drawable.chatting_icon_open_egg_msg)
                        }
                    }

                })
                dialog.show()
            } else {
                if (type == 1) {
                    type = 0
                    ToastHelper.showToast(context!!, "中奖信息将不对外提示")
                    mi_iv.setImageResource(R.drawable.chatting_icon_close_egg_msg)
                } else {
                    type = 1
                    ToastHelper.showToast(context!!, "中奖信息将对外提示")
                    mi_iv.setImageResource(R.drawable.chatting_icon_open_egg_msg)
                }
            }
        }

        // Repeat taps within 500 ms are dropped, so a double tap cannot fire two smash requests.
        ClickUtils.applySingleDebouncing(smash_one_bt, 500) {
            smash(true, 0) //砸蛋
        }
        ClickUtils.applySingleDebouncing(smash_ten_bt, 500) {
            smash(true, 1) //砸蛋十次
        }
        ClickUtils.applySingleDebouncing(smash_hundred_bt, 500) {
            smash(true, 2) //砸蛋一百次
        }
        // The skip setting is read from and written back to AppConfigHolder, so it persists beyond
        // this fragment.
        skip_iv.isChecked = AppConfigHolder.isSkipSmashAnim()
        skip_iv.setOnCheckedChangeListener { _, b -> AppConfigHolder.setSkipSmashAnim(b) }

        loadData()
    }

    override fun onResume() {
        super.onResume()
        setPageVisible(true)
    }


    // Public entry point for other screens to reload the index data after the balance changes.
    fun refresh() {
        loadData()
    }

    private fun showBuyHammerDialog(num: Int) {
        indexBean?.run {
            (parentFragment as CJDialog).showBuyHammerDialog(this)
        }
    }

    // smashNumber is a count index (0 for one, 1 for ten, 2 for a hundred, per the click
    // handlers); with skip checked the request is sent and the controls are locked until smashEgg
    // re-enables them.
    private fun smash(showAnim: Boolean, smashNumber: Int) {
        if (skip_iv.isChecked) {
            smashEgg(showAnim, smashNumber, type)
            setEnableView(false)
        } else {
            indexBean?.let {
                activity?.apply {
                    BuySmashNumberDialog(it, smashNumber, type).show2(supportFragmentManager)
                    (parentFragment as CJDialog).dismiss()
                }
            }
        }
        // Recorded after both paths so that the animation callback, which runs after the network
        // reply, passes this index on to smashEggSucceed and CJAwardDialog.
        isLoad = smashNumber
    }

    private fun loadData() {
        // Queries by CJDialog.eggType and the current room; isAlive lets the callback check
        // whether the view still exists.
        NetService.getInstance(context!!).eggIndex(CJDialog.eggType, ChatRoomManager.getRoomId(), object : Callback<EggIndexBean>() {
            override fun onSuccess(code: Int, bean: EggIndexBean, extra: Int) {
                // Fields and views are touched only while the view exists, since the reply arrives
                // asynchronously.
                if (isViewAlive()) {
                    indexBean = bean
                    giftSeatImg = bean.dress
                    hammerPrice = bean.price
                    hammerNum = bean.hammer
                    // The displayed count and the priority handed to GiftManager both come from
                    // bean.balance, not from bean.hammer.
                    hammer_num_tv.text = bean.balance.toString()
                    val priority = bean.balance
                    GiftManager.getInstance().setPriority(priority)

                    // Each record becomes an HTML-styled line with the nickname and the gift name
                    // and count highlighted, fed to the ticker without a second flag.
                    val list = bean.record.map {
                        " 恭喜 <font color='#FFE373'><u>  ${it.nickname}</u></font> 获得 <font color='#FFE373'><u>  ${it.gift_name} * ${it.gift_number}</u></font>"
                    }
                    egg_msg_tb.setData(list, false);
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.showError(context!!, msg)
            }

            override fun isAlive(): Boolean {
                return isViewAlive()
            }
        })
    }

    private fun smashEgg(show: Boolean, smashNumber: Int, eggType: Int) {
        // A request is sent only when CJDialog.eggType is 1; for other types nothing is sent.
        if (CJDialog.eggType == 1) {
            NetService.getInstance(context!!).smashEgg(ChatRoomManager.getRoomId(), smashNumber, eggType, object : Callback<XYRewardListBean>() {
                override fun onSuccess(code: Int, bean: XYRewardListBean, extra: Int) {
                    awardList.clear()
                    // awardList is replaced rather than appended, so the animation callback sees
                    // only this round's awards.
                    awardList.addAll(bean.list)
                    showSmashAnim(smash_iv, "smash_open_anim.svga")
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastHelper.showError(context!!, msg)
                    // Error code 1004 opens the same pay route as buy_tv, in addition to the error
                    // toast.
                    if (code == 1004) {
                        ARouter.getInstance().build("/app/pay").navigation()
                    }
                    isClickEnable = true
                    // Unlocks the controls here because no animation will run to unlock them.
                    setEnableView(true)
                }

                override fun isAlive(): Boolean {
                    return isViewAlive()
                }
            })
        }
    }

    private fun smashEggSucceed(show: Boolean, smashNumber: Int, eggType: Int, list: ArrayList<XYRewardGiftInfo>) {
        // Only awards flagged with send == 1 are broadcast to the room, with a missing icon sent
        // as an empty string and a missing price as 0.
        for (info in list) {
            if (info.send == 1) {
                ChatRoomManager.sendMsgToUser(
                    MsgType.WINNING_MSG, "${UserManager.getLocalUser()!!.nickname} 点亮神灯获得 ${info.name}${info.price}${info.number}", ChatRoomManager.getRoomId(),
                    MsgGiftBean(
                        0, info.number, "",
                        info.icon
                            ?: "", info.price?.toInt() ?: 0, info.name
                    )
                )
            }
        }
        // An empty award list keeps the dialog open and only shows a toast; otherwise the parent
        // closes before the award dialog opens.
        if (list.isEmpty()) {
            ToastHelper.showToast(context!!, "")
        } else {
            (parentFragment as DialogFragment).dismiss()
            // show is true when called from the animation callback, so CJAwardDialog opens
            // whenever the activity is still attached.
            if (context != null && show) {
                activity?.run {
                    val dialog = CJAwardDialog(smashNumber, list, eggType)
                    dialog.show(supportFragmentManager)
                }
            }
        }
    }

    private fun showSmashAnim(view: SVGAImageView, name: String) {
        // Skips the animation when the view is gone, which also skips the result step for that
        // round.
        if (!isViewAlive()) {
            return
        }
        isAnimFinish = false
        val parser = SVGAParser.shareParser()
        view.callback = object : SVGACallback {
            override fun onRepeat() {

            }

            override fun onPause() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }

            override fun onFinished() {
                isAnimFinish = true
                // Always true at this point because it was set just above, so the result step
                // depends only on isShow.
                if (isAnimFinish) {
                    if (isShow) {
                        smashEggSucceed(true, isLoad, type, awardList)
                    }
                }

                // Runs whether or not the result step ran, so the controls and dialog
                // cancelability are always restored once the animation ends.
                isClickEnable = true
                setEnableView(true)
            }
        }
        parser.decodeFromAssets(name, object : SVGAParser.ParseCompletion {
            override fun onError() {

            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Hides the static background only once decoding succeeds; loops = 1 makes
                // onFinished fire after a single play.
                bg_iv.visibility = View.GONE
                val drawable = SVGADrawable(videoItem)
                view.setImageDrawable(drawable)
                view.loops = 1
                view.startAnimation()
            }
        })
    }

    /**
     * 禁止触碰
     */
    private fun setEnableView(isEnable: Boolean) {
        // Disabling works recursively so every nested control in smash_number_rg follows the flag;
        // the parent dialog is also made non-cancelable so it cannot be closed mid-smash.
        setViewAndChildrenEnabled(smash_number_rg, isEnable)
        (parentFragment as DialogFragment).dialog?.run {
            setCanceledOnTouchOutside(isEnable)
        }
        (parentFragment as DialogFragment).dialog!!.setCancelable(isEnable)
    }

    // Depth-first: the view itself is set first, then each child in index order, down to the
    // leaves.
    private fun setViewAndChildrenEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            val viewGroup = view as ViewGroup?
            for (i in 0 until viewGroup?.childCount!!) {
                val child = viewGroup.getChildAt(i)
                setViewAndChildrenEnabled(child, enabled)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases SVGA sound resources together with the view that played the animation.
        SVGASoundManager.release()
    }
}
