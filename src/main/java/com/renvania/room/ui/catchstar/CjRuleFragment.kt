/*
 * Shows the rule text for the current egg type in a scrollable TextView and returns to CJDialog on
 * back. initView does not fetch the text. Instead, setUserVisibleHint calls loadRule each time the
 * fragment becomes visible to the user, so the rule is fetched again on every showing.
 */
package com.renvania.room.ui.catchstar

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.room.R

class CjRuleFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.room_fragment_cj_rule

    override fun initView(view: View) {
        (getView()?.findViewById<View>(R.id.content_tv) as TextView).movementMethod = ScrollingMovementMethod.getInstance()
        (getView()?.findViewById<View>(R.id.back_iv) as ImageView).setOnClickListener { onBackClicked(it) }
    }

    private fun onBackClicked(view: View) {
        (parentFragment as CJDialog).goBack()
    }

    /**
     * Requests the rule for CJDialog.getEggType(). The text arrives through onGetRuleSuccess,
     * while onSuccess leaves the view unchanged.
     */
    private fun loadRule() {
        NetService.getInstance(context!!).eggRule(CJDialog.getEggType(), object : Callback<BaseBean>() {
            override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
            }

            override fun onGetRuleSuccess(rule: String, code: Int) {
                if (isFragmentAlive()) {
                    (getView()?.findViewById<View>(R.id.content_tv) as TextView).text = rule
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // Shows the error message, and the content keeps whatever text it already had.
                ToastHelper.showToast(context!!, msg)
            }

            override fun isAlive(): Boolean =isFragmentAlive()
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A hide (false) does nothing. Only becoming visible starts a load.
        if (isVisibleToUser)
            loadRule()
    }
}
