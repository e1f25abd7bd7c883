/*
 * Shows one user's profile page and the actions a visitor can take on it. initView wires the views
 * and listeners once. Every onResume and every RefreshHomePageBean event then call getData, which
 * fetches the profile for userId and passes it to bindData, or swaps in an error view on failure.
 * The last successful response is kept in userHomePageInfoBean. The click handlers, the album
 * adapter and the gift and medal item listeners all read that shared state, so those actions only
 * work after the first successful load. On the local user's own page the bottom bar and transfer
 * button stay hidden. On any other user's page each bind also records a visit, and a more menu
 * offers report and blacklist.
 */
package com.renvania.voice.ui.mine.user_homepage

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.tencent.imsdk.TIMMessage
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.FollowBean
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.PreviewBean
import com.renvania.base.bean.UserHomePageInfoBean
import com.renvania.base.bean.event.RefreshHomePageBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.core.msg.AppManager
import com.renvania.base.core.msg.SendMsgListener
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ClipboardUtil
import com.renvania.base.util.DensityUtil
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.StatusBarUtil
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.base.widget.AppBarOffsetListener
import com.renvania.base.widget.AppBarOffsetListener.AppBarState
import com.renvania.base.widget.LevelView
import com.renvania.base.widget.LiangView
import com.renvania.base.widget.SexAndAgeView
import com.renvania.base.widget.YPToolBar
import com.renvania.room.ChatRoomManager
import com.renvania.room.ui.adapter.UserCardGiftWallAdapter
import com.renvania.room.ui.adapter.UserCardMedalAdapter
import com.renvania.voice.R
import com.renvania.voice.ui.mine.editinfo.EditUserInfoActivity
import com.renvania.voice.ui.mine.user_homepage.adapter.UserAlbumAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserHomepageActivity : BaseActivity(), View.OnClickListener {


    @JvmField
    var traceUnit: NBSTraceUnit? = null
    companion object {
        const val PARAMETER_USER_ID = "user_id"
        const val PARAMETER_USER_NAME = "user_name"
        const val PARAMETER_USER_FACE = "user_face"

        /**
         * Only the user id extra is written here; the name and face keys declared above are not
         * set by this builder.
         */
        @JvmStatic
        fun getIntent(context: Context?, userId: String): Intent {
            val intent = Intent(context, UserHomepageActivity::class.java)
            intent.putExtra(PARAMETER_USER_ID, userId)
            return intent
        }
    }
    /**
     * Filled by ARouter injection from the user_id extra in initView. If it is still empty there,
     * it falls back to the local user's id. getData sends nothing while it is empty, and bindData
     * parses it with toInt to compare it against UserManager.uid.
     */
    @JvmField
    @Autowired(name = PARAMETER_USER_ID)
    var userId = ""

    /* 举报，拉黑菜单 */
    private var popupBigPhoto: PopupWindow? = null
    /**
     * Inflated once in initView and reused as the content of every PopupWindow that onMoreClick
     * builds. It is lateinit, so nothing may touch it before initView runs.
     */
    private lateinit var popView: View;

    /**
     * Null until getData first succeeds, then replaced on every successful reload. onClick drops
     * every action except back while it is null.
     */
    private var userHomePageInfoBean: UserHomePageInfoBean? = null

    /**
     * Kept so showInRoomView can cancel the running bounce before starting another, and so
     * onDestroy can stop it. Without the cancel, repeated binds would stack infinite animators on
     * the same view.
     */
    private var inRoomAnimator: ObjectAnimator? = null

    /**
     * Null until the first failed load. After that getData only toggles its visibility and does
     * not inflate it again.
     */
    private var noAccountView: View? = null

    /**
     * The adapter is created on first use in initView. An item tap opens BigImgActivity with the
     * adapter position and a copy of img_url_list from index 1 on, the same slice bindData gives
     * the adapter. For example, with four urls the album shows three, and tapping position 0
     * previews url index 1 as the first of those three.
     */
    private val mUserAlbumAdapter: UserAlbumAdapter by lazy {
        UserAlbumAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                startActivity(
                    BigImgActivity.createIntent(
                        this@UserHomepageActivity,
                        position,
                        userId,
                        ArrayList<PreviewBean>().apply {
                            addAll(
                                userHomePageInfoBean!!.img_url_list.subList(
                                    1,
                                    userHomePageInfoBean!!.img_url_list.size
                                )
                            )
                        })
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_homepage
    }

    override fun initData() {
    }
    /**
     * Runs before any data arrives. It injects the route arguments, resolves userId and hooks up
     * the listeners. The bottom bar starts hidden, and bindData reveals it only for other users.
     */
    override fun initView() {
        ARouter.getInstance().inject(this)
        StatusBarUtil.setStatusBarMode(this, true)
        // An empty id after injection opens the local user's own page. If there is no local user
        // either, userId stays empty and getData never sends a request.
        if (userId.isNullOrEmpty() && UserManager.getLocalUser() != null) {
            userId = UserManager.getLocalUser()!!.user_id.toString()
        }

        // Inflated without a parent so it can serve as a PopupWindow's content view.
        popView = layoutInflater.inflate(R.layout.popupwindow_more, null)
        popView.findViewById<View>(R.id.tv_report).setOnClickListener { reportUser(it) }
        popView.findViewById<View>(R.id.tv_addblack).setOnClickListener { onAddBlackClick(it) }
        findViewById<ImageView>(R.id.tv_talk).setOnClickListener(this@UserHomepageActivity)
        findViewById<ImageView>(R.id.follow_iv).setOnClickListener(this@UserHomepageActivity)
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        // The title is shown for the EXPANDED and IDLE states and hidden for COLLAPSED. Any other
        // state leaves the title as it was.
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object :
            AppBarOffsetListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState) {
                if (state == AppBarState.EXPANDED || state == AppBarState.IDLE) {
                    findViewById<YPToolBar>(R.id.toolbar).setTitleShown(true)
                } else if (state == AppBarState.COLLAPSED) {
                    findViewById<YPToolBar>(R.id.toolbar).setTitleShown(false)
                }
            }
        })
        ImageLoader.loadGif(
            this@UserHomepageActivity,
            R.drawable.base_icon_room_online,
            findViewById<ImageView>(R.id.iv_room_gif)
        )
        findViewById<RecyclerView>(R.id.album_rv).setAdapter(mUserAlbumAdapter)
        // A horizontal grid with one span gives a single row, so album images scroll sideways.
        findViewById<RecyclerView>(R.id.album_rv).setLayoutManager(
            GridLayoutManager(
                this,
                1,
                GridLayoutManager.HORIZONTAL,
                false
            )
        )
        // Back closes the page, edit opens the profile editor, and more opens the report and
        // blacklist menu.
        findViewById<YPToolBar>(R.id.toolbar)
            .setOnToolbarOparate(object : YPToolBar.ToolbarOperateListener {
                override fun onBackClick() {
                    finish()
                }

                override fun onEditClick() {
                    EditUserInfoActivity.start(this@UserHomepageActivity)
                }

                // Builds a new focusable 90 by 82 dp window on every tap. measure(0, 0) uses
                // unspecified specs, so popView reports its natural content width. The x offset of
                // anchor width minus measured width then ends a content-sized popup flush with the
                // anchor's right edge, 5 px below it.
                override fun onMoreClick(mineMoreIv: View) {
                    val width: Int =
                        DensityUtil.dp2px(this@UserHomepageActivity, 90f)
                    val height: Int =
                        DensityUtil.dp2px(this@UserHomepageActivity, 82f)
                    popupBigPhoto = PopupWindow(popView, width, height, true)
                    popupBigPhoto!!.isOutsideTouchable = true
                    popView.measure(0, 0)

                    //点击更多按钮的时候弹出popWindow
                    popupBigPhoto!!.showAsDropDown(
                        mineMoreIv,
                        -popView.getMeasuredWidth() + mineMoreIv.getWidth(),
                        5
                    )
                }

            })
        // Single debouncing makes rapid taps on transfer, room entry, gift wall, medal wall or
        // copy reach onClick once. Talk, follow and the id view use plain listeners, so every tap
        // reaches onClick.
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.transfer_iv), this)
        ClickUtils.applySingleDebouncing(findViewById<ConstraintLayout>(R.id.in_room_cl), this)
        ClickUtils.applySingleDebouncing(findViewById<ConstraintLayout>(R.id.gift_wall_cl), this)
        ClickUtils.applySingleDebouncing(findViewById<ConstraintLayout>(R.id.honor_medal_cl), this)
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.id_copy_tv), this)
        findViewById<LiangView>(R.id.user_id_tv).setOnClickListener(this)
    }

    /**
     * 点击更多按钮弹窗中的举报
     */
    private fun reportUser(view: View) {
        // The menu is dismissed first. Then the report page opens with this userId as targetId and
        // reportObject set to 1.
        popupBigPhoto?.dismiss()
        ARouter.getInstance()
            .build("/mine/userReport")
            .withString("targetId", userId)
            .withInt("reportObject", 1)
            .navigation()
    }

    /**
     * 点击更多按钮弹窗中的拉黑
     */
    private fun onAddBlackClick(view: View) {
        // Only asks for confirmation here. The blacklist request itself is sent from the positive
        // button set up in addBlack3.
        addBlack3()
    }

    /*拜访记录*/
    private fun userVisit2() {
        // Records a visit to the shown user. bindData calls this only when that user is not the
        // local one, so each reload of another user's page records a visit again. Success and
        // error are both ignored.
        NetService.getInstance(this).userVisit(userId, object : Callback<BaseBean>() {

            override fun onSuccess(code: Int, bean: BaseBean, next: Int) {
            }

            override fun onError(msg: String, e: Throwable, code: Int) {}
            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

    /**
     * Cancel only closes the dialog, and the blacklist request is sent only from the positive
     * button. On success a toast is shown and the more menu is dismissed. On error the server
     * message is shown.
     */
    private fun addBlack3() {
        val addBlackDialog = CommonDialog(this)
        addBlackDialog.setMessage("拉黑后，你将不再收到对方信息，同时对方无法加入你的房间哦~")
        addBlackDialog.setTitle("友情提示")
        addBlackDialog.setNegativeButton("取消") { v ->
            addBlackDialog.dismiss()
        }
        addBlackDialog.setPositiveButton("拉黑") {

        NetService.getInstance(this).addBlack(userId, "", object : Callback<BaseBean>() {

            override fun onSuccess(code: Int, bean: BaseBean, next: Int) {
                ToastHelper.showToast(this@UserHomepageActivity, "拉黑成功")
                popupBigPhoto!!.dismiss()
            }

            override fun onError(msg: String, e: Throwable, code: Int) {
                ToastHelper.showError(this@UserHomepageActivity, msg)
            }
            override fun isAlive(): Boolean {
                return isLive
            }
        })
        }
        addBlackDialog.show()
    }

    /**
     * Fills every profile view from the response and runs on each successful load. That is why
     * each branch sets both the visible and the gone state: a view hidden by an earlier load has
     * to be reset.
     */
    private fun bindData(info: UserHomePageInfoBean) {
        findViewById<ImageView>(R.id.official_tv).visibility =
            if (info.official_type == 1) View.VISIBLE else View.GONE
        ImageLoader.loadImage(
            this@UserHomepageActivity,
            info.face,
            findViewById<ImageView>(R.id.cover_iv)
        )
        ImageLoader.loadIcon(
            this@UserHomepageActivity,
            info.room_icon,
            findViewById<ImageView>(R.id.room_icon_iv)
        )
        findViewById<TextView>(R.id.gift_wall_number_tv).text =
            "共收集" + info.gift_number + "款礼物"
        if (info.gift_wall.isNullOrEmpty()) {
            findViewById<TextView>(R.id.gift_wall_empty_tv).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.gift_wall_rv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.gift_wall_empty_tv).visibility = View.GONE
            findViewById<RecyclerView>(R.id.gift_wall_rv).visibility = View.VISIBLE
            // A new adapter is set on every bind. Any item tap opens the full gift wall for the
            // stored profile, not the tapped gift.
            findViewById<RecyclerView>(R.id.gift_wall_rv)
                .setAdapter(UserCardGiftWallAdapter(info.gift_wall).apply {
                    setOnItemClickListener { _, _, _ ->
                        ARouter.getInstance().build("/homepage/giftWall")
                            .withString("userName", userHomePageInfoBean!!.nickname)
                            .withString("userFace", userHomePageInfoBean!!.face)
                            .withString("userId", userHomePageInfoBean!!.user_id.toString())
                            .navigation()
                    }
                })
            findViewById<RecyclerView>(R.id.gift_wall_rv)
                .setLayoutManager(GridLayoutManager(this@UserHomepageActivity, 1, GridLayoutManager.HORIZONTAL, false))

        }
        // The count text comes from medal_number, not from the size of the medals list.
        findViewById<TextView>(R.id.honor_medal_number_tv).text =
            "共收集" + info.medal_number + "款勋章"
        if (info.medals.isNullOrEmpty()) {
            findViewById<TextView>(R.id.honor_medal_empty_tv).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.honor_medal_rv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.honor_medal_empty_tv).visibility = View.GONE
            findViewById<RecyclerView>(R.id.honor_medal_rv).visibility = View.VISIBLE
            // As with the gift wall, a new adapter is set on every bind, and any item tap opens
            // the medal page for the whole profile.
            findViewById<RecyclerView>(R.id.honor_medal_rv)
                .setAdapter(UserCardMedalAdapter(info.medals).apply {
                    setOnItemClickListener { _, _, _ ->
                        ARouter.getInstance().build("/homepage/honorMedal")
                            .withString("userName", userHomePageInfoBean!!.nickname)
                            .withString("userFace", userHomePageInfoBean!!.face)
                            .withString("userId", userHomePageInfoBean!!.user_id.toString())
                            .navigation()
                    }
                })
            findViewById<RecyclerView>(R.id.honor_medal_rv)
                .setLayoutManager(GridLayoutManager(this@UserHomepageActivity, 1, GridLayoutManager.HORIZONTAL, false))
        }
        // An empty or null family name hides the label rather than leaving stale text from an
        // earlier load.
        if (info.family_name.isNullOrEmpty()) {
            findViewById<TextView>(R.id.family_name_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.family_name_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.family_name_tv).text = info.family_name
        }
        // The album skips the first entry of img_url_list, so a one-element list shows the empty
        // text.
        if (info.img_url_list.subList(1, info.img_url_list.size).isEmpty()) {
            findViewById<TextView>(R.id.album_empty_tv).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.album_rv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.album_empty_tv).visibility = View.GONE
            findViewById<RecyclerView>(R.id.album_rv).visibility = View.VISIBLE
            mUserAlbumAdapter.setNewData(info.img_url_list.subList(1, info.img_url_list.size))
        }
        // With good_number_state 1 the good number is shown in the widget's highlighted mode.
        // Otherwise the plain user id is drawn in the two given colours. id_copy_tv copies
        // whichever number is shown here.
        if (info.good_number_state == 1) {
            findViewById<LiangView>(R.id.user_id_tv).showId(info.good_number.toString(), true, 11f)
        } else {
            findViewById<LiangView>(R.id.user_id_tv).showId(info.user_id.toString(), false, 11f, "#FF9A1E", "#999999")
        }
        // The medal icon is shown only for a non-empty url, and hidden again when a later load has
        // none.
        if (!TextUtils.isEmpty(info.medal)) {
            findViewById<ImageView>(R.id.iv_medal).visibility = View.VISIBLE
            ImageLoader.loadImage(
                this@UserHomepageActivity,
                info.medal,
                findViewById<ImageView>(R.id.iv_medal)
            )
        } else {
            findViewById<ImageView>(R.id.iv_medal).visibility = View.GONE
        }
        findViewById<TextView>(R.id.fans_tv).text = info.fans_number.toString() + "粉丝"

        findViewById<TextView>(R.id.nick_tv).text = info.nickname
        // A null or empty city falls back to fixed placeholder text.
        findViewById<TextView>(R.id.city_tv).text = if (info.city.isNullOrEmpty()) "火星" else info.city
        // A gender of 1 is passed as the selected flag and the age as given.
        findViewById<SexAndAgeView>(R.id.age_tv).setAgeAndSelected(
            info.gender == 1,
            info.age
        )
        findViewById<TextView>(R.id.signature_tv).text = info.signature
        findViewById<LevelView>(R.id.wealth_iv).setWealthLevel(info.wealth_level.grade)
        findViewById<LevelView>(R.id.charm_iv).setCharmLevel(info.charm_level.grade)
        // This title is the one the app bar listener shows or hides as the header collapses.
        findViewById<YPToolBar>(R.id.toolbar).setTitle(info.nickname + "的主页")

        // Compares the shown user with the logged-in uid. The own page hides the bottom bar and
        // transfer button. Other users get both, plus a visit record, and a follow icon chosen
        // from follow_status, where 1 picks the unfollow drawable.
        if (userId.toInt() == UserManager.uid) {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<ImageView>(R.id.transfer_iv).visibility = View.GONE
        } else {
            userVisit2()
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.transfer_iv).visibility = View.VISIBLE
            //关注状态
            findViewById<ImageView>(R.id.follow_iv)
                .setImageResource(if (info.follow_status == 1) R.drawable.home_page_unfollow else R.drawable.home_page_follow)
        }
        //控制更多是否显示
        findViewById<YPToolBar>(R.id.toolbar).setSelfVisible(userId.toInt() == UserManager.uid)
        // The room badge and its animation follow isShowFollowRoom on every bind.
        showInRoomView(info.isShowFollowRoom)
    }

    /**
     * Shows the room badge and bounces it up 30 px and back once per second, without end. Hiding
     * cancels the stored animator and clears any view animation. Any earlier animator is cancelled
     * first so two never drive translationY at the same time.
     */
    private fun showInRoomView(show: Boolean) {
        findViewById<ConstraintLayout>(R.id.in_room_cl).visibility =
            if (show) View.VISIBLE else View.GONE
        if (show) {
            // 创建属性动画
            inRoomAnimator?.cancel()
            val animator = ObjectAnimator.ofFloat(
                findViewById<ConstraintLayout>(R.id.in_room_cl),
                "translationY",
                0f,
                -30f,
                0f
            )
            animator.setDuration(1000) // 设置动画持续时间
            animator.setRepeatCount(ObjectAnimator.INFINITE) // 设置动画重复次数为无限次
            animator.setInterpolator(BounceInterpolator()) // 设置动画的插值器为弹性插值器
            animator.start()
            inRoomAnimator = animator
        } else {
            inRoomAnimator?.cancel()
            findViewById<ConstraintLayout>(R.id.in_room_cl).clearAnimation()
        }
    }

    /**
     * Sends nothing while userId is empty, leaving the page as last drawn. Because onResume and
     * the refresh event both call it, returning to this page always fetches fresh data.
     */
    private fun getData() {
        if (TextUtils.isEmpty(userId)) {
            return
        }
        NetService.getInstance(this).personalHomepage(userId, object : Callback<UserHomePageInfoBean>() {

            override fun onSuccess(code: Int, response: UserHomePageInfoBean, next: Int) {
                userHomePageInfoBean = response
                // A success undoes any earlier error state: the content comes back and the error
                // view is hidden.
                findViewById<CoordinatorLayout>(R.id.content_cl).visibility = View.VISIBLE
                noAccountView?.visibility = View.GONE
                bindData(response)
            }

            override fun onError(msg: String, e: Throwable, code: Int) {
                findViewById<CoordinatorLayout>(R.id.content_cl).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                // On the first failure noAccountView is still null here, and the stub below
                // creates it. On later failures this line alone makes the error view visible
                // again.
                noAccountView?.visibility = View.VISIBLE
                // Inflating replaces the ViewStub in the hierarchy, so this lookup returns null on
                // every later failure. Those failures stop here, reusing the first title and
                // message without another toast.
                val noAccount = findViewById<ViewStub>(R.id.no_account) ?: return
                val inflate = noAccount.inflate()
                noAccountView = inflate
                setBaseStatusBar(false, true)
                // The error screen's title is the activity title, not the user's nickname.
                inflate.findViewById<TextView>(R.id.main_tv).text = title.toString()
                inflate.findViewById<View>(R.id.back_btn).setOnClickListener { finish() }
                inflate.findViewById<TextView>(R.id.error_msg_tv).text =
                    if (code == 1100) "账号已注销" else "信息获取失败"
                ToastHelper.showToast(this@UserHomepageActivity, msg)
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

    /**
     * Sends the follow request for the local uid and the shown userId. The response's is_follow,
     * not the icon shown before, decides the new icon and selected state. A value of 1 picks the
     * unfollow drawable and shows the success toast. A follow or unfollow message is then sent
     * through AppManager, and its send result is ignored.
     */
    private fun follow() {
        NetService.getInstance(this)
            .addConcern(
                UserManager.uid, userId,
                object : Callback<FollowBean>() {

                    override fun onSuccess(code: Int, response: FollowBean, next: Int) {
                        findViewById<ImageView>(R.id.follow_iv).isSelected =
                            response.is_follow == 1
                        findViewById<ImageView>(R.id.follow_iv).setImageResource(if (response.is_follow == 1) R.drawable.home_page_unfollow else R.drawable.home_page_follow)
                        if (response.is_follow == 1) {
                            ToastHelper.showToast(this@UserHomepageActivity, "关注成功")
                        }
                        AppManager.sendFollowMsg(
                            response.is_follow == 1,
                            userId,
                            object : SendMsgListener {
                                override fun onSendSuc(msg: TIMMessage) {}
                                override fun onSendFail(code: Int, desc: String) {
                                }
                            }
                        )
                    }

                    override fun onError(msg: String, e: Throwable, code: Int) {
                        ToastHelper.showError(this@UserHomepageActivity, msg)
                    }
                    override fun isAlive(): Boolean {
                        return isLive
                    }
                })
    }

    /**
     * The tracing enter hook is paired with an exit hook, and the exit hook is called on both
     * return paths.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        val viewId = v.id
        if (viewId == R.id.iv_back) {
            finish()
        }
        // With no profile loaded yet, every action below is dropped. The exit hook still has to
        // run before the early return so enter and exit stay balanced.
        val it = userHomePageInfoBean ?: run {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        when (v.id) {
            R.id.id_copy_tv -> {
                // Copies the good number when good_number_state is 1 and the user id otherwise,
                // matching what bindData displays.
                ClipboardUtil.copy(
                    if (it.good_number_state == 1) it.good_number.toString() else it.user_id.toString(),
                    this@UserHomepageActivity
                )
            }
            R.id.follow_iv -> {
                follow()
            }
            R.id.gift_wall_cl -> {
                ARouter.getInstance().build("/homepage/giftWall")
                    .withString("userName", it.nickname)
                    .withString("userFace", it.face)
                    .withString("userId", it.user_id.toString())
                    .navigation()
            }
            R.id.honor_medal_cl -> {
                ARouter.getInstance().build("/homepage/honorMedal")
                    .withString("userName", it.nickname)
                    .withString("userFace", it.face)
                    .withString("userId", it.user_id.toString())
                    .navigation()
            }
            R.id.tv_id -> {
                ClipboardUtil.copy( it.good_number.toString(), this@UserHomepageActivity)
            }
            R.id.tv_talk -> {
                val userInfo: LocalUserBean? =  UserManager.getLocalUser()
                // Private chat opens only when the local user's private_chat_status is 1. A
                // missing local user fails this check and gets the no-permission toast.
                if (userInfo?.private_chat_status==1){
                    ARouter.getInstance().build("/imkit/privatechat")
                        .withString("CHAT_ID", userId + "")
                        .withString("FROM_USER_NICKNAME", userHomePageInfoBean!!.nickname)
                        .withString("FROM_USER_AVTER", userHomePageInfoBean!!.face)
                        .navigation()
                }else{
                    ToastUtils.showShort("权限不足，无法发起聊天~")
                }

            }
            R.id.transfer_iv -> {
                ARouter.getInstance().build("/chat/c2cTransfer")
                    .withString("userFace", it.face)
                    .withString("userName", it.nickname)
                    .withString("userId", userId)
                    .navigation()
            }
            // An enter_room_id of 0 is skipped. After a successful join this page finishes; on
            // error the message is shown as a toast.
            R.id.in_room_cl -> {
                it?.let { item ->
                    val room_id = item.enter_room_id
                    if (room_id != 0) {
                        ChatRoomManager.joinChatWithPassword(
                            this@UserHomepageActivity,
                            room_id.toString(),
                            item.room_icon,
                            object : RoomJoinCallback {
                                override fun onSuccess() {
                                    this@UserHomepageActivity.finish()
                                }

                                override fun onError(msg: String) {
                                  ToastUtils.showShort(msg)
                                }

                            }
                        )
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }
    /**
     * Reloads on every resume, so returning from the edit page or any other screen fetches the
     * profile again.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this@UserHomepageActivity::class.java.name)
        super.onResume()
        getData()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Runs on the main thread, so getData and the view updates it triggers stay on the UI thread.
     * It is a second reload path besides onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshHomeData(it: RefreshHomePageBean) {
        getData()
    }

    /**
     * Tracing starts before super.onCreate and the create-end hook runs after it, so the traced
     * span covers the superclass setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this@UserHomepageActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
       super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this@UserHomepageActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this@UserHomepageActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this@UserHomepageActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance()
            .activityStopped(this@UserHomepageActivity::class.java.name)
        super.onStop()
    }

    /**
     * An INFINITE animator keeps running until it is cancelled, so it is stopped here before the
     * page is torn down.
     */
    override fun onDestroy() {
        inRoomAnimator?.cancel()
        inRoomAnimator = null
        super.onDestroy()
    }

}
