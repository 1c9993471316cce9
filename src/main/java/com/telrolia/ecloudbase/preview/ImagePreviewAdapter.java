/*
 * ViewPager adapter that builds one zoomable PhotoView per image path and loads it through
 * ImageSelector. Taps and long presses on each page are forwarded to an OnPreviewClickListener
 * with that page's path.
 */
package com.telrolia.ecloudbase.preview;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.telrolia.imgsel.ImageSelector;
import com.telrolia.widget.image.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
  private List<String> images;
  private OnPreviewClickListener listener;

  public interface OnPreviewClickListener{
    void onImageLongClick(String path);
    void onImageClick(String path);
  }

  public ImagePreviewAdapter(List<String > images, OnPreviewClickListener listener) {
    // A null list is replaced by an empty one, so getCount returns 0 instead of failing; a
    // non-null list is kept by reference.
    if (images == null) {
      images = new ArrayList<>();
    }
    this.images = images;
    this.listener = listener;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public Object instantiateItem(final ViewGroup container, int position) {
    PhotoView photoView = new PhotoView(container.getContext());
    photoView.setAdjustViewBounds(true);
    photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    photoView.enableZoom();
    // Each listener captures its page position and reads the path when clicked; a null listener
    // makes taps no-ops.
    photoView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if(listener != null) {
          listener.onImageClick(images.get(position));
        }
      }
    });
    photoView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        if(listener != null) {
          listener.onImageLongClick(images.get(position));
        }
        // Returning true consumes the long press, so no regular click follows it.
        return true;
      }
    });
    ImageSelector.getInstance().loadImage(container.getContext(), images.get(position), photoView);
    container.addView(photoView);
    return photoView;
  }

  @Override public int getCount() {
    return images.size();
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    // The identity check works because instantiateItem returns the page view itself as its key.
    return view == object;
  }
}
