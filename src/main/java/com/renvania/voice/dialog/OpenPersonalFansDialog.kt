/*
 * Loads the guard list for userId from NetService when the view is bound, then fills the header
 * with the user's avatar, nickname and signature. It also builds one OpenPersonalFansFragment per
 * list entry inside a ViewPager that the PersonalFansGroupIndicator follows. The page opened is
 * type; when type is -1, the first entry with open_status 1 is chosen and written back into type.
 * Both callbacks stop early once the dialog is no longer added, because the reply can arrive after
 * it has closed.
 */
package com.renvania.voice.dialog

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.PersonalFansGroupIndicator
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.preview.OpenPersonalFansFragment

/**
 * 开通个人粉丝团
 */
class OpenPersonalFansDialog(
    private var type: Int = -1,
    private val userId: Int = 0
) : BaseBottomDialog() {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_open_personal_fans_group
    }

    override fun bindView(v: View) {
        NetService.getInstance(requireContext()).getUserGuardList(userId, object :
            Callback<RadioGroupBean>() {
            override fun onSuccess(what: Int, o: RadioGroupBean, callbackTag: Int) {
                bindBean(what, o, callbackTag)
            }

            override fun onError(msg: String, throwable: Throwable, i: Int) {
                // requireContext throws when the fragment is detached, so the toast is skipped
                // once the dialog is gone.
                if (!isAdded)
                    return
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
            }

            fun bindBean(what: Int, bean: RadioGroupBean, callbackTag: Int) {
                if (!isAdded)
                    return

                // Set before the fragments are built, since every page gets this same user object.
                bean.user.hostId = userId

                ImageLoader.loadAvatar(
                    ActivityHolder.topActivity,
                    bean.user.face, v.findViewById(R.id.face_iv)
                )

                v.findViewById<TextView>(R.id.name_tv).text = "${bean.user.nickname}的个人陪伴"
                v.findViewById<TextView>(R.id.intro_tv).text = bean.user.signature

                // One page per list entry, all sharing bean.user; an empty list gives an adapter
                // with zero pages.
                val fragments = ArrayList<Fragment>()
                bean.list.forEach {
                    fragments.add(
                        OpenPersonalFansFragment(bean.user, it)
                    )
                }

                // The pages are nested in the dialog, so they use childFragmentManager; with this
                // behavior only the visible page is moved to resumed.
                v.findViewById<ViewPager>(R.id.content_vp).adapter =
                    object : FragmentPagerAdapter(
                        childFragmentManager,
                        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
                    ) {
                        override fun getItem(position: Int): Fragment {
                            return fragments[position]
                        }

                        override fun getCount(): Int {
                            return fragments.size
                        }
                    }

                // The indicator is attached after the adapter is set, so it can read the page
                // count.
                v.findViewById<PersonalFansGroupIndicator>(R.id.title_tab).setViewPager(v.findViewById(R.id.content_vp))
                // Example: open_status values [0, 1, 1] give type 1. If no entry is open, type
                // stays -1.
                if (type == -1) {
                    // 默认选中第一个已开通的分组
                    run loop@{
                        bean.list.forEachIndexed { i, guardListBean ->
                            if (guardListBean.open_status == 1) {
                                type = i
                                return@loop
                            }
                        }
                    }
                }

                // ViewPager clamps an index below zero to 0, so a remaining -1 opens the first
                // page.
                v.findViewById<ViewPager>(R.id.content_vp).currentItem = type
            }

            override fun isAlive(): Boolean {
                return isLive
            }

        })
    }

}
