/*
 * Robolectric tests for the agreement page and the video recorder. The agreement test follows the
 * login screen's link into WebActivity and the /app/agreement route into AgreementActivity; both
 * must load the backend's promote/agreement URL. The recorder tests register two cameras and fire
 * the surface callbacks by hand. They read the activity's private recorder and camera fields by
 * reflection and advance the main looper in whole seconds to drive recording and its time limit.
 */
package com.renvania.voice

import android.app.Activity
import android.hardware.Camera
import android.media.MediaRecorder
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.web.WebActivity
import com.renvania.voice.ui.login.LoginActivity
import com.renvania.voice.ui.mine.about.AgreementActivity
import com.tortenex.lib_recorder.VideoRecordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppCoreTest {

    private lateinit var screens: MineScreens

    @Before
    fun startBackend() {
        screens = MineScreens()
    }

    @After
    fun stopBackend() {
        screens.backend.stop()
    }

    @Test
    fun theAgreementOpensFromTheLoginScreenAndItsRouteOnTheWebServer() {
        // The URL is built from the backend's base URL, so both pages must load the address of
        // this test's server.
        val agreement = screens.backend.url() + "promote/agreement"
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().click(R.id.agreement_content)
        val web = screens.follow() as WebActivity
        assertEquals(agreement, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        ARouter.getInstance().build("/app/agreement").navigation(web)
        val page = screens.follow() as AgreementActivity
        assertEquals("用户协议", page.findViewById<TextView>(R.id.main_tv).text.toString())
        assertEquals(agreement, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    /** The recorder with the device's back camera previewing on its surface. */
    private fun openRecorder(): VideoRecordActivity {
        // Camera 0 faces back with orientation 90 and camera 1 faces front with orientation 270.
        // Both are registered before the activity is set up, so they exist when it opens a camera.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
        val recorder = Robolectric.buildActivity(VideoRecordActivity::class.java).setup().get()
        val holder = shadowOf(recorder.findViewById<SurfaceView>(R.id.mSurfaceview)).fakeSurfaceHolder
        // The fake holder never creates a surface by itself, so the test calls surfaceCreated on
        // every registered callback.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        return recorder
    }

    /**
     * This reads the activity's private recorder field, so renaming that field breaks these tests.
     */
    private fun mediaRecorder(recorder: VideoRecordActivity): ShadowMediaRecorder = shadowOf(
        VideoRecordActivity::class.java.getDeclaredField("recorder").apply { isAccessible = true }.get(recorder) as MediaRecorder)

    /**
     * Runs the main-looper tasks that fall due within the given span of simulated time.
     */
    private fun elapse(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun aVideoIsRecordedFromTheCameraAndItsFileHandedBack() {
        val recorder = openRecorder()
        recorder.click(R.id.mBtnRecord)
        val recording = mediaRecorder(recorder)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recording.state)
        assertEquals(MediaRecorder.VideoSource.CAMERA, recording.videoSource)
        assertTrue(shadowOf(recording.camera).isPreviewing)
        elapse(3)
        assertEquals("00:05", recorder.findViewById<TextView>(R.id.time).text.toString())

        // Stopping shows the audit button and releases the camera. Tapping audit returns RESULT_OK
        // with the output path, the recorder's width and the recorder's height, then finishes the
        // activity. The path lies in the VideoRecorder folder of the cache directory.
        recorder.click(R.id.mBtnRecording)
        assertEquals(View.VISIBLE, recorder.findViewById<View>(R.id.audit).visibility)
        assertTrue(shadowOf(recording.camera).isReleased)
        recorder.click(R.id.audit)
        val result = shadowOf(recorder).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).resultCode)
        assertEquals(recording.outputPath, result.getStringExtra("path"))
        assertEquals(File(recorder.cacheDir, "VideoRecorder"), File(recording.outputPath).parentFile)
        assertEquals(recording.videoWidth, result.getIntExtra("w", 0))
        assertEquals(recording.videoHeight, result.getIntExtra("h", 0))
        assertTrue(recorder.isFinishing)
    }

    @Test
    fun aSurfaceChangeKeepsPreviewingWithTheCameraAlreadyOpen() {
        val recorder = openRecorder()
        val field = VideoRecordActivity::class.java.getDeclaredField("camera").apply { isAccessible = true }
        val camera = field.get(recorder) as Camera
        val holder = shadowOf(recorder.findViewById<SurfaceView>(R.id.mSurfaceview)).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceChanged(holder, 0, 1080, 1920) }
        // A surface change must keep the same Camera instance rather than reopen one, and must
        // leave it previewing.
        assertSame(camera, field.get(recorder))
        assertTrue(shadowOf(camera).isPreviewing)
    }

    @Test
    fun inTheLastFiveSecondsStopWaitsForTheRecordingToEndByItself() {
        val recorder = openRecorder()
        recorder.click(R.id.mBtnRecord)
        val recording = mediaRecorder(recorder)
        // After 26 seconds, a tap on stop is refused with the hint toast and recording continues.
        // Four more seconds, 30 in all, end and release the recording without any further tap.
        elapse(26)
        recorder.click(R.id.mBtnRecording)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recording.state)
        assertEquals(recorder.getString(R.string.record_toast_hint), screens.toastText())

        elapse(4)
        assertEquals(View.VISIBLE, recorder.findViewById<View>(R.id.audit).visibility)
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recording.state)
    }
}
