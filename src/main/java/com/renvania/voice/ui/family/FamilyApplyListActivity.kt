/*
 * Loads a family's pending requests by applyType and the family id extra, shows them in
 * ApplyListAdapter, and sends each agree or reject tap to familyApplyAction. After each successful
 * action the whole list is fetched again, so the rows match the server after every decision. A
 * subclass changes only applyType to reuse the same flow for another kind of request.
 */
package com.renvania.voice.ui.family

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.ApplyListBean
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R

/**
 * 申请加入家族的人，族长与管理员同意或拒绝；FamilyOutListActivity 为申请退出的人
 */
open class FamilyApplyListActivity : BaseActivity(), ApplyListAdapter.ApplyActionListener {

    /** 1 申请加入，2 申请退出 */
    protected open val applyType = 1
    /**
     * Created in initView; the load and action callbacks rely on initView having run first.
     */
    private lateinit var adapter: ApplyListAdapter

    override fun getLayoutId(): Int = R.layout.activity_family_apply_list

    override fun initView() {
        adapter = ApplyListAdapter(this)
        adapter.setActionListener(this)
        val list = findViewById<RecyclerView>(R.id.rv_apply)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        load()
    }

    private fun load() {
        NetService.getInstance(this).getFamilyApplyList(applyType,
            intent.getStringExtra(FamilyCenterActivity.FAMILY_ID_KEY) ?: "", object : Callback<List<ApplyListBean>>() {
            override fun onSuccess(nextPage: Int, bean: List<ApplyListBean>, code: Int) {
                adapter.setApplies(bean)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.show(this@FamilyApplyListActivity, msg)
            }

            override fun isAlive(): Boolean = isLive
        })
    }

    /**
     * The agree tap sends status 1 and the reject tap sends status 2 to familyApplyAction.
     */
    override fun onAgree(id: String) = act(id, 1)

    override fun onReject(id: String) = act(id, 2)

    /**
     * The id from the adapter is sent as the user id together with applyType, so the same call
     * handles both join and quit requests.
     */
    private fun act(userId: String, status: Int) {
        NetService.getInstance(this).familyApplyAction(applyType, userId, status, object : Callback<BaseBean>() {
            override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                load()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.show(this@FamilyApplyListActivity, msg)
            }

            override fun isAlive(): Boolean = isLive
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, familyId: String) {
            // This always opens the join-request screen; FamilyOutListActivity reads the family id
            // from the same FAMILY_ID_KEY extra.
            context.startActivity(Intent(context, FamilyApplyListActivity::class.java).putExtra(FamilyCenterActivity.FAMILY_ID_KEY, familyId))
        }
    }
}
