/*
 * A full-screen capture fragment built on CameraX: it asks for camera and audio permissions, then
 * reads its arguments, binds preview, photo and video use cases to the view lifecycle and wires
 * the capture layout, gesture, flash and switch controls. A photo is written by ImageCapture on
 * cameraExecutor, decoded again, transformed using its Exif data, optionally watermarked,
 * media-scanned and shown for confirmation. A video is recorded to a file, and its Finalize event
 * starts a looping preview. Confirming returns the file path as the activity result. The atomic
 * flags, captureMode and the shared watermarkBean coordinate these paths.
 */
package com.telrolia.camera

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.DisplayOrientedMeteringPointFactory
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.UseCaseGroup
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaActionSound
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.await
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.telrolia.camera.bean.WatermarkBean
import com.telrolia.camera.databinding.FragmentCameraBinding
import com.telrolia.camera.imaging.BitmapUtils
import com.telrolia.camera.imaging.OrientationLiveData
import com.telrolia.camera.imaging.WatermarkPainter
import com.telrolia.camera.init.CameraXInitializer
import com.telrolia.camera.listener.ActionCallback
import com.telrolia.camera.listener.CancelableTask
import com.telrolia.camera.listener.RecordListener
import com.telrolia.camera.widget.ECloudCameraPreviewView
import com.telrolia.permissionrequest.PermissionRequestHelper
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch

/**
 * The startup order is fixed: onAttach initializes CameraX, onCreateView asks for permissions, and
 * only a grant leads to initView, then initListener, then bindCamera, then bindUseCases.
 */
class CameraFragment : Fragment() {

    /**
     * Assigned in onCreateView before the permission request, so every later callback can reach
     * the views through it.
     */
    private lateinit var viewBinding: FragmentCameraBinding
    /**
     * Created only in initView, after permissions are granted. Every use is inside a try/catch, so
     * if initView never ran, the access error in onDestroyView is caught too.
     */
    private lateinit var mediaActionSound: MediaActionSound

    // CameraX相关对象，在绑定生命周期前设置，生命周期结束后重置
    private var preview: Preview? = null
    /**
     * Rebuilt on every bindUseCases call, so it always carries the flashMode current at bind time.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Replaced with a new HD Recorder on every bind. The recording is prepared from whichever
     * instance is current.
     */
    private var videoCapture: VideoCapture<Recorder>? = null
    /**
     * Filled in by bindCamera. It stays null until permissions are granted, and the
     * camera-availability checks return false while it is null.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Only the most recent Recording is kept. The stop and pause calls from the capture layout act
     * on it.
     */
    private var activeRecording: Recording? = null

    // 设置拍摄照片或录制视频结果用的File，生命周期结束后重置
    private var photoFile: File? = null
    /**
     * Set when each recording starts, before the file exists. It is read by showVideoPreview and,
     * when captureMode is 1, by finishWithResult.
     */
    private var videoFile: File? = null

    // 相机对象camera变量
    private var camera: Camera? = null

    // 相机支持参数
    private var flashMode: Int = 0 /* 闪光灯模式 */
    /**
     * 0 after takePhoto and 1 after startVideoRecording. finishWithResult uses it to choose which
     * file to return.
     */
    private var captureMode: Int = 0    /* 拍摄模式，照片或视频 */
    /**
     * Passed to CameraSelector.requireLensFacing, where 1 selects the back lens and 0 the front
     * one. It is also read once when cameraHelper is first created.
     */
    private var lensFacing: Int = 1 /* 摄像头 */
    /**
     * The raw argument string. Its parsed form is stored in the companion's watermarkBean.
     */
    private var watermarkText: String = ""  /* 水印文字，json格式 */
    /**
     * Bundle.getInt returns 0 for a missing key, so this default of 259 only survives when the
     * fragment has no arguments at all.
     */
    private var buttonFeatures: Int = 259 /* 支持的功能 */
    /**
     * Fifteen seconds in milliseconds. getLong also returns 0 for a missing key, so this default
     * only applies when there are no arguments.
     */
    private var recordDuration: Long = 15 * 1000

    // 变焦比例
    private var zoomRatio: Float = 1.0f

    // 摄像头图像显示宽高
    private val displayMetrics by lazy { context?.resources?.displayMetrics }

    // 监听系统方向以确定Rotation
    private val cameraHelper by lazy { context?.let { OrientationLiveData(it, lensFacing) } }

    // 录制视频状态标记
    private val isVideoStarted = AtomicBoolean(false)
    /**
     * True when preview, photo and video were all bound together, so switching between photo and
     * video needs no rebind.
     */
    private val isVideoBound = AtomicBoolean(false)
    /**
     * Set before a recording that ended too early is stopped, so its Finalize event skips the
     * preview.
     */
    private val isTooShort = AtomicBoolean(false)

    /**
     * Used to hop from callbacks on cameraExecutor back to the main thread before touching views.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Blocking camera operations are performed using this executor */
    private val cameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    /**
     * CameraX is initialized here, before any call to ProcessCameraProvider in bindCamera.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        CameraXInitializer.initialize()
    }

    /**
     * Only the layout is inflated here. All camera setup waits for the permission result.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentCameraBinding.inflate(layoutInflater, container, false)
        // On grant this leads to initView; on denial it shows a toast and closes the activity.
        requestPermissions()
        return viewBinding.root
    }

    /**
     * Reads the arguments, loads the shutter sound, configures the capture layout, then binds the
     * camera in a coroutine.
     */
    private fun initView() {
        try {
            mediaActionSound = MediaActionSound()
            // Loading ahead of time avoids a delay on the first shutter sound. Any failure is
            // logged and the sound is skipped.
            mediaActionSound.load(MediaActionSound.SHUTTER_CLICK)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        buttonFeatures =
            arguments?.getInt("state")
                ?: 259
        watermarkText = arguments?.getString("watermarkText").orEmpty()
        // Stored in the companion, so updateLocation can change the watermark after this point.
        watermarkBean = WatermarkBean.parseToWatermarkBean(watermarkText)
        recordDuration = arguments?.getLong("recordDuration") ?: 15 * 1000
        viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.captureLayout.setButtonFeatures(
            buttonFeatures
        ) // 设置拍照或录像模式
        viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.captureLayout.setDuration(
            recordDuration
        )
        // Listeners are wired before binding, so the controls work as soon as the camera is bound.
        initListener()
        lifecycleScope.launch {
            bindCamera()
        }
    }

    /**
     * Waits for the provider. The camera count is -1 when there is no context or provider, and the
     * activity is closed unless at least one camera exists.
     */
    private suspend fun bindCamera() {
        cameraProvider = context?.let { ProcessCameraProvider.getInstance(it).await() }
        val numOfCamera = cameraProvider?.availableCameraInfos?.size ?: -1
        if (numOfCamera > 0) {
            // This observer only logs. Capture code reads cameraHelper.value directly.
            cameraHelper?.observe(viewLifecycleOwner) { rotation ->
                Log.d("TAG", "方向改变:$rotation")
            }
            // Posting to the preview view defers the bind until the view is attached, because
            // bindUseCases reads its display rotation.
            viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.preview.post {
                // Build UI controls and bind all camera use cases
                bindUseCases()
            }
        } else {
            activity?.finish()
        }
    }

    /**
     * Rebinds every use case. It is called on the first bind, on a camera switch and on a
     * photo/video mode change; synchronized keeps two rebinds from interleaving.
     */
    @SuppressLint("RestrictedApi")
    private fun bindUseCases() {
        // The lock is on the fragment instance itself.
        synchronized(this) {
            val cameraProvider = cameraProvider
            if (cameraProvider != null) {
                // 获取当前设备屏幕显示方向（竖屏或者横屏），这个属性我们可以用于设置preview等UseCase
                val rotation =
                    viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.preview.display.rotation

                // 配置摄像头
                // 按当前选择启用后置(1)或前置(0)摄像头，若所选摄像头不可用，则finish页面
                if (useBackCamera && isBackCameraAvailable()) {
                    // 1 requests the back lens in requireLensFacing.
                    lensFacing = 1
                } else if (!useBackCamera && isFrontCameraAvailable()) {
                    // 0 requests the front lens in requireLensFacing.
                    lensFacing = 0
                } else {
                    activity?.finish()
                }

                // 构建CameraSelector,用于指定打开的摄像头
                val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
                // Preview
                if (preview == null) {
                    // Built only once and reused on later rebinds, so its resolution and rotation
                    // come from the first bind.
                    preview = Preview.Builder()
                        // 设置初始角度
                        .setTargetResolution(
                            Size(
                                displayMetrics?.widthPixels ?: 1080,
                                displayMetrics?.heightPixels ?: 1920
                            )
                        )
                        .setTargetRotation(rotation)
                        .build() // 将以上参数绑定到Preview对象
                }
                // The surface provider is attached again on each rebind, because unbindAll
                // detaches the preview from the view.
                preview!!.setSurfaceProvider(viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.preview.surfaceProvider)

                // A fresh ImageCapture on each bind, picking up the current flashMode and the
                // screen rotation.
                imageCapture = ImageCapture.Builder()
                    .setFlashMode(flashMode)
                    .setFlashType(1)
                    .setCaptureMode(1)
                    .setTargetResolution(
                        Size(
                            displayMetrics?.widthPixels ?: 1080,
                            displayMetrics?.heightPixels ?: 1920
                        )
                    )
                    .setTargetRotation(rotation)
                    .build()

                // 构建录制对象
                val recorder =
                    Recorder.Builder()
                        .setQualitySelector(
                            QualitySelector.from(
                                Quality.HD
                            )
                        ) // 设置录制质量
                        .build()
                // A new VideoCapture wraps the Recorder. Recordings are prepared from its output.
                videoCapture = VideoCapture.withOutput(recorder)

                // 仅绑定预览与当前所需用例，作为多用例绑定失败时的备选
                val initializeUC = UseCaseGroup.Builder()
                // The fallback group holds the preview plus the one capture use case that the
                // current mode needs, chosen by isVideoStarted.
                initializeUC.addUseCase(preview!!)
                if (!isVideoStarted.get()) {
                    initializeUC.addUseCase(imageCapture!!)
                } else {
                    initializeUC.addUseCase(videoCapture!!)
                }

                // The preferred group binds all three use cases, so both photo and video work
                // without rebinding.
                val useCasesGroup = UseCaseGroup.Builder()
                    .addUseCase(preview!!)
                    .addUseCase(imageCapture!!)
                    .addUseCase(videoCapture!!)
                // Must unbind the use-cases before rebinding them
                cameraProvider.unbindAll()
                // If the combined bind throws, for example because the camera cannot run all three
                // use cases at once, the smaller group is tried instead.
                try {
                    camera = cameraProvider.bindToLifecycle(
                        viewLifecycleOwner,
                        cameraSelector,
                        useCasesGroup.build()
                    )
                    // Tells the capture listeners that no rebind is needed when switching between
                    // photo and video.
                    isVideoBound.set(true)
                    Log.d("TAG", "多用例绑定成功！")
                } catch (exc: Exception) {
                    // From here on, each photo/video switch calls bindUseCases again with
                    // isVideoStarted flipped.
                    isVideoBound.set(false)
                    try {
                        // If this bind also fails, the error is only printed and camera keeps its
                        // earlier value.
                        camera = cameraProvider.bindToLifecycle(
                            viewLifecycleOwner,
                            cameraSelector,
                            initializeUC.build()
                        )
                        Log.d("TAG", "单用例绑定成功！")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Passed to PendingRecording.start with cameraExecutor, so recording events arrive on that
     * thread.
     */
    private val videoEventListener = androidx.core.util.Consumer<VideoRecordEvent> { event ->
        onRecordEvent(event)
    }

    /**
     * 录制结束时，若录制时长足够则展示视频预览
     */
    private fun onRecordEvent(event: VideoRecordEvent) {
        // Only VideoRecordEvent.Finalize events are acted on; every other recording event is ignored.
        if (event is VideoRecordEvent.Finalize) {
            // A Finalize event follows both a normal stop and a stop for a recording that was too
            // short. isTooShort tells the two apart.
            Log.d("TAG", "视频录制结束:${event.outputResults}")
            if (!isTooShort.get()) {
                showVideoPreview()
            }
        }
    }

    /**
     * Records to a fresh file with audio; RECORD_AUDIO is one of the permissions requested before
     * initView.
     */
    @SuppressLint("RestrictedApi", "MissingPermission")
    private fun startVideoRecording() {
        val preparedVideoCapture = videoCapture
        if (preparedVideoCapture != null) {
            captureMode = 1
            cameraHelper?.value?.let {
                Log.d("TAG", "拍照时方向角度:$it")
                // The rotation is set just before recording, so the video's orientation matches
                // how the device is held at start.
                preparedVideoCapture.setTargetRotation(OrientationLiveData.degreesToSurfaceRotation(it))
            }
            // Type 1 gives a VID_…mp4 path under the app's media directory.
            videoFile = createOutputFile(1)
            val fileOutputOptions = FileOutputOptions.Builder(videoFile!!).build()
            // When there is no context, no recording starts and activeRecording becomes null.
            activeRecording = context?.let { ctx ->
                val pendingRecording = preparedVideoCapture.output.prepareRecording(ctx, fileOutputOptions)
                pendingRecording.withAudioEnabled()
                // Starting with cameraExecutor means videoEventListener runs off the main thread.
                pendingRecording.start(cameraExecutor, videoEventListener)
            }
            try {
                mediaActionSound.play(MediaActionSound.START_VIDEO_RECORDING)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 拍摄页面ui状态重置
     */
    @SuppressLint("RestrictedApi")
    private fun resetCaptureUi() {
        // Brings the capture screen back to its idle state: the layout is enabled, the photo and
        // video previews are hidden and playback is stopped.
        viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.run {
            captureLayout.isEnabled = true
            ivPhoto.visibility = View.GONE
            videoView.stopPlayback()
            flVideoRoot.visibility = View.GONE
            captureLayout.resetCaptureLayout()
            setSwitchVisibility(true)
        }
    }

    /**
     * 生成拍照文件
     */
    @SuppressLint("RestrictedApi")
    private fun saveImage(file: File) {
        // Runs on cameraExecutor, via CaptureCallback. It decodes the JPEG that ImageCapture
        // wrote, applies the Exif flips and rotation, and hands the result to WatermarkPainter
        // together with the same path.
        if (file.exists()) {
            val exif = androidx.camera.core.impl.utils.Exif.createFromFile(file)
            // A full decode of the saved file. The Exif data is read separately, because
            // decodeFile ignores orientation tags.
            var bmp = BitmapFactory.decodeFile(file.path)

            // 根据Exif信息转换图片
            val mDrawBitmap: Bitmap = BitmapUtils.transformBitmap(
                exif.isFlippedHorizontally,
                exif.isFlippedVertically,
                exif.rotation,
                bmp,
                viewBinding.root.width, viewBinding.root.height
            )

            // type "cover" and type "bottomAdd" pick the two watermark styles. Any other type, or
            // no bean at all, saves the bitmap without a watermark.
            watermarkBean?.let {
                if (it.type == "cover") {
                    context?.let { ctx ->
                        WatermarkPainter.addWatermark(ctx, mDrawBitmap, file.path, it)
                    }
                } else if (it.type == "bottomAdd") {
                    context?.let { ctx ->
                        WatermarkPainter.addTextWatermark(ctx, mDrawBitmap, file.path, it)
                    }
                } else {
                    WatermarkPainter.saveBitmap(mDrawBitmap, file.path)
                }
            } ?: run {
                WatermarkPainter.saveBitmap(mDrawBitmap, file.path)
            }

            // saveImage is reached from CaptureCallback, which takePicture receives together with
            // cameraExecutor. The view changes in scanPhoto are therefore posted to the main
            // looper instead of being run in place.
            mainHandler.post {
                scanPhoto(file)
            }
        } else {
            // No file means the capture produced nothing. Only a tip is shown, and the capture
            // layout stays disabled.
            mainHandler.post {
                viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.captureLayout.setTip("拍照失败，请重试！")
            }
        }
    }

    /**
     * Runs on the main thread. It registers the file with the media scanner, shows it, and only
     * then records photoFile, so a confirm before this point finds no photo path.
     */
    private fun scanPhoto(photoFile: File) {
        val extension = photoFile.extension
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        MediaScannerConnection.scanFile(
            context,
            arrayOf(photoFile.absolutePath),
            arrayOf(mime)
        ) { path, uri ->
            Log.d("TAG", "通知媒体文件刷新完成，文件人uri:$uri")
        }
        viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.ivPhoto.apply {
            visibility = View.VISIBLE
            val bitmap = BitmapFactory.decodeFile(photoFile.path)
            setImageBitmap(bitmap)
        }
        this.photoFile = photoFile
        // Shows the confirm and cancel buttons, which reach execute and cancel on the type
        // listener.
        viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.captureLayout.showTypeButtons()
    }

    /**
     * Called from the Finalize event on cameraExecutor. Nothing is shown if the recording left no
     * file.
     */
    private fun showVideoPreview() {
        videoFile?.let {
            if (it.exists()) {
                mainHandler.post {
                    playVideo(it)
                }
            }
        }
    }

    /**
     * Runs on the main thread. It scans the video into the media store and plays it in a loop
     * until the user confirms or cancels.
     */
    private fun playVideo(videoFile: File) {
        context?.let { ctx ->
            val extension = videoFile.extension
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            MediaScannerConnection.scanFile(
                ctx,
                arrayOf(videoFile.absolutePath),
                arrayOf(mime)
            ) { path, uri ->
                Log.d("TAG", "通知媒体视频文件刷新完成，文件uri:$uri")
            }
        }
        viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.run {
            flVideoRoot.visibility = View.VISIBLE
            videoView.visibility = View.VISIBLE
            videoView.setVideoPath(videoFile.path)
            // A completion listener is needed because VideoView plays only once. loopVideo rewinds
            // and restarts it.
            videoView.setOnCompletionListener {
                loopVideo(it)
            }
            videoView.start()
        }
        viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.captureLayout.showTypeButtons()
    }

    private fun loopVideo(mp: MediaPlayer) {
        mp.seekTo(0)
        mp.start()
    }

    /**
     * The result arrives later in CaptureCallback on cameraExecutor. Nothing happens if no
     * ImageCapture has been bound yet.
     */
    private fun takePhoto() {
        val preparedImageCapture = imageCapture
        if (preparedImageCapture != null) {
            captureMode = 0
            cameraHelper?.value?.let {
                Log.d("TAG", "拍照时方向角度:$it")
                // The rotation is set right before capture, so the Exif orientation follows how
                // the device is held, not the orientation at bind time.
                preparedImageCapture.targetRotation = OrientationLiveData.degreesToSurfaceRotation(it)
            }

            // Type 0 gives an IMG_…jpg path in the app's pictures folder.
            val file = createOutputFile(0)
            // Setup image capture metadata
            val metadata = ImageCapture.Metadata().apply {
                // Mirror image when using the front camera
                isReversedHorizontal = lensFacing == 0
            }

            // Create output options object which contains file + metadata
            val outputOptions = ImageCapture.OutputFileOptions.Builder(file)
                .setMetadata(metadata)
                .build()

            // The file is written on cameraExecutor, and the callback keeps running on that
            // thread.
            preparedImageCapture.takePicture(
                outputOptions, cameraExecutor,
                CaptureCallback(file, this@CameraFragment)
            )
            try {
                mediaActionSound.play(MediaActionSound.SHUTTER_CLICK)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 计算此次缩放大小
    private fun computeZoom(ofs: Float): Float {
        // When camera is null, the fallback chain also reads camera, so the result is 1.
        val cp = camera ?: return camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: 1F
        // Each pinch offset is doubled around 1. For example, ofs 1.2 gives scale 1.4, ofs 0.9
        // gives 0.8, and any ofs of 0.5 or less gives a scale of 0 or below, which is then clamped
        // to the minimum.
        val scale: Float = if (ofs > 1) {
            1 + (ofs - 1) * 2
        } else {
            1 - (1 - ofs) * 2
        }
        // For example, a gesture starting at 2.0× with ofs 1.2 targets 2.8× before clamping.
        val futureZoom = zoomRatio * scale
        // The target is clamped below by minZoomRatio (1 when absent), then above by maxZoomRatio (0 when
        // absent), so the upper bound always wins.
        val l = max(futureZoom, cp.cameraInfo.zoomState.value?.minZoomRatio ?: 1F)
        return min(l, cp.cameraInfo.zoomState.value?.maxZoomRatio ?: 0F)
    }

    // Move the focus to the clicked area
    private suspend fun focusAt(x: Float, y: Float) {
        val preparedViewBinding =
            viewBinding.cameraPreview.eCloudCameraPreviewViewBinding ?: return
        // Taps on or below the top edge of the capture layout are ignored, so the controls never
        // trigger focus.
        if (y > preparedViewBinding.captureLayout.top) return else preparedViewBinding.focusView.visibility =
            View.VISIBLE
        var targetX = x
        var targetY = y
        // The centre is clamped so the focus frame stays inside the preview and above the capture
        // layout. Half of focusView.width is used as the margin on both axes.
        if (targetX < preparedViewBinding.focusView.width / 2) targetX =
            preparedViewBinding.focusView.width / 2f
        if (targetX > preparedViewBinding.preview.width - preparedViewBinding.focusView.width / 2) targetX =
            preparedViewBinding.preview.width - preparedViewBinding.focusView.width / 2f
        if (targetY < preparedViewBinding.focusView.width / 2) targetY =
            preparedViewBinding.focusView.width / 2f
        if (targetY > preparedViewBinding.captureLayout.top - preparedViewBinding.focusView.width / 2) targetY =
            preparedViewBinding.captureLayout.top - preparedViewBinding.focusView.width / 2f
        // The clamped point becomes the frame's centre by subtracting half of its size.
        preparedViewBinding.focusView.x = targetX - preparedViewBinding.focusView.width / 2
        preparedViewBinding.focusView.y = targetY - preparedViewBinding.focusView.height / 2
        val scaleX = ObjectAnimator.ofFloat(preparedViewBinding.focusView, "scaleX", 1f, 0.6f)
        val scaleY = ObjectAnimator.ofFloat(preparedViewBinding.focusView, "scaleY", 1f, 0.6f)
        val alpha = ObjectAnimator.ofFloat(
            preparedViewBinding.focusView, "alpha",
            1f, 0.4f, 1f, 0.4f, 1f, 0.4f, 1f
        )
        val animatorSet = AnimatorSet()
        // The setter gives every child 400 ms, so the shrink runs first and the three blinks
        // follow, for about 800 ms in all.
        animatorSet.play(scaleX).with(scaleY).before(alpha)
        animatorSet.duration = 400
        animatorSet.start()
        // 获取CameraControl类用以启动聚焦动作以及访问点对焦和缩放类型等控制操作
        val preparedCamera = camera ?: return
        // 创建点对象用来获取聚焦位置(聚焦点范围为[0,1])
        val factory: DisplayOrientedMeteringPointFactory = DisplayOrientedMeteringPointFactory(
            preparedViewBinding.preview.display, preparedCamera.cameraInfo,
            preparedViewBinding.preview.width.toFloat(), preparedViewBinding.preview.height.toFloat()
        )
        // 通过聚焦点信息创建聚焦动作
        val action = FocusMeteringAction.Builder(factory.createPoint(targetX, targetY)).build()
        try {
            // The coroutine suspends until the camera reports the result. A failure or
            // cancellation is swallowed, so the frame is hidden either way.
            preparedCamera.cameraControl.startFocusAndMetering(action).await()
        } catch (e: Exception) {
            // 聚焦失败时仅隐藏聚焦框
        }
        preparedViewBinding.focusView.visibility = View.GONE
    }

    /**
     * Wires the back button, preview gestures, flash and switch buttons, and the capture layout's
     * callbacks to the capture methods.
     */
    private fun initListener() {
        activity?.apply {
            if (this is ComponentActivity) {
                // Tied to viewLifecycleOwner, so the callback is removed together with the view.
                onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
            }
        }
        viewBinding.cameraPreview.previewGestureListener = object :
            ECloudCameraPreviewView.PreviewGestureListener {
            override fun onZoomIn(ofs: Float) {
                // Pinch in and pinch out share computeZoom; the offset value decides whether the
                // zoom grows or shrinks.
                camera?.cameraControl?.setZoomRatio(computeZoom(ofs))
            }

            override fun onSingleTap(event: MotionEvent) {
                lifecycleScope.launch {
                    focusAt(event.x, event.y)
                }
            }

            override fun onDown(event: MotionEvent) {
                // Records the starting ratio for the gesture that is beginning.
                zoomRatio = camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: 1F
            }

            override fun onZoomOut(ofs: Float) {
                camera?.cameraControl?.setZoomRatio(computeZoom(ofs))
            }
        }

        viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.run {
            ivFlash.setOnClickListener {
                onFlashClicked(it)
            }
            ivCameraSwitch.setOnClickListener {
                onSwitchClicked(it)
            }
            captureLayout.setCaptureListener(object : RecordListener {
                // onStopped begins a video recording. If the camera is bound in photo-only
                // fallback mode, it switches to video mode and rebinds first.
                override fun onStopped() {
                    isTooShort.set(false)
                    setSwitchVisibility(false)
                    captureLayout.isEnabled = false
                    if (!isVideoStarted.get() && !isVideoBound.get()) {
                        isVideoStarted.set(true)
                        bindUseCases()
                    }
                    viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.captureLayout.hideTip()
                    startVideoRecording()
                }

                // onStarted aborts a recording that was too short. isTooShort is set before
                // stopping, so the Finalize event shows no preview.
                override fun onStarted(totalTime: Long) {
                    isTooShort.set(true)
                    activeRecording?.pause()
                    activeRecording?.stop()
                    captureLayout.setTextWithAnimation("录制时间过短")
                    resetCaptureUi()
                }

                override fun onZoomChanged(percentage: Float) {
                }

                // onPaused stops a normal recording. Its Finalize event then shows the video
                // preview, because isTooShort is false.
                override fun onPaused(totalTime: Long) {
                    try {
                        activeRecording?.stop()
                        mediaActionSound.play(MediaActionSound.STOP_VIDEO_RECORDING)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // onCancelled takes a photo. If the fallback bind currently holds video, it
                // switches back to image capture and rebinds first.
                override fun onCancelled() {
                    setSwitchVisibility(false)
                    if (isVideoStarted.get() && !isVideoBound.get()) {
                        isVideoStarted.set(false)
                        bindUseCases()
                    }
                    captureLayout.isEnabled = false
                    takePhoto()
                }
            })

            captureLayout.setReturnListener(object : ActionCallback {
                override fun onComplete() {
                    activity?.finish()
                }
            })
            // execute is the confirm button and returns the captured file; cancel goes back to
            // capturing without a result.
            captureLayout.setTypeListener(object : CancelableTask {
                override fun execute() {
                    resetCaptureUi()
                    //确认按钮
                    finishWithResult()

                }

                override fun cancel() {
                    //取消按钮
                    resetCaptureUi()
                }
            })
        }

    }

    /**
     * Read by bindUseCases to choose the lens. If the chosen lens is missing, the activity is
     * asked to finish.
     */
    private var useBackCamera: Boolean = true

    /**
     * The callback reaches the fragment only through a WeakReference.
     */
    private val backPressedCallback = BackPressedCallback(WeakReference(this))

    /**
     * 切换前后摄像头
     */
    private fun onSwitchClicked(view: View) {
        // Resets the gesture zoom base and rebinds, which also rebuilds ImageCapture with the
        // current flash mode.
        useBackCamera = !useBackCamera
        zoomRatio = 1f
        bindUseCases()
    }

    private fun onFlashClicked(view: View) {
        toggleFlash()
    }

    /**
     * 切换闪光灯
     *
     */
    private fun toggleFlash() {
        // Cycles 0→1→2→0: from 2, the increment gives 3, and 3 % 3 = 0 sets the mode back to 0.
        // The icons show 0 as auto, 1 as on and 2 as off.
        flashMode++
        when (flashMode % 3) {
            0 -> {
                flashMode = 0
                viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.ivFlash.setImageResource(R.drawable.vector_flash_auto)
            }
            1 -> {
                flashMode = 1
                viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.ivFlash.setImageResource(R.drawable.vector_flash_on)
            }
            2 -> {
                flashMode = 2
                viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.ivFlash.setImageResource(R.drawable.vector_flash_off)
            }
        }
        // Applies to the bound ImageCapture at once. Later rebinds read flashMode when they build
        // a new one.
        imageCapture?.flashMode = flashMode
    }

    private fun isFrontCameraAvailable(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    private fun isBackCameraAvailable(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    /**
     * 设置切换摄像头与闪关灯按钮的显示或隐藏
     *
     * @param visibility true显示，false隐藏
     */
    private fun setSwitchVisibility(visibility: Boolean) {
        if (visibility) {
            viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.ivCameraSwitch.visibility =
                View.VISIBLE
            viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.ivFlash.visibility =
                View.VISIBLE
        } else {
            viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.ivCameraSwitch.visibility =
                View.GONE
            viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.ivFlash.visibility = View.GONE
        }
    }

    /**
     * Runs in teardown order: unbind the camera, stop any preview playback, free the sounds, then
     * shut down the executor. Because the executor is lazy, shutdown creates it if it was never
     * used.
     */
    @SuppressLint("RestrictedApi")
    override fun onDestroyView() {
        super.onDestroyView()
        cameraProvider?.unbindAll()
        viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.videoView.stopPlayback()
        //释放提示音资源
        try {
            mediaActionSound.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cameraExecutor.shutdown()
    }

    /**
     * 打开摄像头时需要申请的权限
     */
    private fun requestPermissions() {
        // CAMERA and RECORD_AUDIO are always requested; WRITE_EXTERNAL_STORAGE is added only below
        // Android Q.
        val permissions = mutableListOf<String>().apply {
            add(Manifest.permission.CAMERA)
            add(Manifest.permission.RECORD_AUDIO)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        PermissionRequestHelper.requestPermissions(
            this,
            permissions,
            { initView() },
            {
                activity?.let { act ->
                    Toast.makeText(act, "很抱歉！因为您拒绝了我们申请的权限，我们暂时无法为您提供服务！", Toast.LENGTH_SHORT)
                        .show()
                    act.finish()
                }
            }
        )
    }

    /**
     * Builds a timestamped path (yyyy_MM_dd_HH_mm_ss_SSS) under the first app media directory, in
     * "pictures" or "videos", and creates the folder. Without a context, it falls back to the root
     * of external storage.
     */
    private fun createOutputFile(type: Int): File {
        val format: SimpleDateFormat =
            SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.CHINA)
        context?.let {
            if (type == 0) {    // 获取包下路径
                var picturePath =
                    it.externalMediaDirs.first().path.toString() + File.separator + File.separator + "pictures"
                picturePath += File.separator + "IMG_" + format.format(Date()) + ".jpg"
                var imgFile = File(picturePath)
                if (imgFile.parentFile?.exists() != true) {
                    imgFile.parentFile?.mkdirs()
                }
                return imgFile
            } else {
                var videoPath =
                    it.externalMediaDirs.first().path.toString() + File.separator + File.separator + "videos"
                videoPath += File.separator + "VID_" + format.format(Date()) + ".mp4"
                var videoFile = File(videoPath)
                if (videoFile.parentFile?.exists() != true) {
                    videoFile.parentFile?.mkdirs()
                }
                return videoFile
            }
        }
        // In this no-context branch, both types use the IMG_ prefix; only the extension tells them
        // apart.
        if (type == 0) {
            // 生成拍摄的图片文件
            return File(
                Environment.getExternalStorageDirectory(),
                "IMG_" + format.format(Date()) + ".jpg"
            )
        } else {
            return File(
                Environment.getExternalStorageDirectory(),
                "IMG_" + format.format(Date()) + ".mp4"
            )
        }
    }

    /**
     * 结束采集界面，返回采集结果
     */
    private fun finishWithResult() {
        // photoFile is set only after a successful save and preview, and videoFile when recording
        // starts. An empty or null path shows a retry toast instead of returning.
        if (captureMode == 0) {
            if (TextUtils.isEmpty(photoFile?.path)) {
                context?.let {
                    Toast.makeText(it, "出现异常，请重试！", Toast.LENGTH_SHORT).show()
                }
            } else {
                photoFile?.path?.let { returnResult(0, it) }
            }
        } else if (captureMode == 1) {
            if (TextUtils.isEmpty(videoFile?.path)) {
                context?.let {
                    Toast.makeText(it, "出现异常，请重试！", Toast.LENGTH_SHORT).show()
                }
            } else {
                videoFile?.path?.let { returnResult(1, it) }
            }
        } else {
            context?.let {
                Toast.makeText(it, "出现异常，请重试！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 结束采集界面，返回采集结果
     *
     * @param type           文件类型：图片or视频
     * @param localMediaPath 文件路径
     */
    private fun returnResult(type: Int, localMediaPath: String) {
        // The caller reads the "type" extra (0 for a photo, 1 for a video) and the "path" extra
        // from a RESULT_OK result.
        val intent = Intent()
        intent.putExtra("type", type)
        intent.putExtra("path", localMediaPath)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    /**
     * This holds the fragment strongly until takePicture reports back. onError shows a retry tip and
     * resets the UI; onImageSaved saves and previews the file.
     */
    private class CaptureCallback(
        private val file: File,
        private val fragment: CameraFragment
    ) : ImageCapture.OnImageSavedCallback {
        /**
         * Reached on cameraExecutor, so the tip and the UI reset are posted to the main thread;
         * resetting re-enables the capture layout for another try.
         */
        override fun onError(exception: ImageCaptureException) {
            fragment.mainHandler.post {
                fragment.viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.captureLayout.setTip("拍照失败，请重试！")
                fragment.resetCaptureUi()
            }
        }

        /**
         * Runs on cameraExecutor, so the decode, transform and watermark work in saveImage stays
         * off the main thread.
         */
        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            // If the folder selected is an external media directory, this is unnecessary
            // but otherwise other apps will not be able to access our images unless we
            // scan them using [MediaScannerConnection]
            Log.d("TAG", "图片保存成功:${file}")
            // 生成图片
            fragment.saveImage(file)
        }
    }

    /**
     * 返回键处理：拍摄按钮可用时关闭页面
     */
    class BackPressedCallback(
        private val cameraFragmentWeakReference: WeakReference<CameraFragment>
    ) : androidx.activity.OnBackPressedCallback(true) {
        /**
         * Back closes the page only while the capture layout is enabled; during a capture or a
         * recording the press is consumed and ignored.
         */
        override fun handleOnBackPressed() {
            val fragment = cameraFragmentWeakReference.get() ?: return
            if (fragment.viewBinding.cameraPreview.eCloudCameraPreviewViewBinding.captureLayout.isEnabled) {
                // Disabled before finishing, so a second press during the finish is not
                // intercepted again.
                fragment.backPressedCallback.isEnabled = false
                fragment.activity?.finish()
            }
        }
    }

    /**
     * watermarkBean is shared by every instance of the fragment. initView replaces it, and
     * updateLocation changes it in place.
     */
    companion object {
        private var watermarkBean: WatermarkBean? = null    /* 水印 */

        /**
         * Does nothing until initView has parsed a watermark. Afterwards the new location is drawn
         * on the next photo that saveImage processes.
         */
        fun updateLocation(lat: Double, lng: Double, address: String) {
            watermarkBean?.let {
                it.lat = lat
                it.lng = lng
                it.address = address
            }
        }
    }
}
