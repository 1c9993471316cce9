/*
 * Hosts the image picker. onCreate reads an ImageConfig from the launching Intent or builds a
 * default, styles the status bar and top bar from it, then requests storage read permission. Once
 * permission is granted it adds ImageSelectFragment to the container with the same config. The
 * fragment reports each selection change through onSelectionChanged, which keeps selectedPaths and
 * the counter text in step. The right-hand button returns the paths under "result" with RESULT_OK,
 * the back icon finishes without a result, and a denial shows a dialog that can lead to the app
 * settings.
 */
package com.telrolia.imgsel.image;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.telrolia.dialog.MessageDialog;
import com.telrolia.imgsel.ImageConfig;
import com.telrolia.imgsel.R;
import com.telrolia.imgsel.bean.Image;
import com.telrolia.util.AppUtil;
import com.telrolia.util.StatusBarUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 *
 */
public class ImageSelectActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageConfig config;
    /**
     * Paths currently chosen; starts as the config's preselection and is replaced as a whole on
     * each selection change, so it can be null until then.
     */
    private ArrayList<String> selectedPaths;
    private TextView rightButton;
    private MessageDialog dialog;

    /**
     * Maps images to their paths in the same order; a null list yields an empty list rather than
     * null.
     */
    private ArrayList<String> toPaths(List<Image> images) {
        ArrayList<String> paths = new ArrayList<>();
        if (images == null) return paths;
        for (Image image : images) {
            paths.add(image.path);
        }
        return paths;
    }

    private void checkStoragePermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // 进入主界面
                        if (getSupportFragmentManager().findFragmentById(R.id.fmContainer) != null) {
                            // A fragment already in the container, such as one restored after
                            // recreation, is kept, so a repeated grant callback does not stack
                            // another copy.
                            return;
                        }
                        Fragment fragment = ImageSelectFragment.newInstance();
                        // newInstance sets an empty arguments bundle, so getArguments() is
                        // non-null here; the fragment reads this "config" key in onCreateView.
                        fragment.getArguments().putParcelable("config", config);
                        getSupportFragmentManager().beginTransaction().add(R.id.fmContainer, fragment, null).commit();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showPermissionDenied();
                    }
                })
                .start();
    }

    private void initTopBar() {
        ViewGroup topBar = findViewById(R.id.topBar);
        // 背景颜色
        if (config.themeColor != 0) {
            // A theme color of 0 leaves the layout's own top-bar background.
            topBar.setBackgroundColor(config.themeColor);
        }
        // 标题
        TextView tvTitle = topBar.findViewById(R.id.tvTitle);
        tvTitle.setTextColor(config.titleTextColor);
        tvTitle.setText(config.title);
        if (config.titleBold) {
            tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        }
        ImageView imgBack = topBar.findViewById(R.id.imgBack);
        imgBack.setImageResource(config.backIconRes);
        imgBack.setOnClickListener(this);
        // 已选择
        rightButton = topBar.findViewById(R.id.tvRight);
        rightButton.setTextColor(config.titleTextColor);
        if (config.showSelectedNum) {
            // The counter shows the selected count against maxNum; with no preselection the count
            // is 0.
            rightButton.setText(String.format(getString(R.string.imgsel_has_selected), selectedPaths == null ? 0 : selectedPaths.size(), config.maxNum));
        } else {
            rightButton.setText(getString(R.string.imgsel_selected));
        }
        rightButton.setOnClickListener(this);
    }

    @Override
    public Resources getResources() {
        // Resources come from the application context instead of this activity's own.
        return getApplicationContext().getResources();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.tvRight) {
            // 已选择
            returnResult();
        }
    }

    private void returnResult() {
        Intent intent = new Intent();
        // Ensures an empty list, rather than a missing extra, is returned when nothing was
        // selected.
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }
        intent.putParcelableArrayListExtra("result", (ArrayList) selectedPaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = getIntent().getParcelableExtra("config");
        // 初始化配置
        if (config == null) {
            config = new ImageConfig.Builder().build();
        }
        // The selection starts from the config's preselected paths, the same list the fragment
        // uses as its initial selection.
        selectedPaths = config.selectedPaths;
        // 设置状态栏
        if (config.themeColor != 0) {
            StatusBarUtil.setStatusBarColor(this, config.themeColor);
        }
        // A statusBarStyle of 0 selects light mode; any other value selects dark mode. Both run
        // before super.onCreate and setContentView.
        if (config.statusBarStyle == 0) {
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setDarkMode(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgsel_activity_image_select);
        initTopBar();
        // The fragment is only added after permission is granted, so no media query runs before
        // then.
        checkStoragePermission();
    }

    /**
     * 图片选中数改变
     *
     * @param images 选中图片列表
     */
    public void onSelectionChanged(List<Image> images) {
        // Called by the fragment on each selection change. The counter text is only refreshed when
        // showSelectedNum is set; otherwise the fixed label stays.
        selectedPaths = toPaths(images);
        if (config.showSelectedNum) {
            rightButton.setText(String.format(getString(R.string.imgsel_has_selected), images.size(), config.maxNum));
        }
    }

    private void showPermissionDenied() {
        // The dialog is created once and reused for later denials.
        if (dialog == null) {
            dialog = new MessageDialog();
        }
        // The app name fills both placeholders of the denial message.
        dialog.setMessage(String.format(getString(R.string.imgsel_storage_permission_denied_tips),
                AppUtil.getAppName(this),
                AppUtil.getAppName(this)))
                .setButtonTexts(getString(R.string.imgsel_btn_text_denied_cancel), getString(R.string.imgsel_btn_text_denied_setting))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses the dialog, opens this app's settings screen and finishes the
                        // picker without calling setResult, so the caller receives
                        // RESULT_CANCELED.
                        dialog.dismiss();
                        AppUtil.openAppSettings(ImageSelectActivity.this);
                        finish();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

}
