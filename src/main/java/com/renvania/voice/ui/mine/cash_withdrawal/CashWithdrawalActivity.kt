/*
 * A withdrawal screen that pages between Alipay and bank card tabs, plus a third "llian" tab only
 * when the local user's llian_cashout_show is 1. Every onResume fetches cash-out info, shows the
 * earnings and passes the bean to each tab's fragment. The selected page sets type, which drives
 * both the submit button label and the request submitWithdrawal sends. Tapping submit checks the
 * amount is at least 100, asks for confirmation in a dialog, and then submits. A successful
 * withdrawal sets RESULT_OK and finishes the screen.
 */
package com.renvania.voice.ui.mine.cash_withdrawal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BankcardPayBean
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.CashOutBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import kotlinx.android.synthetic.main.user_activity_cash_withdrawal.*
import java.math.BigDecimal

/**
 * 提现
 */
class CashWithdrawalActivity : BaseActivity(), View.OnClickListener {

    /**
     * Copied from llian_account_status on each fetch. Only the value 1 makes the llian tab send
     * llianCashout. Any other value, including the default 0 before data arrives, sends
     * llianOpenAccount instead.
     */
    private var llianAccountType = 0
    /**
     * Set from the intent extra, which defaults to true when absent. Nothing else in this class
     * reads it.
     */
    private var isBindAli = false
    private var commonDialog: CommonDialog? = null
    /**
     * The same lazy instances are both placed in the pager and handed data in initData, so both
     * paths reach the same fragments.
     */
    private val alipayInfoFragment by lazy { AlipayInfoFragment() }
    private val bankcardInfoFragment by lazy { BankcardInfoFragment() }
    private val otherBankcardInfoFragment by lazy { OtherBankcardInfoFragment() }
    /**
     * Starts as the Alipay value because the listener below does not fire onPageSelected for the
     * initial page 0.
     */
    private var type = "1"

    companion object {
        const val WITHDRAW_TYPE_ALIPAY = "1"
        const val WITHDRAW_TYPE_BANKCARD = "2"
        const val WITHDRAW_TYPE_OTHER_BANKCARD = "3"
        fun start(context: Context, isBindAli: Boolean) {
            Intent(context, CashWithdrawalActivity::class.java).apply {
                putExtra("isBindAli", isBindAli)
                context.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_cash_withdrawal
    }

    override fun initView() {
        // Falls back to true when the activity is started without the extra.
        isBindAli = intent.getBooleanExtra("isBindAli", true)
        commonDialog = CommonDialog(this)
        val rightTv = findViewById<TextView>(com.renvania.base.R.id.right_tv)
        rightTv.setOnClickListener { startActivity(CashOutRecordActivity.newIntent(this)) }
        rightTv.text = "提现记录"
        all_tv.setOnClickListener(this)
        tv_start.setOnClickListener(this)
        //设置指示器
        val fragments = arrayListOf<BaseFragment>(alipayInfoFragment, bankcardInfoFragment)


        val localUser = UserManager.getLocalUser()

        // The llian fragment is added third, so its page position is 2, which onPageSelected maps
        // to type "3".
        if (localUser != null && localUser.llian_cashout_show == 1) {  //连连提现是否开放
            fragments.add(otherBankcardInfoFragment)
            title_tab.bindViewPager(content_vp, arrayOf("支付宝提现", "银行卡提现", "连连提现"))
        } else {
            //设置tab选项
            title_tab.bindViewPager(content_vp, arrayOf("支付宝提现", "银行卡提现"))
        }

        // Size minus one keeps every other page attached: 1 with two tabs, 2 with three. Swiping
        // therefore never destroys a tab's fragment.
        content_vp.offscreenPageLimit = fragments.size - 1
        // Pages come from the fixed list above. Only the visible page is moved to the resumed
        // state.
        content_vp.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
        }
        //监听屏幕滑动
        content_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Positions 1 and 2 get the same bank card label; only type tells them apart.
                tv_start.text = when (position) {
                    0 -> {
                        "提现到支付宝"
                    }
                    2 -> {
                        "提现到银行卡"
                    }
                    else -> { //1
                        "提现到银行卡"
                    }
                }


                // The mapping is position 0 to "1", position 2 to "3", and any other position to
                // "2".
                type = when (position) {
                    0 -> {
                        WITHDRAW_TYPE_ALIPAY
                    }
                    2 -> {
                        WITHDRAW_TYPE_OTHER_BANKCARD
                    }
                    else -> { //1
                        WITHDRAW_TYPE_BANKCARD
                    }
                }

            }
        })

        number_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Previews the typed amount rounded half-up to two decimals; multiplying by 1 leaves
            // it unchanged. For example, "12.345" shows ￥12.35, unparseable text such as "." shows
            // ￥0.00, and empty input shows ￥0 with no decimals.
            override fun afterTextChanged(editable: Editable?) {
                if (editable == null || editable.isEmpty()) {
                    diamonds_tv.text = "￥" + 0
                } else {
                    diamonds_tv.text = "￥" + (editable.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO).multiply(
                        BigDecimal(1))
                            .setScale(2, BigDecimal.ROUND_HALF_UP)
                }

            }
        })
    }


    /**
     * Refetching on every resume refreshes the balance and the llian status after returning from
     * the browser or the record screen.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun initData(temp: CashOutBean) {
        llianAccountType = temp.llian_account_status
        // The earnings text is shown unformatted, and the "all" button copies exactly this text
        // into the input.
        tv_money.text = "" + temp.earning

        alipayInfoFragment.setContent(temp)
        bankcardInfoFragment.setContent(temp)
        val localUser = UserManager.getLocalUser()

        // Repeats the check from initView, so the llian fragment only gets data when its tab was
        // created.
        if (localUser != null && localUser.llian_cashout_show == 1) {  //连连提现是否开放
            otherBankcardInfoFragment.setContent(temp)
        }


    }

    override fun initData() {
    }

    private fun getData() {
        NetService.getInstance(this)
                .getCashOutInfo(UserManager.token,
                        object : Callback<CashOutBean>() {
                            override fun isAlive(): Boolean = isLive
                            // Fetch errors are ignored, so the views keep whatever they showed
                            // before.
                            override fun onError(msg: String, throwable: Throwable, errorCode: Int) {

                            }
                            override fun onSuccess(code: Int, t: CashOutBean, lastPage: Int) {
                                initData(t)
                            }
                        })
    }

    private fun submitWithdrawal() {
        // Sends the raw input text, not the rounded preview shown in diamonds_tv.
        val content = number_et.text.toString()

        // "3" is the value set for the llian page (WITHDRAW_TYPE_OTHER_BANKCARD).
        if (type == "3") {
            if (llianAccountType == 1) {
                NetService.getInstance(this).llianCashout(content, object : Callback<BaseBean>() {
                    override fun isAlive(): Boolean {
                        return isLive
                    }

                    override fun onError(msg: String, throwable: Throwable, errorCode: Int) {
                        ToastHelper.show(this@CashWithdrawalActivity, msg)
                    }

                    override fun onSuccess(code: Int, t: BaseBean, lastPage: Int) {
                        ToastHelper.showSuccess(this@CashWithdrawalActivity, getString(R.string.app_cash_out_success))
                        setResult(Activity.RESULT_OK)
                        finish()

                    }
                })
            } else {
                // Used when the llian account is not yet open. The returned gateway_url is opened
                // in an external viewer while this screen stays open. On return, onResume
                // refetches the account status.
                NetService.getInstance(this).llianOpenAccount(object : Callback<BankcardPayBean>() {
                    override fun isAlive(): Boolean {
                        return isLive
                    }

                    override fun onError(msg: String, throwable: Throwable, errorCode: Int) {
                        ToastUtils.showShort(msg)
                    }

                    override fun onSuccess(code: Int, t: BankcardPayBean, lastPage: Int) {

                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(t.gateway_url)))
                    }
                })

            }
        } else {
            // Alipay and bank card withdrawals share this one request, told apart by the type
            // argument ("1" or "2").
            NetService.getInstance(this)
                    .CashWithdrawal(UserManager.token, content, type, object : Callback<BaseBean>() {
                        override fun isAlive(): Boolean = isLive
                        override fun onError(msg: String, throwable: Throwable, errorCode: Int) {
                            ToastHelper.show(this@CashWithdrawalActivity, msg)
                        }
                        override fun onSuccess(code: Int, t: BaseBean, lastPage: Int) {
                            ToastHelper.showSuccess(this@CashWithdrawalActivity, getString(R.string.app_cash_out_success))
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    })
        }

    }

    override fun onClick(view: View) {

        when (view.id) {
            R.id.all_tv -> {
                // Copies the displayed balance into the input and puts the cursor at its end. The
                // text watcher then updates the preview.
                number_et.setText(tv_money.text)
                number_et.setSelection(tv_money.text.length)
            }

            R.id.tv_start -> {
                val frequencyInput = this.number_et.text.toString()

                if (frequencyInput.isEmpty()) {
                    ToastHelper.show(this, "请输入提现金额")
                    return
                }

                // Unparseable input counts as 0 and is rejected with the toast. For example, "100"
                // passes and "99.99" does not. The amount is not compared against the balance
                // here.
                if ((frequencyInput.toDoubleOrNull() ?: 0.0) >= 100) {
                    commonDialog!!.setTitle("提现")
                    // The llian type gets its own warning text; the other types get the
                    // arrival-time notice.
                    commonDialog!!.setMessage(if (type == "3") "该提现方式的开户银行卡须与平台绑定银行卡一致，否则将无法提现，请知悉。" else "发起提现后，提现金额将在1-3个工作日到账。")

                    commonDialog!!.setNegativeButton("取消") {
                        commonDialog!!.dismiss()
                    }

                    // Both handlers are set again on each click, on the single dialog created in
                    // initView. The request is started before the dialog is dismissed.
                    commonDialog!!.setPositiveButton("确定") {
                        submitWithdrawal()
                        commonDialog!!.dismiss()
                    }

                    commonDialog!!.show()
                } else
                    ToastHelper.show(this, "提现金额需大于等于100元，请重新输入")
            }
            else -> {
            }
        }
    }
}
