/*
 * Lets the user open a wish box and shows the current box count and pool total. On creation it
 * fetches the activity counts into two labels. Each open-box click sends openCJBox, shows either a
 * reward dialog or a no-diamonds toast, and then fetches the counts again so the labels reflect
 * the box just used. Failures of the count request are ignored and leave the previous text.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.bean.CJintegralActivityIntegralBean
import com.renvania.base.bean.CJntegralOpenBoxBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.room.R

/**
 * 开箱子
 */
class OpenBoxFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_cj_integral_open_box
    }

    override fun initView(view: View) {
        (this.view?.findViewById<View>(R.id.iv_open_box) as ImageView).setOnClickListener(this::onOpenBoxClick)

        refresh()
    }

    /**
     * 点击开箱子
     */
    private fun onOpenBoxClick(view: View) {
        openBox()
    }

    override fun onStart() {
        super.onStart()
        setPageVisible(true)
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        // This is public, and it does the same fetch that runs after each box is opened.
        getActivityIntegral2()
    }

    /**
     * 开箱子
     */
    private fun openBox() {
        NetService.getInstance(context!!).openCJBox(object : Callback<CJntegralOpenBoxBean>() {
            override fun isAlive(): Boolean {
                return this@OpenBoxFragment.isAlive()
            }

            override fun onSuccess(code: Int, bean: CJntegralOpenBoxBean, msgType: Int) {
                // Liveness is checked again here, besides the callback's isAlive, because the
                // branch below needs context and shows a dialog.
                if (this@OpenBoxFragment.isAlive()) {
                    // Type 1 means a reward: a total of 50 shows "恭喜获得50钻石", and any other type
                    // only toasts.
                    if (bean.type == 1) {
                        OpenBoxAwardDialog(context!!, "恭喜获得" + bean.total + "钻石")
                            .show()
                    } else {
                        ToastHelper.show(context!!, "很遗憾，该宝箱里没有钻石，再接再厉哦～")
                    }
                    // The counts are re-fetched in both branches, so the labels refresh after
                    // every successful open; an error skips this.
                    getActivityIntegral2()
                }
            }

            override fun onError(msg: String, throwable: Throwable, msgType: Int) {
                ToastHelper.show(context!!, msg)
            }
        })
    }

    /**
     * 许愿池加载获取许愿箱和许愿池信息
     */
    private fun getActivityIntegral2() {
        NetService.getInstance(context!!).getActivityIntegral(object : Callback<CJintegralActivityIntegralBean>() {
            override fun isAlive(): Boolean {
                return this@OpenBoxFragment.isAlive()
            }

            override fun onSuccess(code: Int, bean: CJintegralActivityIntegralBean, msgType: Int) {
                if (this@OpenBoxFragment.isAlive()) {
                    (view?.findViewById<View>(R.id.tv_box_number) as TextView).text =
                    "当前许愿箱：" + bean.fontana + "个"
                    (view?.findViewById<View>(R.id.tv_xyc) as TextView).text =
                    "许愿池中目前有：" + bean.fontana_cash + "钻石"
                }
            }

            // Errors are dropped silently, and the labels keep their last values.
            override fun onError(msg: String, throwable: Throwable, msgType: Int) {}

        })
    }

}
