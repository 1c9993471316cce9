/*
 * Grid adapter over a JSON array of picture objects. Each item loads the object's url string into
 * an ImageView with Glide and reports taps by position to one optional listener. setPics replaces
 * the whole array and redraws every item.
 */
package com.telrolia.module_notification.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.glide.GlideApp;
import com.telrolia.module_notification.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicViewHolder> {

    /**
     * Handed back by reference through getPics. DetailActivity builds its preview list from it, so
     * its indexes match the adapter positions.
     */
    private JSONArray pics;
    private PicClickListener clickListener;

    public JSONArray getPics() {
        return pics;
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, int position) {
        JSONObject jsonObject = pics.optJSONObject(position);
        GlideApp.with(holder.itemView)
                .load(jsonObject.optString("url"))
                .into(holder.imageView);
        // The position is captured at bind time. setPics always calls notifyDataSetChanged, so
        // items are rebound with fresh positions when the array changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onImageClick(position);
                }
            }
        });
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item_pic, parent, false));
    }

    public void setPics(JSONArray pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    public void setClickListener(PicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Null until setPics is first called, which gives an empty list.
        return pics == null ? 0 : pics.length();
    }

    class PicViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgPic);
        }
    }

    public interface PicClickListener {
        void onImageClick(int position);
    }
}
