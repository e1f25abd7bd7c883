/*
 * Shows the signed-in user's own profile page and routes its entries to other screens. getData
 * fetches a MineBean on every resume with a token and on pull-to-refresh, keeps it in mBean and
 * hands it to initData, which fills the views, may show an adolescent-mode dialog and may join a
 * chat room. Every tappable entry goes through the single onClick. initView registers the fragment
 * with AppManager and onDestroyView removes it; in between, onNewMsg reveals a shop marker when a
 * decoration message arrives on the big group chat.
 */
package com.renvania.voice.ui.main.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.renvania.base.bean.FamilyIdBean
import com.renvania.base.bean.MineBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.config.AtStatusConfig
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.msg.AppManager
import com.renvania.base.core.msg.MsgListener
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ClipboardUtil
import com.renvania.base.util.DateUtil
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.NobleUtil
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.base.widget.DCBTextView
import com.renvania.base.widget.LevelView
import com.renvania.base.widget.LiangView
import com.renvania.base.widget.SexAndAgeView
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import com.renvania.voice.dialog.CreateRoomForMinePop
import com.renvania.voice.ui.BlackListActivity
import com.renvania.voice.ui.FriendActivity
import com.renvania.voice.ui.GiftHistoryActivity
import com.renvania.voice.ui.dress.DressUpActivity
import com.renvania.voice.ui.dress.DressUpBackpackActivity
import com.renvania.voice.ui.mine.adolescent.AdolescentModelDialog
import com.renvania.voice.ui.mine.adolescent.AdolescentModelInputDialog
import com.renvania.voice.ui.mine.level.NewLevelActivity
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
import com.renvania.voice.ui.noble.NobleCenterActivity
import com.renvania.voice.ui.pay.PaymengActivity
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.Objects

/**
 * 我的
 */
class MineFragment : BaseFragment(), View.OnClickListener, MsgListener {


    /**
     * Last successful getMineInfo result; it stays null until the first success, and the room,
     * family, authentication, copy and noble branches of onClick return early while it is null.
     */
    private var mBean: MineBean? = null
    /**
     * Set by the first initData call of this instance, so the adolescent dialog checks run once
     * per fragment instance and later refreshes skip them.
     */
    private var isShowYoungModelDialog: Boolean = false

    companion object {

        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }



    /**
     * Every entry uses this fragment as its click listener. family_tv alone is wrapped by
     * ClickUtils debouncing, so a quick double tap cannot start two getFamilyId requests.
     */
    override fun initView(view: View) {

        this.view!!.findViewById<TextView>(R.id.black_tv)
            .setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.my_room_tv)
            .setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.red_pack_history_tv)
            .setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.tv_shop_mall)
            .setOnClickListener(this)
        this.view!!.findViewById<LinearLayout>(R.id.ll_call_on)
            .setOnClickListener(this)
        this.view!!.findViewById<LinearLayout>(R.id.rl_fans)
            .setOnClickListener(this)
        this.view!!.findViewById<LinearLayout>(R.id.rl_follow)
            .setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.setting_tv)
            .setOnClickListener(this)
        ClickUtils.applySingleDebouncing(this.view?.findViewById<View>(R.id.family_tv), this)
        this.view!!.findViewById<TextView>(R.id.authentication_tv).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.my_diamond_ll).setOnClickListener(this)
        this.view!!.findViewById<LinearLayout>(R.id.rl_user_information).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.open_noble_iv).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.rl_gift_history).setOnClickListener(this)
        this.view!!.findViewById<LinearLayout>(R.id.id_copy_tv).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.knapsack_tv).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.sign_in_tv).setOnClickListener(this)
        this.view!!.findViewById<LinearLayout>(R.id.ll_footprint).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.my_level_tv).setOnClickListener(this)
        // Pull-to-refresh reloads through getData, and both of its callbacks call finishRefresh,
        // so the spinner stops whether the request succeeds or fails.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(OnRefreshListener {
            getData()
        })
        // Paired with removeMsgListener in onDestroyView, so onNewMsg is only called while this
        // view exists.
        AppManager.addMsgListener(this)
    }

    /**
     * Reloads each time the fragment comes back to the foreground, but only when a token is
     * stored, so a logged-out user triggers no request.
     */
    override fun onResume() {
        super.onResume()
        if (UserManager.AppConfigHolder.getToken().isNotEmpty()) {
            getData()
        }
    }


    /**
     * The parameter shadows the mBean field; getData stores the same object in both before calling
     * this. The at_status value is pushed to AtStatusConfig before any view work.
     */
    private fun initData(mBean: MineBean) {
        AtStatusConfig.setAtStatus(mBean.at_status)
        //弹窗提示
        if (!isShowYoungModelDialog) {
            //如果不是未成年状态
            if (!UserManager.AppConfigHolder.isYoungMode()) {
                // When young_pwd is 0, the dialog is shown at most once per calendar day: a stored
                // time from yesterday fails isToday, so the dialog shows and now is saved; a
                // second launch the same day finds isToday true and skips it.
                if (mBean.young_pwd == 0) {
                    //如果时间大于记录的时间就展示
                    val lastTimeMills = UserManager.AppConfigHolder.getYoungDialogTime()
                    if (!DateUtil.isToday(
                            Date(lastTimeMills)
                        )
                    ) {
                        AdolescentModelDialog(
                            context!!
                        ).show()
                        //记录本次弹窗时间
                        UserManager.AppConfigHolder.setYoungDialogTime(
                            System.currentTimeMillis()
                        )
                    }
                }
                //已设置密码时，满足时间条件则弹出密码输入窗
                if (mBean.young_pwd == 1) {
                    // With young_pwd 1, DateUtil.isYoungLimitTime alone decides whether the
                    // password input dialog opens.
                    if (DateUtil.isYoungLimitTime()) {
                        AdolescentModelInputDialog(
                            context!!
                        ).show()
                    }
                }
            }
            // Set whether or not a dialog was shown, including when young mode is already on, so
            // none of these checks repeat for this instance.
            isShowYoungModelDialog = true
        }
        // 等级
        if (mBean.charm_level.grade == 0
            && mBean.wealth_level.grade == 0 ) {
            // 勋章
            if (mBean.medal.isEmpty()){
                view!!.findViewById<LinearLayout>(R.id.label_ll).visibility = View.GONE
            } else {
                view!!.findViewById<LinearLayout>(R.id.label_ll).visibility = View.VISIBLE
            }
        } else {
            view!!.findViewById<LinearLayout>(R.id.label_ll).visibility = View.VISIBLE
        }
        view!!.findViewById<ImageView>(R.id.official_tv).visibility = if(mBean.official_type == 1) View.VISIBLE else View.GONE
        view!!.findViewById<LevelView>(R.id.charm_iv).setCharmLevel(mBean.charm_level.grade)
        view!!.findViewById<LevelView>(R.id.wealth_iv).setWealthLevel(mBean.wealth_level.grade)
        // A good_number_state of 1 shows the id in its highlighted form; otherwise the background
        // is cleared first, so a highlight drawn by an earlier render does not stay behind the
        // plain id.
        if (mBean.good_number_state == 1) {
            view!!.findViewById<LiangView>(R.id.tv_user_id).showId(mBean.good_number.toString(), true, 14f)
        } else {
            view!!.findViewById<LiangView>(R.id.tv_user_id).setBackgroundResource(0)
            view!!.findViewById<LiangView>(R.id.tv_user_id).showId(mBean.good_number.toString(), false, 14f)
        }
        // A rank_id above 0 makes the button say renew and shows the title text from NobleUtil.
        // Otherwise the button offers to open a title and the image is shown instead.
        view!!.findViewById<TextView>(R.id.open_noble_iv).text = if (mBean.rank_id>0) "立即续费" else "开通爵位"
        if (mBean.rank_id>0) {
            view!!.findViewById<TextView>(R.id.noble_content_tv).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.noble_content_iv).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.noble_content_tv).text = "已开通 | ${NobleUtil.getNobleStr(mBean.rank_id)}"
        } else {
            view!!.findViewById<ImageView>(R.id.noble_content_iv).visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the text's space in the layout while the image is
            // shown.
            view!!.findViewById<TextView>(R.id.noble_content_tv).visibility = View.INVISIBLE
        }
//        获取头像，昵称，性别
        view!!.findViewById<DCBTextView>(R.id.tv_visit_count).text = mBean.visit_count.toString()
        view!!.findViewById<TextView>(R.id.tv_user_name).text = mBean.nickname
        view!!.findViewById<SexAndAgeView>(R.id.gender_iv).setAgeAndSelected(mBean.gender == 1, mBean.age)
        view!!.findViewById<DCBTextView>(R.id.tv_fans_nub).text = mBean.fans_count
        view!!.findViewById<DCBTextView>(R.id.tv_follow_nub).text = mBean.follower_count
        view!!.findViewById<DCBTextView>(R.id.tv_footprint_count).text = mBean.footprint_count
        ImageLoader.loadAvatar(Objects.requireNonNull(context)!!, mBean.face, view!!.findViewById(R.id.iv_user_icon))
        // 勋章
        if (mBean.medal.isNullOrEmpty()){
            view!!.findViewById<ImageView>(R.id.iv_medal).visibility = View.GONE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_medal).visibility = View.VISIBLE
            ImageLoader.loadImage(requireContext(), mBean.medal, view!!.findViewById(R.id.iv_medal))
        }

        // Runs on every successful load. If the user is in no room and xq_room_id is non-zero, it
        // joins that room, so after leaving, the next resume or refresh joins again. Only a
        // failure is reported, as a toast.
        if (!ChatRoomManager.isInRoom()){
            if (mBean.xq_room_id!=0){
                ChatRoomManager.joinChat(requireContext(),mBean.xq_room_id.toString(), object : JoinChatCallBack {
                    override fun onFail(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                    override fun onSuc() {
                    }
                })
            }
        }
    }


    /**
     * On success the order is: stop the refresh spinner, store mBean, render, then save young_pwd
     * and the whole bean through UserManager. isAlive reports isViewAlive() to the callback.
     */
    private fun getData() {
        NetService.getInstance(context!!)
            .getMineInfo(context!!.packageName, object : Callback<MineBean>() {
                override fun onSuccess(code: Int, data: MineBean, type: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(true)
                    mBean = data
                    initData(data)
                    UserManager.AppConfigHolder.setYoungPwd(
                        data.young_pwd
                    )
                    UserManager.saveLocalUser(
                        data
                    )
                }

                // On error only the spinner is stopped; mBean and the screen keep the previous
                // values.
                override fun onError(msg: String, error: Throwable, type: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(true)
                }

                override fun isAlive(): Boolean {
                    return isViewAlive()
                }
            })
    }

    /**
     * Checks the user stored by UserManager, not mBean. With no stored user, no screen is opened:
     * the user sees a toast and a LoginEvent(false) is posted.
     */
    override fun onClick(v: View) {
        if (UserManager.getLocalUser() == null) {
            ToastUtils.showShort("个人信息已失效，请重新登录")
            EventBus.getDefault().post(LoginEvent(false))
            return
        }
        when (v.id) {
            R.id.sign_in_tv -> {
                ARouter.getInstance().build("/mine/signInCenter").navigation()
            }
            R.id.my_diamond_ll -> {
                PaymengActivity.start(requireContext())
            }
            R.id.rl_user_information -> {
                //跳转到自己的主页
                startActivity(
                    UserHomepageActivity.getIntent(
                        mContext,
                        UserManager.AppConfigHolder.getUserId().toString()
                    )
                )
            }
            R.id.rl_gift_history -> {
                GiftHistoryActivity.start(requireContext())
            }
            R.id.knapsack_tv -> {
                DressUpBackpackActivity.start(requireContext(), "0")

            }
            R.id.setting_tv -> {
                ARouter.getInstance().build("/app/userSetting")
                    .withString("customServiceQq", "")
                    .withString("familyEntryQq", "")
                    .navigation()
            }
            R.id.tv_shop_mall -> {
                DressUpActivity.start(requireContext())
                // Hides the new-shop marker that onNewMsg reveals, once the shop has been opened.
                view!!.findViewById<View>(R.id.new_shop_view).visibility = View.GONE
            }
            R.id.my_room_tv -> {
                if (mBean == null) {
                    return
                }
                ARouter.getInstance().build("/mine/myRooms").navigation()
            }
            R.id.ll_call_on -> {
                // The visitors and footprint entries share one route; isCallOn is true here and
                // false for ll_footprint.
                ARouter.getInstance().build("/mine/callOn").withBoolean("isCallOn", true).navigation()
            }
            R.id.ll_footprint -> {
                ARouter.getInstance().build("/mine/callOn").withBoolean("isCallOn", false).navigation()
            }
            R.id.rl_fans -> {
                // The boolean chooses the list: true for the fans entry, false for the follow
                // entry.
                FriendActivity.start(requireContext(), true)
            }
            R.id.rl_follow -> {
                FriendActivity.start(requireContext(), false)
            }
            R.id.black_tv -> {
                startActivity(BlackListActivity.newIntent(context!!))
            }
            // With identify_status 0 the user is sent to identity authentication, and with 1 to
            // the review page, each with a toast. Only other values reach the family lookup.
            R.id.family_tv -> {
                if (mBean == null) {
                    return
                }
                if (mBean!!.identify_status == 0) {
                    ToastUtils.showShort("请先实名认证哦~")
                    ARouter.getInstance().build("/app/identityAuthentication").navigation()
                    return
                }
                if (mBean!!.identify_status == 1) {
                    ToastUtils.showShort("您的实名认证还在审核中，再等等哦~")
                    ARouter.getInstance().build("/app/examine").navigation()
                    return
                }

                isInFamily()
            }
            // Each of the three known statuses opens one page; any other identify_status value
            // does nothing.
            R.id.authentication_tv -> {
                //0未认证，1已提交未审核，2已认证
                if (mBean == null) {
                    return
                }
                if (mBean!!.identify_status == 0) {
                    ARouter.getInstance().build("/app/identityAuthentication").navigation()
                }
                if (mBean!!.identify_status == 1) {
                    ARouter.getInstance().build("/app/examine").navigation()
                }
                if (mBean!!.identify_status == 2) {
                    ARouter.getInstance().build("/mine/authenticationDetail").navigation()
                }
            }
            R.id.my_level_tv -> {
                NewLevelActivity.start(requireContext(), 1)
            }
            R.id.id_copy_tv -> {
                if (mBean == null) {
                    return
                }
                // Copies the displayed good_number, whichever form the id is shown in.
                ClipboardUtil.copy(mBean!!.good_number.toString() + "", requireContext())
            }
            R.id.open_noble_iv -> {
                if (mBean == null) {
                    return
                }
                NobleCenterActivity.start(requireContext(),mBean!!.rank_id)
            }
                     R.id.red_pack_history_tv -> {
                ARouter.getInstance().build("/mine/redPacketRecord").navigation()
            }
        }
    }

    private fun openLive() {
        CreateRoomForMinePop(requireContext(), view!!.findViewById(R.id.my_room_tv))
    }


    /**
     * Asks the server for the user's family id. A non-empty id opens the family center with that
     * id; a null or empty id opens the family list with CAN_CREATE set to true. On failure the
     * server message is shown as a toast.
     */
    private fun isInFamily() {
        NetService.getInstance(context!!).getFamilyId(object : Callback<FamilyIdBean>() {
            override fun onSuccess(code: Int, familyIdBean: FamilyIdBean, paramT: Int) {
                val familyId = familyIdBean.family_id
                if (!familyId.isNullOrEmpty()) {
                    ARouter.getInstance().build("/app/familyCenter")
                        .withString("familyId", familyId).navigation(mContext)
                } else {
                    ARouter.getInstance().build("/app/familyList")
                        .withBoolean("CAN_CREATE", true).navigation(mContext)
                }
            }

            override fun onError(msg: String, error: Throwable, paramT: Int) {
                ToastHelper.showToast(mContext!!, msg)
            }

            // Ties the callback to isViewAlive(), the same way getData does.
            override fun isAlive(): Boolean {
                return isViewAlive()
            }
        })
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Balances addMsgListener in initView, so the view can be rebuilt without registering the
        // fragment twice.
        AppManager.removeMsgListener(this)
    }


    /**
     * Returns false for an empty text, a body Gson cannot parse or parses to null, a message from
     * another chat, or a message with no msg_type. Any other message returns true, even when its
     * type matches no branch.
     */
    override fun onNewMsg(text: String): Boolean {
        if (text.isEmpty())
            return false
        val chatRoomMsgBean = try {
            Gson().fromJson(text, MsgBean::class.java)
        } catch (e: java.lang.Exception) {
            return false
        } ?: return false

        // Only messages whose chatId equals the configured imBigGroupID are handled; room chats
        // and private chats stop here.
        if (chatRoomMsgBean.chatId != UserManager.AppConfigHolder.getAppConfig().imBigGroupID) {
            return false
        }
        if (chatRoomMsgBean.msg_type == null)
            return false
        when (chatRoomMsgBean.msg_type) {
            MsgType.FULL_DECORATE_ADD -> {
                // Safe calls mean a message that arrives while no view exists changes nothing. The
                // marker stays visible until the shop entry is tapped.
                view?.findViewById<View>(R.id.new_shop_view)?.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        return true
    }

}
