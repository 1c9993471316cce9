/*
 * Hosts the inflated camera preview layout and turns raw touches into preview gestures for an
 * optional listener. onTouchEvent sends multi-pointer events to a ScaleGestureDetector and
 * single-pointer events to a GestureDetector. The two private handlers receive the detector
 * callbacks and forward them to previewGestureListener. The handlers reach the view only through a
 * WeakReference, so the detectors they belong to do not hold a strong reference back to the view.
 * Every touch event is reported as consumed.
 */
package com.telrolia.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import com.telrolia.camera.R
import com.telrolia.camera.databinding.WidgetCameraPreviewBinding
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class ECloudCameraPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * 预览页面的手势监听器
     */
    var previewGestureListener: PreviewGestureListener? = null

    /**
     * 缩放手势识别器
     */
    private val scaleDetector: ScaleGestureDetector =
        ScaleGestureDetector(context, ScaleGestureHandler(WeakReference(this)))

    /**
     * 手势识别器
     */
    private val gestureDetector: GestureDetector =
        GestureDetector(context, PreviewGestureHandler(WeakReference(this)))

    /**
     * 是否是多点触控中
     */
    private val multiTouchActive = AtomicBoolean(false)

    /**
     * onDown is forwarded for every event the GestureDetector treats as a down.
     * onSingleTapConfirmed fires only after the detector rules out a double tap.
     */
    private class PreviewGestureHandler(private val previewView: WeakReference<ECloudCameraPreviewView>) :
        GestureDetector.SimpleOnGestureListener() {
        //手指按下时，执行相应的回调监听
        override fun onDown(e: MotionEvent): Boolean {
            previewView.get()?.previewGestureListener?.onDown(e)
            return super.onDown(e)
        }

        //如果发现是单击事件，返回true，并且也得执行回调
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            Log.d("TAG", "检测到单击事件")
            previewView.get()?.previewGestureListener?.onSingleTap(e)
            return true
        }
    }

    private class ScaleGestureHandler(private val previewView: WeakReference<ECloudCameraPreviewView>) :
        ScaleGestureDetector.SimpleOnScaleGestureListener() {
        //缩放事件
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The detector keeps building up the change until an event is reported as handled.
            // super.onScale returns false, so the factor stays relative to the span at the start
            // of the pinch. For example, 0.8 means the fingers are 20% closer, and this goes to
            // onZoomOut(0.8). A factor of exactly 1.0 goes to onZoomIn.
            if (detector.scaleFactor < 1) {
                Log.d("TAG", "检测到缩小:${detector.scaleFactor}" )
                previewView.get()?.previewGestureListener?.onZoomOut(detector.scaleFactor)
            } else {
                Log.d("TAG", "检测到放大:${detector.scaleFactor}")
                previewView.get()?.previewGestureListener?.onZoomIn(detector.scaleFactor)
            }
            return super.onScale(detector)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
        }
    }

    var eCloudCameraPreviewViewBinding: WidgetCameraPreviewBinding

    init {
        // The layout is inflated without attaching it and then added explicitly, so the binding
        // root becomes the single child of this FrameLayout.
        val previewViewLayoutBinding =
            WidgetCameraPreviewBinding.bind(LayoutInflater.from(context).inflate(R.layout.widget_camera_preview, this, false))
        eCloudCameraPreviewViewBinding = previewViewLayoutBinding
        addView(previewViewLayoutBinding.root)
        // Making the view clickable and focusable lets it receive the full touch stream even when
        // the child layout does not consume it.
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    //触摸事件回调，先走缩放事件，再判断是否多点触摸激活，如果激活了，就先变为不激活，并返回true，如果没有激活，就执行手势事件，返回true
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The flag is set and then cleared within the same call, so it never carries over between
        // events. Any event with two or more pointers (including ACTION_POINTER_DOWN/UP) goes only
        // to the scale detector. The first ACTION_DOWN and the final ACTION_UP of a pinch have one
        // pointer, so they reach only the GestureDetector.
        if (event.pointerCount > 1) {  //判断当前有几个手指在触摸
            multiTouchActive.set(true)   //能走到这个大括号里，说明出现了多指触摸
            scaleDetector.onTouchEvent(event)   //然后对他放到了缩放处理器里
        }
        if (multiTouchActive.get()) {   //无论如何，只要当前触摸激活，现在就直接对它变为不激活
            multiTouchActive.set(false)
            return true
        } else {    //如果当前激活状态为false,
            if (gestureDetector.onTouchEvent(event)) {  //就对它放到手势处理器里，并且返回true
                return true
            }
        }
        // Returning true for every event keeps this view as the target for the rest of each
        // gesture.
        return true
    }

    //定义的回调函数接口
    interface PreviewGestureListener {

        fun onDown(e: MotionEvent)

        fun onSingleTap(e: MotionEvent)

        fun onZoomIn(scale: Float)

        fun onZoomOut(scale: Float)

    }
}
