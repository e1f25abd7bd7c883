/*
 * Shows the user's rooms in a one-page pager and offers a single create-or-enter button. The
 * adapter reads mFragmentList live, so the fragment is added before the adapter is attached. The
 * button checks the room_id of the locally stored user: an empty value or "0" opens room creation
 * with type 0, and any other value joins that room through ChatRoomManager.
 */
package com.renvania.voice.ui.mine

import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.MyRoomChatBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_my_rooms.*

/**
 * @desc：我的房间
 */
class MyRoomsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_rooms
    }

    // This list backs the pager adapter, so its size is the page count and each entry is returned
    // as the same fragment instance.
    private val mFragmentList: MutableList<Fragment> = ArrayList()
    override fun initData() {

    }

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        tab_layout.bindViewPager(vp_room, arrayOf("我的房间"), "#222222", "#222222")
        mFragmentList.add(MyRoomFragment())
        // The list already holds one fragment at this point, so the adapter reports a count of 1.
        vp_room.adapter = MyViewPagerAdapter(supportFragmentManager)
        create_iv.setOnClickListener {
            // With no local user stored, the click does nothing.
            if (UserManager.getLocalUser() != null) {
                var bean = UserManager.getLocalUser()!!
                val roomId = bean.room_id
                // Both "" and "0" mean the user has no room. For example, room_id "0" goes to
                // creation, while "12" goes to joinChat.
                if (TextUtils.isEmpty(roomId) || roomId == "0") {
                    //创建房间
                    ARouter.getInstance().build("/app/create_chat").withInt("type", 0).navigation()
                } else {
                    ChatRoomManager.joinChat(this, roomId, object : RoomJoinCallback {
                        override fun onSuccess() {

                        }

                        override fun onError(msg: String) {
                        }

                    })
                }
            }
        }
    }

    private fun loadData() {
        NetService.getInstance(this)
            .getMyRooms(object : Callback<MyRoomChatBean>() {
                override fun onSuccess(i: Int, myRoomChatBean: MyRoomChatBean, i1: Int) {}
                override fun onError(s: String, th: Throwable, i: Int) {}
                // The callback is given the activity's isLive flag.
                override fun isAlive(): Boolean {
                    return isLive
                }
            })
    }

    // The FragmentManager is force-unwrapped, so passing null throws. Here it always receives
    // supportFragmentManager.
    inner class MyViewPagerAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(
            fm!!
        ) {
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }
    }
}
