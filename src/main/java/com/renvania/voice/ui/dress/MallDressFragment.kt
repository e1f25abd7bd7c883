/*
 * Lazily loads the shop sections of one dress type and shows them through ShopMallAdapter, passing
 * item taps out to a registered select listener. newInstance stores the type in the arguments, and
 * initView only sets the layout manager. loadData builds and attaches the adapter when the reply
 * arrives, and a failed request shows its message as a toast.
 */
package com.renvania.voice.ui.dress

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.DressItemBean
import com.renvania.base.bean.ShopMallItemBean
import com.renvania.base.core.BaseLazyFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R

/**
 * 商城里一类装扮（0 座位框，1 进场特效，2 座驾）的各个分区
 */
class MallDressFragment : BaseLazyFragment() {
    companion object {
        fun newInstance(type: Int): MallDressFragment {
            val fragment = MallDressFragment()
            fragment.arguments = Bundle().apply { putInt("dressType", type) }
            return fragment
        }
    }

    /**
     * The listener is read at click time, not when the adapter is built, so a listener set after
     * loading still gets taps; while it is null, taps are dropped.
     */
    private var onDressSelectListener: ((DressItemBean) -> Unit)? = null

    fun setOnDressSelectListener(listener: (DressItemBean) -> Unit) {
        onDressSelectListener = listener
    }

    override fun getLayoutId(): Int = R.layout.fragment_mall_dress

    override fun initView(view: View) {
        view.findViewById<RecyclerView>(R.id.rv_mall).layoutManager = LinearLayoutManager(context)
    }

    override fun loadData() {
        // The type must come from newInstance: requireArguments throws when the fragment has no
        // arguments, and a missing key reads as 0.
        val type = requireArguments().getInt("dressType")
        NetService.getInstance(requireContext()).getShopMall(type, object : Callback<List<ShopMallItemBean>>() {
            override fun onSuccess(nextPage: Int, bean: List<ShopMallItemBean>, code: Int) {
                // Each successful load attaches a new adapter and replaces any earlier one,
                // together with its rows.
                val adapter = ShopMallAdapter(context, type)
                adapter.setOnDressClickListener { onDressSelectListener?.invoke(it) }
                requireView().findViewById<RecyclerView>(R.id.rv_mall).adapter = adapter
                adapter.setCategories(bean)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.show(requireContext(), msg)
            }

            override fun isAlive(): Boolean = this@MallDressFragment.isAlive()
        })
    }
}
