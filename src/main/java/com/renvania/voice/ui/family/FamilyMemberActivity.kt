/*
 * Fetches a family's info by the id extra and lists its family_info members with avatar, nickname
 * and role label; tapping a row routes to that member's home page. The adapter is an inline
 * BaseQuickAdapter created together with the activity. The single request sent from initView fills
 * it, and a failed request shows its message as a toast.
 */
package com.renvania.voice.ui.family

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.FamilyCenterInfoBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R

/**
 * 家族的全部成员，点一人打开其主页
 */
class FamilyMemberActivity : BaseActivity() {

    private val members = object : BaseQuickAdapter<FamilyCenterInfoBean.FamilyInfoBean, BaseViewHolder>(R.layout.item_family_member) {
        override fun convert(helper: BaseViewHolder, item: FamilyCenterInfoBean.FamilyInfoBean) {
            ImageLoader.loadAvatar(helper.itemView.context, item.face, helper.getView<ImageView>(R.id.iv_icon))
            helper.getView<TextView>(R.id.tv_name).text = item.nickname
            // The role comes from type: 2 shows 族长, 1 shows 管理员, and any other value leaves the
            // label empty.
            helper.getView<TextView>(R.id.tv_role).text = when (item.type) {
                2 -> "族长"
                1 -> "管理员"
                else -> ""
            }
            // The listener is set again on every bind, so a recycled row opens the member it now
            // shows.
            helper.itemView.setOnClickListener {
                ARouter.getInstance().build("/app/userhomepage").withString("user_id", item.user_id.toString()).navigation()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_family_member

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.rv_member)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = members
        NetService.getInstance(this).getFamilyInfo(intent.getStringExtra(FamilyCenterActivity.FAMILY_ID_KEY) ?: "",
            object : Callback<FamilyCenterInfoBean?>() {
                override fun onSuccess(nextPage: Int, bean: FamilyCenterInfoBean?, code: Int) {
                    // setNewData replaces every row with the fetched member list.
                    members.setNewData(bean!!.family_info)
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastHelper.show(this@FamilyMemberActivity, msg)
                }

                override fun isAlive(): Boolean = isLive
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, familyId: String?, familyType: Int) {
            // familyId may be null; initView then sends the request with an empty id.
            context.startActivity(Intent(context, FamilyMemberActivity::class.java)
                .putExtra(FamilyCenterActivity.FAMILY_ID_KEY, familyId).putExtra("familyType", familyType))
        }
    }
}
