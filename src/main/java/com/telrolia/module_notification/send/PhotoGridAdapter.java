/*
 * Shows up to nine image paths in a RecyclerView grid, optionally followed by one extra tile for
 * adding another image. The photos list is the single backing store: addPhoto, setPhotos and the
 * delete button each change it and then notify the adapter, while showAddItem decides whether the
 * trailing add tile counts as an item. Clicks on a photo, its delete button or the add tile are
 * forwarded to a PhotoActionListener. When editable is off the delete buttons are hidden.
 */
package com.telrolia.module_notification.send;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.glide.GlideApp;
import com.telrolia.module_notification.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片九宫格适配器
 */

public class PhotoGridAdapter extends RecyclerView.Adapter {

    /**
     * The same list instance is returned by getPhotos and passed to listener callbacks.
     */
    private ArrayList<String> photos = new ArrayList<>();

    private PhotoActionListener listener;

    private boolean editable;
    /**
     * Whether the add tile is shown; it is switched off when nine photos are held and back on
     * after a delete.
     */
    private boolean showAddItem;

    public PhotoGridAdapter(ArrayList<String> photos, boolean editable, boolean showAddItem) {
        // A null list is replaced by an empty one so later methods can iterate without null
        // checks.
        this.photos = photos != null ? photos : new ArrayList<String>();
        this.editable = editable;
        this.showAddItem = showAddItem;
    }

    private boolean containsPhoto(String path) {
        for (String photo : photos) {
            if (photo.equals(path)) {
                return true;
            }
        }

        return false;
    }

    public void addPhoto(String photo) {
        // Duplicate paths and additions beyond nine are ignored; a new photo goes at the end of
        // the photos, just before the add tile.
        if (!containsPhoto(photo) && photos.size() < 9) {
            photos.add(photo);
            notifyItemInserted(photos.size() - 1);
        }
        // At nine photos the add tile is dropped and the whole grid refreshed, so adding the ninth
        // photo leaves nine items instead of ten.
        if (photos.size() == 9) {
            showAddItem = false;
            notifyDataSetChanged();
        }
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One slot per photo plus the add tile, minus the tile when it is hidden: three photos
        // give 4 items with the tile and 3 without.
        int total = photos != null ? 1 + photos.size() : 1;
        return showAddItem ? total : total - 1;
    }


    @Override
    public int getItemViewType(int position) {
        // The position just after the last photo is the add tile (type 1) and every earlier
        // position is a photo (type 0); with three photos, position 3 is the add tile.
        if (position == photos.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos == null ? new ArrayList<String>() : photos;
        // Only a list of exactly nine hides the add tile here; a smaller list leaves showAddItem
        // as it was.
        if (this.photos.size() == 9) {
            showAddItem = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = this.getItemViewType(position);
        if (type == 0) {
            final String path = this.photos.get(position);
            if (editable) {
                ((PhotoViewHolder) holder).delButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's current layout position is read at click time rather than
                        // the bound position, since earlier removals shift the items.
                        photos.remove(holder.getLayoutPosition());
                        // If the tile was hidden because the grid was full, it is shown again and
                        // announced as a new item at the end.
                        boolean addTileHidden = !showAddItem;
                        showAddItem = true;
                        notifyItemRemoved(holder.getLayoutPosition());
                        if (addTileHidden) {
                            notifyItemInserted(photos.size());
                        }
                        if (listener != null) {
                            listener.onPhotoRemoved(holder.getLayoutPosition(), path, photos);
                        }
                    }
                });
            } else {
                ((PhotoViewHolder) holder).delButton.setVisibility(View.GONE);
            }
            // Glide loads the image at the path into the photo view.
            GlideApp.with(holder.itemView).load(path).into(((PhotoViewHolder) holder).photoView);
            ((PhotoViewHolder) holder).photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoClick(holder.getLayoutPosition(), photos);
                    }
                }
            });
        } else {
            ((AddViewHolder) holder).addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates a photo tile with a delete button; any other type inflates the add
        // tile.
        if (viewType == 0) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_item_edit_photo, parent, false));
        } else {
            return new AddViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_item_edit_add, parent, false));
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView delButton;
        ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            delButton = itemView.findViewById(R.id.imgDel);
            photoView = itemView.findViewById(R.id.imgShow);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView addButton;

        public AddViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.imgAdd);
        }
    }

    /**
     * Callbacks receive the live photos list, and onPhotoRemoved is called after the path has
     * already been taken out of it.
     */
    public interface PhotoActionListener {
        void onAddClick();

        void onPhotoClick(int position, List<String> photos);

        void onPhotoRemoved(int position, String path, List<String> photos);
    }

}
