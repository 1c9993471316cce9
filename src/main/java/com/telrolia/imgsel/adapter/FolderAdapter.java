/*
 * Lists image folders for the picker. Each row shows a cover thumbnail, the folder name, the image
 * count, and a check mark on the current folder. Tapping a row moves the check mark by refreshing
 * the old and new rows, then reports the folder to the listener. Thumbnails are drawn through the
 * shared ImageSelector loader.
 */
package com.telrolia.imgsel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.imgsel.ImageSelector;
import com.telrolia.imgsel.R;
import com.telrolia.imgsel.bean.Folder;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private List<Folder> folders = new ArrayList<>();
    private OnFolderSelectListener listener;
    /**
     * Starts at 0, so the first folder is checked before any tap; setFolders does not reset it.
     */
    private int selectedIndex = 0;

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        final Folder folder = folders.get(position);
        // Requires each folder to have a cover with a path.
        ImageSelector.getInstance().loadImage(holder.itemView.getContext(), folder.cover.path, holder.thumbView);
        holder.nameView.setText(folder.name);
        // Shows the image count followed by the counter 张, for example 12张.
        holder.sizeView.setText(folder.images.size() + "张");
        if (position == selectedIndex) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous row is refreshed before selectedIndex changes so its check mark is
                // hidden, and then the new row is refreshed to show it.
                notifyItemChanged(selectedIndex);
                selectedIndex = position;
                notifyItemChanged(selectedIndex);
                if (listener != null) {
                    listener.onFolderSelected(folder);
                }
            }
        });
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imgsel_item_folderlist, parent, false);
        return new FolderViewHolder(view);
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView nameView;
        TextView sizeView;
        ImageView checkView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imgThumb);
            nameView = itemView.findViewById(R.id.tvFolderName);
            checkView = itemView.findViewById(R.id.imgCheck);
            sizeView = itemView.findViewById(R.id.tvImageSize);
        }
    }

    /**
     * A null list is replaced with an empty one, so getItemCount and onBindViewHolder never see
     * null.
     */
    public void setFolders(List<Folder> folders) {
        this.folders = folders == null ? new ArrayList<Folder>() : folders;
        notifyDataSetChanged();
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(Folder folder);
    }
}
