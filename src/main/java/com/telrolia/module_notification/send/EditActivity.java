/*
 * Screen for drafting a notice with a title, a body and photos shown in a three-column grid; it
 * moves on to SendActivity once both title and body are filled in. Photos come from an album
 * picker limited to nine (request 0) or from the camera after a runtime permission check (request
 * 1), and both reach PhotoGridAdapter through onActivityResult. The camera's target file is kept
 * in photoFile and saved in the instance state, so it survives if the activity is recreated while
 * the camera app is open. A successful send (request 2) closes this screen with RESULT_OK, and
 * back or cancel asks for confirmation when anything has been entered.
 */
package com.telrolia.module_notification.send;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.dialog.ListDialog;
import com.telrolia.dialog.MessageDialog;
import com.telrolia.dialog.listener.OnItemClickListener;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.common.ImageUtils;
import com.telrolia.imgsel.ImageConfig;
import com.telrolia.imgsel.ImageSelector;
import com.telrolia.imgsel.bean.Image;
import com.telrolia.imgsel.preview.ImagePreviewActivity;
import com.telrolia.module_notification.R;
import com.telrolia.util.AppUtil;
import com.telrolia.util.FileUtil;
import com.telrolia.util.StorageUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知编辑页
 */
@Route(path = "/notification/edit")
public class EditActivity extends BaseActivity implements PhotoGridAdapter.PhotoActionListener, TextWatcher, View.OnClickListener {

    /**
     * Title field: afterTextChanged cuts it to 100 characters, and showToast uses its top edge as
     * the vertical offset.
     */
    private EditText titleText;
    private PhotoGridAdapter adapter;

    /**
     * File the pending camera capture is written to. takePhoto sets it before launching the
     * camera, and onActivityResult reads it when request 1 returns.
     */
    private File photoFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture path saved by onSaveInstanceState, so a photo taken while the
        // activity was recreated can still be found.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        setContentView(R.layout.notification_activity_edit);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    private void initPhotoGrid() {
        RecyclerView recyclerView = findViewById(R.id.recPics);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter reports add, remove and photo clicks back through the PhotoActionListener
        // methods of this activity.
        adapter = new PhotoGridAdapter(null, true, true);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void bindClicks() {
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvNext).setOnClickListener(this);
    }

    private void initViews() {
        bindClicks();
        titleText = findViewById(R.id.etTitle);
        titleText.addTextChangedListener(this);
        initPhotoGrid();
    }

    private void showPickDialog() {
        ListDialog imagePickDialog = new ListDialog();
        // Position 0 is the take-photo item and position 1 the album item, matching the order of
        // this array.
        imagePickDialog.setItems(new CharSequence[]{getString(R.string.notification_take_photo), getString(R.string.notification_select_from_album)})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            requestCameraPermission();
                        } else if (position == 1) {
                            selectFromAlbum();
                        }
                        imagePickDialog.dismiss();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    /**
     * 从相册选择
     */
    private void selectFromAlbum() {
        // Passes the grid's current paths as pre-selected. For request code 0, onActivityResult
        // hands the picker's "result" list to setPhotos.
        ImageConfig imageConfig
                = new ImageConfig.Builder()
                .maxNum(9)
                .title("图片选择")
                .multiSelect(true)
                .selectedPaths(adapter.getPhotos())
                .themeColor(ContextCompat.getColor(this, R.color.theme_color)).build();
        ImageSelector.getInstance().startSelect(EditActivity.this, imageConfig, 0);
    }

    private void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
        File fileCapture = new File(StorageUtils.getRootDir(this).getAbsolutePath() + File.separator + "photos");
        if (!fileCapture.exists()) {
            fileCapture.mkdirs();
        }
        // The millisecond timestamp in the name gives each capture its own file.
        File file = new File(fileCapture, "IMG" + System.currentTimeMillis() + ".png");
        photoFile = file;
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        //将拍取的照片保存到指定URI
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 1 tells onActivityResult to read the image back from photoFile.
        startActivityForResult(cameraIntent, 1);
    }

    private void requestCameraPermission() {
        // Camera and storage permissions are requested together: onGranted starts the capture, and
        // onDenied shows a prompt that offers the app settings instead.
        AndPermission.with(this).runtime().permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                takePhoto();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // The format string takes the app name twice.
                showPermissionDenied(String.format(getString(R.string.base_camera_permission_denied_tips), AppUtil.getAppName(EditActivity.this), AppUtil.getAppName(EditActivity.this)));
            }
        }).start();
    }

    private void showPermissionDenied(String message) {
        MessageDialog dialog = new MessageDialog();
        // Back and outside touches are disabled, so the dialog closes only through its cancel or
        // settings button.
        dialog.setCancelable(false);
        dialog.setCancelOnTouchOutside(false);
        dialog.setMessage(message)
                .setButtonTexts(getString(R.string.base_btn_text_denied_cancel), getString(R.string.base_btn_text_denied_setting))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        AppUtil.openAppSettings(v.getContext());
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    private void showQuitConfirm() {
        MessageDialog dialog = new MessageDialog();
        dialog.setMessage(getString(R.string.notification_quit_edit_confirm))
                .setButtonTexts(getString(R.string.base_cancel), getString(R.string.notification_confirm))
                .setButtonColors(ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_gray),
                        ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_warn))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .showDialog(getSupportFragmentManager());
    }

    /**
     * 显示提示
     *
     * @param content 提示文本
     */
    public void showToast(String content) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            Toast toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
            // Shows the toast near the top, shifted down by the title field's top position in
            // pixels.
            toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, titleText.getTop());
            toast.show();
        }
    }

    @Override
    public void onAddClick() {
        showPickDialog();
    }

    @Override
    public void onPhotoRemoved(int position, String removedPath, List<String> remains) {
        //重绘图片网格视图
        findViewById(R.id.recPics).requestLayout();
    }

    @Override
    public void onBackPressed() {
        // A non-empty title, a non-empty body, or any photo counts as unsaved input and opens the
        // quit confirmation instead of leaving.
        Editable eTitle = ((EditText) findViewById(R.id.etTitle)).getText();
        Editable eContent = ((EditText) findViewById(R.id.etContent)).getText();
        boolean hasContent = !TextUtils.isEmpty(eTitle) || !TextUtils.isEmpty(eContent);
        if (!hasContent) {
            hasContent = adapter.getPhotos() != null && adapter.getPhotos().size() != 0;
        }
        if (!hasContent) {
            super.onBackPressed();
        } else {
            showQuitConfirm();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Caps the title at 100 characters: longer typed or pasted text is cut and the cursor
        // moved to the end. setText runs this watcher again, but that pass sees exactly 100
        // characters and stops.
        if (!TextUtils.isEmpty(s) && s.toString().length() > 100) {
            titleText.setText(s.subSequence(0, 100));
            titleText.setSelection(titleText.getText().length());
        }
    }

    @Override
    public void onPhotoClick(int position, List<String> photos) {
        previewPhotos(position, photos);
    }

    /**
     * Wraps each path in an Image named after its file, for ImagePreviewActivity, which opens at
     * curIdx.
     */
    private void previewPhotos(int curIdx, List<String> photos) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.indexKey, curIdx);
        ArrayList<Image> images = new ArrayList<>();
        for (String path : photos) {
            Image image = new Image();
            image.name = FileUtil.getFileName(path);
            image.path = path;
            images.add(image);
        }
        intent.putExtra(ImagePreviewActivity.imageListKey, images);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tvCancel) {
            onBackPressed();
        } else if (viewId == R.id.tvNext) {
            submit();
        }
    }

    /**
     * 点击下一步
     */
    private void submit() {
        // Title and body must both be non-empty; the first empty one shows its toast and stops the
        // submit.
        EditText etTitle = findViewById(R.id.etTitle);
        if (TextUtils.isEmpty(etTitle.getText())) {
            showToast(getString(R.string.notification_title_not_null));
            return;
        }
        EditText etContent = findViewById(R.id.etContent);
        if (TextUtils.isEmpty(etContent.getText())) {
            showToast(getString(R.string.notification_content_not_null));
            return;
        }
        Intent intent = new Intent(this, SendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("noticeTitle", etTitle.getText().toString());
        bundle.putString("noticeContent", TextUtils.isEmpty(etContent.getText()) ? "" : etContent.getText().toString());
        // A null photo list is sent as an empty ArrayList, so SendActivity always receives a list.
        bundle.putStringArrayList("noticeImageList", adapter.getPhotos() == null ? new ArrayList<String>() : adapter.getPhotos());
        intent.putExtras(bundle);
        // Request code 2 lets onActivityResult close this screen once the send succeeds.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three requests, so a cancelled capture
        // adds nothing to the grid.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            //从相册获取图片
            ArrayList<String> picList = data.getStringArrayListExtra("result");
            adapter.setPhotos(picList);
        } else if (requestCode == 1) {
            //拍照图片预处理
            String picPath = photoFile.getAbsolutePath();
            ImageUtils.fixImageOrientation(picPath);
            List<String> photos = new ArrayList<>();
            photos.add(picPath);
            adapter.addPhoto(picPath);
        } else if (requestCode == 2) {
            //通知发布成功
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
