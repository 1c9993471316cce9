/*
 * Lays out a capture button, a return arrow, cancel and confirm icons and a tip text in one
 * FrameLayout, and turns touches on the capture button into calls on the RecordListener. The inner
 * CaptureButton keeps the press and recording state: a down schedules a long-press runnable, which
 * starts a recording and a frame loop that redraws the progress arc until release or the time
 * limit, and release then reports the length. The host calls showTypeButtons once a result exists
 * and resetCaptureLayout to return to the start; the cancel and confirm icons go to the
 * CancelableTask and the arrow to the ActionCallback.
 */
package com.telrolia.camera.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.telrolia.camera.listener.ActionCallback
import com.telrolia.camera.listener.CancelableTask
import com.telrolia.camera.listener.RecordListener

/**
 * 拍摄按钮布局：中间为拍摄按钮（轻触拍照，长按录像），左侧为返回按钮，
 * 拍摄完成后换为取消（左）与确认（右）按钮，上方为提示文字
 */
class CaptureLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var captureListener: RecordListener? = null
    private var typeListener: CancelableTask? = null
    private var returnListener: ActionCallback? = null

    /**
     * Sizes are dp converted to pixels and truncated; at density 2.0 the capture button is 152 px
     * and the icons 120 px.
     */
    private val buttonSize = (76 * resources.displayMetrics.density).toInt()
    private val iconSize = (60 * resources.displayMetrics.density).toInt()

    private val captureButton = CaptureButton(context, buttonSize)
    /**
     * Cancel and confirm start hidden (see the end of init) and only appear through
     * showTypeButtons.
     */
    private val cancelButton = StatusIconView(context, 1, iconSize)
    private val confirmButton = StatusIconView(context, 2, iconSize)
    private val returnButton = ArrowView(context, iconSize / 2)
    private val tipView = TextView(context)

    /**
     * 拍摄按钮功能：257仅拍照，258仅录像，259拍照与录像
     */
    fun setButtonFeatures(state: Int) {
        // The value changes which gestures the button acts on; any value other than 257 or 258,
        // 259 included, gets the combined tip.
        captureButton.buttonFeatures = state
        setTip(
            when (state) {
                BUTTON_STATE_ONLY_CAPTURE -> "轻触拍照"
                BUTTON_STATE_ONLY_RECORDER -> "按住摄像"
                else -> "轻触拍照，按住摄像"
            }
        )
    }

    /**
     * 最长录制时长（毫秒），到时自动结束录制
     */
    fun setDuration(duration: Long) {
        // A recording ends on the first progress tick where elapsed time reaches this value, and
        // the progress arc is drawn against it; e.g. 15000 is a 15 second limit.
        captureButton.duration = duration
    }

    fun setCaptureListener(listener: RecordListener) {
        captureListener = listener
    }

    fun setReturnListener(listener: ActionCallback) {
        returnListener = listener
    }

    fun setTypeListener(listener: CancelableTask) {
        typeListener = listener
    }

    fun setTip(tip: String) {
        // Cancelling first stops a pending fade from setTextWithAnimation or hideTip from later
        // hiding the new text; alpha goes back to 1 because a finished fade left it at 0.
        tipView.animate().cancel()
        tipView.alpha = 1f
        tipView.text = tip
        tipView.visibility = View.VISIBLE
    }

    /**
     * 显示提示文字，稍后淡出
     */
    fun setTextWithAnimation(tip: String) {
        setTip(tip)
        // The tip stays fully visible for 2.5 s and fades over 0.5 s, so it is invisible 3 s after
        // the call; its visibility stays VISIBLE, only alpha reaches 0.
        tipView.animate().alpha(0f).setStartDelay(2500).setDuration(500).start()
    }

    /**
     * 淡出提示文字
     */
    fun hideTip() {
        // The running fade is cancelled so the new one starts at once from the current alpha
        // instead of waiting out an earlier delay.
        tipView.animate().cancel()
        tipView.animate().alpha(0f).setStartDelay(0).setDuration(300).start()
    }

    /**
     * 恢复到拍摄前：显示拍摄与返回按钮，隐藏取消与确认按钮
     */
    fun resetCaptureLayout() {
        // reset drops pending runnables and the recording flag, so a recording still in progress
        // ends here without any listener callback.
        captureButton.reset()
        cancelButton.visibility = View.GONE
        confirmButton.visibility = View.GONE
        captureButton.visibility = View.VISIBLE
        returnButton.visibility = View.VISIBLE
    }

    /**
     * 拍摄完成后隐藏拍摄与返回按钮，取消与确认按钮从中间向两侧展开
     */
    fun showTypeButtons() {
        captureButton.visibility = View.GONE
        returnButton.visibility = View.GONE
        cancelButton.visibility = View.VISIBLE
        confirmButton.visibility = View.VISIBLE
        // With a width of 1080 px the offset is 270: cancel starts 270 px right of its place and
        // confirm 270 px left, both sliding out to their own places in 200 ms. Before layout the
        // width is 0 and the buttons do not move.
        val offset = width / 4f
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(cancelButton, "translationX", offset, 0f),
            ObjectAnimator.ofFloat(confirmButton, "translationX", -offset, 0f)
        )
        animatorSet.duration = 200
        animatorSet.start()
    }

    init {
        val tipParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        tipParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        tipView.setTextColor(Color.WHITE)
        tipView.textSize = 12f
        addView(tipView, tipParams)

        val captureParams = LayoutParams(buttonSize, buttonSize)
        captureParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        // At an icon size of 120 px the capture button sits 40 px above the bottom.
        captureParams.bottomMargin = iconSize / 3
        addView(captureButton, captureParams)

        val returnParams = LayoutParams(iconSize / 2, iconSize / 2)
        returnParams.gravity = Gravity.START or Gravity.BOTTOM
        returnParams.marginStart = iconSize
        // This margin centres the arrow on the capture button: with 152 and 120 px it is 40 + (152
        // - 60) / 2 = 86, so the 60 px arrow spans 86 to 146 and centres at 116, the same as the
        // capture button (40 + 76).
        returnParams.bottomMargin = iconSize / 3 + (buttonSize - iconSize / 2) / 2
        addView(returnButton, returnParams)
        // The listener field is read at click time, so a listener set after construction is still
        // used; with none set, a click does nothing.
        returnButton.setOnClickListener { returnListener?.onComplete() }

        val cancelParams = LayoutParams(iconSize, iconSize)
        cancelParams.gravity = Gravity.START or Gravity.BOTTOM
        cancelParams.marginStart = iconSize
        // Same centring for the 120 px icon: 40 + (152 - 120) / 2 = 56, centre 56 + 60 = 116.
        cancelParams.bottomMargin = iconSize / 3 + (buttonSize - iconSize) / 2
        addView(cancelButton, cancelParams)
        cancelButton.setOnClickListener { typeListener?.cancel() }

        val confirmParams = LayoutParams(iconSize, iconSize)
        confirmParams.gravity = Gravity.END or Gravity.BOTTOM
        confirmParams.marginEnd = iconSize
        confirmParams.bottomMargin = iconSize / 3 + (buttonSize - iconSize) / 2
        addView(confirmButton, confirmParams)
        confirmButton.setOnClickListener { typeListener?.execute() }

        cancelButton.visibility = View.GONE
        confirmButton.visibility = View.GONE
    }

    /**
     * 拍摄按钮：轻触时回调onCancelled（拍照）；长按时回调onStopped（开始录像），
     * 松开或到达时长时回调onPaused（录像结束），录制不足最短时长则回调onStarted（过短）
     */
    @SuppressLint("ViewConstructor")
    private inner class CaptureButton(context: Context, private val size: Int) : View(context) {
        /**
         * pressing means a finger is down, recording means a recording was started by a long
         * press, and longPressed keeps the release of a long press from also counting as a tap.
         */
        var buttonFeatures = BUTTON_STATE_BOTH
        var duration = 15 * 1000L
        private var recording = false
        private var pressing = false
        private var longPressed = false
        private var recordStartTime = 0L
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val progressBounds = RectF()

        /**
         * Runs 500 ms after a down. In capture-only mode it does nothing, so longPressed stays
         * false and the release counts as a tap and takes a photo.
         */
        private val longPressRunnable = Runnable {
            if (pressing && buttonFeatures != BUTTON_STATE_ONLY_CAPTURE) {
                longPressed = true
                recording = true
                // The recording time is measured from here, 500 ms after the finger went down, not
                // from the down itself.
                recordStartTime = SystemClock.uptimeMillis()
                captureListener?.onStopped()
                postDelayed(progressRunnable, FRAME_DELAY)
            }
        }

        /**
         * Runs about every 16 ms while recording; once recording is false it returns without
         * posting again, which ends the loop.
         */
        private val progressRunnable = object : Runnable {
            override fun run() {
                if (!recording) return
                if (SystemClock.uptimeMillis() - recordStartTime >= duration) {
                    finishRecord()
                } else {
                    invalidate()
                    postDelayed(this, FRAME_DELAY)
                }
            }
        }

        fun reset() {
            removeCallbacks(longPressRunnable)
            removeCallbacks(progressRunnable)
            recording = false
            pressing = false
            invalidate()
        }

        /**
         * The length decides the callback: below 1500 ms onStarted gets it, otherwise onPaused;
         * e.g. a release 1200 ms into recording calls onStarted(1200).
         */
        private fun finishRecord() {
            recording = false
            removeCallbacks(progressRunnable)
            val time = SystemClock.uptimeMillis() - recordStartTime
            if (time < MIN_RECORD_DURATION) {
                captureListener?.onStarted(time)
            } else {
                captureListener?.onPaused(time)
            }
            invalidate()
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if (event.pointerCount > 1) return true
                    pressing = true
                    longPressed = false
                    // The long press is only a pending runnable; a release before 500 ms removes
                    // it at the UP or CANCEL branch.
                    postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT)
                    invalidate()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Skips releases for presses not tracked, such as those after reset cleared
                    // pressing.
                    if (!pressing) return true
                    pressing = false
                    removeCallbacks(longPressRunnable)
                    if (recording) {
                        finishRecord()
                    } else if (!longPressed && event.actionMasked == MotionEvent.ACTION_UP && buttonFeatures != BUTTON_STATE_ONLY_RECORDER) {
                        captureListener?.onCancelled()
                    }
                    invalidate()
                }
            }
            // Returning true on every event keeps the whole gesture coming to this view.
            return true
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // With size 152 the outer circle has radius 76 and the white inner one 57 at rest,
            // shrinking to 41.8 while pressed or recording.
            val center = size / 2f
            paint.style = Paint.Style.FILL
            paint.color = 0xEEDCDCDC.toInt()
            canvas.drawCircle(center, center, center, paint)
            paint.color = Color.WHITE
            canvas.drawCircle(center, center, if (pressing || recording) center * 0.55f else center * 0.75f, paint)
            if (recording) {
                val stroke = size / 20f
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = stroke
                paint.color = Color.parseColor("#4ea8ec")
                // The bounds are inset by half the stroke so the ring stays inside the view; at
                // size 152 the stroke is 7.6 px.
                progressBounds.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2)
                // The sweep is elapsed time over duration times 360, starting at the top (-90
                // degrees); 7500 ms of 15000 draws 180 degrees, and the cap holds it at a full
                // circle.
                val sweep = 360f * (SystemClock.uptimeMillis() - recordStartTime) / duration
                canvas.drawArc(progressBounds, -90f, sweep.coerceAtMost(360f), false, paint)
            }
        }
    }

    companion object {
        private const val BUTTON_STATE_ONLY_CAPTURE = 257
        private const val BUTTON_STATE_ONLY_RECORDER = 258
        private const val BUTTON_STATE_BOTH = 259
        private const val LONG_PRESS_TIMEOUT = 500L
        private const val MIN_RECORD_DURATION = 1500L
        private const val FRAME_DELAY = 16L
    }
}
