/*
 * Shows the signed-in user's wealth and charm levels, each as a grade label, a remaining-points
 * line and a ring progress bar, filled once from the locally stored user in initView. The help
 * icon in the title bar opens the level explanation page through ARouter, and start() launches the
 * screen with a level type extra.
 */
package com.renvania.voice.ui.mine.level

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.util.UserManager
import com.renvania.base.widget.CircleProgressBar
import com.renvania.voice.R

class NewLevelActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_level
    }

    override fun initData() {
    }

    override fun initView() {
        //点击问号的监听
        val right_iv = findViewById<ImageView>(R.id.right_iv)
        right_iv.visibility = View.VISIBLE
        right_iv.setImageResource(R.drawable.common_icon_black_help)
        right_iv.setOnClickListener { openLevelExplain(it) }

        //进度条的初始化

        var localUserBean: LocalUserBean? = null

        // Nothing is filled in when no local user is stored, so the views keep their layout
        // defaults.
        localUserBean = UserManager.getLocalUser()

        if (null != localUserBean) {
            findViewById<TextView>(R.id.wealth_tv).text =
                "LV." + localUserBean.wealth_level.grade
            findViewById<TextView>(R.id.wealth_ex_tv).text =
                "距离下一等级还需" + localUserBean.wealth_level.suffer + "财富值"
            // The ring's maximum is the points already earned plus the points still needed, so the
            // ring shows how much of the current level is covered: total 300 and suffer 200 give a
            // max of 500 and a ring 60% full.
            findViewById<CircleProgressBar>(R.id.wealth_pb).setMax(
                localUserBean.wealth_level.suffer + localUserBean.wealth_level.total)
            findViewById<CircleProgressBar>(R.id.wealth_pb).setProgress(localUserBean.wealth_level.total)

            findViewById<TextView>(R.id.charm_tv).text =
                "LV." + localUserBean.charm_level.grade
            findViewById<TextView>(R.id.charm_ex_tv).text =
                "距离下一等级还需" + localUserBean.charm_level.suffer + "魅力值"
            findViewById<CircleProgressBar>(R.id.charm_pb).setMax(
                localUserBean.charm_level.suffer + localUserBean.charm_level.total)
            findViewById<CircleProgressBar>(R.id.charm_pb).setProgress(localUserBean.charm_level.total)
        }

    }

    private fun openLevelExplain(view: View) {
        //打开等级说明界面
        ARouter.getInstance().build("/mine/levelExplain").navigation()
    }

    companion object {
        const val LEVEL_TYPE_GX = 1//魅力等级
        const val LEVEL_TYPE_ML = 2//财富等级

        /**
         * Puts the type under the key "level_type"; callers pass one of the two constants above.
         */
        fun start(context: Context, type: Int) {
            var intent = Intent(context, NewLevelActivity::class.java);
            intent.putExtra("level_type", type);
            context.startActivity(intent);
        }
    }

    private var levelType = LEVEL_TYPE_ML;


}
