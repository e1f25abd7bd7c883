/*
 * Shows a user's gift wall: a paged three-column grid of gifts, card counts per colour, a grade
 * progress bar and a hint line, with the user's name and avatar at the top. initView injects the
 * routed user fields, connects pull-to-refresh and load-more to getGiftWall, and starts the first
 * load. getGiftWall sends the current page along with a GiftWallCallback that carries the request
 * type. The callback writes the results back into the activity's views and stores the next page
 * number. Load-more is turned back on with every reload and turned off when the callback reports
 * no more data.
 */
package com.renvania.voice.ui.mine.user_homepage

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.renvania.base.bean.GiftWallBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.adapter.GiftWallAdapter
import kotlinx.android.synthetic.main.activity_all_gift.*

class AllGiftActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_all_gift

    // ARouter fills these fields during the inject call in initView, so they hold their empty
    // defaults until then.
    @JvmField
    @Autowired
    var userName: String = ""
    @JvmField
    @Autowired
    var userFace: String = ""
    @JvmField
    @Autowired
    var userId: String = ""

    // Lazy, so the adapter is first built in initView, when it is attached to the grid.
    private val giftAdapter by lazy { GiftWallAdapter(this, true) }

    // type 0 reloads from the first page, any other type loads the next page
    private fun getGiftWall(type: Int) {
        if (type == 0) {
            // Setting the page back to 1 and turning load-more on again lets a refresh restart
            // paging after noMore has turned it off.
            page = 1
            refresh_layout.setEnableLoadMore(true)
        }
        NetService.getInstance(this).getGiftWall(page, userId, GiftWallCallback(type, this))
    }

    override fun initData() {

    }


    // Keeps the request type so success and error can tell whether to finish a refresh or a
    // load-more. isAlive ties the callback to the activity's isLive.
    private class GiftWallCallback(private val requestType: Int, private val activity: AllGiftActivity) :
        Callback<GiftWallBean>() {

        override fun onSuccess(nextPage: Int, bean: GiftWallBean, code: Int) {
            render(nextPage, bean, code)
        }

        fun render(nextPage: Int, bean: GiftWallBean, code: Int) {
            if (requestType == 0) {
                activity.refresh_layout.setEnableLoadMore(true)
                activity.refresh_layout.finishRefresh()
                activity.giftAdapter.setData(bean.list)
                // The total is the sum of the three colour counts: 2 blue, 3 purple and 1 yellow
                // show 6. Yellow counts go to the orange label.
                activity.gift_num_tv.text = (bean.blue_number + bean.purple_number + bean.yellow_number).toString()
                activity.orange_card_num_tv.text = "x${bean.yellow_number}"
                activity.purple_card_num_tv.text = "x${bean.purple_number}"
                activity.blue_card_num_tv.text = "x${bean.blue_number}"
                ImageLoader.loadImage(activity, bean.svga, activity.label_iv)
                // The hint is chosen by grade. Grades 0–1, 2–3 and 4 each show total_number minus
                // have_number with their own card wording, so a total of 10 and 7 owned shows 3.
                // Any other grade clears the hint.
                if (bean.grade in 0..1){
                    activity.need_card_tv.text = "距离下一等级还差${bean.total_number - bean.have_number}张卡片"
                }else if(bean.grade in 2..3){
                    activity.need_card_tv.text = "距离下一等级还差${bean.total_number - bean.have_number}张紫卡（黄卡）"
                }else if(bean.grade == 4){
                    activity.need_card_tv.text = "距离下一等级还差${bean.total_number - bean.have_number}张黄卡"
                }else {
                    activity.need_card_tv.text = ""
                }
                activity.progress_tv.text = "${bean.have_number}/${bean.total_number}"
                // Max is set before progress, so the bar is scaled to total_number.
                activity.progress_bar.max = bean.total_number
                activity.progress_bar.progress = bean.have_number

            } else {
                activity.refresh_layout.finishLoadMore()
                activity.giftAdapter.appendData(bean.list)
            }
            // The next load-more sends this page number. onError leaves the page unchanged, so a
            // retry asks for the same page.
            activity.page = nextPage
        }

        /**
         * Load-more stays off until a refresh turns it on again through getGiftWall(0).
         */
        override fun noMore() {
            super.noMore()
            activity.refresh_layout.setEnableLoadMore(false)
        }

        /**
         * Finishing the matching refresh or load-more stops the spinner that this request started.
         */
        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.showShort(msg)
            if (requestType == 0) {
                activity.refresh_layout.finishRefresh()
            } else {
                activity.refresh_layout.finishLoadMore()
            }
        }

        override fun isAlive(): Boolean {
            return activity.isLive
        }
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        ImmersionBar.with(this).init()
        right_iv.setImageResource(R.drawable.common_icon_white_help)
        right_iv.visibility = View.VISIBLE
        right_iv.setOnClickListener {
            showGiftExplain(it)
        }

        // Load-more passes 1, and any type other than 0 appends to the list instead of replacing
        // it.
        refresh_layout.setOnLoadMoreListener(OnLoadMoreListener {
            getGiftWall(1)
        })
        refresh_layout.setOnRefreshListener(OnRefreshListener {
            getGiftWall(0)
        })

        refresh_layout.setEnableLoadMore(true)

        rv_gift.layoutManager = GridLayoutManager(this, 3)
        rv_gift.addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(10f), false))
        rv_gift.adapter = giftAdapter

        getGiftWall(0)

        nick_tv.text = userName
        ImageLoader.loadAvatar(this, userFace, face_iv)
    }

    private fun showGiftExplain(view: View) {
        ARouter.getInstance().build("/giftWall/giftWallExplain").navigation()
    }

}
