/*
 * Shows the rules text for the current egg type inside CatchStarDialog and reloads it from the
 * network every time the page becomes visible. The rule text arrives through onGetRuleSuccess
 * rather than onSuccess. It is written into a scrollable TextView only while the fragment is
 * alive, and the back button returns through the parent dialog.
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

class CatchStarRuleFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.room_fragment_catch_star_rule

    override fun initView(view: View) {
        // ScrollingMovementMethod lets long rule text scroll inside the TextView itself.
        requireView().findViewById<TextView>(R.id.content_tv)
            .movementMethod = ScrollingMovementMethod.getInstance()
        // Requires the parent fragment to be CatchStarDialog; the cast throws otherwise.
        requireView().findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).back()
        }
    }

    private fun loadRule() {
        NetService.getInstance(context!!)
            .eggRule(CatchStarDialog.getEggType(),
                object : Callback<BaseBean>() {
                    // Left empty because the rule text is delivered to onGetRuleSuccess instead.
                    override fun onSuccess(requestId: Int, o: BaseBean, code: Int) {
                    }

                    override fun onGetRuleSuccess(rule: String, code: Int) {
                        if (isFragmentAlive()) {
                            requireView().findViewById<TextView>(R.id.content_tv).text = rule
                        }
                    }

                    override fun onError(msg: String, throwable: Throwable, requestId: Int) {
                        // context!! throws if the fragment has been detached when the error
                        // arrives.
                        ToastHelper.showToast(context!!, msg)
                    }

                    override fun isAlive(): Boolean {
                        return isFragmentAlive()
                    }
                })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility, not initView, triggers the request, so each switch to this page fetches the
        // rule again.
        if (isVisibleToUser) {
            loadRule()
        }
    }

}
