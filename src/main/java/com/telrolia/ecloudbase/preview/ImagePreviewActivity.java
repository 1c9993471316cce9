/*
 * Full-screen image gallery opened by route. The caller supplies image URLs or paths, a start
 * index and an optional save flag in the intent extras. onCreate builds an ImagePreviewAdapter
 * over the list, and each page change updates a position title. Taps forwarded by the adapter
 * toggle immersive full screen and animate the top bar. The optional save button fetches the
 * current page's bitmap through Glide and stores it in shared storage.
 */
package com.telrolia.ecloudbase.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.glide.GlideApp;
import com.telrolia.util.BitmapUtil;
import com.telrolia.util.DensityUtil;
import com.telrolia.util.FileUtil;
import com.telrolia.util.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

@Route(path = "/base/imagePreview")
public class ImagePreviewActivity extends BaseActivity
    implements ImagePreviewAdapter.OnPreviewClickListener, ViewPager.OnPageChangeListener, View.OnClickListener {

  /**
   * Intent extra keys: the image list must be a String ArrayList, the index an int, and the save
   * flag a boolean that defaults to false.
   */
  public static String EXTRA_IMAGE_LIST = "image_list";
  public static String EXTRA_INDEX = "index";
  public static String EXTRA_SHOW_SAVE_BTN = "showSaveBtn";
  private ViewPager viewPager;
  public List<String> imageList;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.base_activity_preview);
    // Wired before reading extras so the back button works even when no extras were passed.
    initBackButton();
    Bundle extras = getIntent().getExtras();
    // Without extras the pager gets no adapter and the save button stays hidden.
    if (extras != null) {
      imageList = extras.getStringArrayList(EXTRA_IMAGE_LIST);
      viewPager = findViewById(R.id.vpIamge);
      ImagePreviewAdapter adapter = new ImagePreviewAdapter(imageList, this);
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(extras.getInt(EXTRA_INDEX, 0));
      viewPager.addOnPageChangeListener(this);
      // The listener is added after setCurrentItem and so is not fired for the initial page, which
      // is why the title is set by a direct call.
      onPageSelected(extras.getInt(EXTRA_INDEX, 0));

      // 显示底部的按钮
      if (extras.getBoolean(EXTRA_SHOW_SAVE_BTN)) {
        View btnSave = findViewById(R.id.btnSaveImage);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setOnClickListener(this);
      }
    }
  }

  private void initBackButton() {
    ImageView imgBack = findViewById(R.id.imgBack);
    imgBack.setOnClickListener(this);
  }

  /**
   * 保存图片
   *
   * @param imageUrl 图片地址
   */
  private void saveImage(final String imageUrl) {
    // Loads the image as a Bitmap through Glide; success writes and registers the file, and a load
    // failure only shows the failure toast.
    GlideApp.with(this).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
      @Override public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        showToast(getString(R.string.base_tips_save_image_failed));
      }

      @Override public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // 图片保存到 ec_download 目录
        File saveFile = new File(StorageUtils.getDirectory(getApplicationContext(), "ec_download/", true), FileUtil.getFileNameWithoutExtension(imageUrl) + FileUtil.getFileExtension(imageUrl));
        try {
          FileUtil.writeFile(new ByteArrayInputStream(BitmapUtil.getInstance().toBytes(resource)), saveFile);
          // After writing, the file is inserted into the media store and announced with a scan
          // broadcast so gallery apps can list it; any exception in these steps shows the failure
          // toast.
          MediaStore.Images.Media.insertImage(getContentResolver(), saveFile.getAbsolutePath(),
              saveFile.getName(), null);
          sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
          showToast(getString(R.string.base_tips_save_image_success));
        } catch (Exception e) {
          e.printStackTrace();
          showToast(getString(R.string.base_tips_save_image_failed));
        }
      }
    });
  }

  @Override public void onImageClick(String imagePath) {
    // Toggles between two states. Leaving full screen restores the stable layout flag and plays
    // the show animation on the top bar. Entering full screen sets immersive sticky flags that
    // hide the status and navigation bars, then plays the hide animation.
    if (DensityUtil.isFullScreen(this)) {
      DensityUtil.exitFullScreen(this);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      findViewById(R.id.flTopbar).startAnimation(AnimationUtils.loadAnimation(this, R.anim.base_type_show));
    } else {
      DensityUtil.enterFullScreen(this);
      int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
          | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      getWindow().getDecorView().setSystemUiVisibility(uiFlags);
      findViewById(R.id.flTopbar).startAnimation(AnimationUtils.loadAnimation(this, R.anim.base_type_hide));
    }
  }

  @Override public void onImageLongClick(String imagePath) {
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    if (imageList != null && imageList.size() != 0) {
      TextView tvTitle = findViewById(R.id.tvTitle);
      // The title is one-based, e.g. position 2 of 5 images shows 3/5.
      tvTitle.setText((position + 1) + "/" + imageList.size());
    }
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.imgBack) {
      finish();
    } else if (id == R.id.btnSaveImage) {
      // 保存当前选中的图片
      int currentItem = viewPager.getCurrentItem();
      // Saves whichever page is currently displayed, not the one initially requested.
      saveImage(imageList.get(currentItem));
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
