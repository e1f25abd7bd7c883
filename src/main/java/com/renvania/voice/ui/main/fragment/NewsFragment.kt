package com.renvania.voice.ui.main.fragment

import android.view.View
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.msg.AppManager
import com.renvania.base.util.ToastHelper
import com.renvania.imkit.ui.conversation.ConversationFragment
import kotlinx.android.synthetic.main.main_fragment_news.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsFragment : BaseFragment() {

    companion object {
        fun newInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    private var fragment: ConversationFragment? = null

    override fun getLayoutId(): Int {
        return com.renvania.voice.R.layout.main_fragment_news
    }

    override fun initData() {

    }

    override fun initView(view: View) {

        // Reuses the existing ConversationFragment if initView runs again, so the same child
        // instance is attached each time.
        if (fragment == null) {
            fragment = ConversationFragment.newInstance()
        }
        view.findViewById<View>(com.renvania.voice.R.id.iv_clear).setOnClickListener {
            AppManager.clearUnread(object : AppManager.OnUnreadClearCallback{
                override fun onUnreadCleared(totalUnread: Int) {

                }
            })
            // Shown right away, without waiting for onUnreadCleared.
            ToastHelper.show(context!!, "清除未读气泡成功")
        }
        refresh_layout.setOnRefreshListener { AppManager.refreshConversations()
                    it.finishRefresh(true)
        }

        val fragmentManager = fragmentManager
        if (fragmentManager != null) {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(com.renvania.voice.R.id.fl_content, fragment!!)
                .show(fragment!!).commit()
        }
    }

    /**
     * Set by LoginEvent and consumed in onResume, so conversations refresh once, when the fragment
     * is next shown.
     */
    private var isNeedRefresh = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LoginEvent){
        // A false status also cancels a pending refresh.
        isNeedRefresh = event.getLoginStatus()
    }
    override fun onResume() {
        super.onResume()
        if(isNeedRefresh){
            // Cleared before refreshing so later resumes skip it until the next LoginEvent.
            isNeedRefresh = false
            AppManager.refreshConversations()
        }
    }


}
