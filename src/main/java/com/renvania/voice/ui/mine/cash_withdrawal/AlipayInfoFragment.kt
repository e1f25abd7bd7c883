/*
 * Shows the Alipay withdrawal details from a CashOutBean and opens BindAliActivity from its bind
 * button to add or change them. setContent needs the fragment's view to exist, since each lookup
 * uses `!!`.
 */
package com.renvania.voice.ui.mine.cash_withdrawal

import android.view.View
import android.widget.TextView

import com.renvania.base.bean.CashOutBean
import com.renvania.base.core.BaseFragment
import com.renvania.voice.R
import com.renvania.voice.ui.mine.BindAliActivity

/**
 * 支付宝信息
 * */
class AlipayInfoFragment : BaseFragment() {

    override fun initView(view: View) {
        this.view!!.findViewById<TextView>(R.id.bind_tv).setOnClickListener { onBindClick(it) }
    }

    fun setContent(bean: CashOutBean) {
        // A non-empty account counts as bound, so the fields are filled and the button reads as
        // edit. Otherwise only the label changes, and the other fields keep their earlier text.
        if (bean.alipay_account.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.real_name_tv).text = bean.name
            view!!.findViewById<TextView>(R.id.id_card_tv).text = bean.idcard
            view!!.findViewById<TextView>(R.id.alipay_tv).text = bean.alipay_account
            view!!.findViewById<TextView>(R.id.bind_tv).text = "修改信息"
        } else {
            view!!.findViewById<TextView>(R.id.bind_tv).text = "绑定信息"
        }
    }

    private fun onBindClick(view: View) {
        BindAliActivity.startActivity(requireContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_alipay_info
    }

}
