/*
 * Shows the wish-pool rule from the app config in a scrollable TextView.
 */
package com.renvania.room.ui.catchstar

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.renvania.base.core.BaseFragment
import com.renvania.base.util.UserManager.AppConfigHolder
import com.renvania.room.R

/**
 * 许愿池规则
 */
class CjXycRuleFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_cj_integral_xyc_rule

    override fun initView(view: View) {
        (getView()?.findViewById<View>(R.id.tv_content) as TextView).movementMethod = ScrollingMovementMethod.getInstance()
        (getView()?.findViewById<View>(R.id.tv_content) as TextView).text=AppConfigHolder.getWishPoolRule().replace("\\n", "\n", false)
    }
}
