/*
 * Full-screen album viewer. Callers build the intent with createIntent, and initView reads the
 * preview list back into a PreviewPagerAdapter and opens at the index that was passed in.
 */
package com.renvania.voice.ui.mine.user_homepage

import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.renvania.base.bean.PreviewBean
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.adapter.PreviewPagerAdapter

/**
 * 相册大图：左右滑动翻看，从点击的那张开始
 */
class BigImgActivity : BaseActivity() {

    companion object {
        private const val EXTRA_POSITION = "position"
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_PREVIEWS = "previews"

        /**
         * Previews are passed as a Parcelable array list extra, next to the position and user id.
         */
        @JvmStatic
        fun createIntent(context: Context, position: Int, userId: String, previews: ArrayList<PreviewBean>): Intent =
            Intent(context, BigImgActivity::class.java)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_USER_ID, userId)
                .putParcelableArrayListExtra(EXTRA_PREVIEWS, previews)
    }

    override fun getLayoutId(): Int = R.layout.user_activity_big_img

    override fun initView() {
        // If the list extra is missing, an empty list is used, so the pager shows no pages instead
        // of failing.
        val previews = intent.getParcelableArrayListExtra<PreviewBean>(EXTRA_PREVIEWS) ?: ArrayList()
        val pager = findViewById<ViewPager>(R.id.big_img_vp)
        pager.adapter = PreviewPagerAdapter(supportFragmentManager, previews)
        // Without a position extra, the viewer opens on the first image.
        pager.currentItem = intent.getIntExtra(EXTRA_POSITION, 0)
    }
}
