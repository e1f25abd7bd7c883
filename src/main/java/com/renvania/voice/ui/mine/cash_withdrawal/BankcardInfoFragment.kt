/*
 * Shows the bank card withdrawal details from a CashOutBean (holder name, bank, bank address, card
 * number, mobile) and opens BindBankCardActivity from its bind button to add or change them.
 * setContent only works once the fragment's view exists, since every lookup unwraps it with `!!`.
 */
package com.renvania.voice.ui.mine.cash_withdrawal

import android.view.View
import android.widget.TextView

import com.renvania.base.bean.CashOutBean
import com.renvania.base.core.BaseFragment
import com.renvania.voice.R
import com.renvania.voice.ui.mine.BindBankCardActivity

/**
 *
 * 银行卡信息
 *
 * */
class BankcardInfoFragment : BaseFragment() {

    override fun initView(view: View) {
        this.view!!.findViewById<TextView>(R.id.bind_tv).setOnClickListener { onBindClick(it) }
    }

    fun setContent(bean: CashOutBean) {
        // A non-empty bank_account counts as bound. Without one, only the button label changes and
        // the five text fields keep their earlier text.
        if (bean.bank_account.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.real_name_tv).text = bean.name
            view!!.findViewById<TextView>(R.id.bank_name_tv).text = bean.bank_name
            view!!.findViewById<TextView>(R.id.adress_tv).text = bean.bank_address
            view!!.findViewById<TextView>(R.id.card_number_tv).text = bean.bank_account
            view!!.findViewById<TextView>(R.id.mobile_tv).text = bean.bank_mobile
            view!!.findViewById<TextView>(R.id.bind_tv).text = "修改信息"
        } else {
            view!!.findViewById<TextView>(R.id.bind_tv).text = "绑定信息"
        }
    }

    private fun onBindClick(view: View) {
        BindBankCardActivity.startActivity(requireContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bankcard_info
    }
}
