/*
 * Shows a user's gift wall as a three-column grid loaded page by page from NetService.
 * Pull-to-refresh reloads from the first page and load-more appends the next page. initView sets
 * up the refresh layout, the grid and the LoadHelper. After that, setContent or a swipe calls
 * getGiftWall, whose callback updates the adapter, the page counter and the refresh indicators.
 * initView must run first, because getGiftWall and its callback use refresh_layout and the
 * lateinit loadHelper. mGiftWallPage and giftAdapter are internal so that GiftWallCallback in this
 * package can update them too.
 */
package com.renvania.voice.ui.mine.user_homepage.preview

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.renvania.base.bean.GiftWallBean
import com.renvania.base.bean.UserHomePageInfoBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.adapter.GiftWallAdapter
import kotlinx.android.synthetic.main.fragment_all_gift.*

class AllGiftFragment : BaseFragment() {
    companion object {
        const val TYPE_GIFT_GET = 0
        const val TYPE_GIFT_SEND = 1
        /**
         * Stores userId under "user_id" and the gift type under "type"; initView requires
         * "user_id" to be non-null.
         */
        @JvmStatic
        fun getInstance(userId: String?, type: Int): AllGiftFragment {
            val fragment = AllGiftFragment()
            val bundle = Bundle()
            bundle.putString("user_id", userId)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var loadHelper: LoadHelper
    private var userId=""

    // The page to request next. It is reset to 1 on refresh and incremented after each successful
    // response.
    internal var mGiftWallPage = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_gift
    }

    internal var giftAdapter: GiftWallAdapter? = null

    override fun initView(view: View) {
        userId=arguments!!.getString("user_id")!!
        giftAdapter = GiftWallAdapter(context, true)
        refresh_layout.setEnableLoadMore(true)
        // Load-more passes 1 and refresh passes 0; getGiftWall compares this value with
        // refreshType to decide whether paging restarts.
        refresh_layout.setOnLoadMoreListener(OnLoadMoreListener { getGiftWall(1) })
        refresh_layout.setOnRefreshListener(OnRefreshListener { getGiftWall(0) })
        rv_gift.layoutManager = GridLayoutManager(context, 3)
        rv_gift.addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(10f), false))
        rv_gift.adapter = giftAdapter
        loadHelper= LoadHelper()
        loadHelper.bindView(rv_gift)
    }

    fun setContent(data: UserHomePageInfoBean) {
        // Replaces the id taken from the arguments with the one from the loaded profile, then
        // reloads from page 1.
        userId=data.user_id.toString()
        getGiftWall(refreshType)
    }

    private fun getGiftWall(type: Int) {
        // A refresh restarts at page 1 and re-enables load-more, which noMore may have turned off.
        if (type == refreshType) {
            mGiftWallPage = 1
            refresh_layout.setEnableLoadMore(true)
        }
        NetService.getInstance(requireContext()).getGiftWall(mGiftWallPage, userId,
            object :Callback<GiftWallBean>(){
                override fun onSuccess(nextPage: Int, bean:GiftWallBean, code: Int) {
                    // Example: a refresh fetches page 1, replaces the list and moves mGiftWallPage
                    // to 2; the next load-more then fetches page 2 and appends it.
                    if (type == 0) {
                        refresh_layout.finishRefresh()
                        giftAdapter!!.setData(bean.list)
                        // An empty first page shows the empty placeholder instead of a blank grid.
                        if (bean.list.size == 0)
                            loadHelper.showEmpty(R.drawable.common_empty_bg,"空空如也")
                        else
                            loadHelper.showContent(code)
                    } else {
                        refresh_layout.finishLoadMore()
                        giftAdapter!!.appendData(bean.list)
                    }
                    mGiftWallPage++
                }
                override fun noMore() {
                    super.noMore()
                    // Load-more stays off after the last page until a refresh turns it back on.
                    refresh_layout.setEnableLoadMore(false)
                }
                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                    if (type == refreshType) {
                        refresh_layout.finishRefresh()
                    } else {
                        refresh_layout.finishLoadMore()
                    }
                }
                override fun isAlive(): Boolean {
                    return this@AllGiftFragment.isAlive()
                }
            })
    }


}
