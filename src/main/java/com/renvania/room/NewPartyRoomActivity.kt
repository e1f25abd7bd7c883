/*
 * Runs a party room screen: a ViewPager with three pages (rank list, room chat page, user list)
 * inside a DrawerLayout whose end drawer holds room operations. The middle page is one of two
 * reused chat fragments, picked by ChatRoomManager's room type, where type 6 selects
 * BDChatRoomFragment. onNewIntent either swaps that page or refreshes it. While the screen is
 * open, the room service runs in the foreground with a room notification. finish switches it to a
 * general notification and releases the active chat fragment. The lifecycle overrides at the end
 * wrap the base calls with NBS tracing hooks.
 */
package com.renvania.room

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.opensource.svgaplayer.SVGASoundManager
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.event.ShowRadioGroupFansBean
import com.renvania.base.bean.event.ShowSendGiftBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.util.ImageLoader
import com.renvania.room.callback.ChatRoomLeaveRoomCallBack
import com.renvania.room.ui.dialog.ExitRoomSelectWayPop
import com.renvania.room.ui.dialog.IntoRoomRecordDialog
import com.renvania.room.ui.dialog.RoomBackgroundSetDialog
import com.renvania.room.ui.dialog.RoomGiftHistoryDialog
import com.renvania.room.ui.fragment.BDChatRoomFragment
import com.renvania.room.ui.fragment.ChatRoomFragment
import com.renvania.room.ui.fragment.RoomRankFragment
import com.renvania.room.ui.fragment.RoomUsersFragment
import com.renvania.room.widget.RoomDrawerView

import kotlinx.android.synthetic.main.activity_new_room.*

import com.blankj.utilcode.util.ActivityUtils
import com.imuxuan.floatingview.FloatingView
import org.greenrobot.eventbus.EventBus
import com.renvania.base.net.NetService

import java.util.ArrayList

class NewPartyRoomActivity : BaseActivity() {

    /**
     * Room page for every room type except 6; created in initView and released in finish,
     * onDestroy or when onNewIntent swaps it out.
     */
    private lateinit var chatRoomFragment: ChatRoomFragment

    /**
     * Room page used only when the room type is 6.
     */
    private lateinit var bdChatRoomFragment: BDChatRoomFragment

    /**
     * Index of the chat page in both fragments and the pager; onNewIntent replaces exactly this
     * slot.
     */
    private val ROOM_PAGE = 1

    /**
     * Last background passed to refreshRoomBg, handed to RoomBackgroundSetDialog as "roomBg";
     * empty until then.
     */
    private var currentRoomBg: String = ""

    /**
     * Pages in pager order: rank at 0, chat at ROOM_PAGE, users at 2.
     */
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int = R.layout.activity_new_room

    override fun initView() {
        needFloatingView = false
        setBaseStatusBar(false, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The floating view is removed because the room is shown full screen here.
        FloatingView.get().remove()
        // With no service returned, no foreground notification is started; otherwise notification
        // 110 is built for the current room id.
        RoomServiceManager.getRoomService(application, true)?.run {
            val notification = this.createRoomNotification(ChatRoomManager.getRoomId())
            this.startForeground(110, notification)
        }
        initDrawerView()
        chatRoomFragment = ChatRoomFragment()
        bdChatRoomFragment = BDChatRoomFragment()
        fragments.add(RoomRankFragment.newInstance(ChatRoomManager.getRoomId(), 0))
        fragments.add(if (ChatRoomManager.getRoomType() == 6) bdChatRoomFragment else chatRoomFragment)
        fragments.add(RoomUsersFragment())
        // A limit equal to the page count (3) keeps every page alive, so swiping never recreates a
        // fragment.
        content_vp.offscreenPageLimit = fragments.size
        content_vp.adapter = object :
            FragmentPagerAdapter(
                supportFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
            override fun getCount(): Int = fragments.size

            // Returns the held instances, so the adapter never creates new fragments itself.
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            /*重写这个方法*/
            override fun getItemPosition(`object`: Any): Int {
                return if (`object` is RoomUsersFragment) {
                    PagerAdapter.POSITION_UNCHANGED
                } else {
                    PagerAdapter.POSITION_NONE
                }
            }

            // FragmentPagerAdapter tags each fragment by this id; deriving it from the instance
            // means a swapped chat fragment gets a new tag instead of the old fragment being
            // reattached at index 1.
            override fun getItemId(position: Int): Long {
                return fragments[position].hashCode().toLong()
            }
        }
        content_vp.currentItem = ROOM_PAGE
        ChatRoomManager.notifyInRoom()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ChatRoomManager.notifyInRoom()
        // A drawer left open by the previous visit is closed.
        root_dl?.closeDrawers()
        // The two types differ when the incoming room needs the other chat fragment. Example: real
        // type 6, room type 2 releases bdChatRoomFragment and puts chatRoomFragment at index 1.
        // Both instances are reused, never recreated.
        if (ChatRoomManager.getRealRoomType() != ChatRoomManager.getRoomType()) {
            if (ChatRoomManager.getRealRoomType() == 6) {

                bdChatRoomFragment.releaseResources()
            } else {
                chatRoomFragment.releaseResources()
            }


            fragments.removeAt(ROOM_PAGE)
            fragments.add(
                ROOM_PAGE,
                if (ChatRoomManager.getRoomType() == 6) bdChatRoomFragment else chatRoomFragment
            )

            // Triggers getItemPosition, which re-adds the rank and chat pages.
            content_vp.adapter?.notifyDataSetChanged()


        } else {
            // Same fragment type: the live page is only refreshed, keeping its state.
            if (ChatRoomManager.getRoomType() == 6) {

                bdChatRoomFragment.updateMusicView()
            } else {
                chatRoomFragment.refreshRoom()
            }
        }
    }

    override fun finish() {
        // Leaving while still in the room counts as minimizing, not leaving.
        if (ChatRoomManager.isInRoom()) {
            ChatRoomManager.notifyMinWindow()
        }

        RoomServiceManager.getRoomService(application, true)?.run {
            // Notification 111 replaces the room notification so the service stays in the
            // foreground.
            this.startForeground(111, this.createNotification())
        }


        if (ChatRoomManager.getRoomType() == 6) {
            bdChatRoomFragment.releaseResources()
        } else {
            chatRoomFragment.releaseResources()
        }
        // Pager views are detached before the activity finishes.
        content_vp.removeAllViews()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // On a normal close this releases the same fragment a second time, since finish already
        // did.
        if (ChatRoomManager.getRoomType() == 6) {
            bdChatRoomFragment.releaseResources()
        } else {
            chatRoomFragment.releaseResources()
        }
        fragments.clear()
        // Releases the SVGA sound playback used by the room pages.
        SVGASoundManager.release()
    }

    /**
     * 初始化RoomDrawerView
     */
    private fun initDrawerView() {
        root_dl.setScrimColor(Color.TRANSPARENT)
        // Locked closed, so the drawer cannot be swiped open; openDrawer in showDrawerView still
        // opens it.
        root_dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        room_dv.setDrawerOperateListener(object : RoomDrawerView.OperateListener {
            override fun onOperateClick(type: Int) {
                // Code 1 closes the room after confirmation; 2 leaves and finishes only on
                // success, so a failed leave keeps the screen open; 3 finishes, which minimizes if
                // still in the room; 4 opens a report for this room id; 5 and 6 show record
                // dialogs; other codes are ignored.
                when (type) {
                    1 -> {
                        CommonDialog(this@NewPartyRoomActivity)
                            .setTitle("友情提示")
                            .setMessage("关闭房间将会解除此房间，\n列表中不再展示")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定",
                                View.OnClickListener { _ ->
                                    ChatRoomManager.closeChat(this@NewPartyRoomActivity, "")
                                }).show()
                    }
                    2 -> {
                        ChatRoomManager.leaveRoom(object : ChatRoomLeaveRoomCallBack {
                            override fun leaveFail() {
                            }

                            override fun leaveSucceed() {
                                finish()
                            }
                        })
                    }
                    3 -> {
                        finish()
                    }
                    4->{
                        ARouter.getInstance().build("/mine/userReport")
                            .withString("targetId",ChatRoomManager.getRoomId())
                            .withInt("reportObject",0)
                            .navigation()
                    }
                    5 -> IntoRoomRecordDialog().show(supportFragmentManager)
                    6 -> RoomGiftHistoryDialog().show(supportFragmentManager)
                    else -> {

                    }
                }

            }
        })
        root_dl.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            // Refreshing on every open keeps drawer data current, and a clickable drawer takes
            // taps instead of passing them to the pager beneath.
            override fun onDrawerOpened(drawerView: View) {
                room_dv.refresh()
                drawerView.isClickable = true
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })
        room_dv.refresh()
    }

    fun refreshRoomBg(bg: String) {
        currentRoomBg = bg
        // Falls back to the default room background drawable as placeholder.
        ImageLoader.loadImage(this, bg, chat_bg, R.drawable.common_bg_room_default)
    }

    fun showGiftDialog(userInfo: UserInfo) {
        // The chat page is selected before posting, so the result of the event appears on the
        // visible page.
        content_vp.setCurrentItem(ROOM_PAGE, true)
        EventBus.getDefault().post(ShowSendGiftBean(userInfo))
    }

    /** 邀请此人上麦：抱上一个空麦位 */
    fun inviteToMic(userInfo: UserInfo) {
        // Sends the room id, the user's id and -1 to micHostAction, with MicHostActionCallback
        // getting this user and activity.
        NetService.getInstance(this).micHostAction(ChatRoomManager.getRoomId(), userInfo.user_id, -1,
            MicHostActionCallback(null, -1, userInfo, this))
    }

    /** 加入电台主持的守护团 */
    fun joinGuard() = showRadioGroupFansDialog()

    fun showRadioGroupFansDialog() {
        // Same pattern as showGiftDialog, posting ShowRadioGroupFansBean.
        content_vp.setCurrentItem(ROOM_PAGE, true)
        EventBus.getDefault().post(ShowRadioGroupFansBean())
    }

    private fun showSelectRoomBgDialog() {
        // The dialog opens only when this activity is on top.
        if (ActivityUtils.getTopActivity() == this) {
            val dialog = RoomBackgroundSetDialog()
            dialog.arguments = Bundle().apply {
                putString("roomBg", currentRoomBg)
            }
            // Allows showing even if state was already saved, as when called from
            // onActivityResult.
            dialog.showAllowingStateLoss(supportFragmentManager)
        }
    }

    fun showDrawerView() {
        // Works despite the drawer being locked closed.
        root_dl?.openDrawer(Gravity.END)
    }

    /** 退出方式：退出房间、关闭房间、最小化，如抽屉里的 */
    fun showExitWays(anchor: View) = ExitRoomSelectWayPop(this, anchor) { way ->
        room_dv.operate(when (way) {
            // The popup's choice is mapped onto drawer codes: close becomes 1, minimize becomes 3,
            // and any other choice becomes 2 (leave).
            ExitRoomSelectWayPop.EXIT_ROOM_WAY_CLOSE -> 1
            ExitRoomSelectWayPop.EXIT_ROOM_WAY_MINI -> 3
            else -> 2
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results or missing data always go to the chat fragment.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("showBgSelect", false)) {
                showSelectRoomBgDialog()
                // With showBgSelect true and refreshRoomData false, only the background dialog
                // opens and the fragment never sees the result.
                if (!data.getBooleanExtra("refreshRoomData", false)) {
                    return
                }
            }
        }
        // The result reaches only the chat fragment matching the current room type.
        if (ChatRoomManager.getRoomType() == 6) {

            bdChatRoomFragment.onActivityResult(requestCode, resultCode, data)
        } else {
            chatRoomFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the screen.
        if (root_dl.isDrawerOpen(Gravity.END)) {
            root_dl.closeDrawer(Gravity.END)
        } else {
            super.onBackPressed()

        }

    }


    lateinit var nbsTraceUnit: NBSTraceUnit

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super so the base class's onCreate work is included.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            this.javaClass.name
        );
        return super.onKeyDown(keyCode, event)

    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // Each lifecycle override reports its start before super and, for most, its end after,
        // bracketing the base work.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name);
        super.onStop()
    }
}
