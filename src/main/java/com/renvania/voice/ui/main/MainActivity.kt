/*
 * Runs the app's main screen: a four-page NoScrollViewPager driven by a bottom tab bar, plus the
 * logic that keeps a joined chat room reachable while the user browses. initView starts the SDKs
 * and registers this activity with ChatRoomManager, AppManager, EventBus and a broadcast receiver.
 * It then builds the pages and tabs and acts on the router-injected fields (skipType, roomid,
 * page). Room state comes back through the RoomStatusListener callbacks and onResume, which add or
 * remove a floating mini window guarded by isShowMinView. EventBus subscribers handle unread
 * counts, room joins, logout and user cards, and onDestroy undoes the monitor, listener, EventBus,
 * receiver and RoomBootstrap registrations.
 */
package com.renvania.voice.ui.main

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.FloatingView
import com.imuxuan.floatingview.MagnetViewListener
import com.networkbench.agent.impl.NBSAppAgent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGASoundManager
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.SignInfoBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.event.JoinRoomBean
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.bean.event.MainTabEvent
import com.renvania.base.bean.event.ShowOutUserCardEvent
import com.renvania.base.bean.event.UnReadNumBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.emoji.EmojiManager
import com.renvania.base.core.msg.AppManager
import com.renvania.base.core.msg.MsgListener
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ChannelUtil
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.NotificationUtils
import com.renvania.base.util.SdkInitHelper
import com.renvania.base.util.StatisticHelper
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.SettingsHelper
import com.renvania.base.web.WebActivity
import com.renvania.base.widget.NoScrollViewPager
import com.renvania.gift.GiftManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.RoomBootstrap
import com.renvania.room.RoomServiceManager
import com.renvania.room.RoomStatusListener
import com.renvania.room.callback.ChatRoomLeaveRoomCallBack
import com.renvania.room.ui.dialog.UserCardDialog
import com.xiaweizi.marquee.MarqueeTextView
import com.renvania.voice.R
import com.renvania.voice.dialog.BindPhoneDialog
import com.renvania.voice.dialog.SignInDialog
import com.renvania.voice.dialog.SignInSucceedDialog
import com.renvania.voice.manager.MainTabManager
import com.renvania.voice.receiver.CustomerReceiver
import com.renvania.voice.ui.main.fragment.NewsFragment
import com.renvania.voice.ui.main.fragment.MessageFragment
import com.renvania.voice.ui.main.fragment.MineFragment
import com.renvania.voice.ui.main.fragment.NewRoomFragment
import com.renvania.voice.ui.mine.user_homepage.SendGiftDialog
import com.renvania.voice.widget.SpecialBottomItem
import com.renvania.voice.widget.YPBottomItem
import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.delay
import com.google.gson.Gson

/**
 * Receives raw IM text through MsgListener, room minimise, leave and enter events through
 * RoomStatusListener, and page-switch requests through MainTabManager.MainTabSwitch.
 */
class MainActivity : BaseActivity(), MsgListener, RoomStatusListener, MainTabManager.MainTabSwitch{

    //首页tab消息图标
    private lateinit var msgItem: BaseTabItem
    /**
     * Built lazily, so the dialog object is only created when initView finds a local user without
     * a mobile number.
     */
    private val bindPhoneDialog by lazy { BindPhoneDialog() }

    //判断是否显示签到图标
    private var isShowHeart = true

    /**
     * Stops the floating room window from being added twice; showRoomMiniWindow sets it, and every
     * path that removes the floating view clears it again.
     */
    private var isShowMinView = false

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always fall outside the 3000 ms window.
     */
    private var lastBackTime = 0L

    // 接收客服未读消息广播
    private val customerReceiver by lazy { CustomerReceiver() }

    /**
     * Asks for the recording and storage permissions and then joins roomid whether the user grants
     * or denies them, so the join waits only for the user's answer.
     */
    private fun requestPermissionAudio(){
        //判断录音权限
        XXPermissions.with(this)
            .permission(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
            .request(object : OnPermissionCallback {
                override fun onGranted(granted: MutableList<String>, all: Boolean) {
                    //开启房间
                    if (!roomid.isNullOrEmpty()){
                        // Unlike the join in initView, this passes roomIcon along with the id.
                        joinRoom(JoinRoomBean(roomid, roomIcon))
                    }
                }

                override fun onDenied(denied: MutableList<String>, never: Boolean) {
                    //开启房间
                    if (!roomid.isNullOrEmpty()){
                        joinRoom(JoinRoomBean(roomid, roomIcon))
                    }
                }},
            )
    }

    //房间id
    @Autowired
    @JvmField
    var roomid = ""

    //房间头像
    @Autowired
    @JvmField
    var roomIcon = ""

    //跳转类型
    @Autowired
    @JvmField
    var skipType = 0


    //跳转网页
    @Autowired
    @JvmField
    var webtitle = ""


    @Autowired
    @JvmField
    var weburl = ""

    //底部tab的index
    @Autowired(name = "page")
    @JvmField
    var mPage = ""


    /**
     * Injected fields are not refreshed for a new intent, so the "page" and "roomid" extras are
     * read straight from it here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.notifyMinWindow()
        }
        intent?.apply {
            getStringExtra("page").apply {
                if (!isNullOrEmpty()){
                    findViewById<NoScrollViewPager>(R.id.main_vp).run {
                        // "2" selects page index 2; a string that is not a number makes parseInt
                        // throw NumberFormatException.
                        currentItem = Integer.parseInt(this@apply)
                    }
                }
            }

            getStringExtra("roomid").apply {
                if (!isNullOrEmpty()){
                    //开启房间
                    val roomId = this
                    // Uses the joinChat overload without a room icon; success needs no action here
                    // and failure is only toasted.
                    ChatRoomManager.joinChat(this@MainActivity, roomId, object : JoinChatCallBack{
                        override fun onSuc() {

                        }

                        override fun onFail(msg: String) {
                            ToastUtils.showShort(msg)
                        }
                    })
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_main
    }

    /**
     * ARouter.inject must run before the skipType, mPage and roomid checks further down, or those
     * checks would see the defaults.
     */
    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

        //如果有 @Autowired 标注的字段在此意味着已经自动注入完成
        ARouter.getInstance().inject(this)
        //开场动画初始化
        SVGAParser.shareParser().init(applicationContext)

        //初始化
        SdkInitHelper.init()
        // The analytics SDK is initialised with the channel from ChannelUtil before the uid is
        // attached as the profile id on the next line.
        UMConfigure.init(applicationContext, "YOUR_UMENG_APP_KEY", ChannelUtil.getAppChannel(applicationContext), UMConfigure.DEVICE_TYPE_PHONE, null)
        // The same uid string is also given to CrashReport and NBSAppAgent, so reports from all
        // three can be matched to one user.
        MobclickAgent.onProfileSignIn(UserManager.uid.toString())
        // 初始化SVGA音效并设置音量为0.8
        SVGASoundManager.init()
        SVGASoundManager.setVolume(0.8f)
        //设置bugly参数
        CrashReport.setUserId(UserManager.uid.toString())
        NBSAppAgent.setUserIdentifier(UserManager.uid.toString())

        EmojiManager.initEmojiData(this)
        // Loads the gift and wish-pool data before the pages below are created.
        GiftManager.getInstance().initGiftCache(applicationContext, "")
        UserManager.AppConfigHolder.loadWishPoolRule(applicationContext)

        // 添加房间监听
        ChatRoomManager.addMonitor(this)
        // 用于更新私聊未读消息
        EventBus.getDefault().register(this)

        StatisticHelper.postLoginLog(this)

        // From here on, IM text reaches onNewMsg(String); it is removed again in onDestroy.
        AppManager.addMsgListener(this)

        // Paired with RoomBootstrap.release in onDestroy.
        RoomBootstrap.initialize(this)
        // 监听主页tab切换
        MainTabManager.setMainTabSwitch(this)

        // 注册未读消息广播(客服)
        registerCustomerReceiver()

        // List order fixes the page indexes: 0 NewRoomFragment, 1 MessageFragment, 2 NewsFragment,
        // 3 MineFragment; the "page" extra and the tab indexes use these numbers.
        var fragmentList = arrayListOf<Fragment>(
            NewRoomFragment(),
            MessageFragment(),
            NewsFragment(),
            MineFragment.newInstance()
        )
        //并通过 NoScrollViewPager 的 setAdapter 方法设置给 NoScrollViewPager
        findViewById<NoScrollViewPager>(R.id.main_vp).run {
            // The adapter returns the same fragment instances from the list; it does not create
            // new ones.
            setAdapter(object : FragmentPagerAdapter(supportFragmentManager){

                // A position outside 0..3 would throw IndexOutOfBoundsException.
                override fun getItem(position: Int) = fragmentList[position]

                override fun getCount() = fragmentList.size

            })
        }
        // 创建消息 Item
        msgItem = newItem(
            R.drawable.main_msg_uncheck,
            R.drawable.main_msg_checked,
            "消息",
            "main_bottom_tab_message.svga"
        )
        // Turning off child clipping lets the tab items draw past the bar's bounds.
        findViewById<PageNavigationView>(R.id.main_bottom)
            .setClipChildren(false)
        // Tabs are added in the order shown, and setupWithViewPager links tab index i to page
        // index i.
        val navigationController: NavigationController =
            findViewById<PageNavigationView>((R.id.main_bottom)).custom()
                .addItem(newItem(
                    R.drawable.main_chat_uncheck,
                    R.drawable.main_chat_checked,
                    "首页",
                    "main_bottom_tab_star.svga"))
                .addItem(newItem(
                    R.drawable.main_room_uncheck,
                    R.drawable.main_room_checked,
                    "派对",
                    "main_bottom_tab_party.svga"))
                .addItem(msgItem)
                .addItem(newItem(
                    R.drawable.main_mine_uncheck,
                    R.drawable.main_mine_checked,
                    "我的",
                    "main_bottom_tab_mine.svga"))
                .build()

        // 关联 ViewPager
        navigationController.setupWithViewPager(findViewById<NoScrollViewPager>(R.id.main_vp))

        // A limit of 4 keeps every page alive, so switching tabs never destroys and rebuilds a
        // fragment.
        findViewById<NoScrollViewPager>(R.id.main_vp).offscreenPageLimit = fragmentList.size
        // For example, page "3" opens MineFragment at start; a non-numeric value makes toInt
        // throw.
        if (mPage.isNotEmpty()) findViewById<NoScrollViewPager>(R.id.main_vp).currentItem = mPage.toInt()

        // 底部tab切换
        navigationController.addTabItemSelectedListener(object :
            OnTabItemSelectedListener {
            // Keeps the pager in step with taps on a new tab.
            override fun onSelected(index: Int, old: Int) {
                findViewById<NoScrollViewPager>(R.id.main_vp).currentItem = index
            }

            override fun onRepeat(index: Int) {
                // A tap on the tab that is already selected does not change the page; instead it
                // posts a MainTabEvent carrying that index for any subscriber.
                EventBus.getDefault().post(MainTabEvent(index))
            }
        })
        // 获取消息通知权限
        NotificationUtils.checkNotify(this)

        // Called with false; its effect is decided inside SettingsHelper.
        SettingsHelper.loginIMReYun(this, false)

        //进入房间
        if (skipType == 1){
            // skipType 1 joins roomid without an icon; skipType 2 opens the web page; other values
            // do neither.
            joinRoom(JoinRoomBean(roomid))
        }

        //跳转网页
        if (skipType == 2){
            WebActivity.start(this,weburl,webtitle)
        }
        // launchWhenCreated ties the coroutine to this activity's lifecycle, so appLaunching turns
        // false about 2 seconds after initView unless the activity is destroyed first.
        lifecycleScope.launchWhenCreated {
            delay(2*1000)
            // This flag is a global UserManager setting.
            UserManager.appLaunching = false
        }
        // With no local user, neither dialog runs; a user without a mobile gets the bind-phone
        // dialog, and only users with a mobile are sent to sign-in.
        val local = UserManager.getLocalUser()
        if (local != null){
            if (local.mobile.isNullOrEmpty()){
                bindPhoneDialog.show(supportFragmentManager)
            }else{
                //签到
                getSignInfo()
            }
        }
    }

    override fun initData() {

    }

    /**
     * The receiver listens for the "sobot_unreadCountBrocast" action; it is unregistered in
     * onDestroy.
     */
    private fun registerCustomerReceiver() {
        val customerIntent = IntentFilter()
        customerIntent.addAction("sobot_unreadCountBrocast")
        registerReceiver(customerReceiver, customerIntent)
    }

    /**
     * Adds the floating view that stands for the room the user is still in, fills it from
     * ChatRoomManager.chatRoomInfo, and wires close (leave the room) and tap (re-enter the room).
     */
    private fun showRoomMiniWindow() {
        if (isShowMinView) {
            return
        }
        // Set before the view is added, so a second call from onResume or onMin returns early.
        isShowMinView = true

        FloatingView.get()
            .customView(R.layout.main_chatting_float_view)
            .add()

        val roomParam = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.END or Gravity.BOTTOM
            // FrameLayout margins are in pixels: 13 on the left and 350 on the bottom, pinned to
            // the bottom-end corner.
            setMargins(13, topMargin, rightMargin, 350)
        }
        FloatingView.get().layoutParams(roomParam)
        // If chatRoomInfo is null, the view keeps the layout's default icon and name.
        if (ChatRoomManager.chatRoomInfo != null){
            ImageLoader.loadImage(applicationContext,ChatRoomManager.chatRoomInfo!!.host_info.icon!!,FloatingView.get().view.findViewById(R.id.icon))
            ImageLoader.loadGif(applicationContext,R.drawable.base_icon_room_online,FloatingView.get().view.findViewById(R.id.iv_room_gif))
            FloatingView.get().view.findViewById<MarqueeTextView>(R.id.tv_room_name).text = ChatRoomManager.chatRoomInfo!!.host_info.name
        }

        // The close button leaves the room; only leaveSucceed removes the window, so after a
        // failure it stays on screen.
        FloatingView.get().view.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            //离开房间
            ChatRoomManager.leaveRoom(object :ChatRoomLeaveRoomCallBack{
                override fun leaveSucceed() {
                    FloatingView.get().remove()
                    isShowMinView = false
                }
                override fun leaveFail() {

                }

            })
        }
        FloatingView.get().listener(object : MagnetViewListener{
            override fun onRemove(magnetView: FloatingMagnetView) {

            }

            // A tap re-joins ChatRoomManager.roomIdStatic; the window is removed only after the
            // join succeeds, and a failure is shown as a toast.
            override fun onClick(magnetView: FloatingMagnetView) {
                ChatRoomManager.joinChat(this@MainActivity, ChatRoomManager.roomIdStatic, object :JoinChatCallBack{
                    override fun onSuc() {
                        FloatingView.get().remove()
                        isShowMinView = false
                    }

                    override fun onFail(msg: String) {
                        ToastHelper.showToast(this@MainActivity,msg)
                    }
                })
            }


        })
    }

    // 创建一个新的 Item 并设置一些属性
    private fun newItem(uncheckIcon: Int, checkedIcon:Int,text:String,anim:String):BaseTabItem {
        // YPBottomItem gets the two icons, the label and an SVGA asset name for its animation.
        val item = YPBottomItem(this)
        item.init(uncheckIcon, checkedIcon, text, anim)
        return item
    }

    // 创建一个特殊新的 Item 并设置一些属性
    private fun newSpecialItem(uncheckIcon: Int, checkedIcon:Int,text:String):BaseTabItem {
        // Same as newItem, except that SpecialBottomItem takes no animation asset.
        val item = SpecialBottomItem(this)
        item.init(uncheckIcon, checkedIcon, text)
        return item
    }



    /**
     * The back key is always consumed here: in a room it asks for confirmation, and otherwise it
     * needs two presses within 3000 ms to exit.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        if (keyCode == KeyEvent.KEYCODE_BACK) {     //按下的如果是BACK
            // A non-empty roomIdStatic means the user is in a room, so a confirm dialog replaces
            // the exit logic.
            if (!TextUtils.isEmpty(ChatRoomManager.roomIdStatic)) {
                val dialog = CommonDialog(this)
                dialog.setTitle("友情提示")
                    .setMessage("当前正在房间中，是否退出")
                    .setNegativeButton("取消") {
                        dialog.dismiss()
                    }
                    .setPositiveButton("退出") {
                        // While a game is running the user stays in the room and only sees a
                        // toast; in both cases the dialog closes.
                        if (ChatRoomManager.isGameInProgress()){
                            ToastUtils.showShort("游戏中途不能离开哦")
                        }else{
                            isShowMinView = false
                            FloatingView.get().remove()
                            ChatRoomManager.leaveRoom()
                        }
                        dialog.dismiss()
                    }
                    .show()
                return true
            }
            // Example: with lastBackTime 0, a press at 10000 shows the toast and stores 10000; a
            // press at 12000 (2000 apart) finishes all activities, while one at 14000 (4000 apart)
            // shows the toast again.
            if (System.currentTimeMillis() - lastBackTime > 3000) {
                ToastHelper.showToast(this, "再按一次退出程序")
                lastBackTime = System.currentTimeMillis()
                return true
            }else{
                ActivityUtils.finishAllActivities()
                return true
            }

        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event)
    }


    /**
     * 收到有私聊未读消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewMsg(event: UnReadNumBean) {
        // Zero or a negative count hides the badge on the message tab; a count such as 5 shows the
        // badge with 5.
        if (event.unReadNum <= 0) {
            msgItem.setHasMessage(false)
            msgItem.setMessageNumber(event.unReadNum.toInt())
        }else{
            msgItem.setHasMessage(true)
            msgItem.setMessageNumber(event.unReadNum.toInt())
        }
    }

    /**
     * Also called directly from initView and requestPermissionAudio; a null roomIcon becomes an
     * empty string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun joinRoom(event: JoinRoomBean) {
        ChatRoomManager.joinChat(this, event.roomId, event.roomIcon ?: "", object :JoinChatCallBack{
            override fun onSuc() {
            }

            override fun onFail(msg: String) {
                ToastHelper.showToast(this@MainActivity,msg)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LoginEvent) {
        // Only a logged-out event (loginStatus false) is handled; a login event is ignored.
        if (!event.loginStatus){
            if (ChatRoomManager.isInRoom()){
                // The login screen opens only after leaving the room succeeds and only if
                // isNeedLogout is set; the floating window is removed right away either way.
                ChatRoomManager.leaveRoom(object :ChatRoomLeaveRoomCallBack{
                    override fun leaveSucceed() {
                        if (event.isNeedLogout){
                            LoginHelper.startLoginActivity(this@MainActivity)
                        }
                    }

                    override fun leaveFail() {
                    }

                })
                isShowMinView = false
                FloatingView.get().remove()
            }else{
                if (event.isNeedLogout){
                    LoginHelper.startLoginActivity(this)
                }
            }

        }
    }


    /**
     * 获取签到信息
     */
    private fun getSignInfo(){
        // Fetches the sign-in popup data and shows the sign-in dialog only when the list is
        // non-empty and sign_status is not 1.
        NetService.getInstance(applicationContext).signPopupInfo(object : Callback<SignInfoBean>() {
            override fun onSuccess(code: Int, data: SignInfoBean, total: Int) {
                // Cleared on every successful response, even when the list turns out to be empty.
                isShowHeart = false
                if (data.list.isEmpty()) {
                    return
                }
                if (data.sign_status != 1) {
                    // After signing in, the dialog's callback passes the awards and the total day
                    // count into SignInSucceedDialog.
                    SignInDialog(data) { awards, totalDay ->
                        SignInSucceedDialog(awards, 2, totalDay) {
                        }.show(supportFragmentManager)
                    }.show(supportFragmentManager)
                }
            }

            override fun onError(msg: String, tr: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

            // Gives the callback this activity's isLive flag from BaseActivity.
            override fun isAlive(): Boolean = isLive

        })

    }



    //显示用户名片
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showUserCard(event: ShowOutUserCardEvent) {
        // The casts below need the top activity to be an AppCompatActivity, because the dialogs
        // need its supportFragmentManager; for any other top activity the event is dropped.
        if (!(ActivityUtils.getTopActivity() is AppCompatActivity)) return
        UserCardDialog(
            "",
            event.userInfo,
            null,
            object : UserCardDialog.SimpleClickListener{
                override fun report(userInfo: UserInfo) {
                    // Opens the report screen with the target user id and reportObject 1.
                    ARouter.getInstance().build("/mine/userReport").withString("targetId", userInfo.user_id.toString()).withInt("reportObject", 1).navigation()
                }

                override fun sendGift(userInfo: UserInfo) {
                    // Looks up the top activity again at click time, so the gift dialog appears on
                    // whatever screen is showing then.
                    SendGiftDialog(userInfo.user_id.toString()).show((ActivityUtils.getTopActivity() as AppCompatActivity).supportFragmentManager)
                }
            },
        ).show((ActivityUtils.getTopActivity() as AppCompatActivity).supportFragmentManager)

    }


    /**
     * A room is left only when a local user still exists; the rest undoes the registrations made
     * in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (ChatRoomManager.isInRoom() && UserManager.getLocalUser() != null){
            ChatRoomManager.leaveRoom()
        }
        RoomServiceManager.getRoomService(application, true)?.stopForeground(true)
        SVGASoundManager.release()
        RoomBootstrap.release()
        ChatRoomManager.removeMonitor(this)
        AppManager.removeMsgListener(this)
        EventBus.getDefault().unregister(this)
        unregisterReceiver(customerReceiver)
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        // A roomIdStatic of "0" counts as no room, like null or empty, so no window is shown.
        if (!isShowMinView && !ChatRoomManager.roomIdStatic.isNullOrEmpty() && ChatRoomManager.roomIdStatic != "0") {
            showRoomMiniWindow()
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Called when the room is minimised; the isShowMinView guard prevents a second window.
     */
    override fun onMin() {
        showRoomMiniWindow()
    }

    /**
     * Leaving or entering the room both remove the floating window and clear the flag, so onResume
     * can add it again later.
     */
    override fun onLeave() {
        isShowMinView = false
        FloatingView.get().remove()
    }

    override fun inRoom() {
        isShowMinView = false
        FloatingView.get().remove()
    }

    /**
     * Lets other code change the visible page; position follows the fragmentList indexes.
     */
    override fun switch(position: Int) {
        findViewById<NoScrollViewPager>(R.id.main_vp)?.let {
            it.currentItem = position
        }
    }

    /**
     * Returns false for empty text, JSON that Gson cannot parse, a message from a chat other than
     * imBigGroupID, or a null msg_type; any other message returns true, even when its type needs
     * no action.
     */
    override fun onNewMsg(text: String): Boolean {
        if (TextUtils.isEmpty(text)) return false
        val msgBean: MsgBean?
        try {
            msgBean = Gson().fromJson(text, MsgBean::class.java)
        } catch (e: Exception) {
            return false
        }
        if (null == msgBean) return false

        if (msgBean.chatId != UserManager.AppConfigHolder.getAppConfig().imBigGroupID) return false
        if (msgBean.msg_type == null) return false
        when(msgBean.msg_type){
            // A ban aimed at the current uid posts LoginEvent(false), which reaches onLoginOut in
            // this activity through EventBus.
            MsgType.BAN_ACCOUNT -> {
                msgBean.to_obj?.let {
                    if (it.user_id == UserManager.uid) {
                        //当前账号被封号，则退出登录
                        EventBus.getDefault().post(LoginEvent( false))
                    }
                }
            }
            MsgType.FULL_PRIVATE_CHAT_TYPE -> {
                // Copies the new private_chat_type onto the local user and saves it; if there is
                // no local user, the !! throws NullPointerException.
                UserManager.getLocalUser()!!.let {
                    it.private_chat_type = msgBean.private_chat_type
                    UserManager.saveLocalUser(it)
                }
            }
            else -> {}
        }
        return true
    }
}
