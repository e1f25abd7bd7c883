/*
 * Runs a portrait video capture screen on the legacy android.hardware.Camera API. A SurfaceView
 * preview opens the camera when its surface is created, MediaRecorder records up to 30 seconds of
 * MPEG-4 into the app cache, and the finished clip plays back in an embedded GSY player.
 * isRecording gates starts, stops, camera switches and orientation updates, while isPlaying makes
 * the surface callbacks leave the camera alone during playback. The record_finish group also works
 * as a mode marker: when startPreview finds it visible it resets the screen to the ready-to-record
 * layout, which is how both a retake and a failed stop return to live preview. Confirming returns
 * the file path and the preview width and height to the caller as the activity result.
 */
package com.tortenex.lib_recorder

import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.Camera
import android.media.MediaRecorder
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.renvania.base.R
import com.renvania.base.core.BaseActivity
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.TimeUtil
import com.renvania.base.util.ToastHelper
import com.renvania.base.widget.CircleProgressBar

import io.agora.rtc.utils.AgoraUtils

import java.io.File
import java.io.IOException

/**
 * Implements View.OnClickListener so initView can register the activity as the single click
 * handler for the buttons, the player and the camera switch icon.
 */
class VideoRecordActivity : BaseActivity(),View.OnClickListener{

    /**
     * Null while no camera is open; releaseCamera sets it back to null so the next startPreview
     * reopens cameraId.
     */
    private var camera: Camera? = null
    private lateinit var recorder: MediaRecorder
    /**
     * Checked by playRecord: while true, playback first locks, stops and releases the camera and
     * then clears the flag; stopRecord also clears it.
     */
    private var cameraReleased = true
    private var isRecorderActive = false
    /**
     * Set by startRecord to cacheDir/VideoRecorder/<epoch millis>.mp4 and read by stopRecord,
     * playRecord and the confirm button, so none of those may run before a recording has started.
     */
    private lateinit var videoPath:String
    /**
     * While true, the surface callbacks neither restart the preview nor stop a recording, leaving
     * the surface to the player.
     */
    private var isPlaying = false
    private lateinit var countDownTimer:CountDownTimer
    /**
     * Whole seconds left on countDownTimer, not seconds elapsed; reset to 0 on start and stop.
     */
    private var seconds = 0
    /**
     * Last device orientation bucket seen (0, 90 or 270); used only to skip rewriting degrees_
     * when the bucket has not changed.
     */
    private var orentationStatus = 0
    private lateinit var orientationListener:OrientationEventListener
    /**
     * Front camera sensor orientation, written only by updateCameraRotation on a switch to the
     * front camera; stays 0 until then.
     */
    private var degrees = 0
    /**
     * Orientation hint for the back camera, picked from the device orientation; 90 is the upright
     * portrait default.
     */
    private var degrees_ = 90
    /**
     * Preview size chosen by getCloselyPreSize; reused as the recorder's video size and returned
     * to the caller as w and h.
     */
    private var w = 0
    private var h = 0
    /**
     * Indices passed to Camera.open; cameraId starts on the back camera and the switch icon
     * toggles it.
     */
    private val frontCameraId = 1
    private val backCameraId = 0
    private var cameraId = this.backCameraId
    /**
     * Latest holder from the surface callbacks, null until the surface is first created;
     * startRecord records to its surface.
     */
    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Recording limit in seconds; sets the timer length and the progress bar maximum.
     */
    private var maxRecordTime = 30
    private var isRecording = false
    lateinit var traceUnit:NBSTraceUnit

    companion object{

        /**
         * Request code the caller must match in its onActivityResult to read the returned path, w
         * and h extras.
         */
        private val REQUEST_CODE = 6001

        /**
         * Launches the screen for a result, so the confirmed clip reaches the calling activity's
         * onActivityResult under REQUEST_CODE.
         */
        fun start(context:Activity){
            context.startActivityForResult(Intent(context,VideoRecordActivity::class.java),REQUEST_CODE)
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_video_record

    /**
     * Wires orientation tracking, the countdown, click listeners and the preview surface; the
     * camera itself is opened later, when the surface is created.
     */
    override fun initView() {
        setBaseStatusBar(false, false)
        orientationListener = object:OrientationEventListener(this@VideoRecordActivity){
            override fun onOrientationChanged(orientation: Int) {

                // Updates are ignored while recording, so degrees_ keeps the value it had when the
                // current recording started.
                if(isRecording){
                     return
                }
                // Upright portrait, near 0 on either side, gives a back camera hint of 90.
                // Example: a reading of 345 falls in 330..360 and sets degrees_ to 90.
                if ((orientation in 0..30) || (orientation in 330..360)){
                    if (orentationStatus!=0){
                        orentationStatus = 0
                        degrees_ = 90
                    }
                }
                // Readings of 230..310 give a hint of 0.
                if (orientation in 230..310){
                    if (orentationStatus!=90){
                        orentationStatus = 90
                        degrees_ = 0
                    }
                }
                // Readings of 31..94 give a hint of 180. Readings from 95 to 229, from 311 to 329,
                // and the unknown value -1 match no bucket and keep the previous hint.
                if (orientation > 30 && orientation < 95){
                    if (orentationStatus!=270){
                        orentationStatus = 270
                        degrees_ = 180
                    }
                }

            }
        }
        // Without an orientation sensor degrees_ is never updated, so the back camera keeps the
        // portrait hint of 90.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        } else {
            orientationListener.disable()
        }
        findViewById<CircleProgressBar>(R.id.circleProgressBar).setMax(maxRecordTime)
        // Ticks once a second for maxRecordTime seconds; with 30 that is a 30000 ms timer.
        countDownTimer = object : CountDownTimer((maxRecordTime * 1000).toLong(), 1000) {
            override fun onTick(alv:Long){
                // alv is the time left in ms. Example: alv 19600 gives seconds 19, so the label
                // formats 30000 - 19000 = 11000 ms and the progress shows 11 of 30.
                seconds = (alv/1000).toInt()
                findViewById<TextView>(R.id.time).setText(TimeUtil.formatTime((maxRecordTime*1000).toLong()-seconds*1000L))
                findViewById<CircleProgressBar>(R.id.circleProgressBar).setProgress(maxRecordTime-seconds)
            }
            // Reaching the limit ends the recording the same way the stop button does.
            override fun onFinish(){
                stopRecord()
            }
        }
        val mBtnRecord = findViewById<Button>(R.id.mBtnRecord)
        mBtnRecord.setOnClickListener(this)
        findViewById<Button>(R.id.mBtnRecording).setOnClickListener(this)
        findViewById<Button>(R.id.mBtnPlay).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.again_tv).setOnClickListener(this)
        findViewById<Button>(R.id.audit).setOnClickListener(this)
        findViewById<StandardGSYVideoPlayer>(R.id.video_player).setOnClickListener(this)
        findViewById<ImageView>(R.id.check_camera_status).setOnClickListener(this)

        // Hides the player's title and back button and turns off its touch gestures, so it serves
        // only to show the clip.
        findViewById<StandardGSYVideoPlayer>(R.id.video_player).titleTextView.visibility = View.GONE
        findViewById<StandardGSYVideoPlayer>(R.id.video_player).backButton.visibility = View.GONE
        findViewById<StandardGSYVideoPlayer>(R.id.video_player).setIsTouchWiget(false)
        val surfaceView = findViewById<SurfaceView>(R.id.mSurfaceview)
        val surfaceHolder = surfaceView.holder
        // All three callbacks are skipped while isPlaying, so playback on this screen neither
        // reopens the camera nor ends a recording.
        surfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                if (!isPlaying){
                    this@VideoRecordActivity.surfaceHolder = holder
                    // A size change stops the running preview and restarts it, so
                    // getCloselyPreSize is run again for the new view size.
                    if (this@VideoRecordActivity.camera != null) {
                        this@VideoRecordActivity.camera!!.stopPreview()
                        // startPreview reuses the open camera and applies its parameters.
                        startPreview(holder)
                    }
                }
            }

            // Losing the surface ends any recording in progress; when not recording, stopRecord
            // returns without touching the camera.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (!isPlaying){
                    stopRecord()
                }
            }

            // On the first surface, opens the camera if none is held and starts the preview.
            override fun surfaceCreated(holder: SurfaceHolder) {
                if (!isPlaying){
                    this@VideoRecordActivity.surfaceHolder = holder
                    startPreview(holder)
                }
            }
        })

    }

    /**
     * Returns null instead of throwing when Camera.open fails, for example when the camera is
     * busy.
     */
    private fun openCamera(id:Int): Camera? {
        var camera:Camera? = null
        try {
            camera = Camera.open(id)
        }
        catch (e: RuntimeException) {
            e.printStackTrace()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return camera
    }

    /**
     * Frees the camera, stops the countdown, releases every player instance and turns off the
     * orientation listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseCamera()
        countDownTimer.cancel()
        GSYVideoManager.releaseAllVideos()
        orientationListener.disable()
    }

    /**
     * Opens cameraId only when no camera is held, so a camera a caller has already opened is
     * reused. Picks a preview size for the current SurfaceView size, stores it in w and h, and
     * rotates the display 90 degrees for portrait.
     */
    private fun startPreview(holder: SurfaceHolder?) {
        try {
                if (camera == null) {
                    camera = openCamera(cameraId)
                }
                val parameters = camera!!.parameters
                // Continuous video focus is used only when the device lists it; cancelAutoFocus
                // stops any autofocus cycle still running before the new mode is applied.
                if (parameters.supportedFocusModes.contains("continuous-video")) {
                    parameters.focusMode = "continuous-video"
                    camera!!.cancelAutoFocus()
                }
                val previewSize = getCloselyPreSize(this.findViewById<SurfaceView>(R.id.mSurfaceview).width,this.findViewById<SurfaceView>(R.id.mSurfaceview).height,parameters.supportedPreviewSizes)
                w = previewSize!!.width
                h = previewSize.height
                // The picture size is set to the preview size too; the same w and h become the
                // video size in startRecord.
                parameters.setPreviewSize(w,h)
                parameters.setPictureSize(w,h)
                camera!!.parameters = parameters
                camera!!.setPreviewDisplay(holder)
                camera!!.setDisplayOrientation(90)
                if (camera != null) {
                    camera!!.startPreview()
                    // A visible record_finish group means a finished or failed clip is on screen;
                    // restarting the preview switches back to the ready-to-record layout with the
                    // timer and progress cleared.
                    if (this.findViewById<Group>(R.id.record_finish).visibility==View.VISIBLE){
                        this.findViewById<TextView>(R.id.record_hint1).visibility = View.VISIBLE
                        this.findViewById<TextView>(R.id.record_hint2).visibility = View.VISIBLE
                        this.findViewById<CircleProgressBar>(R.id.circleProgressBar).visibility = View.VISIBLE
                        this.findViewById<Group>(R.id.record_finish).visibility = View.GONE
                        this.findViewById<Button>(R.id.mBtnRecording).visibility = View.GONE
                        this.findViewById<Button>(R.id.mBtnPlay).visibility = View.GONE
                        this.findViewById<Button>(R.id.mBtnRecord).visibility = View.VISIBLE
                        this.findViewById<TextView>(R.id.time).text = ""
                        this.findViewById<ImageView>(R.id.cover).visibility = View.GONE
                        this.findViewById<TextView>(R.id.record_hint1).setText(R.string.record_hint1)
                        this.findViewById<CircleProgressBar>(R.id.circleProgressBar).setProgress(0)
                    }
                }

        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
    /**
     * Ignored while already recording. Starts the countdown, builds a MediaRecorder on the open
     * camera that writes H.264 video and AAC audio into an MPEG-4 file in the cache, then swaps
     * the record button for the stop button.
     */
    private fun startRecord(){
                if (!isRecording){
                    seconds = 0
                    countDownTimer.start()
                    isRecording = true
                    findViewById<Button>(R.id.mBtnPlay).visibility = View.GONE
                    isRecorderActive = true
                    recorder = MediaRecorder()
                    recorder.reset()
                    // MediaRecorder.setCamera needs a camera that has been unlocked from this
                    // process.
                    camera?.unlock()
                    val mr = recorder
                    mr.setCamera(camera)
                    // MediaRecorder needs the sources set before the output format, the encoders
                    // and size after it, and the output file before prepare; other orders throw
                    // IllegalStateException.
                    mr.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                    mr.setVideoSource(MediaRecorder.VideoSource.CAMERA)
                    mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    mr.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                    mr.setVideoSize(w,h)
                    mr.setVideoFrameRate(30)
                    // 3 * 1024 * 1024 = 3145728 bits per second.
                    mr.setVideoEncodingBitRate(3 * 1024 * 1024)
                    // the front camera hint is derived from its sensor orientation
                    val frontDegrees = when(degrees_){
                        // Example with a front sensor orientation of 270: upright portrait
                        // (degrees_ 90) falls to else and gives 270, the 230..310 bucket (degrees_
                        // 0) gives 270 - 270 = 0, and the 31..94 bucket gives 180.
                        180->180
                        0->270 - degrees
                        else->degrees
                    }
                    // The back camera uses degrees_ directly.
                    mr.setOrientationHint(if (cameraId == frontCameraId) frontDegrees else degrees_)
                    // 30000 ms is the same limit as the 30 second countdown.
                    mr.setMaxDuration(30000)
                    mr.setPreviewDisplay(surfaceHolder?.surface)
                    recorder = mr
                    // Files go to a VideoRecorder folder under cacheDir, created on first use, and
                    // are named by the current epoch millisecond.
                    val saveFile = File(this.cacheDir.path + File.separator + "VideoRecorder")
                    if (!saveFile.exists()) {
                        saveFile.mkdir()
                    }
                    videoPath = saveFile.absolutePath + "/"
                    videoPath += System.currentTimeMillis()
                    videoPath = "$videoPath.mp4"
                    recorder.setOutputFile(videoPath)
                    // prepare and start run after every setting; the UI switches to the recording
                    // layout only once start returns.
                    recorder.prepare()
                    recorder.start()
                    findViewById<TextView>(R.id.time).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.record_hint1).setText(R.string.record_hint3)
                    findViewById<Button>(R.id.mBtnRecording).visibility = View.VISIBLE
                    findViewById<Button>(R.id.mBtnRecord).visibility = View.GONE
                }
    }


    /**
     * Replays the saved file in the embedded player, with a thumbnail loaded from videoPath;
     * isPlaying keeps the surface callbacks from touching the camera while it plays.
     */
    private fun playRecord(){
        // While cameraReleased is true the camera is taken back with lock, stopped and released
        // before playback; the flag is then cleared, so later calls skip this.
        if (cameraReleased){
            camera?.lock()
            camera?.stopPreview()
            camera?.release()
            cameraReleased = false
        }
         findViewById<Button>(R.id.mBtnPlay).visibility = View.INVISIBLE
        val imageView = ImageView(this)
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        ImageLoader.loadImage(this,videoPath,imageView)
        findViewById<StandardGSYVideoPlayer>(R.id.video_player).setThumbImageView(imageView)
        findViewById<StandardGSYVideoPlayer>(R.id.video_player).setUp(videoPath, true, "")
        findViewById<StandardGSYVideoPlayer>(R.id.video_player).startPlayLogic()
        isPlaying = true
    }
    /**
     * For request code 10001, when not recording, shows the play button again and clears isPlaying
     * after 500 ms, so the surface callbacks resume managing the preview.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            10001->{
                if (!isRecording){
                    findViewById<Button>(R.id.mBtnPlay).visibility = View.VISIBLE
                    findViewById<Button>(R.id.mBtnPlay).postDelayed({
                        isPlaying = false
                    },500)
                }
            }
        }
    }

    /**
     * Does nothing unless recording. Cancels the countdown, finalizes and releases the recorder
     * and the camera, then shows the finished layout and starts playing the new file in the
     * embedded player.
     */
    private fun stopRecord() {
        if (isRecording){
            seconds = 0
            countDownTimer.cancel()
            isRecording = false
            try {
                // MediaRecorder.stop throws RuntimeException when no valid data was recorded. In
                // that case the recorder and camera are released, the file is removed and the
                // live preview is shown again instead of the finished UI.
                recorder.stop()
                recorder.reset()
                recorder.release()
                isRecorderActive = false
                releaseCamera()
                cameraReleased = false
                findViewById<Button>(R.id.mBtnPlay).visibility = View.INVISIBLE
            } catch (exception: RuntimeException) {
                isRecorderActive = false
                recorder.release()
                releaseCamera()
                cameraReleased = false
                File(videoPath).delete()
                // record_finish is made visible before startPreview so its visibility check takes
                // the reset branch; releaseCamera has nulled camera, so startPreview reopens
                // cameraId.
                findViewById<Group>(R.id.record_finish).visibility = View.VISIBLE
                startPreview(surfaceHolder)
                return
            }
            // Hides the timer, hints, progress and both record buttons, leaving the finished group
            // with the player on screen.
            findViewById<TextView>(R.id.time).visibility = View.GONE
            findViewById<TextView>(R.id.record_hint1).visibility = View.GONE
            findViewById<TextView>(R.id.record_hint2).visibility = View.GONE
            findViewById<CircleProgressBar>(R.id.circleProgressBar).visibility = View.GONE
            findViewById<Button>(R.id.mBtnRecording).visibility = View.GONE
            findViewById<Button>(R.id.mBtnRecord).visibility = View.GONE
            findViewById<Group>(R.id.record_finish).visibility = View.VISIBLE
            val imageView = ImageView(this)
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
            ImageLoader.loadImage(this,videoPath,imageView)
            findViewById<StandardGSYVideoPlayer>(R.id.video_player).setThumbImageView(imageView)
            findViewById<StandardGSYVideoPlayer>(R.id.video_player).setUp(videoPath, true, "")
            findViewById<StandardGSYVideoPlayer>(R.id.video_player).startPlayLogic()
        }
    }

    /**
     * Clears the preview callback, stops and releases the camera, and nulls the field so the next
     * startPreview or retake reopens it; with no camera it does nothing.
     */
    private fun releaseCamera() {
        if (camera != null) {
            camera!!.setPreviewCallback(null)
            camera!!.stopPreview()
            camera!!.release()
            camera = null
        }
    }

    /**
     * Every branch runs between the instrumentation enter and exit calls.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when(v?.id){
            R.id.mBtnRecord->{
              if (!isRecording){
                    startRecord()
                }
            }
            R.id.mBtnRecording->{
                if (isRecording){
                    if (seconds>5){
                        stopRecord()
                    }else{
                        ToastHelper.show(this, getString(R.string.record_toast_hint))
                    }
                }
            }
            R.id.mBtnPlay->{
                playRecord()
            }

            R.id.iv_back->{
                finish()
            }
            // Refused while recording. Otherwise the current camera is released and cameraId
            // flips; on a switch to the front camera its sensor orientation is read into degrees
            // before the new camera is opened.
            R.id.check_camera_status->{
                if (!isRecording){
                    camera?.stopPreview()
                    camera?.release()
                    if (this.frontCameraId == cameraId){
                        this.cameraId = backCameraId
                    }else{
                        this.cameraId = frontCameraId
                        updateCameraRotation()
                    }
                    this@VideoRecordActivity.camera = openCamera(cameraId)
                    if (camera != null) {
                    // Repeats startPreview's camera setup and adds a JPEG picture format, but
                    // leaves the layout alone; if the new camera fails to open, nothing is
                    // configured and no preview runs.
                    val parameters = camera!!.parameters
                    parameters.pictureFormat = PixelFormat.JPEG
                    if (parameters.supportedFocusModes.contains("continuous-video")) {
                        parameters.focusMode = "continuous-video"
                        camera!!.cancelAutoFocus()
                    }
                    val previewSize = getCloselyPreSize(findViewById<SurfaceView>(R.id.mSurfaceview).width,findViewById<SurfaceView>(R.id.mSurfaceview).height,parameters.supportedPreviewSizes)
                    w = previewSize!!.width
                    h = previewSize.height
                    parameters.setPreviewSize(w, h)
                    parameters.setPictureSize(w, h)
                    camera!!.parameters = parameters
                    camera!!.setPreviewDisplay(surfaceHolder)
                    camera!!.setDisplayOrientation(90)
                    camera!!.startPreview()
                    }
                }else{
                    ToastHelper.show(this,"录制中请先暂停")
                }
            }
            // Retake: opens a camera and restarts the preview, which also resets the layout when
            // record_finish is visible.
            R.id.again_tv->{
                if(!isRecording){
                    camera = openCamera(cameraId)
                    startPreview(surfaceHolder)
                }
            }

            // Confirm: returns RESULT_OK with the file path and the recorded size under the extras
            // path, w and h.
            R.id.audit->{
                val intent = Intent()
                intent.putExtra("path",videoPath)
                intent.putExtra("w",this.w)
                intent.putExtra("h",this.h)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
            // Clicks on the player are consumed with no action.
            R.id.video_player->{
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Stores the front camera's sensor orientation in degrees; only startRecord's front camera
     * hint reads it.
     */
    private fun updateCameraRotation() {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info)
        val rotation = AgoraUtils.getDisplayRotation(this)
        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + rotation) % 360
            result = (360 - result) % 360
        } else {
            result = (info.orientation - rotation + 360) % 360
        }
        // only the raw sensor orientation is kept
        this.degrees = info.orientation
    }

     /**
      * Returns the preview size that exactly matches the swapped surface size, or else the one
      * whose width/height ratio is closest, keeping the earlier entry on ties. Example: a 1080 x
      * 1920 surface asks for 1920 x 1080 (ratio 1.778); with no exact match, 1280 x 720 (1.778)
      * wins over 640 x 480 (1.333). An empty list yields null.
      */
     fun getCloselyPreSize(surfaceWidth: Int, surfaceHeight: Int, preSizeList: List<Camera.Size>?): Camera.Size? {

        val ReqTmpWidth: Int
        val ReqTmpHeight: Int
        // 当屏幕为垂直的时候需要把宽高值进行调换，保证宽大于高
        ReqTmpWidth = surfaceHeight
        ReqTmpHeight = surfaceWidth
        //先查找preview中是否存在与surfaceview相同宽高的尺寸
        for (size in preSizeList!!) {
            if (size.width == ReqTmpWidth && size.height == ReqTmpHeight) {
                return size
            }
        }
        // 得到与传入的宽高比最接近的size
        val reqRatio = ReqTmpWidth.toFloat() / ReqTmpHeight
        var curRatio: Float
        var deltaRatio: Float
        var deltaRatioMin = java.lang.Float.MAX_VALUE
        var retSize: Camera.Size? = null
        for (size in preSizeList) {
            curRatio = size.width.toFloat() / size.height
            deltaRatio = Math.abs(reqRatio - curRatio)
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio
                retSize = size
            }
        }
        return retSize
    }

    /**
     * Pauses clip playback along with the activity; onResume resumes it.
     */
    override  fun onPause() {
        super.onPause()
        findViewById<StandardGSYVideoPlayer>(R.id.video_player).onVideoPause()
    }

    override  fun onResume() {
        // Instrumentation begin and end marks bracket the super call here and in the lifecycle
        // overrides below.
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        findViewById<StandardGSYVideoPlayer>(R.id.video_player).onVideoResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onCreate(savedInstanceState: Bundle?){
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Reports the stop to the app-state monitor before the super call.
     */
    public override fun onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
