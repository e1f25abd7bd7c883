/*
 * Shows the prize pool for the egg type held in CJDialog.eggType as a three-column grid. The list
 * is fetched each time the fragment becomes visible to the user, and the response replaces the
 * adapter data. It must be a child fragment of CJDialog, because the back button casts the parent
 * to CJDialog and calls goBack on it.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.renvania.base.bean.JackpotBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.room.R

/**
 * 奖池
 */
class JackpotFragment : BaseFragment() {


	private lateinit var jackpotListAdapter: CjJackpotListAdapter
	/** 列表数据 */
	private val rankData: ArrayList<JackpotBean> = ArrayList()

	override fun getLayoutId(): Int {
		return R.layout.room_dialog_cj_jackpot
	}

	/**
	 * 点击返回
	 */
	private fun onBackClick(view: View) {
		(parentFragment as CJDialog).goBack()
	}

	override fun initView(view: View) {
		(this.view?.findViewById<View>(R.id.back_iv) as ImageView).setOnClickListener(this::onBackClick)
		jackpotListAdapter = CjJackpotListAdapter()

		view.findViewById<RecyclerView>(R.id.jackpot_rv).let {
			it.adapter = jackpotListAdapter
			// Three columns are used in both the spacing decoration and the GridLayoutManager; the
			// 31 dp gap is converted to pixels for the current screen density.
			it.addItemDecoration(GridSpacingItemDecoration(3, 31.run { SizeUtils.dp2px(toFloat()) }, false))
			it.layoutManager = GridLayoutManager(context!!, 3)
		}
	}

	/**
	 * 加载数据
	 */
	private fun loadData() {
		NetService.getInstance(context!!).apply {
			// eggType is read when the request is made, so a value changed in CJDialog is used on
			// the next visibility change.
			eggJackpot(CJDialog.eggType, object : Callback<List<JackpotBean>>() {
				override fun isAlive(): Boolean {
					return this@JackpotFragment.isAlive()
				}

				override fun onSuccess(code: Int, bean: List<JackpotBean>, msgType: Int) {
					rankData.clear()
					rankData.addAll(bean)
					jackpotListAdapter.setNewData(rankData)
				}

				override fun onError(msg: String, throwable: Throwable, msgType: Int) {
					ToastHelper.showToast(context!!, msg)
				}

			})
		}
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		// Hiding the page does nothing; every time it is shown again, a fresh request is made.
		if (isVisibleToUser) {
			loadData()
		}
	}


}
