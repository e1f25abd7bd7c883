/*
 * Shows the jackpot list for the egg in CatchStarDialog.eggHolder as a three-column grid inside
 * CatchStarDialog. initView builds the adapter and grid once. Each time the page becomes visible
 * to the user, setUserVisibleHint triggers loadJackpots. The server list then replaces the
 * contents of the shared data list, which is handed to the adapter.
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

class CatchStarJackpotFragment : BaseFragment() {
    /**
     * The same list is reused across loads; each successful response clears and refills it.
     */
    private var data: ArrayList<JackpotBean> = ArrayList()
    private lateinit var jackpotListAdapter: CatchStarJackpotListAdapter

    override fun getLayoutId(): Int {
        return R.layout.room_dialog_catch_star_jackpot
    }

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.back_iv).setOnClickListener { (parentFragment as CatchStarDialog).back() }
        jackpotListAdapter = CatchStarJackpotListAdapter()
        val recyclerView = view.findViewById<RecyclerView>(R.id.jackpot_rv)
        recyclerView.adapter = jackpotListAdapter
        // 列表项的间隔
        val spacingInPixels: Int = SizeUtils.dp2px(31f)
        // The 3 passed here must match the span count of the GridLayoutManager below, or the
        // spacing is computed for the wrong number of columns.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(3, spacingInPixels, false))

        recyclerView.setLayoutManager(GridLayoutManager(context!!, 3))

    }

    private fun loadJackpots() {
        NetService.getInstance(context!!)
            .eggJackpot(CatchStarDialog.eggHolder.eggId(), object : Callback<List<JackpotBean>>() {
                override fun onSuccess(code: Int, response: List<JackpotBean>, extra: Int) {
                    // Clearing first means repeated loads replace the list instead of appending
                    // duplicates.
                    data.clear()

                    data.addAll(response)
                    jackpotListAdapter.setNewData(data)
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    // The error text is shown as a toast, and the previous list stays on screen.
                    ToastHelper.showError(context!!, msg)
                }

                override fun isAlive(): Boolean {
                    return this@CatchStarJackpotFragment.isAlive()
                }
            })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The list is reloaded on every switch to this page, not only the first time.
        if (isVisibleToUser)
            loadJackpots()
    }

}
