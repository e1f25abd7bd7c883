/*
 * Shows a bottom dialog for a host's fans group in the current room. bindView requests the guard
 * list for the room id and hostId, and the result fills the header with the host's face, nickname
 * and signature. It then builds one RadioGroupFansFragment per list entry inside a ViewPager
 * linked to the tab indicator. Each page gets two callbacks that close this dialog first and then
 * run showGift, or applyUpMic with the grade the page reports. The starting page comes from type,
 * which is resolved only after the data arrives.
 */
package com.renvania.room.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.RadioGroupFansIndicator
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.fragment.RadioGroupFansFragment

/**
 * A value of -1 is replaced by the index of the first entry with open_status 1; if no entry has
 * it, type stays -1.
 */
class RadioGroupFansDialog(private var type: Int = -1,//-1按请求到的数据选中第一个已开通的页卡，其余为页卡下标
                           private val hostId: Int = 0,
                           private val showGift: () -> Unit = {},
                           private val applyUpMic: (grade: Int) -> Unit = {}) : BaseBottomDialog() {

    override fun getLayoutRes(): Int = R.layout.dialog_open_fans_group

    override fun bindView(v: View) {
        val context = requireContext()
        NetService.getInstance(context).getGuardList(ChatRoomManager.getRoomId(), hostId, object : Callback<RadioGroupBean>() {
            override fun onSuccess(i: Int, list: RadioGroupBean, i1: Int) {

                // The response can arrive after the dialog has left its host, and then the views
                // and childFragmentManager below must not be touched.
                if (!isAdded) {
                    return
                }
                // Writes hostId into the user bean before that same bean is handed to every page
                // fragment.
                list.user.hostId = hostId
                ImageLoader.loadImage(ActivityHolder.getCurrentActivity() as Context, list.user.face, v.findViewById<View>(R.id.face_iv) as ImageView)
                v.findViewById<TextView>(R.id.name_tv).text = list.user.nickname + "的粉丝团"
                v.findViewById<TextView>(R.id.intro_tv).text = list.user.signature
                val fragments = ArrayList<Fragment>()
                for (bean in list.list) {
                    // The first lambda handles the gift action; the trailing lambda receives the
                    // grade from the page.
                    fragments.add(RadioGroupFansFragment(list.user, bean, {
                        dismiss2()
                        showGift.invoke()
                    }) {
                        dismiss2()
                        applyUpMic.invoke(it)
                    })
                }
                // Pages are built with childFragmentManager, so they belong to this dialog and not
                // to its host.
                v.findViewById<ViewPager>(R.id.content_vp).adapter = object : FragmentPagerAdapter(childFragmentManager) {
                    override fun getItem(position: Int): Fragment = fragments[position]
                    override fun getCount(): Int = fragments.size
                }
                v.findViewById<RadioGroupFansIndicator>(R.id.title_tab).setViewPager(v.findViewById(R.id.content_vp))
                v.findViewById<View>(R.id.rule_iv).setOnClickListener {
                    FansGroupRuleDialog().show2(childFragmentManager)
                }

                if (type == -1) {
                    // For entries with open_status 0, 1, 1, the loop stops at index 1, so page 1
                    // is shown.
                    for ((i, bean) in list.list.withIndex()) {
                        if (bean.open_status == 1){
                            type = i
                            break
                        }
                    }
                }
                v.findViewById<ViewPager>(R.id.content_vp).currentItem = type

            }

            // Errors are ignored, so the header and pager stay empty.
            override fun onError(msg: String, throwable: Throwable, i: Int) {
            }

            // Passes the dialog's isLive flag to the callback.
            override fun isAlive(): Boolean {
                return isLive
            }

        })

    }

    override fun initListener() {
    }
}
