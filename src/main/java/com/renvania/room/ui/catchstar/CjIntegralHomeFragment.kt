/*
 * Shows the wish-pool diamond total on the points home screen and sends the back button to the
 * parent CJDialog. initView wires the button and calls refresh. refresh fetches the activity data
 * and writes its fontana_cash field into tv_xyc_number.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.bean.CJintegralActivityIntegralBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R

/**
 * 积分主界面
 */
class CjIntegralHomeFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_cj_integral_home

    override fun initView(view: View) {
        (getView()?.findViewById<View>(R.id.back_iv) as ImageView).setOnClickListener {
            onBackClicked(it)
        }
        refresh()
    }

    /**
     * Public so the total can be reloaded from outside. It refetches only the pool total.
     */
    fun refresh() {
        loadActivityIntegral()
    }

    private fun onBackClicked(view: View) {
        (parentFragment as CJDialog).goBack()
    }

    private fun loadActivityIntegral() {

        NetService.getInstance(context!!).getActivityIntegral( object : Callback<CJintegralActivityIntegralBean>(){
            override fun onSuccess(nextPage: Int, bean: CJintegralActivityIntegralBean, code: Int) {
                // The update is skipped once the fragment is no longer alive, so a late response
                // leaves the view untouched.
                if (isFragmentAlive()){
                    (getView()?.findViewById<View>(R.id.tv_xyc_number) as TextView).text="许愿池中目前有：${bean.fontana_cash}钻石"
                }

            }

            override fun isAlive(): Boolean =isFragmentAlive()
            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }
        })
    }
}
