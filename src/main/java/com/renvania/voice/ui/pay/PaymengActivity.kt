/*
 * Wallet screen. It shows the diamond and earning balances, links to the recharge and history
 * screens, and hosts three history fragments in a ViewPager labelled by YPPropertyIndicator. Both
 * balances are fetched in onResume rather than initView, so they refresh each time the user comes
 * back, for example from recharge or withdrawal. The two requests run independently, and a failure
 * in either one silently leaves its text as it was.
 */
package com.renvania.voice.ui.pay

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.IncomeHistoryBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.YPPropertyIndicator
import com.renvania.voice.R
import com.renvania.voice.ui.mine.balance.BalanceHistoryActivity
import com.renvania.voice.ui.mine.cash_withdrawal.CashWithdrawalActivity

/**
 * 我的钱包（/app/paymeng）：钻石与收益余额，充值，充值记录、余额明细、收益明细
 */
class PaymengActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PaymengActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_paymeng

    override fun initView() {
        findViewById<TextView>(R.id.right_tv).setOnClickListener { ARouter.getInstance().build("/app/payhistroy").navigation() }
        findViewById<TextView>(R.id.recharge_tv).setOnClickListener { ARouter.getInstance().build("/app/pay").navigation() }
        // The balance text views also act as buttons: tapping diamonds opens the balance history,
        // and tapping earnings goes through IncomeDetailsFragment.start.
        findViewById<TextView>(R.id.diamonds_tv).setOnClickListener { startActivity(BalanceHistoryActivity.getIntent(this)) }
        findViewById<TextView>(R.id.earning_tv).setOnClickListener { IncomeDetailsFragment.start(this) }
        findViewById<TextView>(R.id.withdraw_tv).setOnClickListener { CashWithdrawalActivity.start(this, true) }
        val pages = listOf<Fragment>(DiamondsHistoryFragment(), BalanceHistoryFragment(), IncomeDetailsFragment())
        val pager = findViewById<ViewPager>(R.id.content_vp)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = pages[position]
            override fun getCount() = pages.size
        }
        // A limit equal to the page count keeps all three fragments alive once they are created,
        // so switching tabs does not rebuild them.
        pager.offscreenPageLimit = pages.size
        // The titles must follow the pages order: 充值记录 for DiamondsHistoryFragment, 余额明细 for
        // BalanceHistoryFragment and 收益明细 for IncomeDetailsFragment.
        findViewById<YPPropertyIndicator>(R.id.tab_layout)
            .setupWithTitles(pager, arrayOf("充值记录", "余额明细", "收益明细"), "#999999", "#222222")
    }

    override fun onResume() {
        super.onResume()
        NetService.getInstance(this).getDiamonds(object : Callback<DiamondsBean>() {
            override fun onSuccess(nextPage: Int, bean: DiamondsBean, code: Int) {
                findViewById<TextView>(R.id.diamonds_tv).text = bean.balance
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }

            override fun isAlive() = isLive
        })
        // Only the earning total of the income history is used on this screen.
        NetService.getInstance(this).getIncomeHistory(object : Callback<IncomeHistoryBean>() {
            override fun onSuccess(nextPage: Int, bean: IncomeHistoryBean, code: Int) {
                findViewById<TextView>(R.id.earning_tv).text = bean.earning
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }

            override fun isAlive() = isLive
        })
    }
}
