/*
 * Shows the device's images in a four-column grid with a slide-up folder list for filtering. Once
 * the view exists it builds the image and folder adapters, then starts a MediaStore cursor loader.
 * The loader's callback groups rows by parent directory into Folder objects, puts an all-images
 * folder first and feeds both adapters. Tapping an image opens ImagePreviewActivity on the list
 * currently shown, and the preview button opens it on the selected images. Selection changes go to
 * the host ImageSelectActivity, and hitting the selection limit shows a toast.
 */
package com.telrolia.imgsel.image;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.imgsel.ImageConfig;
import com.telrolia.imgsel.R;
import com.telrolia.imgsel.adapter.FolderAdapter;
import com.telrolia.imgsel.adapter.ImageAdapter;
import com.telrolia.imgsel.bean.Folder;
import com.telrolia.imgsel.bean.Image;
import com.telrolia.imgsel.preview.ImagePreviewActivity;
import com.telrolia.util.FileUtil;
import com.telrolia.widget.decoration.DividerDecoration;
import com.telrolia.widget.decoration.GridSpacingDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 *
 */
public class ImageSelectFragment extends Fragment implements View.OnClickListener, FolderAdapter.OnFolderSelectListener, ImageAdapter.OnImageSelectListener {

    private ImageConfig config;
    private PressWatchTextView folderName;
    private RecyclerView folderList;
    private LinearLayout folderContainer;
    private FolderAdapter folderAdapter;
    private ImageAdapter imageAdapter;
    /**
     * Folders built by the loader; this same list object is given to folderAdapter, and after a
     * load index 0 holds the all-images entry.
     */
    private List<Folder> folders = new ArrayList<>();
    /**
     * All images kept after filtering, newest first. It also serves as the all-images folder's
     * list, so it is cleared and refilled in place rather than replaced.
     */
    public List<Image> images = new ArrayList<>();
    /**
     * 图片内容提供器回调
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Columns actually queried: file path, display name and row id.
        private final String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media._ID
        };

        // Its first two entries equal those of projection, which is why onLoadFinished can look
        // columns up through it; the duration column is neither queried nor read.
        private final String[] projectionWithDuration = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Video.Media.DURATION
        };

        @Override
        public Loader<Cursor> onCreateLoader(int arg0, Bundle args) {
            // Queries external-storage images with no selection filter, sorted by date added
            // descending, so the newest image comes first in each folder and in the all-images
            // list.
            return new CursorLoader(getActivity(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the existing lists and adapters untouched.
            if (data != null && data.getCount() > 0) {
                List<Image> images = new ArrayList<>();
                // Folders are rebuilt on each load, while images collect in a local list that
                // replaces the field's contents only after the whole cursor has been walked.
                folders.clear();
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(projectionWithDuration[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(projectionWithDuration[1]));
                    Image image = new Image(path, name);
                    File file = new File(path);
                    File folderFile = file.getParentFile();
                    // Rows whose file no longer exists, or that have no parent directory, are
                    // skipped before being added anywhere.
                    if (folderFile == null || !file.exists()) {
                        continue;
                    }
                    if (file.length() < 10) continue;  // 过滤内容过小的文件(<10B)
                    images.add(image);
                    Folder folder = null;
                    // Linear search for an existing folder with the same absolute parent path, so
                    // the cost grows with rows times folders.
                    for (Folder f : folders) {
                        if (TextUtils.equals(f.path, folderFile.getAbsolutePath())) {
                            folder = f;
                        }
                    }
                    if (folder != null) {
                        folder.images.add(image);
                    } else {
                        // The first surviving image of a new folder becomes its cover, which under
                        // this sort order is that folder's newest image.
                        folder = new Folder();
                        folder.name = folderFile.getName();
                        folder.path = folderFile.getAbsolutePath();
                        folder.cover = image;
                        List<Image> imageList = new ArrayList<>();
                        imageList.add(image);
                        folder.images = imageList;
                        folders.add(folder);
                    }
                } while (data.moveToNext());
                ImageSelectFragment.this.images.clear();
                ImageSelectFragment.this.images.addAll(images);
                // If every row was filtered out, the method returns before the adapters are
                // refreshed or the all-images folder is added.
                if (ImageSelectFragment.this.images.size() == 0) return;
                // 展示图片列表
                imageAdapter.setImages(ImageSelectFragment.this.images);
                // 所有图片默认文件夹
                Folder folder = new Folder();
                // The all-images folder shares the field list itself and has an empty path.
                folder.cover = ImageSelectFragment.this.images.get(0);
                folder.images = ImageSelectFragment.this.images;
                folder.name = "所有图片";
                folder.path = "";
                // Inserted at index 0 so it heads the folder list, matching the label set in
                // initFolderName.
                folders.add(0, folder);
                folderAdapter.setFolders(folders);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * Builds Image objects from path strings alone, taking each name from its path, so the
     * config's preselected paths can be given to the adapter; a null list gives an empty list.
     */
    private List<Image> toImages(List<String> paths) {
        List<Image> images = new ArrayList<>();
        if (paths == null) {
            return images;
        }
        for (String path : paths) {
            Image image = new Image();
            image.path = path;
            image.name = FileUtil.getFileName(path);
            images.add(image);
        }
        return images;
    }

    private void hideFolderList(Context context) {
        // Only animates when the list is visible. The container is set GONE in onAnimationEnd, so
        // the list stays drawn while it slides down.
        if (folderContainer.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.imgsel_slide_to_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    folderContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            folderList.startAnimation(animation);
        }
    }

    private void initFolderName(View root) {
        final RightBottomTriAngleView triangleView = root.findViewById(R.id.triangleView);
        folderName = root.findViewById(R.id.tvFolderName);
        folderName.setText("所有图片");
        folderName.setOnClickListener(this);
        folderName.setOnPressWatchListener(new PressWatchTextView.OnPressWatchListener() {
            @Override
            public void onPressedChanged(boolean pressed) {
                // Dims the triangle beside the folder name to alpha 100 while pressed and restores
                // 255 on release.
                if (pressed) {
                    triangleView.setTriangleAlpha(100);
                } else {
                    triangleView.setTriangleAlpha(255);
                }
            }
        });
        TextView tvPreView = root.findViewById(R.id.tvPreView);
        tvPreView.setOnClickListener(this);
    }

    private void initFolderList(View root) {
        folderContainer = root.findViewById(R.id.llFolderContainer);
        // The container acts as a backdrop: taps on it reach onClick, which closes the list.
        folderContainer.setOnClickListener(this);
        folderList = root.findViewById(R.id.recFolderList);
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        folderList.addItemDecoration(new DividerDecoration(root.getContext(), 1, R.drawable.imgsel_divider_split_line, false));
        folderAdapter = new FolderAdapter();
        folderAdapter.setFolders(folders);
        folderAdapter.setOnFolderSelectListener(this);
        folderList.setAdapter(folderAdapter);
    }

    private void initImageList(View root) {
        RecyclerView imageList = root.findViewById(R.id.recImageList);
        imageList.setLayoutManager(new GridLayoutManager(root.getContext(), 4));
        imageList.setHasFixedSize(true);
        imageList.addItemDecoration(new GridSpacingDecoration(root.getContext()));
        imageAdapter = new ImageAdapter();
        imageAdapter.setOnImageClickListener(this);
        // The config's preselected paths become the adapter's initial selection.
        imageAdapter.setSelectedImages(toImages(config.selectedPaths));
        imageAdapter.setConfig(config);
        imageList.setAdapter(imageAdapter);
    }

    public static ImageSelectFragment newInstance() {
        ImageSelectFragment fragment = new ImageSelectFragment();
        // An empty bundle is set up front so the host can put the config straight into
        // getArguments() before committing.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void showFolderList(Context context) {
        if (folderContainer.getVisibility() == View.GONE) {
            folderContainer.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.imgsel_slide_to_up);
            folderList.startAnimation(animation);
        }
    }

    private void toggleFolderList(View v) {
        if (folderContainer.getVisibility() == View.VISIBLE) {
            hideFolderList(v.getContext());
        } else {
            showFolderList(v.getContext());
        }
    }

    @Override
    public void onSelectLimitReached(int limit) {
        // A detached fragment has no activity to show a toast from, so the call is ignored.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), String.format(getString(R.string.imgsel_reach_max_num), "" + limit), Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires the host to be ImageSelectActivity; it forwards the adapter's full selection there.
     */
    @Override
    public void onSelectionChanged(List<Image> images, Image image) {
        ((ImageSelectActivity) getActivity()).onSelectionChanged(images);
    }

    @Override
    public void onFolderSelected(Folder folder) {
        // Swaps the grid to the chosen folder's list, updates the label and slides the folder list
        // away.
        imageAdapter.setImages(folder.images);
        folderName.setText(folder.name);
        hideFolderList(getContext());
    }

    @Override
    public void onImageClicked(Image image, int index) {
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        // The displayed list goes to the preview through a static field rather than the Intent,
        // and index points into that list, so the field must be set before startActivity.
        ImagePreviewActivity.images = imageAdapter.getImages();
        intent.putExtra(ImagePreviewActivity.configKey, config);
        intent.putExtra(ImagePreviewActivity.indexKey, index);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvFolderName) {
            toggleFolderList(v);
        } else if (id == R.id.tvPreView) {
            // Does nothing when no image is selected.
            if (imageAdapter.getSelectedImages().size() == 0) return;
            Intent intent = new Intent(v.getContext(), ImagePreviewActivity.class);
            intent.putExtra(ImagePreviewActivity.configKey, config);
            intent.putParcelableArrayListExtra(ImagePreviewActivity.imageListKey, (ArrayList) imageAdapter.getSelectedImages());
            // Started from the host activity with request code 100, so any result is delivered to
            // the activity, not to this fragment.
            getActivity().startActivityForResult(intent, 100);
        } else if (id == R.id.llFolderContainer) {
            if (folderContainer.getVisibility() == View.VISIBLE) {
                toggleFolderList(v);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imgsel_fragment_image_select, null, false);
        // Reads the config the host stored under "config"; if it is missing, builder defaults are
        // used, as in the activity.
        config = getArguments().getParcelable("config");
        if (config == null) {
            config = new ImageConfig.Builder().build();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both adapters must exist before initLoader, because the loader callback writes into
        // them.
        initImageList(view);
        initFolderList(view);
        initFolderName(view);
        // Uses the activity's loader manager with id 0; initLoader reuses an existing loader with
        // that id and redelivers its last cursor instead of querying again.
        getActivity().getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

}
