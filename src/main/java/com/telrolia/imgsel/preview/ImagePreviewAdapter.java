/*
 * Supplies ViewPager pages, one zoomable PhotoView per image, loading each image's path through
 * ImageSelector and reporting taps to an optional listener. Each page's view also serves as its
 * key object, which is how isViewFromObject and destroyItem find it.
 */
package com.telrolia.imgsel.preview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.telrolia.imgsel.ImageSelector;
import com.telrolia.imgsel.bean.Image;
import com.telrolia.widget.image.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {

    public interface OnImageClickListener{
        public void onImageClick(Image image);
    }

    private List<Image> images;
    private OnImageClickListener listener;

    public ImagePreviewAdapter(List<Image> images, OnImageClickListener listener) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing; a non-null
        // list is stored as given.
        this.images = images==null?new ArrayList<>():images;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are keyed by their own view, because instantiateItem returns the PhotoView it
        // adds.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setAdjustViewBounds(true);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.enableZoom();
        // The final position is captured for each page, so a tap reports the image shown on that
        // page; with no listener, taps do nothing.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onImageClick(images.get(position));
                }
            }
        });
        ImageSelector.getInstance().loadImage(container.getContext(), images.get(position).path, photoView);
        // The view has to be added to the container before it is returned, or the page would have
        // no view to display.
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
