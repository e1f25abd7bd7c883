/*
 * Shows the user's dress items of one kind, chosen by an integer type passed in through the
 * fragment arguments. newInstance stores the type, initView reads it back, and the lazy loadData
 * hook fetches the matching items from NetService with that type. On success, showList picks an
 * adapter and layout for the type (0, 1 or 2), passes on the click listener and fills the
 * RecyclerView. Any other type leaves the list without an adapter.
 */
package com.renvania.voice.ui.dress

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.DressItemBean
import com.renvania.base.core.BaseLazyFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.DensityUtil
import com.renvania.base.util.ToastHelper
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.voice.R

class MyDressFragment : BaseLazyFragment() {
    companion object {
        /**
         * The key "dressType" must match the one read in initView; the type lives in the arguments
         * bundle, so it survives the fragment being re-created.
         */
        fun newInstance(type: Int): MyDressFragment {
            val fragment = MyDressFragment()
            val bundle = Bundle()
            bundle.putInt("dressType",type)
            fragment.arguments = bundle
            return fragment;
        }
    }

    /**
     * Copied from the arguments in initView, so it holds 0 until then; getData sends it to the
     * server and showList branches on it.
     */
    private var dressType: Int = 0;
    private var onDressItemClickListener: OnDressItemClickListener? = null

    /**
     * Only read when showList builds an adapter, so a listener set after the data has arrived does
     * not reach the adapter already shown.
     */
    fun setOnDressItemClickListener(onDressItemClickListener: OnDressItemClickListener?) {
        this.onDressItemClickListener = onDressItemClickListener
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_dress

    override fun initView(view: View) {
        dressType = requireArguments().getInt("dressType", 0)
        // Starting layout until data arrives; showList swaps in a two-column grid for types 0 and
        // 2 and a new vertical list for type 1.
        requireView().findViewById<RecyclerView>(R.id.rv_dress).layoutManager =
            LinearLayoutManager(context);
    }


    private fun getData() {
        NetService.getInstance(requireContext())
            .getMyDress(dressType, object : Callback<List<DressItemBean>>() {
                // Reports the fragment's own isAlive state to the callback.
                override fun isAlive(): Boolean {
                   return this@MyDressFragment.isAlive()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastHelper.show(requireContext(), msg)
                }

                override fun onSuccess(code: Int, list: List<DressItemBean>, time: Int) {
                    showList(code, list, time)
                }
            });
    }

    /**
     * Each branch builds a new adapter, so a later call replaces the previous list. Types 0 and 2
     * use a two-column grid with 10dp spacing, converted to pixels for the current screen density.
     * Type 1 uses a vertical list without decoration.
     */
    private fun showList(code: Int, list: List<DressItemBean>, time: Int) {
        if (dressType == 0) {
            val dressSeatAdapter = DressSeatAdapter(context)
            dressSeatAdapter.setListener(onDressItemClickListener)
            requireView().findViewById<RecyclerView>(R.id.rv_dress).layoutManager =
                GridLayoutManager(context, 2)
            requireView().findViewById<RecyclerView>(R.id.rv_dress).addItemDecoration(
                GridSpacingItemDecoration(2, DensityUtil.dp2px(requireContext(), 10f), false)
            )
            requireView().findViewById<RecyclerView>(R.id.rv_dress).adapter = dressSeatAdapter
            dressSeatAdapter.setItems(list)
        }
        if (dressType == 1) {
            val adapter = DressItemAdapter(context)
            adapter.setOnItemClickListener(onDressItemClickListener)
            requireView().findViewById<RecyclerView>(R.id.rv_dress).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.rv_dress).layoutManager =
                LinearLayoutManager(
                    context
                )
            adapter.setItems(list)
        }
        if (dressType == 2) {
            val listAdapter = DressListAdapter(context)
            listAdapter.setOnItemClickListener(onDressItemClickListener)
            requireView().findViewById<RecyclerView>(R.id.rv_dress).adapter = listAdapter
            requireView().findViewById<RecyclerView>(R.id.rv_dress).layoutManager =
                GridLayoutManager(context, 2)
            requireView().findViewById<RecyclerView>(R.id.rv_dress).addItemDecoration(
                GridSpacingItemDecoration(2, DensityUtil.dp2px(requireContext(), 10f), false)
            )
            listAdapter.setItems(list)
        }
    }

    /**
     * The request starts here rather than in initView, so the fetch runs from the base class's
     * lazy-load hook.
     */
    override fun loadData() {
        getData()

    }
}
