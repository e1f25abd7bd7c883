/*
 * Runs the edit-profile flow against an in-process BackendStub. Before each test the stub is
 * started, NetService is pointed at its url and a fresh user is logged in, all before any screen
 * is built; afterwards the stub is stopped and the app logged out. The test opens the user's own
 * homepage and reaches the edit screen from its toolbar. On that screen it changes the nickname
 * and signature through the sub-screens that editOn plays through, picks a birthday in the date
 * dialog and answers the gallery request with a small JPEG, then saves. It checks the user object
 * held by the stub, then pauses and resumes the homepage to read the saved fields back.
 */
package com.renvania.voice

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.net.NetService
import com.renvania.base.util.LoginHelper
import com.renvania.voice.ui.mine.editinfo.EditUserInfoActivity
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private lateinit var backend: BackendStub
    private lateinit var me: backend.Store.User
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendStub(0).start()
        NetService.baseUrl = backend.url()
        // The final assertions read fields of this same object after the save, so whatever the
        // stub stores for the save request must land on it.
        me = backend.store.newUser().apply { isNew = false }
        // The session comes from the stub's store for this user, and the LocalUserBean carries
        // only the user id and an empty face.
        LoginHelper.loginSuc(me.user_id, backend.store.openSession(me), "sig", LocalUserBean().apply { user_id = me.user_id; face = "" })
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Logging out after stopping leaves no user logged in when the next test starts.
        LoginHelper.loginOut()
    }

    /** Opens the screen the view starts for a result, lets it change a text, and brings its answer back. */
    private fun editOn(edit: EditUserInfoActivity, row: Int, field: Int, text: String) {
        // Must run straight after the click: nextStartedActivity pops the oldest recorded start,
        // so any other launch in between would hand back the wrong Intent.
        edit.findViewById<View>(row).performClick()
        val request = shadowOf(edit).nextStartedActivity
        // Only the Intent names the target screen, so its class is loaded from the component name;
        // asSubclass throws if that class is not an Activity.
        val screen = Robolectric.buildActivity(Class.forName(request.component!!.className).asSubclass(Activity::class.java), request).setup().get()
        screen.findViewById<EditText>(field).setText(text)
        screen.findViewById<View>(R.id.right_tv).performClick()
        // Hands the sub-screen's result code and data back to the edit screen as if the sub-screen
        // had finished.
        shadowOf(edit).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun myProfileIsEditedAndSaved() {
        // Kept as a controller, not just the activity, so the homepage can be paused and resumed
        // at the end; user_id is passed as a string.
        val homepage = Robolectric.buildActivity(UserHomepageActivity::class.java,
            Intent(app, UserHomepageActivity::class.java).putExtra("user_id", me.user_id.toString())).setup()
        val home = homepage.get()
        settle()
        home.findViewById<View>(R.id.toolbar_edit_iv).performClick()
        // The edit screen is built from the Intent that the toolbar click recorded on the
        // homepage.
        val edit = Robolectric.buildActivity(EditUserInfoActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        settle()

        editOn(edit, R.id.nick_ll, R.id.nick_et, "小新")
        editOn(edit, R.id.signature_ll, R.id.signature_et, "周末一起唱歌")
        edit.findViewById<View>(R.id.ll_birthday).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months count from zero, so month 4 with day 20 is the "2000-05-20"
            // checked below.
            updateDate(2000, 4, 20)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        val photo = File(app.cacheDir, "album.jpg").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // A RecyclerView has no children until it is measured and laid out; measure(0, 0) passes
        // UNSPECIFIED specs, and the 1080×1000 layout binds the first photo slot as child 0.
        val photos = edit.findViewById<RecyclerView>(R.id.rv_photo).apply { measure(0, 0); layout(0, 0, 1080, 1000) }
        photos.getChildAt(0).findViewById<View>(R.id.iv_photo).performClick()
        // The slot click recorded a picker Intent; it is answered with RESULT_OK and the file Uri
        // of the JPEG written above.
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        settle()
        edit.findViewById<View>(R.id.right_tv).performClick()
        settle()

        assertTrue(edit.isFinishing)
        // One list compares all three saved fields at once, so a failure shows every one of them.
        assertEquals(listOf("小新", "周末一起唱歌", "2000-05-20"), listOf(me.nickname, me.signature, me.birth))
        assertEquals(1, me.photos.size)
        homepage.pause().resume() // back on the homepage, which shows the saved profile
        settle()
        assertEquals("小新", home.findViewById<TextView>(R.id.nick_tv).text.toString())
        assertEquals("周末一起唱歌", home.findViewById<TextView>(R.id.signature_tv).text.toString())
        assertEquals(1, home.findViewById<RecyclerView>(R.id.album_rv).adapter!!.itemCount)
    }
}
