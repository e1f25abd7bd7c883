/*
 * Shows a family's rooms in a RecyclerView that is filled from outside. initView creates the
 * FamilyRoomAdapter, and the host then pushes room data in through updateRooms.
 */
package com.renvania.voice.ui.family

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.FamilyCenterInfoBean
import com.renvania.base.core.BaseFragment
import com.renvania.voice.R
import kotlinx.android.synthetic.main.fragment_family_room.*

class FamilyRoomFragment: BaseFragment() {

    private var roomAdapter: FamilyRoomAdapter? = null

    companion object {
        fun newInstance() = FamilyRoomFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_family_room

    override fun initView(view: View) {
        roomAdapter = FamilyRoomAdapter(mContext)

        rv_family_room.layoutManager = LinearLayoutManager(mContext)
        rv_family_room.adapter = roomAdapter
    }

    // A call before initView, while roomAdapter is still null, or a call with a null list, is
    // dropped without updating anything.
    fun updateRooms(list: List<FamilyCenterInfoBean.RoomInfoBean?>?) {
        if (roomAdapter != null && list != null) {
            roomAdapter!!.setRooms(list)
        }
    }
}
