/*
 * Shows the items that can be bought with points in a three-column grid and opens an exchange
 * dialog for the tapped item. One exchangeInfo request fills both the adapter's list and
 * totalIntegral, the points balance from sign_integral. Every dialog is handed totalIntegral, and
 * refreshIntegral lets outside code overwrite it. The adapter is created lazily, so its click
 * listener is attached when initView first assigns it.
 */
package com.renvania.voice.ui.dress

import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.renvania.base.bean.IntegralCommodityListBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.voice.R
import com.renvania.voice.dialog.IntegralExchangeDialog
import kotlinx.android.synthetic.main.activity_integral_exchange.*

class IntegralExchangeActivity : BaseActivity() {
    private val mAdapter: IntegralExchangeAdapter by lazy {
        IntegralExchangeAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                IntegralExchangeDialog().apply {
                    arguments = Bundle().apply {
                        putParcelable("data", data[position] as Parcelable?)
                        // The balance is read at tap time, so a dialog opened before the request
                        // succeeds gets 0, and one opened after refreshIntegral gets the new
                        // value.
                        putInt("integral", totalIntegral)
                    }
                }.show(supportFragmentManager)
            }
        }
    }

    // Stays 0 until exchangeInfo succeeds or refreshIntegral is called.
    private var totalIntegral = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_integral_exchange
    }

    override fun initView() {
        commodity_rv.adapter = mAdapter
        commodity_rv.layoutManager = GridLayoutManager(this, 3)
        // The span count of 3 matches the GridLayoutManager's column count.
        commodity_rv.addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(15f), true))

        getData()
    }

    private fun getData() {
        NetService.getInstance(this).exchangeInfo(object : Callback<IntegralCommodityListBean>() {
            override fun onSuccess(code: Int, bean: IntegralCommodityListBean, id: Int) {
                // setNewData replaces the whole list rather than appending to it.
                mAdapter.setNewData(bean.exchange_list)
                totalIntegral = bean.sign_integral
            }

            override fun onError(msg: String, throwable: Throwable, id: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean {
                return isLive
            }

        })
    }

    /**
     * Updates the points balance handed to the exchange dialog.
     */
    fun refreshIntegral(integral: Int) {
        totalIntegral = integral
    }
}
