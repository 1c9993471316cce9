/*
 * Stamps watermarks onto bitmaps and writes them as JPEG files. addWatermark inflates a portrait
 * or landscape layout and fills it from a WatermarkBean with bindWatermarkViews. It renders the
 * layout with BitmapUtils.captureView, sizes it with computeScale, and draws it near the top-left
 * corner of a mutable copy. addTextWatermark instead makes the canvas taller and lays the name
 * text out below the image, using a size from computeTextSize. Both end in saveBitmap, which
 * recycles the bitmap it writes.
 */
package com.telrolia.camera.imaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.util.SizeF
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telrolia.camera.R
import com.telrolia.camera.bean.WatermarkBean
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

object WatermarkPainter {

    /**
     * Built on first use, then shared by every call.
     */
    private val timeFormatter: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    }

    /**
     * 计算水印图与原图缩放尺寸
     */
    private fun computeScale(bitmap: Bitmap, bitmapBase: Bitmap, waterMarker: WatermarkBean): SizeF {
        // The coordinates only act as a presence check here. With valid lat and lng the overlay
        // takes 0.6 (landscape) or 0.7 (portrait) of the photo width; without them it takes 0.42
        // or 0.52.
        val width = waterMarker.lat
        val height = waterMarker.lng
        val scale: Double = if (width == null || height == null) {
            if (bitmap.width > bitmap.height) 0.42 else 0.52
        } else if (width.isNaN() || height.isNaN()) {
            if (bitmap.width > bitmap.height) 0.42 else 0.52
        } else {
            if (bitmap.width > bitmap.height) 0.6 else 0.7
        }
        // Height follows the rendered layout's aspect ratio. For example, a 4000 px landscape
        // photo with coordinates gives a 2400 px width; a 540x200 layout then gives a factor of
        // about 4.44 and a height of about 889 px.
        val scaleBitmapWidth = (scale * bitmap.width).toFloat()
        val factor = scaleBitmapWidth / bitmapBase.width
        val scaleBitmapHeight = factor * bitmapBase.height
        return SizeF(scaleBitmapWidth, scaleBitmapHeight)
    }

    /**
     * Returns the pixel width of the widest newline-separated line at the paint's current size.
     * Empty text splits into one empty line and measures 0.
     */
    private fun maxLineWidth(text: String, paint: TextPaint): Float {
        val list = text.split("\n")
        var maxWidth = 0f
        list.forEach {
            val width = paint.measureText(it)
            if (width > maxWidth) {
                maxWidth = width
            }
        }
        return maxWidth
    }

    private fun bindWatermarkViews(context: Context, watermarkLayout: View, waterMarker: WatermarkBean) {
        val vNameSplit = watermarkLayout.findViewById<View>(R.id.vNameSplit)
        val ivAppName = watermarkLayout.findViewById<ImageView>(R.id.tvAppName)
        val tvName = watermarkLayout.findViewById<TextView>(R.id.tvName)
        val tvTime = watermarkLayout.findViewById<TextView>(R.id.tvTime)
        val tvLatLng = watermarkLayout.findViewById<TextView>(R.id.tvLatLng)
        val tvLocation = watermarkLayout.findViewById<TextView>(R.id.tvLocation)

        // The pattern prints three fraction digits and drops a leading zero below one. For
        // example, 0.5 prints as .500 and 116.4 as 116.400.
        val decimalFormat = DecimalFormat(".000")
        // 显示名字
        if (!TextUtils.isEmpty(waterMarker.name)) {
            // An empty name leaves whatever text the layout already has.
            tvName.text = waterMarker.name
        }
        // 仅指定包名的应用显示应用名标识
        if (context.packageName == "com.telrolia.skeg") {
            vNameSplit.visibility = View.VISIBLE
            ivAppName.visibility = View.VISIBLE
        } else {
            vNameSplit.visibility = View.GONE
            ivAppName.visibility = View.GONE
        }
        //显示时间
        tvTime.text = timeFormatter.format(Date())
        //显示经纬度
        val lat = waterMarker.lat
        val lng = waterMarker.lng
        // Null and NaN are treated alike, because parseToWatermarkBean turns a missing coordinate
        // into NaN rather than null.
        if (lat == null || lng == null) {
            tvLatLng.text = "信号弱,未获取到定位信息"
        } else if (lat.isNaN() || lng.isNaN()) {
            tvLatLng.text = "信号弱,未获取到定位信息"
        } else {
            tvLatLng.text = "经度:${decimalFormat.format(lng)} 纬度:${decimalFormat.format(lat)}"
        }
        //地址
        if (!TextUtils.isEmpty(waterMarker.address)) {
            tvLocation.visibility = View.VISIBLE
            tvLocation.text = waterMarker.address
        } else {
            tvLocation.visibility = View.GONE
        }
    }

    /*** 逐步增大字号直到最宽一行达到给定宽度，再减去4dp，且不超过30dp*/
    private fun computeTextSize(context: Context, text: String, width: Int): Float {
        val displayMetrics = context.applicationContext.resources.displayMetrics

        var realFontSizePx = 15f * displayMetrics.density

        var lineWidth = 0
        val paint = TextPaint()
        // The size grows by 1dp after each measurement, so on exit it is one step past the size
        // that first reached the width. The net result is that size minus 3dp. For example, at
        // density 2, reaching the width at 40 px leaves 42 px and returns 34 px. The caller guards
        // against empty text before this point.
        while (lineWidth < width) {
            paint.textSize = realFontSizePx
            lineWidth = maxLineWidth(text, paint).toInt()
            realFontSizePx += 1f * displayMetrics.density
        }
        Log.d(
            "TAG", "" +
                    "最终size大小:${realFontSizePx},,,${realFontSizePx - 4f * displayMetrics.density},,," + "${(realFontSizePx - 4f * displayMetrics.density) / displayMetrics.density}"
        )
        // The result is capped at 30dp; if width is 0 or less, the loop exits after one pass and
        // 11dp is returned.
        return if (realFontSizePx - 4f * displayMetrics.density > 30f * displayMetrics.density) {
            30f * displayMetrics.density
        } else {
            realFontSizePx - 4f * displayMetrics.density
        }
    }


    fun addWatermark(
        context: Context,
        bitmap: Bitmap,
        filePath: String,
        bean: WatermarkBean,
    ) {
        // Converts the fixed 10dp inset of the overlay into pixels.
        val density = context.resources.displayMetrics.density
        // Invalid or recycled input returns silently, and no file is written.
        if (isInvalidBitmap(bitmap) || bitmap.isRecycled) {
            return
        }

        val bitmapConfig = bitmap.config
        // Drawing goes onto a mutable copy, so the caller's bitmap is not drawn on. saveBitmap
        // later recycles this copy, not the input.
        val originBitmap = bitmap.copy(bitmapConfig, true)
        // The same width-greater-than-height test picks the horizontal layout here and landscape
        // mode in captureView.
        val bitmapLayout =
            if (bitmap.width > bitmap.height) {
                LayoutInflater.from(context)
                    .inflate(R.layout.watermark_layout_horizontal, null, false)
            } else {
                @Suppress("LocalVariableName")
                val _bitmapLayout =
                    LayoutInflater.from(context).inflate(R.layout.watermark_layout, null, false)
                _bitmapLayout
            }
        bindWatermarkViews(context, bitmapLayout, bean)

        // 利用bitmap生成画布
        val bitmapBase =
            BitmapUtils.captureView(context, bitmapLayout, bitmap.width > bitmap.height)

        val scaleSize = computeScale(bitmap, bitmapBase, bean)
        // 绘制水印
        val canvas = Canvas(originBitmap)
        // The overlay is drawn at the computed scaled size, offset 10dp from the top-left corner.
        val destRect = RectF(
            10 * density,
            10 * density,
            10 * density + scaleSize.width,
            10 * density + scaleSize.height
        )
        // A null source rect scales the whole rendered layout into destRect.
        canvas.drawBitmap(bitmapBase, null, destRect, null)
        saveBitmap(originBitmap, filePath)
    }

    fun addTextWatermark(
        context: Context,
        bitmap: Bitmap,
        filePath: String,
        waterMarker: WatermarkBean,
    ) {

        if (isInvalidBitmap(bitmap)) {
            return
        }
        //第一步:取水印文本,多行以"\n"分隔
        val waterMarkStr = waterMarker.name
        // A null or empty name returns without writing a file.
        if (waterMarkStr.isNullOrEmpty() || bitmap.isRecycled) {
            return
        }
        //第二步：根据图片宽度自适应调整文字尺寸，且尽可能大
        val size: Float = computeTextSize(context, waterMarkStr, bitmap.width)

        //第三步：创建文字画笔和文字排版
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = Color.WHITE
        textPaint.textSize = size
        // Layout width is the widest line rounded up, so each line fits without further wrapping.
        // Both branches use a 1.2 line-spacing multiplier; StaticLayout.Builder requires API 23.
        val lineWidth = maxLineWidth(waterMarkStr, textPaint)
        val staticLayout: StaticLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(
                waterMarkStr,
                0,
                waterMarkStr.length,
                textPaint,
                ceil(lineWidth).toInt()
            ).setLineSpacing(0f, 1.2f).build()
        } else {
            StaticLayout(
                waterMarkStr,
                textPaint,
                ceil(lineWidth).toInt(),
                Layout.Alignment.ALIGN_NORMAL,
                1.2f,
                0f,
                true
            )
        }
        //第四步：把图片和水印叠加到一起，并保存
        val newBitmap = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height + staticLayout.height + 20,
            Bitmap.Config.ARGB_8888
        )
        // The new bitmap is taller by the text height plus 20 px, leaving 10 px above and 10 px
        // below the text.
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(
            bitmap,
            null,
            RectF(
                0f,
                0f,
                bitmap.width.toFloat(),
                bitmap.height.toFloat()
            ),
            null
        )
        // Moves the origin so the layout, which always draws from its own top-left, starts 20 px
        // in from the left and 10 px below the photo.
        canvas.translate(20f, bitmap.height + 10f)
        staticLayout.draw(canvas)
        // saveBitmap recycles newBitmap only; the input bitmap is left as it is.
        saveBitmap(newBitmap, filePath)
    }

    /**
     * A null bitmap, or one with zero width or height, counts as invalid.
     */
    fun isInvalidBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
            return true
        }
        return false
    }

    /**
     * Creates missing parent directories, replaces any existing file, and writes a JPEG at quality
     * 100. An exception is only printed, so the caller gets no failure signal.
     */
    fun saveBitmap(bmp: Bitmap, path: String?) {
        val file = File(path)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        if (file.exists()) file.delete()
        try {
            FileOutputStream(file).use { out ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
            // Recycling happens only after a successful write; if the write throws, the bitmap
            // stays unrecycled.
            if (!bmp.isRecycled) bmp.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
