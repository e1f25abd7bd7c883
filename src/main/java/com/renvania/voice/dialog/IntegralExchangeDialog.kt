/*
 * Shows a bottom sheet for exchanging points for one commodity, which is passed in through the
 * fragment arguments. bindView fills the views and enables the exchange button only when the
 * remaining points cover the price. A tap sends the commodity's key_id to NetService.signExchange.
 * On success it shows a toast, passes the new balance to IntegralExchangeActivity if that is the
 * host, and dismisses. On error it only shows a toast.
 */
package com.renvania.voice.dialog

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.ShoppingView
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.IntegralCommodityListBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.dress.IntegralExchangeActivity

/**
 * 积分兑换弹窗
 */
class IntegralExchangeDialog : BaseBottomDialog() {
    private var remainingIntegral = 0
    private lateinit var commodity: IntegralCommodityListBean.ExchangeListBean

    override fun bindView(v: View) {
        // The caller must put a "data" parcelable and an "integral" int in the arguments; the !!
        // throws if arguments or "data" are missing.
        commodity = arguments!!.getParcelable("data")!!
        remainingIntegral = arguments!!.getInt("integral")

        var shop_iv = v.findViewById<ShoppingView>(R.id.shop_iv)
        shop_iv.loadUrl(commodity.icon)

        v.findViewById<TextView>(R.id.popup_name).text = commodity.name

        v.findViewById<TextView>(R.id.popup_time).text = commodity.times + "天"

        v.findViewById<TextView>(R.id.popup_priceAllText).text = commodity.integral

        v.findViewById<TextView>(R.id.popup_priceText)
            .text = "剩余：" + remainingIntegral + "积分"

        // commodity.integral is a String parsed with toInt, so a non-numeric price throws here.
        // For example, 120 remaining against a price of "100" gives selected and clickable; 80
        // remaining gives neither.
        v.findViewById<TextView>(R.id.popup_price_up).isSelected = remainingIntegral >= commodity.integral.toInt()
        // setOnClickListener makes the view clickable, so it comes before isClickable.
        v.findViewById<TextView>(R.id.popup_price_up).setOnClickListener { view -> handleExchangeClick(view) }
        v.findViewById<TextView>(R.id.popup_price_up).isClickable = remainingIntegral >= commodity.integral.toInt()
    }

    private fun handleExchangeClick(view: View) {
        exchangeCommodity(commodity.key_id.toString())
    }


    override fun getLayoutRes(): Int {
        return R.layout.dialog_integral_exchange
    }

    private fun exchangeCommodity(id: String) {

        NetService.getInstance(requireContext()).signExchange(id, object : Callback<BaseBean>() {
            override fun onSuccess(code: Int, result: BaseBean, requestId: Int) {
                ToastUtils.showShort("兑换成功，请前往背包查看")
                if (getActivity() is IntegralExchangeActivity) {
                    var myActication = getActivity() as IntegralExchangeActivity
                    // The new balance is worked out locally rather than taken from the response:
                    // 120 - 100 refreshes the activity with 20.
                    myActication.refreshIntegral(remainingIntegral - commodity.integral.toInt())
                }
                dismiss()
            }

            // The dialog stays open on failure, so the user can tap again.
            override fun onError(errorMsg: String, throwable: Throwable, requestId: Int) {
                ToastUtils.showShort(errorMsg)
            }

            // Reports the dialog's isLive flag to the request callback.
            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

}
