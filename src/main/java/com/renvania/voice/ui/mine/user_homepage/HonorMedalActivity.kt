/*
 * Shows a user's honor medals in a three-column grid. The face and nickname come straight from
 * route extras, and the list is fetched from NetService.userMedalList by userId. The fetch runs
 * once at startup and again each time a medal dress dialog opened from a grid item is dismissed,
 * so the count and list refresh after any change made there. Results reach the adapter through
 * setNewData, and errors only show a toast.
 */
package com.renvania.voice.ui.mine.user_homepage

import android.text.Html
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.MedalDetailBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R
import com.renvania.voice.dialog.HonorMedalDressDialog
import com.renvania.voice.ui.mine.user_homepage.adapter.HonorMedalAdapter

class HonorMedalActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_honor_medal
    override fun initData() {
    }

    @Autowired(name = "userName")
    @JvmField
    var userName = ""

    @Autowired(name = "userFace")
    @JvmField
    var userFace = ""

    /**
     * Used both for the medal request and for the dialog, and empty until injection in initView.
     */
    @Autowired(name = "userId")
    @JvmField
    var userId = ""


    override fun initView() {
        ImmersionBar.with(this).init()
        // Must come before the face, the nickname and the medal request, because all of them read
        // injected fields.
        ARouter.getInstance().inject(this)
        ImageLoader.loadImage(this, userFace, findViewById(R.id.face_iv))
        findViewById<TextView>(R.id.nick_tv).text = userName
        findViewById<RecyclerView>(R.id.medal_rv).adapter = honorAdapter
        findViewById<RecyclerView>(R.id.medal_rv).layoutManager = GridLayoutManager(this, 3)
        getMedalList()
    }

    /**
     * Created on first access through honorAdapter, which first happens in initView when the
     * adapter is set on the RecyclerView.
     */
    private val adapterLazy by lazy {
        HonorMedalAdapter().apply {
            // this.data is the adapter's item list, so position indexes the list last passed to
            // setNewData.
            this.setOnItemClickListener { adapter, view, position ->
                HonorMedalDressDialog.getInstance(userId, this.data[position])
                        .apply {
                            // reload the medals once the dialog is closed
                            setDismissListener(object:BaseDialogFragment.DismissListener{
                                override fun onDismiss() {
                                    getMedalList()
                                }
                            })
                        }
                        .show(supportFragmentManager)
            }
        }
    }

    private val honorAdapter: HonorMedalAdapter
        get() = adapterLazy


    private fun getMedalList() {
        NetService.getInstance(this)
                .userMedalList(userId, object : Callback<MedalDetailBean>() {
                    override fun onSuccess(status: Int, bean: MedalDetailBean, code: Int) {
                        // The count is wrapped in a font tag so that only the number renders in
                        // white inside the surrounding text.
                        findViewById<TextView>(R.id.number_tv).text = Html.fromHtml("拥有<font color='#FFFFFF' size='16sp'> ${bean.medal_number} </font>枚勋章")
                        honorAdapter.setNewData(bean.list)
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showShort(msg)
                    }

                    // Hands the activity's isLive flag to the callback as its liveness answer.
                    override fun isAlive(): Boolean = this@HonorMedalActivity.isLive
                })
    }

}
