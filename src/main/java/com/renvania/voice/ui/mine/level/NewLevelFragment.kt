/*
 * Fragment that shows one explanation picture chosen by level type, which getInstance stores in
 * its arguments under "levelType" and initView reads back.
 */
package com.renvania.voice.ui.mine.level

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.renvania.base.core.BaseFragment
import com.renvania.voice.R

class NewLevelFragment : BaseFragment() {

    companion object {
        const val LEVEL_TYPE_GX = 1//魅力等级
        const val LEVEL_TYPE_ML = 2//财富等级

        public fun getInstance(type: Int): NewLevelFragment {
            var bundle = Bundle()
            var fragment = NewLevelFragment()
            bundle.putInt("levelType", type)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var levelType: Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_level

    override fun initData() {

    }

    override fun initView(view: View) {
        // Arguments must exist, so the fragment has to be built through getInstance; LEVEL_TYPE_GX
        // picks the charm picture, and every other value, 0 included, picks the wealth one.
        levelType = arguments!!.getInt("levelType")

        getView()?.findViewById<ImageView>(R.id.pic_iv)!!
            .setImageResource(if (levelType == LEVEL_TYPE_GX) R.drawable.user_icon_charm_explain else R.drawable.user_icon_wealth_explain)
    }


}
