/*
 * Provides bitmap helpers. One renders a view that is not attached to a window into a bitmap
 * bounded by the screen size. The other scales, rotates and mirrors a bitmap into a new ARGB_8888
 * copy and recycles the intermediate and input bitmaps.
 */
package com.telrolia.camera.imaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View
import android.view.View.MeasureSpec

/**
 * 位图工具
 */
object BitmapUtils {

    /**
     * 获取指定View的截屏
     *
     * @param context 上下文对象
     * @param view 要截屏的view
     * @param isLandscape 是否横行Bitmap
     */
    fun captureView(context: Context, view: View, isLandscape: Boolean): Bitmap {
        val metric = context.resources.displayMetrics
        // 获取子项的宽和高，再使用这个宽和高去生成Bitmap(Bitmap的宽和高需要跟View的宽高相等)
        val width = if (isLandscape) metric.heightPixels else metric.widthPixels
        // isLandscape swaps the display dimensions, and the view may use at most half of the
        // resulting width. For example, a 1080 px width gives a 540 px limit.
        val childWidth = (width / 2f).toInt()
        val height = if (isLandscape) metric.widthPixels else metric.heightPixels
        // AT_MOST lets the view wrap its content within these limits. Measure and layout must run
        // before draw, because an unattached view has no size otherwise.
        view.measure(
            MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        )
        // view.width and view.height below come from this layout, so the bitmap matches the
        // measured size exactly.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // 利用bitmap生成画布
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))

        return bitmap
    }

    /**
     * 将 [Bitmap] 应用 [Matrix] 变换
     *
     * @param isMirrorHorizontal 是否水平镜像
     * @param isMirrorVertical 是否垂直镜像
     * @param degree 旋转角度
     * @param bitmap 输入
     * @param width 缩放大小
     * @param height 缩放大小
     */
    fun transformBitmap(
        isMirrorHorizontal: Boolean,
        isMirrorVertical: Boolean,
        degree: Int,
        bitmap: Bitmap,
        width: Int,
        height: Int
    ): Bitmap {
        // 先对bitmap缩放
        val scaleBitmap = Bitmap.createScaledBitmap(
            bitmap,
            if (bitmap.width > bitmap.height) height else width,
            if (bitmap.width > bitmap.height) width else height,
            true
        )
        /* 更新矩阵 */
        val matrix = Matrix()
        // The scaled size above swaps width and height for landscape sources so the result keeps
        // the source's orientation. For example, 1080x1920 requested for a 4000x3000 source gives
        // 1920x1080. Rotation is applied before mirroring, and when both mirror flags are set only
        // the horizontal one applies.
        if (degree != 0) {
            matrix.postRotate(degree.toFloat())
        }
        if (isMirrorHorizontal) {
            // 水平镜像翻转
            matrix.postScale(-1f, 1f)
        } else if (isMirrorVertical) {
            // 垂直镜像翻转
            matrix.postScale(1f, -1f)
        }
        val newBit = Bitmap.createBitmap(
            scaleBitmap,
            0,
            0,
            scaleBitmap.width,
            scaleBitmap.height,
            matrix,
            true
        )
        // The copy is a separate immutable bitmap, so the transformed, scaled and input bitmaps
        // are all recycled here. The caller must not use the bitmap it passed in afterwards.
        return newBit.copy(Bitmap.Config.ARGB_8888, false).also {
            newBit.recycle()
            // 释放原始图片
            bitmap.recycle()

            scaleBitmap.recycle()
        }
    }
}
