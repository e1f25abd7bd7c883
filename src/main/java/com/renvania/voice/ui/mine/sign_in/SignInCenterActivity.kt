/*
 * Shows a daily sign-in screen and signs the user in automatically when the server says today is
 * not yet signed. It fetches sign-in info through NetService, keeps the result in `data`, and
 * binds the day rewards, the task list, the signed-day count and the membership banner from it. A
 * successful sign-in or membership purchase refetches, so the views are rebound from fresh data.
 * Claiming a task reward updates only that row and the balance. Each network callback returns
 * isLive from isAlive().
 */
package com.renvania.voice.ui.mine.sign_in

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.IntegralBean
import com.renvania.base.bean.SignInfoBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.dialog.IntegralHelpDialog
import com.renvania.voice.dialog.SignInSucceedDialog
import com.renvania.voice.dialog.SuperMemberDialog
import kotlinx.android.synthetic.main.activity_sign_in_center.*

/**
 * 签到中心
 */
class SignInCenterActivity : BaseActivity() {

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    // Task rows act on complete_status: 0 opens the main route with page "0", and 1 claims that
    // row's reward. Any other value, such as the 2 set after a claim, ignores the click.
    private val integralTaskAdapter: IntegralTaskAdapter by lazy {
        IntegralTaskAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->

                when (data[position].complete_status) {
                    0 -> {
                        ARouter.getInstance().build("/main/main").withString("page", "0").navigation()
                    }
                    1 -> {
                        getReward(data[position].id.toString(), position)
                    }


                }

            }
        }
    }
    private val signInAwardAdapter: SignInAwardAdapter by lazy { SignInAwardAdapter() }
    // Filled by ARouter.inject in initView from the "isShowOpen" extra. When true, closing the
    // sign-in success dialog is followed by the membership dialog.
    @JvmField
    @Autowired(name = "isShowOpen")
    var isShowOpen = false
    // Holds the last successfully loaded bean, which the click handlers and sign() read.
    // upgrade_iv does nothing while its super_list is null.
    private var data = SignInfoBean()

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_in_center
    }

    override fun initView() {
        setBaseStatusBar(false, false)
        // Injection runs before getSignInData, so isShowOpen is set by the time the asynchronous
        // sign() result reads it.
        ARouter.getInstance().inject(this)
        // A one-row horizontal grid, so the day rewards scroll sideways.
        award_rv.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        award_rv.adapter = signInAwardAdapter
        task_rv.layoutManager = LinearLayoutManager(this)
        task_rv.adapter = integralTaskAdapter

        getSignInData()
        upgrade_iv.setOnClickListener {
            // The purchase callback shows the granted items in a type-1 success dialog, then
            // refetches so that open_status and the banner update.
            val superList = data.super_list ?: return@setOnClickListener
            SuperMemberDialog(superList, data.open_price) {
                SignInSucceedDialog(it.list, 1) {}.show(supportFragmentManager)
                getSignInData()
            }.show(supportFragmentManager)
        }
        ClickUtils.applySingleDebouncing(integral_help_iv) {
            IntegralHelpDialog().show(supportFragmentManager)
        }
        exchange_tv.setOnClickListener {
            ARouter.getInstance().build("/mine/integralExchange").navigation()
        }
        detail_tv.setOnClickListener {
            ARouter.getInstance().build("/mine/integralDetail").navigation()
        }


    }

    private fun getSignInData() {
        loadingDialog.show()
        NetService.getInstance(this).signInInfo(object : Callback<SignInfoBean>() {
            override fun isAlive(): Boolean {
                return isLive
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // A failed load closes the screen instead of leaving it half-bound.
                loadingDialog.dismiss()
                finish()
                ToastUtils.showShort(msg)
            }

            override fun onSuccess(code: Int, bean: SignInfoBean, total: Int) {
                loadingDialog.dismiss()
                // A null or empty day list means no sign-in campaign is running, so the screen
                // closes after a toast.
                if (bean.list.isNullOrEmpty()) {
                    ToastUtils.showShort("暂未开启签到活动！")
                    finish()
                } else {
                    // Stored before bindData because bindData may call sign(), whose success
                    // handler reads data.list.
                    data = bean
                    bindData(bean)

                }
            }

        })
    }

    private fun getReward(id: String, pos: Int) {
        NetService.getInstance(this).getReward(id, object : Callback<IntegralBean>() {
            override fun onSuccess(code: Int, bean: IntegralBean, total: Int) {
                // The reply carries the new integral total, which replaces the shown balance.
                coin_num_tv.text = bean.sign_integral.toString()

                // Setting the row to 2 locally makes later clicks on it do nothing without
                // reloading the screen. pos is the position captured at click time.
                integralTaskAdapter.data[pos].complete_status = 2
                integralTaskAdapter.notifyItemChanged(pos)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean {
                return isLive
            }

        })
    }

    private fun sign() {
        NetService.getInstance(this).sign(object : Callback<BaseBean>() {
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }


            override fun onSuccess(code: Int, bean: BaseBean, total: Int) {
                // The count and today's reward come from data, the snapshot loaded before this
                // sign-in. Example: statuses [1,1,0,…] with today at index 2 give dayNum 2 and
                // signToday false, so the dialog is passed 3.
                var dayNum = 0
                var signToday = false
                // If no day has is_today 1, info stays a blank ListBean and the dialog gets its
                // empty reward fields.
                var info = SignInfoBean.ListBean()
                data.list.forEach {
                    dayNum += it.status
                    if (it.is_today == 1) {
                        signToday = it.status == 1
                        info = it
                    }
                }
                // The first entry is today's normal reward. When open_status is 1, a second entry
                // copies today's super_* fields into the plain reward fields of a new ListBean.
                val awardInfo = ArrayList<SignInfoBean.ListBean>()
                awardInfo.add(info.let {
                    SignInfoBean.ListBean().apply {
                        reward_icon = it.reward_icon
                        reward_name = it.reward_name
                        reward_times = it.reward_times
                        reward_type = it.reward_type
                        reward_price = it.reward_price
                    }
                })
                if (data.open_status == 1) {
                    awardInfo.add(info.let {
                        SignInfoBean.ListBean().apply {
                            reward_icon = it.super_reward_icon
                            reward_name = it.super_reward_name
                            reward_times = it.super_reward_times
                            reward_type = it.super_reward_type
                            reward_price = it.super_reward_price
                        }
                    })
                }
                SignInSucceedDialog(awardInfo, 2, if (signToday) dayNum else (dayNum + 1)) {
                    // On dismissal, if isShowOpen is set and super_list is present, the membership
                    // dialog follows, with the same purchase flow as upgrade_iv.
                    if (isShowOpen) {
                        data.super_list?.let {
                            val dialog = SuperMemberDialog(it, data.open_price) {
                                SignInSucceedDialog(it.list, 1) {}.show(supportFragmentManager)
                                getSignInData()
                            }
                            dialog.show(supportFragmentManager)
                        }

                    }
                }.show(supportFragmentManager)
                // Refetches immediately so the day states, count and balance reflect the sign-in.
                getSignInData()
            }

            override fun isAlive(): Boolean {
                return isLive
            }

        })
    }

    @SuppressLint("SetTextI18n")
    private fun bindData(bean: SignInfoBean) {
        coin_num_tv.text = bean.sign_integral.toString()
        signInAwardAdapter.setNewData(bean.list)
        // Stays 0 if no day is flagged is_today 1, so the list then starts at the first day.
        var todayIndex = 0
        bean.list.forEachIndexed { index, item ->
            if (item.is_today == 1) {
                todayIndex = index
            }
        }
        // The offset-0 call after the plain scroll puts today's item at the start edge rather than
        // merely in view.
        award_rv.scrollToPosition(todayIndex)
        (award_rv.layoutManager as GridLayoutManager).scrollToPositionWithOffset(todayIndex, 0)
        integralTaskAdapter.setNewData(bean.daily_tasks)
        if (bean.open_status == 1) {
            open_ll.visibility = View.GONE
            upgrade_tip_tv.visibility = View.VISIBLE
        } else {
            open_ll.visibility = View.VISIBLE
            upgrade_tip_tv.visibility = View.GONE
        }
        var dayNum = 0
        var signToday = false
        var rewardType = 0
        var rewardName = ""
        bean.list.forEach {
            // Each day item receives the membership flag as a Boolean before the adapter rebinds
            // it.
            it.open_status = bean.open_status == 1
            // dayNum is the sum of status over all days and is shown as the signed-day count.
            dayNum += it.status
            if (it.is_today == 1) {
                signToday = it.status == 1
                rewardType = it.reward_type
                rewardName = it.reward_name
            }
        }
        day_tv.text = dayNum.toString()
        sign_in_status_tv.text = if (signToday) "今日已签" else "今日未签"

        // The "+N积分" label appears only when today is signed and today's reward_type is 0. Its
        // number is today's reward_name.
        get_coin_tv.visibility = if (signToday && rewardType == 0) View.VISIBLE else View.GONE
        get_coin_tv.text = "+${rewardName}积分"
        // An unsigned today triggers sign() on every bind. Its success refetches, and the next
        // bind then sees today as signed.
        if (!signToday) {
            sign()
        }
    }

}
