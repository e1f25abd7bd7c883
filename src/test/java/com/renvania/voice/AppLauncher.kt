package com.renvania.voice

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStub
import com.tencent.imsdk.TIMManager
import com.renvania.base.net.NetService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a person would (README: "Start the app"): the backend stand-in on loopback,
 * then the manifest's launcher activity and every activity it goes on to. Prints the texts the last
 * screen shows and writes its screenshot to target/screenshot.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val backend = BackendStub(0).start()
        backend.im = object : BackendStub.Im { // the server reaches the IM
            override fun send(from: String, to: String, json: String) = TIMManager.serverSend(from, to, json)
            override fun sendGroup(from: String, group: String, json: String) = TIMManager.serverSendGroup(from, group, json)
        }
        backend.imBroadcast = BackendStub.ImBroadcast { from, json -> TIMManager.serverBroadcast(from, json) }
        NetService.baseUrl = backend.url()
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // -Dlauncher.phone=<11 digits> logs in on the way (one-key login, then the new user's profile)
        val phone = System.getProperty("launcher.phone")
        if (phone != null) System.setProperty("richauth.phone", phone)
        while (intent != null) {
            println("start: ${intent.component!!.className}")
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            settle()
            if (phone != null) {
                for (id in listOf("agreement_cb", "one_key_login_tv", "join_tv")) {
                    activity.findViewById<View>(app.resources.getIdentifier(id, "id", app.packageName))?.performClick()
                }
                settle()
            }
            intent = shadowOf(app).nextStartedActivity
        }
        val root = activity!!.window.decorView
        println("screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finished)" else ""}")
        texts(root).forEach { println("  text: $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screenshot.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
        backend.stop()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
