/*
 * Bottom-sheet dialog that shares one link through WeChat, WeChat Moments, QQ or Qzone. The title,
 * url, description and image url come from constructor defaults or caller values, and every share
 * button passes all four to ShareUtils and then calls dismiss2. The Weibo button only calls
 * dismiss2. An EventBus CloseAllDialogBean event on the main thread also closes the dialog while
 * it is showing.
 */
package com.renvania.base.dialog

import android.view.View
import android.widget.TextView

import com.renvania.base.R
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.share.login.ShareUtils
import com.renvania.base.util.UserManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The default url reads web_main from the app config when the dialog is constructed, not when a
 * share happens.
 */
class ShareDialog(private val title: String = "来不及解释了，快上车", private val url: String = UserManager.AppConfigHolder.getAppConfig().web_main + "/promote/down",
                  private val desc: String = "来【欢乐语音房】，和我一起连麦小游戏",
                  private val imgUrl: String = "") : BaseBottomDialog() {

    override fun initListener() {

    }

    override fun getLayoutRes(): Int = R.layout.room_dialog_share

    override fun bindView(v: View) {
        v.findViewById<TextView>(R.id.wx_share).setOnClickListener { onWxShareClick(it) }
        v.findViewById<TextView>(R.id.circle_share).setOnClickListener { onCircleShareClick(it) }
        v.findViewById<TextView>(R.id.qq_share).setOnClickListener { onQqShareClick(it) }
        v.findViewById<TextView>(R.id.qzone_share).setOnClickListener { onQzoneShareClick(it) }
        v.findViewById<TextView>(R.id.weibo_share).setOnClickListener { onWeiboShareClick(it) }
    }

    private fun onWxShareClick(view: View) {
        // activity!! throws if the fragment is not attached to an activity at click time.
        ShareUtils.shareWx(activity!!, url, title, desc, imgUrl)
        dismiss2()
    }

    private fun onCircleShareClick(view: View) {
        ShareUtils.shareCircle(activity!!, url, title, desc, imgUrl)
        dismiss2()
    }

    private fun onQqShareClick(view: View) {
        ShareUtils.shareQq(activity!!, url, title, desc, imgUrl)
        dismiss2()
    }

    private fun onQzoneShareClick(view: View) {
        ShareUtils.shareQzone(activity!!, url, title, desc, imgUrl)
        dismiss2()
    }

    private fun onWeiboShareClick(view: View) {
        dismiss2()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissDialog(bean : CloseAllDialogBean)  {
        // This guard skips dismiss2 when the dialog has no Dialog yet or is already hidden. A
        // repeated close-all event therefore does nothing.
        if(getDialog()!=null && getDialog()!!.isShowing){
            dismiss2()
        }
    }


}
