/*
 * Robolectric tests drive the family screens end to end against a stub backend that runs in the
 * same process, and they check the result both on screen and in backend.store. Setup starts the
 * stub, points NetService at it, logs out, then logs in a new store user as me. Each test moves by
 * clicking a view and then taking the activity the app started next through next(), which builds
 * that activity from the recorded intent. The second test switches the login between the applicant
 * and the leader with logIn, and after each switch it builds FamilyCenterActivity again.
 */
package com.renvania.voice

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.Store
import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.base.widget.NoScrollViewPager
import com.renvania.base.widget.search.SearchView
import com.renvania.voice.dialog.FamilyOperateDialog
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.family.CreateFamilyActivity
import com.renvania.voice.ui.family.FamilyApplyListActivity
import com.renvania.voice.ui.family.FamilyCenterActivity
import com.renvania.voice.ui.family.FamilyListActivity
import com.renvania.voice.ui.family.FamilyOutListActivity
import com.renvania.voice.ui.family.FamilySearchActivity
import com.renvania.voice.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FamilyTest {

    /**
     * A new stub is started for each test in startBackend and stopped in stopBackend, so store
     * changes from one test never reach the next.
     */
    private lateinit var backend: BackendStub
    /**
     * The backend's own record of the logged-in user. Tests read its user_id for assertions and
     * pass it back to logIn after acting as another user.
     */
    private lateinit var me: Store.User
    /**
     * A getter, so every use reads the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        // The stub is started before url() is read on the next line, because NetService.baseUrl is
        // taken from the running stub.
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // Any login left in LoginHelper is cleared before the new user is logged in below.
        LoginHelper.loginOut()
        // The flags are set on the store's record of the user before logIn opens a session for it.
        me = backend.store.newUser().apply { isNew = false; identify_status = 2 }
        logIn(me)
        // The field is set through reflection on the static mContext of _ARouter, with the
        // receiver null, so that ARouter's context is this test's application.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun logIn(user: Store.User) {
        // Opens a backend session for the user and hands its token to LoginHelper.loginSuc. The
        // LocalUserBean is parsed by Gson from JSON that holds only user_id, nickname and an empty
        // room_id.
        LoginHelper.loginSuc(user.user_id, backend.store.openSession(user), "sig", Gson().fromJson(
            """{"user_id":${user.user_id},"nickname":"${user.nickname}","room_id":""}""", LocalUserBean::class.java))
    }

    private fun <T : Activity> next(from: Activity?, type: Class<T>): T {
        // With from null the intent comes from the application's shadow, otherwise from that
        // activity's shadow. If nothing was started, the intent is null and the next line throws.
        val intent = if (from == null) shadowOf(app).nextStartedActivity else shadowOf(from).nextStartedActivity
        // Fails at once if the app started a different screen than the test expects.
        assertEquals(type.name, intent.component!!.className)
        // setup() takes the activity through its creation lifecycle with the recorded intent, so
        // extras set by the app reach it.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    private fun rows(list: RecyclerView): List<View> {
        // measure(0, 0) passes an unspecified spec. The fixed 1080 by 4000 layout then binds only
        // the rows that fit, and childCount counts only those.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The mine tab's family entry, from the app's start. */
    private fun familyFromTheMineTab() {
        // The splash runs first, and MainActivity is built from the intent the splash started, as
        // at a real launch.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        val pager = main.findViewById<NoScrollViewPager>(R.id.main_vp)
        // Page 3 is made current and settled before its fragment's view is read. requireView
        // throws if that fragment has no view yet.
        pager.currentItem = 3
        settle()
        (pager.adapter as FragmentPagerAdapter).getItem(3).requireView().findViewById<View>(R.id.family_tv).performClick()
        // The family entry's destination is read by the caller through next(null, ...). The same
        // click leads to the rank list without a family and to the family center with one.
        settle()
    }

    @Test
    fun aUserWithoutAFamilyCreatesOneFromTheRank() {
        familyFromTheMineTab()
        val rank = next(null, FamilyListActivity::class.java)
        // The first fragment that has a view is taken as the rank page shown at first, and its top
        // entries come from the store's seeded families.
        val monthly = rank.supportFragmentManager.fragments.first { it.view != null }.requireView()
        assertEquals("星光家族", text(monthly.findViewById(R.id.rank_top_1), R.id.tv_name))
        assertEquals("距上6300", text(monthly.findViewById(R.id.rank_top_2), R.id.tv_content)) // 开黑联盟
        rank.findViewById<View>(R.id.tv_create).performClick()

        val create = next(rank, CreateFamilyActivity::class.java)
        // Submitting with no icon shows the toast at once, and no settle is needed, so this check
        // runs before any request.
        create.findViewById<View>(R.id.tv_apply).performClick()
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast())
        // A 4 by 4 JPEG is written to the cache directory to serve as the picked image.
        val photo = File(app.cacheDir, "family.jpg").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The icon click starts a picker activity. receiveResult then returns RESULT_OK with the
        // file's Uri to the create screen, as if a photo had been chosen.
        create.findViewById<View>(R.id.iv_icon).performClick()
        shadowOf(create).receiveResult(shadowOf(create).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        settle()
        create.findViewById<EditText>(R.id.et_fm_name).setText("夜猫家族")
        create.findViewById<EditText>(R.id.et_wechat).setText("yemao")
        // The name and the other text field are filled but the member count is empty, so the toast
        // now asks for the count. The icon check has passed.
        create.findViewById<View>(R.id.tv_apply).performClick()
        assertEquals("人数不能为空", ShadowToast.getTextOfLatestToast())
        create.findViewById<EditText>(R.id.et_num).setText("20")
        // With the count set to 20 the form is complete. After settling, the screen finishes.
        create.findViewById<View>(R.id.tv_apply).performClick()
        settle()
        assertTrue(create.isFinishing)
        // single() also proves that exactly one family with that name was created.
        val family = backend.store.families.single { it.name == "夜猫家族" }
        assertEquals(listOf(me.user_id), family.members)
        assertEquals(20, family.limit)
        // The icon key is under my user id, and the stub's object store holds a key ending with
        // it, so the image was uploaded before the family was created.
        assertTrue(family.icon.startsWith("xuanlv/img/avatar/${me.user_id}/")) // the uploaded avatar
        assertTrue(backend.store.objects.keys.any { it.endsWith(family.icon) })

        familyFromTheMineTab()
        val center = next(null, FamilyCenterActivity::class.java)
        // The name and the ID share one text view, separated by two spaces.
        assertEquals("夜猫家族  ID：${family.family_id}", text(center.window.decorView, R.id.tv_family_name))
    }

    @Test
    fun aFoundFamilyTakesInAnApplicantWhoLaterLeaves() {
        val search = Robolectric.buildActivity(FamilySearchActivity::class.java).setup().get()
        // onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key.
        search.findViewById<SearchView>(R.id.sv_search).apply { setText("星光") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        // single() requires the keyword to match exactly one family.
        rows(search.findViewById(R.id.rv_search)).single().performClick()
        // Taken from the application's shadow, because the row's click is not recorded on the
        // search activity.
        var center = next(null, FamilyCenterActivity::class.java)
        assertEquals("族长：小鹿", text(center.window.decorView, R.id.tv_leader_name))
        // The room list is looked up in whichever fragment holds rv_family_room, and its row order
        // is asserted as the backend returns it.
        val rooms = center.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.rv_family_room) != null }
            .requireView().findViewById<RecyclerView>(R.id.rv_family_room)
        assertEquals(listOf("小鹿的歌房", "晴天交友", "女生聊天室"), rows(rooms).map { text(it, R.id.tv_name) })
        center.findViewById<View>(R.id.tv_apply).performClick()
        settle()
        // Applying adds me only to joins. Membership waits for the leader's approval.
        assertEquals(listOf(me.user_id), backend.store.families[0].joins)

        // Seeded user 100001 acts as the leader from here. The !! throws if the store has no such
        // user.
        val leader = backend.store.users[100001]!!
        logIn(leader)
        // A new center is built after the login switch. The familyId extra is passed as the String
        // "10001".
        center = Robolectric.buildActivity(FamilyCenterActivity::class.java, Intent(app, FamilyCenterActivity::class.java)
            .putExtra("familyId", "10001")).setup().get()
        settle()
        center.findViewById<View>(R.id.more_operate_iv).performClick()
        settle()
        // The operate dialog is a fragment of the center's manager. single() requires exactly one
        // to be open.
        center.supportFragmentManager.fragments.filterIsInstance<FamilyOperateDialog>().single()
            .requireView().findViewById<View>(R.id.apply_btn).performClick()
        // The apply list is started from the center activity, so its shadow is read.
        var applies = next(center, FamilyApplyListActivity::class.java)
        rows(applies.findViewById(R.id.rv_apply)).single().findViewById<View>(R.id.tv_agree).performClick()
        settle()
        assertTrue(me.user_id in backend.store.families[0].members)
        // The approved application leaves the list, so its adapter is empty.
        assertEquals(0, applies.findViewById<RecyclerView>(R.id.rv_apply).adapter!!.itemCount)

        logIn(me)
        center = Robolectric.buildActivity(FamilyCenterActivity::class.java, Intent(app, FamilyCenterActivity::class.java)
            .putExtra("familyId", "10001")).setup().get()
        settle()
        center.findViewById<View>(R.id.more_operate_iv).performClick()
        settle()
        center.supportFragmentManager.fragments.filterIsInstance<FamilyOperateDialog>().single()
            .requireView().findViewById<View>(R.id.out_apply_btn).performClick()
        // Quitting needs a second confirmation, found as the latest dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        settle()
        // Asking to leave only adds me to leaves. Membership is not checked here.
        assertEquals(listOf(me.user_id), backend.store.families[0].leaves)

        logIn(leader)
        center = Robolectric.buildActivity(FamilyCenterActivity::class.java, Intent(app, FamilyCenterActivity::class.java)
            .putExtra("familyId", "10001")).setup().get()
        settle()
        center.findViewById<View>(R.id.more_operate_iv).performClick()
        settle()
        center.supportFragmentManager.fragments.filterIsInstance<FamilyOperateDialog>().single()
            .requireView().findViewById<View>(R.id.exit_btn).performClick()
        // The out list is read from the application's shadow, unlike the apply list above.
        applies = next(null, FamilyOutListActivity::class.java)
        rows(applies.findViewById(R.id.rv_apply)).single().findViewById<View>(R.id.tv_agree).performClick()
        settle()
        // After the leader approves, members is exactly the three seeded ids in this order,
        // without me.
        assertEquals(listOf(100001, 100003, 100005), backend.store.families[0].members)
    }

    @Test
    fun aSearchWithoutAKeywordIsRefused() {
        val search = Robolectric.buildActivity(FamilySearchActivity::class.java).setup().get()
        // The search is sent with no text set on the view.
        search.findViewById<SearchView>(R.id.sv_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        val list = search.findViewById<RecyclerView>(R.id.rv_search)
        // The result list stays invisible. Its only sibling TextView shows the error state
        // instead.
        assertEquals(View.INVISIBLE, list.visibility)
        val state = (list.parent as android.view.ViewGroup).let { parent ->
            (0 until parent.childCount).map { parent.getChildAt(it) }.filterIsInstance<TextView>().single()
        }
        // The state text carries the code the app got back and offers a tap to retry.
        assertEquals("加载失败(1022)，点击重试", state.text.toString())
    }
}
