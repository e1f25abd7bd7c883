/*
 * Shows a paged ranking list of medal holders with previous and next buttons and a page label.
 * initView attaches the adapter and the button listeners, then loads the first page. gloryPalace
 * moves the shared page counter before each request and puts it back if the request fails. On
 * success it replaces the list rows, writes "page/total" and dims or enables each button for the
 * page bounds. Tapping a row's avatar opens a user card, and tapping its medal opens a medal
 * preview dialog.
 */
package com.renvania.voice.ui.mine.user_homepage

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.noober.background.drawable.DrawableCreator
import com.renvania.base.bean.MedalBean
import com.renvania.base.bean.MedalStoreBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.adapter.MedalStoreAdapter

@Route(path = "/mine/medalStore")
class MedalStoreActivity : BaseActivity(){
    override fun getLayoutId(): Int = R.layout.activity_medal_store

    private val medalStoreAdapter by lazy {
        MedalStoreAdapter().apply {
            // Child clicks are told apart by view id. The face view opens a user card and the
            // medal view opens a medal preview; a tap on any other child view does nothing.
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.face_iv){
                    val userInfo = UserInfo()
                    // Each row is cast to MedalStoreBean.ListBean, so a row of any other type
                    // throws. Only the id and face go into the card's UserInfo.
                    userInfo.user_id = (data[position] as MedalStoreBean.ListBean).user_id
                    userInfo.face = (data[position] as MedalStoreBean.ListBean).face
                    val userCardDialog = UserCardDialog("", userInfo, null,
                            object : UserCardDialog.SimpleClickListener {
                                override fun sendGift(userInfo: UserInfo) {
                                    // The gift dialog gets the user id turned into a string.
                                    val dialog = SendGiftDialog("${userInfo.user_id}")
                                    dialog.show2(supportFragmentManager)
                                }
                                override fun report(userInfo: UserInfo) {
                                    // Reporting opens the report screen with the user id as
                                    // "targetId" and a fixed "reportObject" of 1.
                                    ARouter.getInstance().build("/mine/userReport")
                                            .withString("targetId", "${userInfo.user_id}")
                                            .withInt("reportObject", 1)
                                            .navigation()
                                }
                            })
                    userCardDialog.show2(supportFragmentManager)
                }else if(view.id == R.id.medal_iv){
                    val showMedalDialog = ShowMedalDialog()
                    val bundle = Bundle()
                    // The preview dialog gets a new MedalBean holding only the row's icon, svga
                    // and name. It is passed as a Parcelable under "data", the same key
                    // MyMedalActivity uses.
                    val medalBean = MedalBean()
                    medalBean.icon = (data[position] as MedalStoreBean.ListBean).icon
                    medalBean.svga = (data[position] as MedalStoreBean.ListBean).svga
                    medalBean.name = (data[position] as MedalStoreBean.ListBean).name
                    bundle.putParcelable("data",medalBean)
                    showMedalDialog.arguments = bundle
                    showMedalDialog.show2(supportFragmentManager)
                }
            }
        }
    }

    override fun initView() {
        ImmersionBar.with(this).init()
        findViewById<RecyclerView>(R.id.medal_rank_rv).adapter = medalStoreAdapter
        findViewById<RecyclerView>(R.id.medal_rank_rv).layoutManager = LinearLayoutManager(this)
        // Previous page requests with refreshType 0, which steps page back. Next page requests
        // with refreshType 1, which steps page forward.
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.previous_page_tv)) {
            // The single-click debounce stops rapid taps from stepping the page several times
            // before a response comes back.
            gloryPalace(0)
        }
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.next_page_tv)) {
            gloryPalace(1)
        }
        // The first load uses refreshType 0. A page of 1 stays 1 under that rule, so this asks for
        // page 1 when the counter starts there.
        gloryPalace(0)
    }

    private fun gloryPalace(refreshType: Int) {
        // refreshType 0 steps page back, never below 1. For example, 3 becomes 2, and 1
        // stays 1. refreshType 1 steps it forward.
        val lastPage = page
        when (refreshType) {
            0 -> {//上一页
                page = if (page == 1) {
                    1
                } else {
                    page - 1
                }
            }
            1 -> page++
        }
        // The request carries the page value after it has been stepped.
        NetService.getInstance(this@MedalStoreActivity).gloryPalace(page,object : Callback<MedalStoreBean>(){
            // Nothing happens here; the rows and total page count arrive through onSuccessHasPage.
            override fun onSuccess(code: Int, bean: MedalStoreBean, extra: Int) {
            }

            override fun onSuccessHasPage(
                code: Int,
                totalPageData: Int,
                bean: MedalStoreBean,
                extra: Int
            ) {
                // The new page replaces the rows instead of being added to them.
                medalStoreAdapter.setNewData(bean.list)
                // For example, page 2 of 5 shows "2/5".
                findViewById<TextView>(R.id.page_tv).text = "$page/${totalPageData}"
                // On page 1 the previous button is disabled and drawn in the same color with an
                // added alpha byte. Otherwise it is enabled with the full color.
                if (page == 1) {
                    findViewById<TextView>(R.id.previous_page_tv).setTextColor(Color.parseColor("#80C7BBA6"))
                    findViewById<TextView>(R.id.previous_page_tv).background = DrawableCreator.Builder()
                            .setCornersRadius(SizeUtils.dp2px(4f).toFloat())
                            .setStrokeColor(Color.parseColor("#80C7BBA6"))
                            .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
                            .build()
                    findViewById<TextView>(R.id.previous_page_tv)?.isEnabled = false
                } else {
                    findViewById<TextView>(R.id.previous_page_tv).setTextColor(Color.parseColor("#C7BBA6"))
                    findViewById<TextView>(R.id.previous_page_tv).background = DrawableCreator.Builder()
                            .setCornersRadius(SizeUtils.dp2px(4f).toFloat())
                            .setStrokeColor(Color.parseColor("#C7BBA6"))
                            .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
                            .build()
                    findViewById<TextView>(R.id.previous_page_tv)?.isEnabled = true
                }
                // ">=" also disables next when totalPageData is 0 or less than page. For example,
                // page 5 of 5 disables next, and page 4 of 5 enables it.
                if (page >= totalPageData) {
                    findViewById<TextView>(R.id.next_page_tv).setTextColor(Color.parseColor("#80C7BBA6"))
                    findViewById<TextView>(R.id.next_page_tv).background = DrawableCreator.Builder()
                            .setCornersRadius(SizeUtils.dp2px(4f).toFloat())
                            .setStrokeColor(Color.parseColor("#80C7BBA6"))
                            .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
                            .build()
                    findViewById<TextView>(R.id.next_page_tv)?.isEnabled = false
                } else {
                    findViewById<TextView>(R.id.next_page_tv).setTextColor(Color.parseColor("#C7BBA6"))
                    findViewById<TextView>(R.id.next_page_tv).background = DrawableCreator.Builder()
                            .setCornersRadius(SizeUtils.dp2px(4f).toFloat())
                            .setStrokeColor(Color.parseColor("#C7BBA6"))
                            .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
                            .build()
                    findViewById<TextView>(R.id.next_page_tv)?.isEnabled = true
                }
            }

            // Passes the activity's isLive flag to the callback.
            override fun isAlive(): Boolean {
                return isLive
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // The counter goes back to the page that was last asked for, so a retry steps from
                // the same place.
                page = lastPage
                // The empty array is passed as showShort's format arguments.
                ToastUtils.showShort(msg, *arrayOfNulls<Any>(0))
            }

        })
    }


    /**
     * Empty, because all loading starts from initView.
     */
    override fun initData() {
    }
}
