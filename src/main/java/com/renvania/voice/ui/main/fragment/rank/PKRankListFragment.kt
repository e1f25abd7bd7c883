/*
 * Shows a PK ranking screen: it fetches a ranking list from the network, puts the first three
 * entries into dedicated top views and shows the rest in a RecyclerView. initView wires up
 * pull-to-refresh, the RecyclerView and the rule icon. Both a refresh and loadData call getData,
 * whose success callback ends the refresh and hands the list to bindData. bindData hides all three
 * top views first, then fills only as many as the list has entries. Tapping a top entry opens that
 * user's home page by user_id. mRankList is the adapter's backing list and is rebuilt on every
 * bind.
 */
package com.renvania.voice.ui.main.fragment.rank

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.renvania.base.bean.PKRankListBean
import com.renvania.base.core.BaseLazyFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager.AppConfigHolder
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.PKRankTopView1
import com.renvania.base.widget.PKRankTopView23
import com.renvania.voice.R
import com.renvania.voice.ui.main.adapter.PKRankAdapter

class PKRankListFragment : BaseLazyFragment() {

    private var loadHelper: LoadHelper? = null

    /**
     * Cleared and refilled on every bindData call, so it only ever holds ranks four onward of the
     * latest response.
     */
    private val mRankList: MutableList<PKRankListBean.ListBean> = ArrayList()

    /**
     * 排行榜的adapter
     */
    private val mRankAdapter: PKRankAdapter by lazy { PKRankAdapter() }

    override fun getLayoutId() = R.layout.main_fragment_pk_rank_list

    override fun initView(view: View) {
        // Only full refresh is used; the whole ranking arrives in one request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            loadData()
        }

        requireView().findViewById<RecyclerView>(R.id.rv_rank_list).layoutManager = LinearLayoutManager(getFragmentContext())
        requireView().findViewById<RecyclerView>(R.id.rv_rank_list).adapter = mRankAdapter
        // LoadHelper is created only here, and the getData callbacks dereference it with !!, so
        // initView must run before any load.
        loadHelper = LoadHelper()
        loadHelper!!.bindView(requireView().findViewById<RecyclerView>(R.id.rv_rank_list))

        requireView().findViewById<ImageView>(R.id.explain_iv).setOnClickListener { openRankRule(it) }
    }

    override fun loadData() {
        getData()
    }

    /**
     * 解析排行榜第一名，打开第一名的主页
     */
    private fun openUserHomeTop1(bean: PKRankListBean.ListBean, view: View) {
        // Builds the user home route with the entry's user_id turned into a string.
        ARouter.getInstance()
            .build("/app/userhomepage")
            .withString("user_id", "${bean.user_id}")
                .navigation()
    }

    /**
     * 点击打开pk排行榜规则
     */
    private fun openRankRule(view: View) {
        ARouter.getInstance()
            .build("/common/web")
            .withString("url", "${AppConfigHolder.getAppConfig().web_main}/apph5/pkrule")
            .withString("title", "榜单说明")
            .withBoolean("showTitle", true)
            .navigation()
    }

    /**
     * 绑定数据
     *
     * 前三名显示在顶部的排名控件中，其余的显示在列表中
     */
    private fun bindData(list: List<PKRankListBean.ListBean>) {
        mRankList.clear()
        //初始，全部不可见
        requireView().findViewById<PKRankTopView1>(R.id.rank_top_1)!!.setVisibility(View.INVISIBLE)
        requireView().findViewById<PKRankTopView23>(R.id.rank_top_2)!!.setVisibility(View.INVISIBLE)
        requireView().findViewById<PKRankTopView23>(R.id.rank_top_3)!!.setVisibility(View.INVISIBLE)

        //第一名
        if (list.size >= 1) {
            initTopRank(requireView().findViewById<PKRankTopView1>(R.id.rank_top_1), list[0])
            requireView().findViewById<PKRankTopView1>(R.id.rank_top_1)!!.setRankTop(1)
        }

        //第二名
        if (list.size >= 2) {
            initTopRank(requireView().findViewById<PKRankTopView23>(R.id.rank_top_2), list[1])
            requireView().findViewById<PKRankTopView23>(R.id.rank_top_2)!!.setRankTop(2)
        }

        //第三名
        if (list.size >= 3) {
            initTopRank(requireView().findViewById<PKRankTopView23>(R.id.rank_top_3), list[2])
            requireView().findViewById<PKRankTopView23>(R.id.rank_top_3)!!.setRankTop(3)
        }

        //如果超过三个，直接截取3到最后的即可
        if (list.size >= 3)
            mRankList.addAll(list.subList(3, list.size))

        // The same mRankList instance is handed to the adapter on every bind.
        mRankAdapter.setNewData(mRankList)
    }

    /**
     * 数据初始化第一名
     */
    private fun initTopRank(view: PKRankTopView1?, bean: PKRankListBean.ListBean) {
        // Kotlin picks this overload from the static type PKRankTopView1; a missing view makes the
        // !! throw here.
        view!!.setVisibility(View.VISIBLE)
        view.setImg(bean.icon)
        view.setName(bean.name)
        view.setLiangValue(bean.user_id, bean.room_good_number)
        view.setContent(bean.diff_value)

        view.setOnClickListener {
            openUserHomeTop1(bean, it)
        }
    }

    /**
     * 数据初始化第二名 第三名
     */
    private fun initTopRank(view: PKRankTopView23?, bean: PKRankListBean.ListBean) {
        view!!.setVisibility(View.VISIBLE)
        view.setImg(bean.icon)
        view.setName(bean.name)
        view.setLiangValue(bean.user_id, bean.room_good_number)
        view.setContent(bean.diff_value)

        view.setOnClickListener {
            openUserHomeTop23(bean, it)
        }
    }

    /**
     * 解析排行榜第二名，第三名，打开主页
     */
    private fun openUserHomeTop23(bean: PKRankListBean.ListBean, view: View) {
        ARouter.getInstance()
            .build("/app/userhomepage")
            .withString("user_id", "${bean.user_id}")
                .navigation()
    }

    /**
     * 获取排行榜
     */
    private fun getData() {
        // getFragmentContext()!! throws if there is no context when a load starts.
        NetService.getInstance(getFragmentContext()!!).getPKRankList(object : Callback<PKRankListBean>() {

            override fun onSuccess(errCode: Int, bean: PKRankListBean, callId: Int) {
                // Skips all view work once the fragment is no longer alive, since requireView
                // would throw after the view is gone.
                if (isAlive) {
                    loadHelper!!.showState(0)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    bindData(bean.list)
                }
            }

            override fun onError(msg: String, throwable: Throwable, callId: Int) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                // The retry action passed to showError simply reruns getData.
                loadHelper!!.showError(callId) { getData() }
            }

            override fun isAlive(): Boolean {
                return isFragmentAlive()
            }

        })
    }

}
