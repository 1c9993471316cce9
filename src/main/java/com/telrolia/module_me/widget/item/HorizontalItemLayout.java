/*
 * Compound row view that inflates a fixed layout holding an icon, a name label and a value label,
 * then fills them from XML attributes. All three constructors lead to the three-argument one,
 * which inflates the layout before it reads attributes, so findViewById can find the children. The
 * public setters look each child up again on every call, so they only work after construction has
 * attached the inflated layout.
 */
package com.telrolia.module_me.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrolia.ecloudbase.glide.GlideApp;
import com.telrolia.module_me.R;

public class HorizontalItemLayout extends FrameLayout {

    /**
     * Constructor for use from code; it passes null attributes, so no icon is set from XML.
     */
    public HorizontalItemLayout(Context context) {
        this(context, null);
    }

    public HorizontalItemLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HorizontalItemLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        applyAttributes(context, attributeSet);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.me_view_horizeontalitem, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.me_horizontalitem);
        // -1 marks "no icon given"; when it is absent, the image from the inflated layout is kept.
        int drawableId = typedArray.getResourceId(R.styleable.me_horizontalitem_hi_icon, -1);
        if (drawableId != -1) {
            ImageView imgIcon = findViewById(R.id.imgIcon);
            imgIcon.setImageResource(drawableId);
        }

        String itemName = typedArray.getString(R.styleable.me_horizontalitem_hi_itemName);
        TextView tvItemName = findViewById(R.id.tvItemName);
        tvItemName.setText(itemName);

        String itemValueInfo = typedArray.getString(R.styleable.me_horizontalitem_hi_itemValueInfo);
        TextView itemValueInfoView = findViewById(R.id.itemValueInfo);
        itemValueInfoView.setText(itemValueInfo);
        // Recycled only after all three values have been read; the array must not be read after
        // this.
        typedArray.recycle();
    }

    public ImageView getImageView() {
        return findViewById(R.id.imgIcon);
    }

    public void setImage(String url) {
        ImageView imgIcon = findViewById(R.id.imgIcon);
        // Glide loads the image asynchronously and crops it to a circle; the resource overload
        // below shows the image uncropped.
        GlideApp.with(getContext()).load(url).circleCrop().into(imgIcon);
    }

    public void setImage(int resId) {
        ImageView imgIcon = findViewById(R.id.imgIcon);
        imgIcon.setImageResource(resId);
    }

    public void setItemName(String itemName) {
        TextView tvItemName = findViewById(R.id.tvItemName);
        tvItemName.setText(itemName);
    }

    public void setItemValueInfo(String info) {
        TextView itemValueInfoVIew = findViewById(R.id.itemValueInfo);
        itemValueInfoVIew.setText(info);
    }
}
