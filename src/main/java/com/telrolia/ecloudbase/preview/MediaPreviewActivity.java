/*
 * Routed pager for mixed images and videos. It reads path and thumbnail lists plus a start index
 * from the intent, creates one MediaPreviewFragment per path and shows a position title. Video
 * playback follows the activity lifecycle: all players are released on pause, and the player gets
 * the first chance to handle back presses.
 */
package com.telrolia.ecloudbase.preview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.ecloudbase.R;
import com.telrolia.ecloudbase.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/base/mediaPreview")
public class MediaPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.base_activity_mediapreview);
    initViewPager();
  }

  private void initViewPager() {
    ImageView imgBack = findViewById(R.id.imgBack);
    imgBack.setOnClickListener(this);

    ViewPager viewPager = findViewById(R.id.vpMedia);
    ArrayList<String> paths = getIntent().getStringArrayListExtra("path");
    ArrayList<String> thumbs = getIntent().getStringArrayListExtra("thumb");
    // Without a non-empty path list there is nothing to page, so the activity closes before any
    // adapter is set.
    if (paths == null || paths.size() == 0) {
      // 参数异常,直接返回
      finish();
      return;
    }
    MediaPagerAdapter mediaPagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), createFragments(paths, thumbs));
    viewPager.setAdapter(mediaPagerAdapter);
    int index = getIntent().getIntExtra("index", 0);
    // An index past the end falls back to the first page, e.g. index 5 with 3 paths opens page 0.
    if (index >= paths.size()) {
      // 索引异常, 自动修正
      index = 0;
    }
    viewPager.setCurrentItem(index);
    viewPager.addOnPageChangeListener(this);

    // Called directly because the listener is registered after the initial setCurrentItem.
    onPageSelected(index);
  }

  private List<Fragment> createFragments(List<String> videoUrl, List<String> thumbCovers) {
    int size = videoUrl.size();
    int subSize = thumbCovers == null ? 0 : thumbCovers.size();

    List<Fragment> fragments = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      MediaPreviewFragment fragment = new MediaPreviewFragment();
      Bundle arguments = new Bundle();
      arguments.putString("path", videoUrl.get(i));
      // Thumbnails pair with paths by index, e.g. with 3 paths and 1 thumb only the first fragment
      // gets a thumb argument.
      if (subSize > i) {
        arguments.putString("thumb", thumbCovers.get(i));
      }
      fragment.setArguments(arguments);
      fragments.add(fragment);
    }
    return fragments;
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    List<String> paths = getIntent().getStringArrayListExtra("path");
    TextView tvTitle = findViewById(R.id.tvTitle);
    // Re-reads the path list from the intent on every page change; the title is one-based, e.g.
    // 2/3.
    tvTitle.setText((position + 1) + "/" + paths.size());
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  @Override public void onBackPressed() {
    // If the video player handles the back press itself, the activity stays open.
    if (Jzvd.backPress()) return;

    super.onBackPressed();
  }

  @Override protected void onPause() {
    super.onPause();
    Jzvd.releaseAllVideos();
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.imgBack) {
      finish();
    }
  }
}
