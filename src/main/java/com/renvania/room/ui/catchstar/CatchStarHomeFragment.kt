/*
 * Runs the home page of a star-catching draw inside a CatchStarDialog parent. It loads the draw's
 * index data, lets the user start a draw of one of three sizes, plays an SVGA animation and then
 * passes the won prizes to an award dialog. initView wires buttons to the parent's record, rule,
 * rank and prize pool screens, then calls loadData, which fills in the balance and the scrolling
 * winner banner. When the skip box is ticked, a draw goes straight to requestSmashEgg; otherwise
 * it opens BuyCatchNumberDialog. A successful request stores the prizes in awardList and plays the
 * animation, and the animation's finish callback calls showAwards and unlocks the controls that
 * setEnableView locked.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.base.util.UserManager.AppConfigHolder
import com.renvania.base.widget.TextBannerView
import com.renvania.gift.GiftManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.fragment.EggTypeFragment

/**
 * Every handler casts parentFragment to CatchStarDialog or DialogFragment, so this fragment must
 * be a child of such a dialog, or the cast throws ClassCastException.
 */
class CatchStarHomeFragment : BaseFragment() {

    /**
     * Both hammer fields are copied from the index response in loadData: hammerNum takes
     * bean.price and hammerPrice takes bean.hammer.
     */
    private var hammerNum: Int = 0
    private var hammerPrice: Int = 0

    /**
     * Size of the most recent draw press: 0, 1 or 2, matching the one, ten and hundred buttons. It
     * is later passed to the award dialog.
     */
    private var lastSmashType: Int = 0
    /**
     * Set to false when an animation starts and to true in its finish callback, just before the
     * prizes are shown.
     */
    private var isAnimFinish: Boolean = false

    /**
     * Latest index response. It stays null until loadData succeeds, and the purchase-dialog path
     * and showEggDetail do nothing while it is null.
     */
    private var indexBean: EggIndexBean? = null

    // 0：隐身 1：公开
    private var privacyMode = 1      // 中奖信息提示模式
    /**
     * Reset to true whenever a draw ends, whether through the animation's finish or a request
     * error. It is then passed to setEnableView.
     */
    private var isClickEnable: Boolean = true

    // 中奖礼物列表
    private var awardList: ArrayList<XYRewardGiftInfo> = ArrayList()

    private var giftSeatImg: String = ""

    /**
     * Checked together with isAnimFinish before prizes are shown. It starts as true.
     */
    private var isShow: Boolean = true

    private val fragments = ArrayList<EggTypeFragment>()
    private val titles = listOf("", "", "")

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_catch_star_home
    }

    override fun initView(view: View) {

        view.findViewById<FrameLayout>(R.id.content_fl).setOnClickListener {
            (parentFragment as CatchStarDialog).dismissDialog()
        }

        // This empty listener makes the inner panel clickable, so taps on it are handled here and
        // do not reach the outer frame that closes the dialog.
        view.findViewById<ConstraintLayout>(R.id.content_ll).setOnClickListener {

        }
        view.findViewById<ImageView>(R.id.record_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).showRecord()
        }
        view.findViewById<ImageView>(R.id.rule_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).showRule()
        }
        view.findViewById<TextView>(R.id.rank_tv).setOnClickListener {
            (parentFragment as CatchStarDialog).showRank()
        }
        view.findViewById<TextView>(R.id.prize_pool_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).showPrizePool()
        }
        // 充值
        view.findViewById<TextView>(R.id.buy_tv).setOnClickListener {
            // The same route opens when a draw request fails with code 1004.
            ARouter.getInstance().build("/app/pay").navigation()
        }

        // 中奖信息提示模式
        view.findViewById<ImageView>(R.id.mi_iv).setOnClickListener {
            // Only the switch from public to hidden asks for confirmation; switching back to
            // public happens at once. On confirm, the branch checks privacyMode again, so with the
            // value still 1 it becomes 0 and the icon changes to the closed one.
            if (privacyMode == 1) {
                val automaticDialog = CatchStarAutoSureDialog(
                    requireContext(),
                    "开启“匿”后将只在当前所在房间展示公屏及飘屏的捕捉信息，其它房间不再展示。",
                    "",
                    ""
                )
                automaticDialog.setOnAutoClickListener(object :
                    CatchStarAutoSureDialog.OnAutoClickListener {
                    override fun onAutoClick() {
                        if (privacyMode == 1) {
                            privacyMode = 0
                            ToastHelper.showToast(requireContext(), "中奖信息将不对外提示")
                            view.findViewById<ImageView>(R.id.mi_iv)
                                .setImageResource(R.drawable.chatting_icon_close_egg_msg)
                        } else {
                            privacyMode = 1
                            ToastHelper.showToast(requireContext(), "中奖信息将对外提示")
                            view.findViewById<ImageView>(R.id.mi_iv)
                                .setImageResource(R.drawable.chatting_icon_open_egg_msg)
                        }
                    }
                })
                automaticDialog.show()
            } else {
                if (privacyMode == 1) {
                    privacyMode = 0
                    ToastHelper.showToast(requireContext(), "中奖信息将不对外提示")
                    view.findViewById<ImageView>(R.id.mi_iv)
                        .setImageResource(R.drawable.chatting_icon_close_egg_msg)
                } else {
                    privacyMode = 1
                    ToastHelper.showToast(requireContext(), "中奖信息将对外提示")
                    view.findViewById<ImageView>(R.id.mi_iv)
                        .setImageResource(R.drawable.chatting_icon_open_egg_msg)
                }
            }
        }

        // Each button accepts one click per 500 ms and starts a draw of type 0, 1 or 2.
        ClickUtils.applySingleDebouncing(view.findViewById<View>(R.id.smash_one_bt), 500L) { smashEgg(true, 0) }
        ClickUtils.applySingleDebouncing(view.findViewById<View>(R.id.smash_ten_bt), 500L) { smashEgg(true, 1) }
        ClickUtils.applySingleDebouncing(view.findViewById<View>(R.id.smash_hundred_bt), 500L) { smashEgg(true, 2) }

        // 是否跳过打开全屏弹窗
        view.findViewById<CheckBox>(R.id.skip_iv).setChecked(
            AppConfigHolder.isSkipSmashAnim()
        )
        // The skip choice is saved through AppConfigHolder, so the checkbox opens in the state
        // read above.
        view.findViewById<CheckBox>(R.id.skip_iv).setOnCheckedChangeListener { _, isChecked ->
            AppConfigHolder.setSkipSmashAnim(isChecked)
        }

        loadData()
    }

    override fun onResume() {
        super.onResume()

        setPageVisible(true)
    }

    override fun initData() {
    }

    fun refresh() {
        loadData()
    }

    private fun showEggDetail(index: Int) {
        if (indexBean != null) {
            (parentFragment as CatchStarDialog).showDetail(
                indexBean!!
            )
        }
    }

    /**
     * With skip ticked, the draw is requested here and the controls stay locked until the request
     * fails or the animation ends. Otherwise, if indexBean is loaded and an activity is attached,
     * the purchase dialog opens and this dialog closes. lastSmashType is recorded in both cases.
     */
    private fun smashEgg(smash: Boolean, type: Int) {
        if (view!!.findViewById<CheckBox>(R.id.skip_iv).isChecked) {
            requestSmashEgg(smash, type, privacyMode)
            setEnableView(false)
        } else {
            if (indexBean != null) {
                activity?.let {
                    BuyCatchNumberDialog(indexBean!!, type, privacyMode).show2(it.supportFragmentManager)
                    (parentFragment as CatchStarDialog).dismissDialog()
                }
            }
        }
        lastSmashType = type
    }

    private fun loadData() {
        NetService.getInstance(requireContext()).eggIndex(CatchStarDialog.getEggType(),
            ChatRoomManager.getRoomId(), object : Callback<EggIndexBean>() {
                // The alive check stops a late response from touching a destroyed view, where
                // view!! would throw.
                override fun onSuccess(code: Int, bean: EggIndexBean, extra: Int) {
                    if (isFragmentAlive()) {
                        indexBean = bean
                        giftSeatImg = bean.dress
                        hammerNum = bean.price
                        hammerPrice = bean.hammer
                        view!!.findViewById<TextView>(R.id.hammer_num_tv).text = bean.balance.toString()
                        GiftManager.getInstance().setPriority(bean.balance)
                        // Each winner record becomes an HTML line with the nickname and the gift,
                        // both underlined in a highlight colour. For example, a record with
                        // gift_number 3 reads "<gift_name> * 3".
                        val recordList = bean.record.map {
                            " 恭喜 <font color='#FFE373'><u>  ${it.nickname}</u></font> 获得 <font color='#FFE373'><u>  ${it.gift_name} * ${it.gift_number}</u></font>"
                        }
                        view!!.findViewById<TextBannerView>(R.id.egg_msg_tb).setData(recordList, false)
                    }
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }

                // Only a toast is shown, because loadData never locks the controls.
                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastHelper.showError(requireContext(), msg)
                }

            })
    }

    /**
     * 砸锤子
     * privacy:       0：隐身 1：公开
     */
    private fun requestSmashEgg(smash: Boolean, type: Int, privacy: Int) {

        // A request is sent only for egg type 2, the middle tier per the comment below. Other
        // types make no network call here.
        if (CatchStarDialog.getEggType() == 2) {
            // 中级
            NetService.getInstance(requireContext()).smashMiddleEgg(ChatRoomManager.getRoomId(), type, privacy, object : Callback<XYRewardListBean>() {
                // The list is replaced rather than added to, so prizes from an earlier draw are
                // not shown again. The prizes appear only after the animation's finish callback.
                override fun onSuccess(code: Int, bean: XYRewardListBean, extra: Int) {
                    awardList.clear()
                    awardList.addAll(bean.list)
                    showSmashAnim(view!!.findViewById(R.id.smash_iv), "catch_star_open_anim.svga")
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastHelper.showError(requireContext(), msg)
                    // Code 1004 also opens the payment page. Every error unlocks the controls and
                    // makes the dialog cancellable again.
                    when (code) {
                        1004 -> {
                            ARouter.getInstance().build("/app/pay").navigation()
                        }
                    }
                    isClickEnable = true
                    setEnableView(isClickEnable)
                }
            })
        }

    }

    /**
     * 展示奖品
     */
    private fun showAwards(showAnim: Boolean, smashType: Int, privacyMode: Int, list: ArrayList<XYRewardGiftInfo>) {
        // Each prize with send equal to 1 is announced to the room as a big-win message. A null
        // price becomes 0; any other price string is parsed as an integer.
        for (info in list) {
            if (info.send == 1) {
                ChatRoomManager.sendMsgToUser(
                    MsgType.BIG_WINNING_MSG,
                    "" + UserManager.getLocalUser()!!.nickname + "" + info.name + "" + info.price + "" + info.number,
                    ChatRoomManager.getRoomId(),
                    MsgGiftBean(
                        0,
                        info.number,
                        "",
                        info.icon ?: "",
                        if (info.price == null) 0 else Integer.parseInt(info.price!!),
                        info.name
                    )
                )
            }
        }
        // An empty list shows a toast and keeps the dialog open. A non-empty list closes the
        // parent dialog and, when showAnim is true and an activity is attached, opens the award
        // dialog. That dialog gets the privacyMode field rather than the parameter of the same
        // name.
        if (list.isEmpty()) {
            ToastHelper.showToast(requireContext(), "")
        } else {
            (parentFragment as DialogFragment).dismiss()
            if (activity != null && showAnim) {
                activity?.let {
                    CatchStarAwardDialog(smashType, list, this.privacyMode).showAllowingStateLoss(it.supportFragmentManager)
                }
            }
        }
    }

    /**
     * 播放全屏动画
     */
    private fun showSmashAnim(view: SVGAImageView, name: String) {
        // A detached fragment starts no animation, so no finish callback will try to show prizes.
        if (!isFragmentAlive()) return
        // 动画是否显示完毕
        isAnimFinish = false
        val parser = SVGAParser.shareParser()
        // The callback is set before decoding, so the finish of this run is caught.
        view.setCallback(object : SVGACallback {
            override fun onFinished() {
                isAnimFinish = true
                if (isAnimFinish && isShow) {
                    showAwards(true, lastSmashType, privacyMode, awardList)
                }
                isClickEnable = true
                setEnableView(isClickEnable)
            }
            override fun onPause() {}
            override fun onStep(frame: Int, percentage: Double) {}
            override fun onRepeat() {}
        })

        parser.decodeFromAssets(name, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The static background is hidden only once the decoded animation is ready to
                // play.
                this@CatchStarHomeFragment.view!!.findViewById<SVGAImageView>(R.id.bg_iv).visibility = View.GONE
                val drawable = SVGADrawable(videoItem)
                view.setImageDrawable(drawable)
                // With a single loop, the animation plays once per draw.
                view.setLoops(1)
                view.startAnimation()
            }

            override fun onError() {

            }

        })
    }

    /**
     * Disables every view under smash_number_rg and makes the parent dialog impossible to close by
     * back press or outside tap until a draw ends.
     */
    private fun setEnableView(isEnable: Boolean) {
        setViewAndChildrenEnabled(view!!.findViewById(R.id.smash_number_rg), isEnable)
        (parentFragment as DialogFragment).dialog?.setCanceledOnTouchOutside(isEnable)
        (parentFragment as DialogFragment).dialog!!.setCancelable(isEnable)
    }

    /**
     * Walks the whole view tree depth first. For example, a group holding a button and a layout
     * that contains an icon sets 4 views.
     */
    private fun setViewAndChildrenEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            val childCount: Int = view.childCount
            for (i in 0 until childCount) {
                val child: View = view.getChildAt(i)
                setViewAndChildrenEnabled(child, enabled)
            }
        }
    }

    interface SmashAgainCallback {
        fun smashAgain()
        fun dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the SVGA player's sound resources along with the view.
        SVGASoundManager.release()
    }
}
