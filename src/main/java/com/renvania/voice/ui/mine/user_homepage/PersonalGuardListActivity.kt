/*
 * Fetches the guard list for the user id in the userId extra and shows it in a vertical list.
 */
package com.renvania.voice.ui.mine.user_homepage

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.adapter.PersonalGuardAdapter

/**
 * 守护列表：守护该用户（extra userId）的人
 */
class PersonalGuardListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_personal_guard_list

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.guard_rv)
        list.layoutManager = LinearLayoutManager(this)
        // If the extra is missing, an empty string is sent as the id.
        NetService.getInstance(this).getPersonalGuardList(intent.getStringExtra("userId") ?: "", object : Callback<List<UserInfo>>() {
            override fun onSuccess(nextPage: Int, bean: List<UserInfo>, code: Int) {
                // The adapter is created only on success. After an error the list stays without an
                // adapter, and the user sees only the toast.
                list.adapter = PersonalGuardAdapter(bean)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean = isLive
        })
    }
}
