/*
 * Shows a grid of images for the picker and keeps the current selection, matched by file path.
 * Tapping a thumbnail only reports the click. Tapping its check mark toggles the image in
 * selectedImages, following the single- or multi-select rule and maximum count from ImageConfig;
 * it then refreshes the affected rows and reports the new selection. Selected thumbnails get a
 * darker overlay than unselected ones.
 */
package com.telrolia.imgsel.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.imgsel.ImageConfig;
import com.telrolia.imgsel.ImageSelector;
import com.telrolia.imgsel.R;
import com.telrolia.imgsel.bean.Image;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Image> images = new ArrayList<>();
    private List<Image> selectedImages = new ArrayList<>();
    private ImageConfig config;
    private OnImageSelectListener listener;
    /**
     * Row of the most recent selection change; in single-select mode it is refreshed so the row
     * being deselected redraws. It is -1 before any selection.
     */
    private int selectedPosition = -1;

    private static int VIEW_TYPE_IMAGE = 1;

    @Override
    public int getItemCount() {
        // Ensures a default config exists before rows are bound, since the check-mark handler
        // reads config.
        if (config == null) {
            config = new ImageConfig.Builder().build();
        }
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_IMAGE;
    }


    /**
     * Returns the selected list
     *
     * @return selected list
     */
    public List<Image> getSelectedImages() {
        // Returns the adapter's own list, so later toggles show up in it.
        return selectedImages;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * Keeps the given list itself, so the caller and the adapter share one list; null becomes an
     * empty list.
     */
    public void setSelectedImages(List<Image> selectedImages) {
        this.selectedImages = selectedImages == null ? new ArrayList<Image>() : selectedImages;
    }

    public void setConfig(ImageConfig config) {
        this.config = config == null ? new ImageConfig.Builder().build() : config;
    }

    public void setImages(List<Image> images) {
        this.images = images == null ? new ArrayList<Image>() : images;
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds only ImageViewHolder.
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        final Image image = images.get(position);
        ImageSelector.getInstance().loadImage(holder.itemView.getContext(), image.path, viewHolder.thumbView);
        viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClicked(image, position);
                }
            }
        });

        // Selected images get a black overlay with alpha 130 and unselected ones alpha 50, drawn
        // over the thumbnail.
        if (containsImage(selectedImages, image)) {
            viewHolder.checkView.setImageResource(R.mipmap.imgsel_checked);
            viewHolder.thumbView.setColorFilter(Color.argb(130, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            viewHolder.checkView.setImageResource(R.mipmap.imgsel_uncheck);
            viewHolder.thumbView.setColorFilter(Color.argb(50, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        }
        viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containsImage(selectedImages, image)) {//if image is selected, remove it from selected list
                    removeImage(selectedImages, image);
                } else {
                    // With maxNum 9 and nine images chosen, tapping a tenth reports 9 and leaves
                    // the selection as it was. The limit applies only in multi-select mode.
                    if (config.multiSelect && selectedImages.size() >= config.maxNum) {//if limit reach, ignore and call listener
                        if (listener != null) {
                            listener.onSelectLimitReached(config.maxNum);
                        }
                        return;
                    }
                    // Single-select empties the list and refreshes the previously changed row, so
                    // its check mark clears before the new image is added.
                    if (!config.multiSelect) {
                        selectedImages.clear();
                        notifyItemChanged(selectedPosition);
                    }
                    selectedImages.add(image);
                }
                // Both adding and removing record this row and refresh it, so its check mark and
                // overlay match the new state.
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                if (listener != null) {
                    listener.onSelectionChanged(selectedImages, image);
                }
            }
        });
    }

    /**
     * Matches by path rather than by object identity, so an Image built again for the same file
     * counts as selected.
     */
    private boolean containsImage(List<Image> images, Image image) {
        for (Image e : images) {
            if (image.path.equals(e.path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first entry with the matching path.
     */
    private void removeImage(List<Image> images, Image image) {
        int size = images.size();
        for (int i = 0; i < size; i++) {
            Image e = images.get(i);
            if (e.path.equals(image.path)) {
                images.remove(i);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.imgsel_item_image, parent, false));
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        ImageView checkView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imgThumb);
            checkView = itemView.findViewById(R.id.imgCheck);
        }
    }

    public interface OnImageSelectListener {
        void onSelectLimitReached(int limit);

        void onSelectionChanged(List<Image> selectedImages, Image image);

        void onImageClicked(Image image, int position);
    }

}
