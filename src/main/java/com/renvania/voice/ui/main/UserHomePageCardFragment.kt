/*
 * Shows a user's homepage card, with a five-column grid of guard faces and an optional voice clip,
 * filled in by setContent from a UserHomePageInfoBean. newInstance puts the user id into the
 * arguments, and initView reads it back and sets the guard and accompany rows to open the guard
 * list. setContent later replaces userId with the bean's id. It then builds either the real face
 * grid or a single placeholder face that opens a fans dialog. All click handlers read the shared
 * userId field.
 */
package com.renvania.voice.ui.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvania.base.bean.FaceBean
import com.renvania.base.bean.UserHomePageInfoBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import com.renvania.voice.dialog.OpenPersonalFansDialog
import com.renvania.voice.ui.mine.user_homepage.adapter.AccompanyFaceAdapter
import kotlinx.android.synthetic.main.fragment_user_home_page_card.*

class UserHomePageCardFragment  : BaseFragment() {

    // Empty until initView or setContent runs; every navigation and the fans dialog read this
    // value.
    private var userId: String = ""

    companion object {
        @JvmStatic
        fun newInstance(userId: String?): UserHomePageCardFragment {
            val fragment = UserHomePageCardFragment()
            val bundle = Bundle()
            // The key must match the one initView reads; a null id is stored as is and makes
            // initView's non-null assertion throw.
            bundle.putString("user_id", userId)
            fragment.arguments = bundle
            return fragment

        }
    }

    override fun getLayoutId() : Int{
        return R.layout.fragment_user_home_page_card
    }

    override fun initView(view: View) {
        // Both assertions throw if the fragment was created without newInstance or with a null id.
        userId = arguments!!.getString("user_id")!!
        //守护列表点击事件
        ClickUtils.applySingleDebouncing(arrayOf(guard_list_ll, accompany_ll)) {
            onGuardListClick(it)
        }
    }

    private fun onGuardListClick(view: View) {
        ARouter.getInstance().build("/mine/personalGuardList")
            .withString("userId", userId)
            .navigation()
    }

    fun setSoundView(url: String?, duration: Int) {
        if (!TextUtils.isEmpty(url)) {
            voice_ll.visibility = View.VISIBLE//显示声音布局
            sv_sound.setPath(url)
            sv_sound.setDuration(duration)
            sv_sound.playIfReady()
        } else {
            voice_ll.visibility = View.GONE//隐藏声音布局
        }
    }

    fun setContent(bean: UserHomePageInfoBean) {
        userId = bean.user_id.toString()
        // The synthetic view is null before the layout exists or after it is destroyed. Returning
        // here skips the grid and the voice setup, but userId has already been updated.
        if (rv_accompany == null) return
        //具体设置数据
        //设置壕友圈列表
        if (bean.guard_list.isNotEmpty()){
            guard_list_ll.visibility = View.VISIBLE
            rv_accompany.layoutManager = GridLayoutManager(context, 5)
            val guardList = bean.guard_list
            //最多显示5个
            rv_accompany.adapter = AccompanyFaceAdapter(arrayListOf<FaceBean>().apply {
                // With 8 guards, subList(0, 5) keeps the first five; with 3, all three are added,
                // so the grid never goes past one row.
                if (guardList.size >= 5) {
                    addAll(guardList.subList(0, 5))
                } else {
                    addAll(guardList)
                }
            }).apply {
                setOnItemClickListener { adapter, view, position ->
                    onAdapterGuardClick(adapter, view, position)
                }
            }

        }else{
            // An empty guard list still shows the row, with one blank FaceBean; tapping it opens
            // the fans dialog instead of routing.
            guard_list_ll.visibility = View.VISIBLE
            rv_accompany.layoutManager = GridLayoutManager(context, 5)
            rv_accompany.adapter = AccompanyFaceAdapter(arrayListOf(FaceBean())).apply {
                setOnItemClickListener { adapter, view, position ->
                    showUserOperationDialog(adapter, view, position)
                }
            }
        }
        setSoundView(bean.voice_url, bean.voice_time)//语音音频设置
        // Only on the user's own page does an empty list hide the accompany row and the grid;
        // other pages keep the placeholder.
        if (bean.user_id == UserManager.uid){
            accompany_ll.visibility = if (bean.guard_list.isEmpty()){
                View.GONE
            }else{
                View.VISIBLE
            }
            rv_accompany.visibility = if (bean.guard_list.isEmpty()){
                View.GONE
            }else{
                View.VISIBLE
            }
        }

    }

    private fun onAdapterGuardClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        ARouter.getInstance().build("/mine/personalGuardList")
            .withString("userId", userId)
            .navigation()
    }

    /**
     * 显示用户操作弹窗
     */
    private fun showUserOperationDialog(
        baseQuickAdapter: BaseQuickAdapter<*, *>?,
        view: View?,
        i: Int
    ) {
        // toInt throws NumberFormatException if userId is not numeric.
        val fanDialog = OpenPersonalFansDialog(-1, userId.toInt())
        fanDialog.show(childFragmentManager)
    }


}
