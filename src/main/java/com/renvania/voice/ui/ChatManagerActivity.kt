/*
 * Builds six room-management pages as title and fragment pairs, serves them to a ViewPager and
 * lets the TabLayout take its tabs and titles from the adapter.
 */
package com.renvania.voice.ui

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renvania.base.core.BaseActivity
import com.renvania.room.ui.fragment.IncomeHistoryFragment
import com.renvania.room.ui.fragment.KickOutLogFragment
import com.renvania.room.ui.fragment.ManageGiftHistoryFragment
import com.renvania.room.ui.fragment.ManagerManageFragment
import com.renvania.room.ui.fragment.OperateLogFragment
import com.renvania.room.ui.fragment.UserManageFragment
import com.renvania.voice.R

/**
 * 房间管理（房主与管理员）：在线用户、管理员、礼物记录、操作记录、踢出记录与房间收益
 */
class ChatManagerActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_chat_manager

    override fun initView() {
        // Each fragment is created once here, and the adapter returns that same instance for its
        // position. FragmentPagerAdapter asks for it only when the fragment manager does not
        // already hold that page.
        val pages = listOf("在线用户" to UserManageFragment(), "管理员" to ManagerManageFragment(), "礼物记录" to ManageGiftHistoryFragment(),
            "操作记录" to OperateLogFragment(), "踢出记录" to KickOutLogFragment(), "房间收益" to IncomeHistoryFragment())
        val pager = findViewById<ViewPager>(R.id.manage_vp)
        // With this behavior only the visible page reaches RESUMED; the others stop at STARTED.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size

            override fun getItem(position: Int) = pages[position].second

            override fun getPageTitle(position: Int) = pages[position].first
        }
        findViewById<TabLayout>(R.id.manage_tab).setupWithViewPager(pager)
    }
}
