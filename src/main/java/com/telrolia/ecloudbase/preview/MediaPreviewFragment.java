/*
 * One pager page that shows either a video player or a zoomable image, chosen by the file
 * extension of the path argument. Remote videos play through a proxy URL from the image cache,
 * with the supplied thumbnail as poster. Local videos get a poster frame extracted on a background
 * thread. The last created player is kept so the page can pause it when it stops being visible.
 */
package com.telrolia.ecloudbase.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JzvdStd;

import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseFragment2;
import com.telrolia.ecloudbase.common.ImageCacheHolder;
import com.telrolia.ecloudbase.common.ImageUtils;
import com.telrolia.ecloudbase.glide.GlideApp;
import com.telrolia.ecloudbase.thread.ThreadPoolHelper;
import com.telrolia.widget.image.PhotoView;

public class MediaPreviewFragment extends BaseFragment2 {
  private JzvdStd videoPlayer;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState
  ) {
    // Inflated without a parent; addMediaView then appends the chosen view to this layout.
    ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.base_fragment_mediapreview, null, false);
    addMediaView(layout);
    return layout;
  }

  /**
   * 创建视频组件
   *
   * @param context 上下文环境
   * @param path    视频地址, 可以是网络地址, 也可以是本地文件
   * @param thumb   封面地址
   * @return 视频组件
   */
  private View createMediaView(final Context context, final String path, String thumb) {
    videoPlayer = new JzvdStd(context);
    if (path.startsWith("http://") || path.startsWith("https://")) {
      String videoUrl = ImageCacheHolder.getImageCache().getProxyUrl(path);
      GlideApp.with(context).load(thumb).into(videoPlayer.posterImageView);
      videoPlayer.setUp(videoUrl, "", 0);
    } else {
      // Frame extraction runs on the shared pool, and the result is posted back to the main looper
      // because Glide's into call must run on the main thread.
      ThreadPoolHelper.getInstance().execute(new Runnable() {
        @Override public void run() {
          final Bitmap bitmap = ImageUtils.getVideoFrame(path);
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new Runnable() {
            @Override public void run() {
              GlideApp.with(context).load(bitmap).into(videoPlayer.posterImageView);
            }
          });
        }
      });
      videoPlayer.setUp(path, "", 0);
    }
    return videoPlayer;
  }

  private void addMediaView(ViewGroup viewGroup) {
    Bundle arguments = getArguments();
    // Missing arguments leave the page empty.
    if (arguments == null) return;
    String path = arguments.getString("path");
    String thumb = arguments.getString("thumb");
    if (isVideoPath(path)) {
      // 是视频
      viewGroup.addView(createMediaView(viewGroup.getContext(), path, thumb));
    } else {
      // 是图片
      viewGroup.addView(createImageView(viewGroup.getContext(), path));
    }
  }

  private boolean isVideoPath(String path) {
    // The suffix test is case-sensitive, so a name ending in .MP4 is shown as an image.
    return path.endsWith(".mp4") || path.endsWith(".3gp") ||
        path.endsWith(".avi") || path.endsWith(".flv") ||
        path.endsWith(".rmvb") || path.endsWith(".mkv") ||
        path.endsWith(".m4v") || path.endsWith(".mov") ||
        path.endsWith(".wmv");
  }

  private View createImageView(Context context, String path) {
    PhotoView photoView = new PhotoView(context);
    photoView.setAdjustViewBounds(true);
    photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    photoView.enableZoom();
    GlideApp.with(context).load(path).into(photoView);
    return photoView;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // 暂停视频
    if (!isVisibleToUser && videoPlayer != null) {
      videoPlayer.goOnPlayOnPause();
    }
  }
}
