/*
 * Checks the report screen against the stub. One test reports user 100002 from their homepage with
 * a type, text and photos. The other submits a report on room id 599999, which the stub does not
 * know. Setup logs out, then logs in a fresh user whose LocalUserBean is parsed from JSON, and
 * gives ARouter's internals the application as context so the later navigation calls have one.
 * Screens are built from the Intents the app starts; the checks read the stub's reports and stored
 * objects, the latest toast, and whether the screen is finishing.
 */
package com.renvania.voice

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.voice.ui.SplashActivity
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.mine.editinfo.UserReportActivity
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReportTest {

    private lateinit var backend: BackendStub
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // Logs out before the new user is created, so no earlier login is still in place.
        LoginHelper.loginOut()
        me = backend.store.newUser().apply { isNew = false; mobile = "13900000031" }
        // The bean is parsed from JSON carrying the user's id, nickname and mobile.
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "sig", Gson().fromJson(
            """{"user_id":${me.user_id},"nickname":"${me.nickname}","mobile":"${me.mobile}","room_id":""}""", LocalUserBean::class.java))
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * Measures and lays the grid out at 1080×1000 so its slots exist, then returns them in child
     * order.
     */
    private fun slots(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The text of the latest toast, whether plain or with a custom view (blankj ToastUtils). */
    private fun toastText(): String {
        // Returns an empty string when no toast has been shown.
        val toast = ShadowToast.getLatestToast() ?: return ""
        // Plain toast text comes first; otherwise the custom view's texts are joined and trimmed.
        return ShadowToast.getTextOfLatestToast() ?: texts(toast.view!!).trim()
    }

    /**
     * Walks the view tree depth first, joining TextView texts with spaces; any other view gives an
     * empty string.
     */
    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /** Taps the photo slot and picks a picture in the gallery; it is uploaded to object storage. */
    private fun addPhoto(screen: UserReportActivity, slot: Int) {
        // The slot click records a picker Intent, which is answered below with the photo file.
        slots(screen.findViewById(R.id.img_rv))[slot].findViewById<View>(R.id.iv_photo).performClick()
        // One file per slot, so each pick sends a separate picture.
        val photo = File(app.cacheDir, "proof$slot.jpg").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        settle()
    }

    @Test
    fun aUserIsReportedFromTheirHomepageWithTypeTextAndUploadedPhotos() {
        // Splash and main are set up first, then ARouter navigates to the homepage of user 100002.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        settle()
        ARouter.getInstance().build("/app/userhomepage").withString("user_id", "100002").navigation()
        val home = Robolectric.buildActivity(UserHomepageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        home.findViewById<View>(R.id.toolbar_more_iv).performClick()
        // The report entry lives in the popup that the toolbar's more icon opens.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_report).performClick()
        val screen = Robolectric.buildActivity(UserReportActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // single throws unless exactly one report type carries this text.
        slots(screen.findViewById(R.id.report_type_rv)).single { it.findViewById<TextView>(R.id.report_type_tv).text == "广告、恶意刷屏" }.performClick()
        screen.findViewById<EditText>(R.id.content_et).setText("私聊里发广告")
        // The entered text is 6 characters long, so the counter reads 6 out of the 150 limit.
        assertEquals("6/150", screen.findViewById<TextView>(R.id.number_tv).text.toString())
        addPhoto(screen, 0)
        addPhoto(screen, 1)
        addPhoto(screen, 2)
        val photos = screen.findViewById<RecyclerView>(R.id.img_rv)
        assertEquals(3, photos.adapter!!.itemCount) // three photos fill the grid: no slot to add a fourth
        // A long click on the second photo shows its delete icon, which is clicked next; the grid
        // is laid out again before each step.
        slots(photos)[1].findViewById<View>(R.id.iv_photo).performLongClick()
        slots(photos)[1].findViewById<View>(R.id.delete_iv).performClick()
        assertEquals(3, photos.adapter!!.itemCount) // two photos and the slot to add one again
        screen.findViewById<View>(R.id.submit_tv).performClick()
        settle()

        val report = backend.store.reports.single()
        // Reporter id, target "100002" as a string, report_object 1, type 1 and the entered text.
        assertEquals(listOf(me.user_id, "100002", 1, 1, "私聊里发广告"),
            listOf(report["user_id"], report["target_id"], report["report_object"], report["type"], report["content"]))
        val images = report["images"] as List<*>
        assertEquals(2, images.size)
        // Each image name must be the last path part of some key the stub stored as an uploaded
        // object.
        assertTrue(images.all { image -> backend.store.objects.keys.any { it.endsWith("/$image") } })
        assertEquals("举报成功", toastText())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aReportOfARoomThatIsGoneIsRefusedAndTheScreenStays() {
        // The report screen is reached directly with room id 599999 and reportObject 0, and is
        // submitted with no type, text or photo chosen.
        ARouter.getInstance().build("/mine/userReport").withString("targetId", "599999").withInt("reportObject", 0).navigation()
        val screen = Robolectric.buildActivity(UserReportActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.findViewById<View>(R.id.submit_tv).performClick()
        settle()

        assertTrue(backend.store.reports.isEmpty())
        assertEquals("房间已关闭", toastText())
        // The refused report leaves the screen open so the user can still change it.
        assertFalse(screen.isFinishing)
    }
}
