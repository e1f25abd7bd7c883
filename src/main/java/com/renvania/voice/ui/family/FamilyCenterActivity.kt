/*
 * Shows one family's center screen, reached through the router path that start builds with the
 * family id as an intent extra. initView asks ARouter to inject familyId, then wires the clicks,
 * the member grid, a one-page pager holding the room fragment and the collapsing toolbar. Each
 * onResume calls getData, which fetches the family info and, on success, stores it in
 * familyCenterInfo and calls initToolbar to fill the header, the member grid and the room list.
 * Click handlers and the notice dialog read that stored bean, while the leave and join requests
 * send a family id to the server and answer with a toast. The remaining lifecycle overrides only
 * wrap the base calls with tracing hooks.
 */
package com.renvania.voice.ui.family

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.renvania.base.bean.FamilyCenterInfoBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.LoadHelper
import com.renvania.base.util.ToastHelper
import com.renvania.base.widget.AppBarOffsetListener
import com.renvania.voice.R
import com.renvania.voice.dialog.FamilyOperateDialog
import kotlinx.android.synthetic.main.activity_family_center.*

@Route(path = "/app/familyCenter")
class FamilyCenterActivity : BaseActivity(), View.OnClickListener {
    // Bound to ll_root in initView; getData's callbacks use it to show the loaded state, or an
    // error view whose retry calls getData again.
    private var loadHelper: LoadHelper? = null
    // Last successful getFamilyInfo result; null until the first response arrives, and replaced on
    // every resume.
    private var familyCenterInfo: FamilyCenterInfoBean? = null
    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null
    // Created in initView and kept so initToolbar can push room_info into it; it is also the only
    // entry in mFragmentList.
    private lateinit var mFamilyRoomFragment: FamilyRoomFragment
    private var mFamilyCenterMemberAdapter: FamilyMemberAdapter? = null
    // Page titles, indexed in step with mFragmentList by getPageTitle, so both must hold the same
    // count.
    private val tabNames = arrayOf("家族房间")
    private val mFragmentList: MutableList<Fragment> = ArrayList()

    // Filled from the intent by the ARouter injector
    @JvmField
    var familyId: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_family_center
    }

    // Reloads the family info on every resume, so returning from another screen shows fresh data.
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        getData()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun initData() {}
    // The ARouter inject call comes first so familyId holds the intent extra before any request
    // uses it.
    override fun initView() {
        ARouter.getInstance().inject(this)
        mFamilyRoomFragment = FamilyRoomFragment.newInstance()
        mFragmentList.add(mFamilyRoomFragment)
        tv_month_rank.setOnClickListener(this)
        tv_total_rank.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        ll_family_member.setOnClickListener(this)
        iv_out.setOnClickListener(this)
        tv_title.setOnClickListener(this)
        tv_apply.setOnClickListener(this)
        more_operate_iv.setOnClickListener(this)
        // iv_edit is looked up with a null-safe call, so a layout without that view simply gets no
        // listener.
        findViewById<View>(R.id.iv_edit)?.setOnClickListener(this)
        // Members are laid out four per row.
        rv_member.layoutManager = GridLayoutManager(this, 4)
        mFamilyCenterMemberAdapter = FamilyMemberAdapter(this)
        rv_member.adapter = mFamilyCenterMemberAdapter
        // Keeps up to three pages on each side alive; with a single fragment, the room page is
        // never dropped by paging.
        vp_family_center.offscreenPageLimit = 3
        vp_family_center.adapter = MyViewPagerAdapter(supportFragmentManager)
        tool_bar.setOnBackBtnClickListener { finish() }
        appbar.addOnOffsetChangedListener(object : AppBarOffsetListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState) {
                // Expanded hides the collapsed toolbar and resets it; collapsed shows it with the
                // ranking title; any in-between state hides it but already sets that title.
                when (state) {
                    AppBarState.EXPANDED -> {
                        tool_bar.visibility = View.GONE
                        tool_bar.resetToolBar()
                    }
                    AppBarState.COLLAPSED -> {
                        tool_bar.visibility = View.VISIBLE
                        tool_bar.setCollapsed("家族排行榜")
                    }
                    else -> {
                        tool_bar.visibility = View.GONE
                        tool_bar.setCollapsed("家族排行榜")
                    }
                }
            }
        })
        // getData's callbacks dereference loadHelper, so it has to exist before the first response
        // comes back.
        loadHelper = LoadHelper()
        loadHelper!!.bindView(ll_root)
    }

    // Renders familyCenterInfo, so it runs only after getData stores a non-null bean. The
    // family_type checks are separate ifs: type 0 shows tv_apply and hides tv_title; types 1 to 3
    // show tv_title and more_operate_iv; type 4 hides both apply and title; any other value leaves
    // these views as they were.
    private fun initToolbar() {
        if (familyCenterInfo!!.host_info.family_type == 4) {
            tv_apply.visibility = View.GONE
            tv_title.visibility = View.GONE
        }
        if (familyCenterInfo!!.host_info.family_type == 0) {
            tv_apply.visibility = View.VISIBLE
            tv_title.visibility = View.GONE
        }
        if (familyCenterInfo!!.host_info.family_type == 1) {
            tv_apply.visibility = View.GONE
            tv_title.visibility = View.VISIBLE
            more_operate_iv.visibility = View.VISIBLE
        }
        if (familyCenterInfo!!.host_info.family_type == 2) {
            tv_apply.visibility = View.GONE
            tv_title.visibility = View.VISIBLE
            more_operate_iv.visibility = View.VISIBLE
        }
        if (familyCenterInfo!!.host_info.family_type == 3) {
            tv_apply.visibility = View.GONE
            more_operate_iv.visibility = View.VISIBLE
            tv_title.visibility = View.VISIBLE
        }
        // On each refresh, rooms go to the fragment and members go to the grid adapter.
        mFamilyRoomFragment.updateRooms(familyCenterInfo!!.room_info)
        mFamilyCenterMemberAdapter!!.setMembers(familyCenterInfo!!.family_info)
        tv_member.text = "家族人员（" + familyCenterInfo!!.host_info.member + "）"
        tv_family_name.text = familyCenterInfo!!.host_info.family_name + "  ID：" + familyCenterInfo!!.host_info.family_id
        tv_leader_name.text = "族长：" + familyCenterInfo!!.host_info.nickname
        // Only types 2 and 3 show the total value line; its text is set either way.
        val visibility = when (familyCenterInfo!!.host_info.family_type) {
            2, 3 -> View.VISIBLE
            else -> View.GONE
        }
        tv_money_total.visibility = visibility
        tv_money_total.text = "火爆值：" + familyCenterInfo!!.host_info.money_total
        tv_month_rank.text = familyCenterInfo!!.host_info.month_rank
        tv_total_rank.text = familyCenterInfo!!.host_info.total_rank
        val url = familyCenterInfo!!.host_info.icon
        ImageLoader.loadImage(this, url, iv_icon, R.drawable.common_avter_placeholder)
        // An empty or null note hides the notice row; the click listener below is attached
        // regardless and reads the note at click time.
        if (TextUtils.isEmpty(familyCenterInfo!!.host_info.note)) {
            tv_notice.visibility = View.GONE
        } else {
            tv_notice.visibility = View.VISIBLE
            tv_notice.text = familyCenterInfo!!.host_info.note
        }
        // Reads familyCenterInfo when tapped, so the dialog shows the note from the latest load.
        tv_notice.setOnClickListener {
            val summaryDialog = CommonDialog(this@FamilyCenterActivity)
            summaryDialog.setTitle("公告")
            summaryDialog.setMessage(familyCenterInfo!!.host_info.note)
            summaryDialog.setPositiveButton("确定") { summaryDialog.dismiss() }
            summaryDialog.show()
        }
    }

    // A null familyId is replaced by an empty string so the !! below cannot throw; the request
    // then goes out with an empty id.
    private fun getData() {
        if (familyId == null) {
            familyId = ""
        }
        NetService.getInstance(this).getFamilyInfo(familyId!!, object : Callback<FamilyCenterInfoBean?>() {
            override fun onSuccess(i: Int, o: FamilyCenterInfoBean?, hintId: Int) {
                // Clears the loading state using the server's hint before rendering.
                loadHelper!!.showState(hintId)
                // o!! throws if a success arrives with no body, so initToolbar can rely on a
                // non-null bean.
                familyCenterInfo = o!!
                initToolbar()
            }

            override fun onError(msg: String, throwable: Throwable, hintId: Int) {
                // The error view's retry re-runs the whole request.
                loadHelper!!.showError(hintId) { getData() }
            }

            // Lets the callback layer check whether the activity is still live before delivering;
            // isLive comes from BaseActivity.
            override fun isAlive(): Boolean {
                return this@FamilyCenterActivity.isLive
            }
        })
    }

    // Dispatches by view id through a chain of separate ifs inside run. Most branches read
    // familyCenterInfo, so they expect a completed load. The instrumentation calls bracket the
    // dispatch.
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        val i = v.id
        run {
            if (i == R.id.more_operate_iv) {
                // The more-options dialog gets the loaded bean and a callback that opens the same
                // leave confirmation as iv_out.
                val dialog = FamilyOperateDialog(familyCenterInfo!!) {
                    val commonDialog = CommonDialog(this@FamilyCenterActivity)
                    commonDialog.setTitle("确定申请退出" + familyCenterInfo!!.host_info.family_name + "家族吗？")
                    commonDialog.setMessage("注：15个工作日内家族长不处理，自动退出家族")
                    commonDialog.setNegativeButton("取消") { commonDialog.dismiss() }
                    commonDialog.setPositiveButton("确定") {
                        commonDialog.dismiss()
                        outFamily()
                    }
                    commonDialog.show()
                }
                dialog.show2(supportFragmentManager)
            }
            if (i == R.id.ll_family_member) {
                // Passes the raw familyId from the intent together with the loaded family_type.
                FamilyMemberActivity.start(this, familyId, familyCenterInfo!!.host_info.family_type)
            }
            if (i == R.id.iv_edit) {
                // family_id is converted with toString because the edit screen takes a string id.
                EditFamilyActivity.start(this, familyCenterInfo!!.host_info.family_id.toString(), familyCenterInfo!!.host_info.family_name, familyCenterInfo!!.host_info.icon, familyCenterInfo!!.host_info.note)
            }
            if (i == R.id.iv_back) {
                finish()
            }
            if (i == R.id.iv_out) {
                val dialog = CommonDialog(this)
                dialog.setTitle("确定申请退出" + familyCenterInfo!!.host_info.family_name + "家族吗？")
                dialog.setMessage("注：15个工作日内家族长不处理，自动退出家族")
                dialog.setNegativeButton("取消") { dialog.dismiss() }
                dialog.setPositiveButton("确定") {
                    dialog.dismiss()
                    outFamily()
                }
                dialog.show()
            }
            if (i == R.id.tv_apply) {
                joinFamily()
            }
            if (i == R.id.tv_month_rank) {
                // For type 4 the rank links close this screen instead; otherwise they open the
                // family list, passing 0 from the month link and 1 from the total link.
                if (familyCenterInfo!!.host_info.family_type == 4) {
                    finish()
                } else {
                    FamilyListActivity.start(this, false, 0)
                }
            }
            if (i == R.id.tv_total_rank) {
                if (familyCenterInfo!!.host_info.family_type == 4) {
                    finish()
                } else {
                    FamilyListActivity.start(this, false, 1)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    // Sends the loaded family's id, not the intent's familyId. Success only confirms that a
    // request was submitted, and errors show the server message.
    private fun outFamily() {
        NetService.getInstance(this).outFamily(familyCenterInfo!!.host_info.family_id.toString(), object : Callback<Any?>() {
            override fun onSuccess(i: Int, o: Any?, hintId: Int) {
                ToastUtils.showShort("申请已提交，请等待家族长同意~")
            }

            override fun onError(msg: String, throwable: Throwable, hintId: Int) {
                ToastHelper.showError(this@FamilyCenterActivity, msg)
            }

            override fun isAlive(): Boolean {
                return this@FamilyCenterActivity.isLive
            }
        })
    }

    // Uses the intent's familyId, so it does not depend on familyCenterInfo; both outcomes are
    // shown as toasts.
    private fun joinFamily() {
        NetService.getInstance(this).joinFamily(familyId!!, object : Callback<Any?>() {
            override fun onSuccess(i: Int, o: Any?, hintId: Int) {
                ToastHelper.show(this@FamilyCenterActivity, "申请已提交，请等待审核")
            }

            override fun onError(msg: String, throwable: Throwable, hintId: Int) {
                ToastHelper.show(this@FamilyCenterActivity, msg)
            }

            override fun isAlive(): Boolean {
                return this@FamilyCenterActivity.isLive
            }
        })
    }

    private fun shareFamily() {}

    // These lifecycle overrides keep the base behavior and only add tracing calls around super.
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    // Serves mFragmentList and tabNames by position; getItem returns the same instances each time,
    // and fm must be non-null.
    inner class MyViewPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        /**
         * Indexes tabNames, so a page position beyond its length would throw.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return tabNames[position]
        }
    }

    companion object {
        /**
         * Key shared by start's withString and the injector's getStringExtra; both must use the
         * same string.
         */
        const val FAMILY_ID_KEY = "familyId"
        @JvmStatic
        fun start(context: Context, familyId: String?) {
            ARouter.getInstance().build("/app/familyCenter")
                    .withString(FAMILY_ID_KEY, familyId)
                    .navigation()
        }
    }
}
