/*
 * Hosts the dress shop. Three MallDressFragment pages, for type indexes 0 to 2, sit under a tab
 * indicator, and the header shows the user's face both sharp and blurred. Only page 0 reports
 * selections back, and each selection previews that item's image as a seat frame on the avatar. A
 * toolbar link opens MyDressActivity.
 */
package com.renvania.voice.ui.dress

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.indicatorlib.adapter.TabFragmentAdapter
import com.renvania.base.MicSeatView
import com.renvania.base.core.BaseActivity
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.UserManager
import com.renvania.base.widget.YPDressIndicator
import com.renvania.voice.R
import java.util.ArrayList

class ShoppingMallActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_shopping_mall
    }

    override fun initData() {

    }

    override fun initView() {
        setBaseStatusBar(false, false)
        findViewById<YPDressIndicator>(R.id.tab_layout).setViewPager(findViewById(R.id.view_pager))
        val pageList: ArrayList<Fragment> = ArrayList()
        // Selecting an item on page 0 previews its image as the avatar frame. Pages 1 and 2 get no
        // listener, so the header stays unchanged for them.
        pageList.add(MallDressFragment.newInstance(0).apply {
            setOnDressSelectListener {
                findViewById<MicSeatView>(R.id.iv_icon).showFrame(it.img)
            }
        })
        pageList.add(MallDressFragment.newInstance(1))
        pageList.add(MallDressFragment.newInstance(2))
        // A limit equal to the page count keeps all three fragments attached while swiping.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = pageList.size
        findViewById<ViewPager>(R.id.view_pager).adapter =
            TabFragmentAdapter(supportFragmentManager, pageList)
        ImageLoader.loadImage(
            this,
            UserManager.getLocalUser()!!.face,
            findViewById(R.id.header_iv)
        )
        // The header background reuses the face image, blurred. The values 25 and 1 are passed to
        // ImageLoader unchanged.
        ImageLoader.loadBlurImage(
            this,
            UserManager.getLocalUser()!!.face,
            findViewById(R.id.header_bg_iv),
            25,
            1
        )
        initToolbar()
    }

    private fun initToolbar() {
        // The preview shown here is never saved. MyDressActivity reads the frame from the stored
        // user, and this screen stays open underneath it.
        findViewById<View>(R.id.tv_my_adress).setOnClickListener { view -> MyDressActivity.start(this) }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }


    companion object {
        fun start(context: Context) {
            Intent(context, ShoppingMallActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }

}
