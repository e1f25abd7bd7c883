/*
 * Lets the user buy a chosen quantity of hammers for the egg held in CJDialog.eggHolder and shows
 * the current diamond balance. Four options set buyCount to 1, 10, 100 or 1000, and showBuy fills
 * in their prices by multiplying the egg price by the same factors. The buy button sends buyCount
 * to NetService.buyHammer. A successful purchase reloads the balance, which is also refetched on
 * every resume. The recharge button opens either a web recharge page or the native pay route,
 * depending on the local user's pay type.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.EggIndexBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.room.R

class BuyHammerFragment : BaseFragment() {

    /**
     * Quantity sent by the buy button; only selectItem changes it, and initView selects option 1,
     * so it starts at 1.
     */
    private var buyCount: Int = 1
    private var buyHammerNumber: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_cj_buy_xhq
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume makes the balance current again after the user comes back
        // from a recharge screen.
        loadDiamonds()
    }

    override fun initView(v: View) {
        // The click lambdas cast parentFragment to CJDialog, so this fragment throws
        // ClassCastException if it is hosted anywhere else.
        requireView().findViewById<FrameLayout>(R.id.content_fl).setOnClickListener { (parentFragment as CJDialog).close() }
        requireView().findViewById<ImageView>(R.id.back_iv).setOnClickListener { (parentFragment as CJDialog).back() }
        requireView().findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            buyHammer2(buyCount)
        }
        requireView().findViewById<TextView>(R.id.recharge_tv).setOnClickListener {
            var bean = UserManager.getLocalUser()
            // A pay type of 2 opens the recharge page under the config's web_main; any other value
            // opens /app/pay. The !! throws if there is no local user.
            if (bean!!.getPay_type() == 2){
                ARouter.getInstance().build("/common/web")
                        .withString("url", UserManager.AppConfigHolder.getAppConfig().web_main + "/wechat/recharge")
                        .withBoolean("showTitle",true)
                        .withString("title", "充值")
                        .navigation()
            }else{
                ARouter.getInstance().build("/app/pay").navigation() }
        }


        // Runs before the listeners are set, so the highlighted option and buyCount agree from the
        // start.
        selectItem(1)
        requireView().findViewById<LinearLayout>(R.id.time_dj_1).setOnClickListener { selectItem(1) }
        requireView().findViewById<LinearLayout>(R.id.time_dj_2).setOnClickListener { selectItem(2) }
        requireView().findViewById<LinearLayout>(R.id.time_dj_3).setOnClickListener { selectItem(3) }
        requireView().findViewById<LinearLayout>(R.id.time_dj_4).setOnClickListener { selectItem(4) }
    }


    // Options 1..4 buy 1, 10, 100 or 1000 hammers
    private fun selectItem(type: Int) {
        // All four options are cleared first so that at most one stays selected; a type outside
        // 1..4 leaves none selected and does not change buyCount.
        requireView().findViewById<LinearLayout>(R.id.time_dj_1).setSelected(false)
        requireView().findViewById<LinearLayout>(R.id.time_dj_2).setSelected(false)
        requireView().findViewById<LinearLayout>(R.id.time_dj_3).setSelected(false)
        requireView().findViewById<LinearLayout>(R.id.time_dj_4).setSelected(false)
        if (type.equals(1)) {
            requireView().findViewById<LinearLayout>(R.id.time_dj_1).setSelected(true)
            this.buyCount = 1
        }
        if (type.equals(2)) {
            requireView().findViewById<LinearLayout>(R.id.time_dj_2).setSelected(true)
            this.buyCount = 10
        }
        if (type.equals(3)) {
            requireView().findViewById<LinearLayout>(R.id.time_dj_3).setSelected(true)
            this.buyCount = 100
        }
        if (type.equals(4)) {
            requireView().findViewById<LinearLayout>(R.id.time_dj_4).setSelected(true)
            this.buyCount = 1000
        }

    }

    /**
     * Buys count hammers for the current egg id; for example, after option 3 is chosen, count is
     * 100.
     */
    private fun buyHammer2(count: Int) {
        NetService.getInstance(context!!)
                .buyHammer(
                        CJDialog.eggHolder.eggId(),
                        count,
                        object : Callback<BaseBean>() {
                            override fun onSuccess(code: Int, response: BaseBean, extra: Int) {
                                // The toast and refresh happen only while the fragment reports
                                // itself alive, because both touch its context and view.
                                if (this@BuyHammerFragment.isAlive()) {
                                    ToastHelper.showToast(context!!, "购买成功")
                                    loadDiamonds()
                                }
                            }

                            override fun onError(msg: String, throwable: Throwable, code: Int) {
                                ToastHelper.showError(context!!, msg)
                                // Every error, whatever its code, also sends the user to the
                                // native pay screen.
                                ARouter.getInstance().build("/app/pay").navigation()
                            }

                            // Passes this fragment's liveness to the Callback.
                            override fun isAlive(): Boolean {
                                return this@BuyHammerFragment.isAlive()
                            }
                        }
                )
    }

    private fun loadDiamonds() {
        NetService.getInstance(context!!).getDiamonds(object : Callback<DiamondsBean>() {
            override fun onSuccess(code: Int, response: DiamondsBean, extra: Int) {
                if (this@BuyHammerFragment.isAlive()) {
                    // The balance string from the response is shown as is.
                    requireView().findViewById<TextView>(R.id.diamond_tv).text = response.balance
                }
            }

            override fun isAlive(): Boolean {
                return this@BuyHammerFragment.isAlive()
            }

            // Failures are ignored, so the previously shown balance stays.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }
        })
    }

    /**
     * Price labels follow the selectItem factors: a price of 20 shows 20, 200, 2000 and 20000 钻石.
     * If the fragment has no context, nothing is updated.
     */
    fun showBuy(bean: EggIndexBean) {
        context?.let {
            ImageLoader.loadImage(it, bean.dress, requireView().findViewById<ImageView>(R.id.iv_gift_seat))
            requireView().findViewById<TextView>(R.id.price_dj_1).text = bean.price.toString() + " 钻石"
            requireView().findViewById<TextView>(R.id.price_dj_2).text = (bean.price * 10).toString() + " 钻石"
            requireView().findViewById<TextView>(R.id.price_dj_3).text = (bean.price * 100).toString() + " 钻石"
            requireView().findViewById<TextView>(R.id.price_dj_4).text = (bean.price * 1000).toString() + " 钻石"
        }
    }


    override fun onPause() {
        super.onPause()
        // Marks the page as not visible whenever the fragment pauses.
        setPageVisible(false)
    }

}
