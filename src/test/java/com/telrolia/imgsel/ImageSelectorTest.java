/*
 * Runs the image picker end to end. The test writes real JPEG files to external storage, serves
 * their paths through the MediaStoreImages content provider, and starts the picker through
 * ImageSelector with a config. publish replaces the provider's static path array and notifies the
 * images URI, and the picker's cursor sees that and reloads. awaitLoaded polls until the grid
 * holds the expected count. The test then checks the folder rows, the selection limit, the
 * preview, and the list the picker returns. The helpers end with idle, so work posted to the main
 * looper has run before each assertion.
 */
package com.telrolia.imgsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.telrolia.imgsel.image.ImageSelectActivity;
import com.telrolia.imgsel.preview.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    /** MediaStore's images, folder by folder; selection up to the limit, preview, result. */
    @Test
    public void pickerListsFoldersAndReturnsSelectionUpToLimit() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String camera1 = image("DCIM/Camera/IMG_1.jpg"), camera2 = image("DCIM/Camera/IMG_2.jpg");
        String shot = image("Pictures/Screenshots/S_1.jpg");
        // Registering under the MediaStore authority sends the picker's MediaStore queries to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        // Paths go newest first, since the provider numbers rows downward: shot gets 3, camera2
        // gets 2 and camera1 gets 1.
        publish(shot, camera2, camera1);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With a limit of 2 and camera1 already selected, one slot is left, so the done label
        // reads 1 of 2.
        ImageConfig config = new ImageConfig.Builder().maxNum(2).title("图片选择").multiSelect(true)
                .selectedPaths(new ArrayList<>(Arrays.asList(camera1))).build();
        ImageSelector.getInstance().startSelect(host, config, 21);

        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recImageList);
        awaitLoaded(grid, 3);
        assertEquals("图片选择", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        TextView done = picker.findViewById(R.id.tvRight);
        assertEquals("完成(1/2)", done.getText().toString());

        // folders: all, Camera, Screenshots; a new image in MediaStore reloads them, none twice
        picker.findViewById(R.id.tvFolderName).performClick();
        RecyclerView folders = picker.findViewById(R.id.recFolderList);
        // The expected order follows where each folder's newest image falls. Screenshots comes
        // first here, and Camera leads once IMG_3 is published as the newest.
        assertEquals(Arrays.asList("所有图片 3张", "Screenshots 1张", "Camera 2张"), folderRows(folders));
        String camera3 = image("DCIM/Camera/IMG_3.jpg");
        // The rows are renumbered 4, 3, 2, 1 with camera3 on top. The list is replaced, not
        // appended to, so no folder shows twice.
        publish(camera3, shot, camera2, camera1);
        awaitLoaded(grid, 4);
        assertEquals(Arrays.asList("所有图片 4张", "Camera 3张", "Screenshots 1张"), folderRows(folders));

        // the Camera folder, newest first: pick IMG_3; IMG_2 is over the limit
        folders.getChildAt(1).performClick();
        idle();
        // Position 0 is IMG_3 and position 1 is IMG_2. Checking IMG_3 fills the second slot, and
        // checking IMG_2 would be a third, so only the toast appears and the count stays at 2.
        assertEquals(3, grid.getAdapter().getItemCount());
        check(grid, 0);
        assertEquals("完成(2/2)", done.getText().toString());
        check(grid, 1);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", done.getText().toString());

        // preview of the selection shows both images
        picker.findViewById(R.id.tvPreView).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        ImagePreviewActivity page = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        idle();
        // The preview opens on the first of the two selected images.
        assertEquals("1/2", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        ViewGroup pager = page.findViewById(R.id.vpIamge);
        // Polls up to 100 times 50 ms, about 5 s, because the pager's images load asynchronously.
        for (int i = 0; i < 100 && !(hasImage(pager, 0) && hasImage(pager, 1)); i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(((ImageView) pager.getChildAt(1)).getDrawable());

        // Done is clicked on the picker, not the preview. The result keeps selection order: the
        // preselected camera1, then camera3.
        done.performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList(camera1, camera3), shadow.getResultIntent().getStringArrayListExtra("result"));
    }

    /**
     * Writes an 8x8 blue JPEG so the path exists and decodes, creating the folders first, and
     * returns the path for publish.
     */
    private static String image(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** MediaStore's images table as the picker queries it: the published rows, newest first. */
    public static class MediaStoreImages extends android.content.ContentProvider {
        /**
         * Static, so publish can set it without a handle on the provider instance Robolectric
         * created.
         */
        static String[] paths = {};

        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row supplies path, file name, and a number counting down from paths.length. The
            // picker's projection must therefore have exactly these three columns in this order,
            // or addRow throws. Selection, arguments and sort order are ignored, so array order is
            // result order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) cursor.addRow(new Object[]{paths[i], new File(paths[i]).getName(), paths.length - i});
            // Binding the cursor to the queried URI is what makes publish's notifyChange reach the
            // picker's cursor.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void publish(String... paths) {
        MediaStoreImages.paths = paths;
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    private static void awaitLoaded(RecyclerView grid, int count) throws InterruptedException {
        // The adapter is null before the first load finishes, and the loop gives up after about 5
        // s so the assertion below reports the count.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(count, grid.getAdapter().getItemCount());
        // The extra idle lets the grid bind its rows before callers read children.
        idle();
    }

    private static List<String> folderRows(RecyclerView folders) {
        idle();
        List<String> rows = new ArrayList<>();
        // Reads only the laid-out child views, not adapter items, which is enough for a few rows.
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvFolderName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvImageSize)).getText());
        }
        return rows;
    }

    private static void check(RecyclerView grid, int position) {
        // The row must be laid out; getChildAt returns null for a position off screen.
        grid.getChildAt(position).findViewById(R.id.imgCheck).performClick();
        idle();
    }

    private static boolean hasImage(ViewGroup pager, int i) {
        // The pager may not have created page i yet, hence the child-count check.
        return pager.getChildCount() > i && ((ImageView) pager.getChildAt(i)).getDrawable() != null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
