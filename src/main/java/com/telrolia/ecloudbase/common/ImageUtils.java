/*
 * Provides image helpers: reading EXIF rotation, rewriting a photo upright in place, grabbing a
 * frame from a video, and Base64-encoding a file. fixImageOrientation chains readExifRotation,
 * rotateBitmap and saveBitmap, in that order, on a single path.
 */
package com.telrolia.ecloudbase.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 如果Exif中保存了方向信息，则修正图片方向
     *
     * @param imagePath
     */
    public static void fixImageOrientation(String imagePath) {
        // A result of 0 covers normal orientation, flipped or unrecognized values, and unreadable
        // EXIF, so in all of those cases the file is left untouched.
        int degree = readExifRotation(imagePath);
        if (degree == 0) {
            return;
        }
        // The whole image is decoded and then rewritten as a JPEG at quality 100 to the same path.
        // The rewritten file carries no EXIF orientation from the original.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        /**
         * 旋转degree角度
         */
        Bitmap adjustBitmap = rotateBitmap(degree, bitmap);
        /**
         * 保存为相同的path
         */
        saveBitmap(adjustBitmap, imagePath);
    }

    /**
     * release runs in finally even when setDataSource throws; that exception still reaches the
     * caller, and release errors are only logged. getFrameAtTime with no arguments lets the
     * retriever pick the frame.
     */
    public static Bitmap getVideoFrame(String uri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(uri);
            return mediaMetadataRetriever.getFrameAtTime();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将文件转成base64 字符串
     *
     * @param path 文件路径
     * @return base64字符串
     */
    public static String encodeFileToBase64(String path) {
        //将文件转换成字节数组字符串，并对其进行Base64编码处理
        if (TextUtils.isEmpty(path)) {
            // A null or empty path returns null without opening anything.
            return null;
        }
        FileInputStream in = null;
        // Stays null if opening or reading the file throws an IOException, so callers get null on
        // failure as well as on an empty path.
        String encode = null;
        try {
            in = new FileInputStream(path);

            //创建一个Buffer字符串
            byte[] buffer = new byte[in.available()];
            //将文件内容写入字节
            in.read(buffer);
            //返回Base64编码过的字节数组字符串
            encode = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encode;
    }

    /**
     * Maps EXIF orientation to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
     * ROTATE_270 gives 270. Every other value, and an IOException, gives 0.
     */
    public static int readExifRotation(String filePath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将bitmap旋转degree角度
     *
     * @param degree
     * @param bitmap
     * @return
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // createBitmap applies the matrix and places the result at the origin, swapping width and
        // height for 90 or 270. For example, a 4000x3000 bitmap rotated 90 becomes 3000x4000. The
        // final true enables filtering.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 将bitmap保存为path
     *
     * @param bitmap
     * @param path
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        // Writes JPEG at quality 100 regardless of the path's extension. File and IO errors are
        // only logged, so callers get no failure signal.
        File file = new File(path);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
