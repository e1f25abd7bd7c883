/*
 * Shows a three-column grid of rooms for one room type, fetched from the network by that type.
 * newInstance stores the type in the arguments bundle, and initView reads it back and wires the
 * adapter and LoadHelper to the hot_rv list. loadData then calls getData. Its callback fills the
 * adapter, and on an empty or failed response it lets LoadHelper show a view that retries the same
 * request.
 */
package com.renvania.voice.ui.main.fragment.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.ChatListBean
import com.renvania.base.core.BaseLazyFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.voice.R
import com.renvania.voice.ui.main.adapter.HomeNewHotRoomAdapter

class RecommandOtherTypeRoomFragment : BaseLazyFragment() {
    companion object{
        private const val ROOM_TYPE = "ROOM_TYPE"

        const val ROOM_TYPE_JY = 7
        const val ROOM_TYPE_QG = 8
        const val ROOM_TYPE_XNNY_FEMALE = 9
        const val ROOM_TYPE_XNNY_MAN = 10

        /**
         * Use this factory rather than the constructor, because initView reads the room type only
         * from the arguments set here.
         */
        fun newInstance(type: Int): RecommandOtherTypeRoomFragment{
            return RecommandOtherTypeRoomFragment().apply {
                arguments = Bundle().apply {
                    putInt(ROOM_TYPE, type)
                }
            }
        }
    }

    private var roomType: Int = 0
    private var adapter: HomeNewHotRoomAdapter? = null
    private var loadHelper: LoadHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_hot
    }

    override fun initView(view: View) {

        // If no type was stored, this falls back to 0, which matches none of the constants 7 to
        // 10.
        roomType = arguments!!.getInt(ROOM_TYPE, 0)

        adapter = HomeNewHotRoomAdapter(arrayListOf())
        this.view!!.findViewById<RecyclerView>(R.id.hot_rv).apply {
            layoutManager = GridLayoutManager(activity, 3)
            adapter = this@RecommandOtherTypeRoomFragment.adapter
        }

        loadHelper = LoadHelper()
        loadHelper!!.bindView(this.view!!.findViewById(R.id.hot_rv))

    }

    override fun initData() {
    }

    override fun loadData() {
        getData()
    }

    /**
     * Both adapter and loadHelper are dereferenced with !!, so initView must run before any
     * request.
     */
    private fun getData() {
        NetService.getInstance(activity!!).getRoomListByLabel(roomType, object: Callback<ArrayList<ChatListBean>>() {
            override fun onSuccess(code: Int, bean: ArrayList<ChatListBean>, page: Int) {
                if (bean.size == 0) {
                    // Empty list: clicking the empty view retries the request
                    loadHelper!!.showEmpty {
                        getData()
                    }
                } else {
                    // The page is recorded only for non-empty results.
                    loadHelper!!.setPage(page)
                }
                // Runs on both branches, so an empty list is also handed to the adapter.
                adapter!!.setNewData(bean)
            }

            override fun onError(msg: String, e: Throwable, code: Int) {
                loadHelper!!.showError(code) {
                    getData()
                }
            }

            override fun isAlive(): Boolean = isFragmentAlive()

        })
    }
}
