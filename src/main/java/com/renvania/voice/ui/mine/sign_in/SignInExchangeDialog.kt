/*
 * Shows one sign-in exchange item in a full-screen dialog and lets the user redeem it with points.
 * bindView fills the labels from the item and enables the exchange button only when totalCoin
 * covers the item's integral cost. Tapping the button sends a signExchange request, and on success
 * the remaining balance goes back through exchangeSucceed before the dialog closes. bindView
 * stores the root view, and the play and animation handlers read it later, so they depend on
 * bindView having run first.
 */
package com.renvania.voice.ui.mine.sign_in

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.noober.background.drawable.DrawableCreator
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.ShoppingView
import com.renvania.base.callback.SvgaAnimCallback
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.SignInfoBean
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R
import android.view.View

/**
 * exchangeItem and totalCoin are fixed for the dialog's lifetime, so the state of the button and
 * the balance passed to exchangeSucceed both come from these constructor values, not from any
 * refreshed data.
 */
class SignInExchangeDialog(
    private val exchangeItem: SignInfoBean.ExchangeListBean,
    private val totalCoin: Int,
    private val exchangeSucceed: (Int) -> Unit
) : BaseDialogFragment() {

    /**
     * Assigned in bindView and read by onPlayClick and its animation callbacks; reading it before
     * bindView throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    override fun getLayoutRes(): Int {
        return R.layout.dialog_sign_in_exchange
    }

    override fun bindView(root: View) {
        rootView = root
        // Only type 6 shows the price label; every other type hides it and shows the times value
        // as a duration instead.
        if (exchangeItem.type == 6) {
            root.findViewById<TextView>(R.id.price_label_tv).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.time_label_tv).visibility = View.GONE
            root.findViewById<TextView>(R.id.price_label_tv).text = "${exchangeItem.price}钻"
        } else {
            root.findViewById<TextView>(R.id.price_label_tv).visibility = View.GONE
            root.findViewById<TextView>(R.id.time_label_tv).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.time_label_tv).text = "${exchangeItem.times}天"
        }

        root.findViewById<ShoppingView>(R.id.shop_iv).loadUrl(exchangeItem.icon)
        // The preview button stays GONE unless type is 3, so onPlayClick can only be reached for
        // that type.
        root.findViewById<ImageView>(R.id.play_iv).visibility =
            if (exchangeItem.type == 3) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.nick_tv).text = exchangeItem.name
        root.findViewById<TextView>(R.id.price_tv).text = "${exchangeItem.integral}积分"

        // Equality counts as affordable: with totalCoin 100 and integral 100 the button is
        // enabled. When it is disabled, the listener set below is never fired, so a request is
        // only possible from the enabled state.
        if (totalCoin >= exchangeItem.integral) {
            root.findViewById<TextView>(R.id.exchange_tv).isEnabled = true
            root.findViewById<TextView>(R.id.exchange_tv).background =
                DrawableCreator.Builder().setSolidColor(Color.parseColor("#B97BFF"))
                    .setCornersRadius(SizeUtils.dp2px(30f).toFloat()).build()
            root.findViewById<TextView>(R.id.exchange_tv).text = "确认兑换"
        } else {
            root.findViewById<TextView>(R.id.exchange_tv).isEnabled = false
            root.findViewById<TextView>(R.id.exchange_tv).background =
                DrawableCreator.Builder().setSolidColor(Color.parseColor("#CAC7CD"))
                    .setCornersRadius(SizeUtils.dp2px(30f).toFloat()).build()
            root.findViewById<TextView>(R.id.exchange_tv).text = "积分不足"
        }

        root.findViewById<ImageView>(R.id.play_iv).setOnClickListener(this::onPlayClick)
        root.findViewById<ImageView>(R.id.close_iv).setOnClickListener(this::onCloseClick)
        root.findViewById<TextView>(R.id.exchange_tv).setOnClickListener(this::onExchangeClick)
    }

    private fun onPlayClick(view: View) {
        // The animation view is made visible when playback starts and hidden again when it ends,
        // so it covers the dialog only while the item's seat animation is playing.
        ImageLoader.playSvga(
            requireContext(),
            rootView.findViewById<SVGAImageView>(R.id.anim_iv),
            exchangeItem.seat,
            1,
            true,
            object : SvgaAnimCallback {
                override fun onAnimStart() {
                    rootView.findViewById<SVGAImageView>(R.id.anim_iv).visibility = View.VISIBLE
                }

                override fun onAnimEnd() {
                    rootView.findViewById<SVGAImageView>(R.id.anim_iv).visibility = View.GONE
                }

            })
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onExchangeClick(view: View) {
        requestExchange(exchangeItem.key_id.toString())
    }

    /**
     * The item's key_id is sent as a string.
     */
    private fun requestExchange(id: String) {
        NetService.getInstance(requireContext()).signExchange(id, object : Callback<BaseBean>() {
            override fun onSuccess(flag: Int, bean: BaseBean, taskId: Int) {
                ToastUtils.showShort("兑换成功")
                // The new balance is computed locally rather than read from the response:
                // totalCoin 500 minus integral 120 reports 380.
                exchangeSucceed(totalCoin - exchangeItem.integral)
                dismiss()
            }

            // On failure only the error message is shown, and the dialog stays open so the user
            // can retry.
            override fun onError(error: String, exception: Throwable, taskId: Int) {
                ToastUtils.showShort(error)
            }

            // Ties the request callback's isAlive check to whether this dialog is still alive.
            override fun isAlive(): Boolean {
                return isDialogAlive()
            }

        })
    }


    override fun onStart() {
        super.onStart()
        // Full-screen window with the base dialog's dim amount
        dialog!!.window!!.let {
            val attributes = it.attributes
            attributes.dimAmount = getDimAmount()
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The attributes object is modified and then assigned back, which applies the new size
            // and dim to the window.
            it.attributes = attributes
        }
    }
}
