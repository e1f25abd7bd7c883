/*
 * Shows one user's medal wall. initView injects userId from the intent and then asks for that
 * user's medal list. On success it builds a three-column medal grid and fills in the avatar,
 * nickname and medal count. Tapping a medal opens ShowMedalDialog with that MedalBean under
 * "data". The store icon routes to "/mine/medalStore", the path that MedalStoreActivity declares.
 */
package com.renvania.voice.ui.mine.user_homepage

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.MedalBean
import com.renvania.base.bean.MedalDetailBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.adapter.MyMedalAdapter

class MyMedalActivity : BaseActivity(){
    @JvmField
    var userId: String? = ""
    override fun getLayoutId(): Int = R.layout.activity_my_medal

    override fun initView() {
        // Injection has to run before getMedalInfo, or the request would go out with the default
        // "".
        ARouter.getInstance().inject(this)
        ImmersionBar.with(this).init()
        findViewById<ImageView>(R.id.medal_store_iv).setOnClickListener {
            ARouter.getInstance().build("/mine/medalStore").navigation()
        }
        getMedalInfo()
    }

    override fun initData() {
    }

    private fun getMedalInfo() {
        NetService.getInstance(this).userMedalList(userId, object : Callback<MedalDetailBean>(){
            override fun onSuccess(code: Int, bean: MedalDetailBean, extra: Int) {
                // The layout manager, spacing decoration and adapter are only attached once data
                // arrives. Until then, and after an error, the grid stays empty.
                findViewById<RecyclerView>(R.id.medal_rv).layoutManager = GridLayoutManager(this@MyMedalActivity, 3)
                findViewById<RecyclerView>(R.id.medal_rv).addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(10f), false))
                findViewById<RecyclerView>(R.id.medal_rv).adapter = MyMedalAdapter(bean.list).apply {
                    // Unlike the store screen, the tapped row is already a MedalBean and is passed
                    // to the dialog as it is.
                    setOnItemClickListener { adapter, view, position ->
                        val showMedalDialog = ShowMedalDialog()
                        val bundle = Bundle()
                        bundle.putParcelable("data",data[position] as MedalBean)
                        showMedalDialog.arguments = bundle
                        showMedalDialog.show2(supportFragmentManager)
                    }
                }
                ImageLoader.loadAvatar(this@MyMedalActivity, bean.face, findViewById(R.id.face_iv))
                findViewById<TextView>(R.id.nick_tv).text = bean.nickname
                // The count text is built from medal_number in the response, not from the size of
                // the list.
                findViewById<TextView>(R.id.medal_num_tv).text = "已获得${bean.medal_number}枚荣耀勋章"
            }

            override fun isAlive(): Boolean {
               return isLive
            }

            // Errors are shown as a short toast; the grid and profile views stay empty.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }
        })
    }
}
