/*
 * Shows PK room lists in a bottom dialog, with one tab and pager page per room label fetched from
 * the server. bindView stores the root view, requests the labels, registers for app messages and
 * starts a loop that refreshes the visible page once a second. When the labels arrive, the
 * callback fills mFragmentList and the tab titles in the same order, then builds the pager adapter
 * and the custom tab views. A REFUSE_PK message reloads the visible page, and dismissing the
 * dialog unregisters the listener.
 */
package com.renvania.room.ui.dialog

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.RoomlabelBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.core.msg.AppManager
import com.renvania.base.core.msg.MsgListener
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.fragment.PKRoomListFragment
import kotlinx.android.synthetic.main.dialog_pk_room_list.view.*
import kotlinx.android.synthetic.main.item_pk_room_type_title.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PKRoomListDialog : BaseBottomDialog(), MsgListener {

    /**
     * Filled only in the label callback; its order matches the tab titles, so a pager position
     * indexes both.
     */
    private val mFragmentList = ArrayList<PKRoomListFragment>()
    private lateinit var parent: View

    override fun getLayoutRes(): Int = R.layout.dialog_pk_room_list

    override fun bindView(v: View) {
        parent = v
        getRoomLabel()

        // 注册消息监听
        AppManager.addMsgListener(this)

        //定时刷新当前页
        lifecycleScope.launch {
            // Loops until lifecycleScope is cancelled; the childCount check skips ticks before the
            // adapter has attached any page.
            repeat(Int.MAX_VALUE) {
                withContext(Dispatchers.Main) {
                    if (parent.content_vp.childCount != 0) {
                        // currentItem indexes mFragmentList directly, which relies on the list and
                        // the adapter staying in step.
                        mFragmentList[parent.content_vp.currentItem].refreshListTime()
                    }
                }
                delay(1000)
            }
        }
    }

    private fun getRoomLabel() {
        NetService.getInstance(context!!).getRoomLabel(1, object : Callback<List<RoomlabelBean>>() {
            override fun onSuccess(i: Int, bean: List<RoomlabelBean>, i1: Int) {
                val typeList = ArrayList<String>()
                var currentPos = 0

                // Room type 0 gets a single tab for label 15, and any other type gets every server
                // label except 15.
                when (ChatRoomManager.getRoomType()) {
                    0 -> {
                        typeList.add("虚拟陪伴")
                        mFragmentList.add(PKRoomListFragment.newInstance(15))
                    }
                    else -> {
                        for (roomlabelBean in bean) {
                            if (roomlabelBean.id == 9) {
                                // Taken before the add, so it equals the index this label will
                                // get; labels [3, 9] give currentPos 1, and if no label 9 arrives
                                // it stays 0.
                                currentPos = typeList.size
                            }
                            // 跳过标签 15
                            if (roomlabelBean.id != 15) {
                                typeList.add(roomlabelBean.name)
                                mFragmentList.add(PKRoomListFragment.newInstance(roomlabelBean.id))
                            }
                        }
                    }
                }

                parent.content_vp.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    override fun getCount(): Int = mFragmentList.size

                    override fun getItem(position: Int): Fragment = mFragmentList[position]

                }

                // Keeps every page attached, so switching tabs does not recreate the lists.
                parent.content_vp.offscreenPageLimit = mFragmentList.size
                parent.tab_layout.setupWithViewPager(parent.content_vp)
                // getTabAt follows adapter order, so tab i gets typeList[i].
                for ((index, title) in typeList.withIndex()) {
                    val view = View.inflate(context, R.layout.item_pk_room_type_title, null)
                    view.title_tv.text = title
                    parent.tab_layout.getTabAt(index)?.customView = view
                }
                // 选中标签 9 所在的页
                if (ChatRoomManager.getRoomType() != 0) {
                    parent.content_vp.currentItem = currentPos
                }
            }

            // Reports the callback as alive by the dialog's isLive flag.
            override fun isAlive(): Boolean = this@PKRoomListDialog.isLive

            // Errors are ignored, which leaves the pager without pages.
            override fun onError(msg: String, throwable: Throwable, i: Int) {}
        })
    }

    /**
     * Returns false for empty, unparsable or typeless text, and true for any parsed message with a
     * type, whether or not it is REFUSE_PK.
     */
    override fun onNewMsg(text: String): Boolean {
        if (TextUtils.isEmpty(text)) return false
        val msgBean: MsgBean?
        try {
            msgBean = Gson().fromJson(text, MsgBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        if (msgBean == null) return false
        if (msgBean.msg_type == null) return false

        if (msgBean.msg_type == MsgType.REFUSE_PK) {
            if(mFragmentList.isNotEmpty()){
                //刷新PK列表
                if (parent.content_vp.childCount != 0) {
                    // Calls the fragment's onResume directly to reload the visible list.
                    mFragmentList[parent.content_vp.currentItem].onResume()
                }
            }
        }

        return true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //移除监听
        AppManager.removeMsgListener(this)
    }

}
