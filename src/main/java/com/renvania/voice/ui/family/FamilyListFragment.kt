/*
 * Shows a family ranking for the rank type passed to newInstance. initView reads that type,
 * attaches a FamilyRankAdapter to the RecyclerView and requests the list from NetService. On
 * success, bindData fills up to three top-rank views from the first entries and gives the rest to
 * the adapter. onError does nothing, so a failed request leaves the views as they were.
 */
package com.renvania.voice.ui.family

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.FamilyBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import kotlinx.android.synthetic.main.fragment_family_list.*

class FamilyListFragment : BaseFragment() {

    private var rankType: Int = 0
    var adapter: FamilyRankAdapter? = null

    companion object {
        const val RANK_TYPE = "rank_type"

        /**
         * The type is stored under RANK_TYPE. initView reads it with arguments!!, so a
         * FamilyListFragment created without this factory has no arguments and throws there.
         */
        fun newInstance(type: Int): FamilyListFragment = FamilyListFragment().apply {
            arguments = Bundle().apply {
                putInt(RANK_TYPE, type)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_family_list

    override fun initView(view: View) {

        rankType = arguments!!.getInt(RANK_TYPE)

        adapter = FamilyRankAdapter(mContext)

        rv_family.layoutManager = LinearLayoutManager(mContext)
        rv_family.adapter = adapter

        loadFamilyList()
    }

    private fun loadFamilyList() {
        NetService.getInstance(mContext!!).getFamilyList(rankType, object :
            Callback<FamilyBean>() {
            override fun onSuccess(code: Int, bean: FamilyBean, reqCode: Int) {
                bindData(bean.list)
            }

            // The callback uses the fragment's own isAlive check as its liveness check.
            override fun isAlive(): Boolean = this@FamilyListFragment.isAlive()

            override fun onError(msg: String, throwable: Throwable, reqCode: Int) {
            }
        })
    }

    // Example: with 5 entries, entries 0–2 fill rank_top_1 to rank_top_3, with ranks 2 and 3
    // passed explicitly, and subList(3, 5) gives the adapter the last two. With three entries or
    // fewer, the adapter gets an empty list and views with no entry are set to GONE.
    private fun bindData(list: List<FamilyBean.ListBean>) {

        if (list.isEmpty()) {
            rank_top_1.visibility = View.GONE
            rank_top_2.visibility =  View.GONE
            rank_top_3.visibility =  View.GONE
            adapter!!.setRanks(listOf())
        } else if (list.size == 1) {
            rank_top_1.visibility =  View.VISIBLE
            rank_top_2.visibility =  View.GONE
            rank_top_3.visibility =  View.GONE
            rank_top_1.setContent(list[0])
            adapter!!.setRanks(listOf())
        } else if (list.size == 2){
            rank_top_1.visibility =  View.VISIBLE
            rank_top_2.visibility =  View.VISIBLE
            rank_top_3.visibility =  View.GONE
            rank_top_1.setContent(list[0])
            rank_top_2.setRankContent(list[1], 2)
            adapter!!.setRanks(listOf())
        } else {
            rank_top_1.visibility =  View.VISIBLE
            rank_top_2.visibility =  View.VISIBLE
            rank_top_3.visibility =  View.VISIBLE
            rank_top_1.setContent(list[0])
            rank_top_2.setRankContent(list[1], 2)
            rank_top_3.setRankContent(list[2], 3)
            adapter!!.setRanks(list.subList(3, list.size))
        }

        // All three listeners are set on every call and capture this call's list, replacing those
        // from earlier calls. Each one reads its index only when clicked.
        rank_top_1.setOnClickListener {
            FamilyCenterActivity.start(requireContext(), list[0].family_id.toString())
        }

        rank_top_2.setOnClickListener {
            FamilyCenterActivity.start(requireContext(), list[1].family_id.toString())
        }

        rank_top_3.setOnClickListener {
            FamilyCenterActivity.start(requireContext(), list[2].family_id.toString())
        }
    }
}
