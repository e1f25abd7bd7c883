/*
 * Runs a dress-up shop screen with three grids: a five-column category grid built from a local
 * DressUpBean, and "new" and "hot" three-column item grids that are filled page by page through
 * NetService behind a pull-to-refresh layout. EventBus events, handled on the main thread, drive
 * the rest. A category event opens a category screen, a web page or the noble center. An item
 * event shows a detail popup, and a price event asks for confirmation and then buys. Refreshing
 * resets the shared page counter to 1, and each successful load moves it forward by one.
 */
package com.renvania.voice.ui.dress

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.DressUpAllBean
import com.renvania.base.bean.event.DressPriceEvent
import com.renvania.base.bean.event.DressUpBean
import com.renvania.base.bean.event.DressUpItemEvent
import com.renvania.base.bean.event.DressUpStartEvent
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager.AppConfigHolder
import com.renvania.base.util.ToastHelper
import com.renvania.base.web.WebActivity
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.voice.R
import com.renvania.voice.ui.noble.NobleCenterActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DressUpActivity : BaseActivity(), OnRefreshLoadMoreListener {

    /**
     * Serves as a guard: the category grid is built only while this is null, so it is set up once
     * per activity instance.
     */
    private var dressUpBean: DressUpBean? = null
    private var dressUpAdapter: DressUpAdapter? = null
    private var dressUpItemAdapterNew: HotDressAdapter? = null
    private var dressUpItemAdapterHot: HotDressAdapter? = null
    /**
     * Holds the most recent detail popup so that a successful purchase can dismiss it.
     */
    private var dressUpPopupWindowUtil: DressDetailPopup? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDressUpEvent(upStartEvent: DressUpStartEvent) {
        // Whether anything happens depends on the event's position and name agreeing, as checked
        // in selectClassification.
        this.selectClassification(upStartEvent.position, upStartEvent.name)
    }

    /**
     * Acts only while this activity is on top, so a purchase prompt is never raised by an instance
     * hidden under another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDressUpEvent(priceEvent: DressPriceEvent) {
        // only the activity on top reacts
        if (ActivityUtils.getTopActivity() === this) {
            showBuyConfirm(priceEvent)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDressUpItemOnChick(upItemEvent: DressUpItemEvent) {
        if (ActivityUtils.getTopActivity() === this) {
            // Each item event builds a new popup anchored to dress_Frame and replaces the
            // reference held in the field.
            dressUpPopupWindowUtil = DressDetailPopup(this)
                .createPopup()
                .setItem(upItemEvent)
                .setAnchor(findViewById<FrameLayout>(R.id.dress_Frame))
            dressUpPopupWindowUtil?.show3()
        }


    }


    override fun getLayoutId(): Int {
        return R.layout.dress_up_activity
    }

    override fun initData() {
    }

    override fun initView() {

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(this)

        if (dressUpBean == null) {
            dressUpBean = DressUpBean()
            val classificationList: ArrayList<DressUpBean> =
                dressUpBean!!.setDressUp()
            dressUpAdapter = DressUpAdapter(this, classificationList)
            // The categories are laid out five per row.
            val gridLayoutManager = GridLayoutManager(this, 5)
            findViewById<RecyclerView>(R.id.dress_recyclerClassification).layoutManager =
                gridLayoutManager
            findViewById<RecyclerView>(R.id.dress_recyclerClassification).adapter =
                dressUpAdapter
        }

        // Both item adapters must exist before autoRefresh below, because loadPage's callbacks
        // dereference them with !!.
        dressUpItemAdapterNew = HotDressAdapter(this)
        dressUpItemAdapterHot = HotDressAdapter(this)

        findViewById<RecyclerView>(R.id.dress_new_recycler).adapter = dressUpItemAdapterNew
        findViewById<RecyclerView>(R.id.dress_new_recycler).layoutManager =
            GridLayoutManager(this, 3)
        // The grid uses three columns with 10dp spacing; the final flag is passed as false.
        findViewById<RecyclerView>(R.id.dress_new_recycler).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                SizeUtils.dp2px(10f),
                false
            )
        )
        findViewById<RecyclerView>(R.id.dress_hot_recycler).adapter = dressUpItemAdapterHot
        findViewById<RecyclerView>(R.id.dress_hot_recycler).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.dress_hot_recycler).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                SizeUtils.dp2px(10f),
                false
            )
        )
        //字体加粗
        findViewById<TextView>(R.id.dress_up_new).paint.setFakeBoldText(true)
        findViewById<TextView>(R.id.dress_up_hot).paint.setFakeBoldText(true)
        findViewById<TextView>(R.id.main_tv).paint.setFakeBoldText(true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.tv_my_adress).setOnClickListener {
            DressUpBackpackActivity.start(this, "0")
        }

        // This triggers onRefresh and then loadPage(0), so the first page loads as soon as the
        // screen opens.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()

    }

    private fun selectClassification(position: Int, name: String) {

        val intent = Intent(this, DressUpClassificationActivity::class.java)

        // The position and the name must both match, and any mismatch does nothing. For example,
        // position 3 with its matching name opens the category screen with type 4, while position
        // 4 sends type 1.
        when (position) {
            0 -> if ("座位框" == name) {
                startClassificationActivity(intent, name, 0)
            }
            1 -> if ("靓号专区" == name) {
                    // The URL is the configured web_main base followed by the fixed path.
                    WebActivity.start(this,AppConfigHolder.getAppConfig().web_main + "/apph5/number", "靓号专区")

            }
            2 -> if ("入场座驾" == name) {
                    startClassificationActivity(intent,name,2)
            }
            3 -> if ("麦上光圈" == name) {
                startClassificationActivity(intent,name,4)
            }
            4 -> if ("入场横幅" == name) {
               startClassificationActivity(intent,name,1)
            }
            5 -> if ("贵族" == name) {
                NobleCenterActivity.start(this, 0)
            }
            else -> {
            }
        }


    }

    /**
     * The same intent carries the category name under "key" and the numeric type under "type".
     */
    private fun startClassificationActivity(intent: Intent, key: String, type: Int) {
        intent.putExtra("key", key)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    private fun showBuyConfirm(event: DressPriceEvent) {
        val id = event.id
        val name = event.name
        // Only the positive button does anything further: it calls buyDress with the event's id
        // and type.
        CommonDialog(this).setTitle("友情提示")
            .setMessage("确定购买【$name】吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { buyDress(id, event.type) }.show()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPage(1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadPage(0)
    }

    // mode 0 reloads from the first page, anything else appends the next page
    private fun loadPage(mode: Int) {
        // A refresh restarts at page 1 and turns load-more back on, because noMore may have
        // switched it off.
        if (mode == 0) {
            page = 1
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        }

        NetService.getInstance(this).getDressUrl(page, object : Callback<DressUpAllBean>() {

            override fun onSuccess(nextPage: Int, bean: DressUpAllBean, code: Int) {
                // A refresh replaces both lists, while load-more appends only to the hot list.
                if (mode == 0) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    dressUpItemAdapterNew!!.setHotItems(bean.newX)
                    dressUpItemAdapterHot!!.setHotItems(bean.hot)
                } else {
                    dressUpItemAdapterHot!!.appendHotItems(bean.hot)
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
                // The page advances only on success, so a failed load requests the same page
                // again. For example, a refresh sets page to 1, a success moves it to 2, and the
                // next load-more requests page 2.
                page = page + 1
            }

            // The matching refresh or load state is finished, so the layout's indicator stops even
            // on failure.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                if (mode == 0) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
            }

            override fun noMore() {
                super.noMore()
                // Load-more stays off until the next refresh turns it back on.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
            }

            // Reports the activity's isLive flag to the callback.
            override fun isAlive(): Boolean {
                return isLive
            }
        })

    }

    /**
     * Here the position parameter receives the event's type value.
     */
    private fun buyDress(id: String, position: Int) {
        NetService.getInstance(this).getDressBuy(id, position, object : Callback<BaseBean>() {
            override fun onSuccess(code: Int, bean: BaseBean, index: Int) {
                ToastHelper.show(this@DressUpActivity, "购买成功")
                // The popup is dismissed if one has been shown.
                dressUpPopupWindowUtil?.dismiss()
            }

            override fun onError(msg: String, throwable: Throwable, index: Int) {
                // On failure the server's message is shown as a short toast.
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Opens this screen from any context.
            context.startActivity(Intent(context, DressUpActivity::class.java))
        }
    }

}
