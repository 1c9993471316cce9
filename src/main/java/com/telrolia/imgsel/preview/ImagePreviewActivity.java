/*
 * Shows a swipeable, full-screen preview of a list of images, with a top bar whose title tracks
 * the current page as "n/total". onCreate reads the config, the image list and the start index
 * from the intent. It then styles the status bar and top bar, and hands the list to
 * ImagePreviewAdapter inside a ViewPager. Page changes update the title through onPageSelected, a
 * tap on an image switches full-screen mode and animates the bars, and the back icon finishes the
 * activity.
 */
package com.telrolia.imgsel.preview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telrolia.imgsel.ImageConfig;
import com.telrolia.imgsel.R;
import com.telrolia.imgsel.bean.Image;
import com.telrolia.util.DensityUtil;
import com.telrolia.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity implements ImagePreviewAdapter.OnImageClickListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Intent extra keys; callers must put the list, the start index and the config under exactly
     * these names.
     */
    public static String imageListKey = "image_list";
    public static String indexKey = "index";
    public static String configKey = "config";

    /**
     * Shared static list; it is replaced only when the intent carries a list, otherwise whatever
     * was last stored here is shown, and null ends up as an empty pager.
     */
    public static List<Image> images = null;

    private ImageConfig config = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing config falls back to the builder's defaults, so every later read of config has
        // an object to read from.
        config = getIntent().getParcelableExtra(configKey);
        if (config == null) {
            config = new ImageConfig.Builder().build();
        }
        ArrayList<Image> intentImages = getIntent().getParcelableArrayListExtra(imageListKey);
        if (intentImages != null) {
            images = intentImages;
        }

        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucent(this);
        // A statusBarStyle of 0 selects light mode; any other value selects dark mode.
        if (config.statusBarStyle == 0) {
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setDarkMode(this);
        }
        setContentView(R.layout.imgsel_activity_image_preview);
        initViews();

        // Adapter and listener reuse the same static list, so the positions the title reports
        // match the adapter's pages.
        ViewPager vpImage = findViewById(R.id.vpIamge);
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(images, this);
        vpImage.setAdapter(adapter);
        vpImage.setCurrentItem(getIntent().getIntExtra(indexKey, 0));
        vpImage.addOnPageChangeListener(this);
    }

    private void initViews() {
        ViewGroup top = findViewById(R.id.topBar);
        View status = findViewById(R.id.statusBar);
        // A themeColor of 0 leaves the layout's own background colours on the status bar and top
        // bar.
        if (config.themeColor != 0) {
            status.setBackgroundColor(config.themeColor);
            top.setBackgroundColor(config.themeColor);
        }
        findViewById(R.id.tvRight).setVisibility(View.GONE);
        ImageView back = findViewById(R.id.imgBack);
        back.setImageResource(config.backIconRes);
        back.setOnClickListener(this);
        TextView title = findViewById(R.id.tvTitle);
        title.setTextColor(config.titleTextColor);

        // show the position of the initially selected image in the title
        onPageSelected(getIntent().getIntExtra(indexKey, 0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // With no images there is no total to show, so the title is left unchanged.
        if (images == null || images.size() == 0) {
            return;
        }
        TextView title = findViewById(R.id.tvTitle);
        // The expression is evaluated left to right, so i + 1 is added as numbers before the text
        // is joined; for example, page 0 of 5 images reads "1/5".
        title.setText(i + 1 + "/" + images.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onImageClick(Image image) {
        // Each tap flips the current state: leaving full screen slides the bars back in, and
        // entering it slides them out.
        if (DensityUtil.isFullScreen(this)) {
            DensityUtil.exitFullScreen(this);
            View top = findViewById(R.id.statusBar);
            top.startAnimation(AnimationUtils.loadAnimation(this, R.anim.imgsel_topbar_show));
            findViewById(R.id.topBar).startAnimation(AnimationUtils.loadAnimation(this, R.anim.imgsel_topbar_show));
        } else {
            DensityUtil.enterFullScreen(this);
            View top = findViewById(R.id.statusBar);
            top.startAnimation(AnimationUtils.loadAnimation(this, R.anim.imgsel_topbar_hide));
            findViewById(R.id.topBar).startAnimation(AnimationUtils.loadAnimation(this, R.anim.imgsel_topbar_hide));
        }
    }
}
