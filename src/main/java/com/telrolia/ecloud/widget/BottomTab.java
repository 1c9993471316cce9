/*
 * Builds one bottom-bar tab from an inflated layout holding an icon, a name label and a badge, and
 * swaps the icon and text color between a checked set and an unchecked set. Icons come from styled
 * attributes at construction, or later from setCheckedIcon and setUncheckedIcon. Those setters
 * accept empty input, a local file path or a network URL loaded through Glide. Each setter stores
 * its value for its state but repaints only when that state is the current one; setChecked applies
 * the stored pair. A registered OnTabCheckedChangeListener, such as BottomBar, is told about each
 * setChecked call before the state changes.
 */
package com.telrolia.ecloud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.ecloudbase.glide.GlideApp;
import com.telrolia.zhfx.R;

public class BottomTab extends FrameLayout {

    /**
     * Shared by all tabs and overwritten with the dp_20 dimension each time a tab is built; it
     * sets the size Glide requests for URL icons.
     */
    public static int iconSize = 58;
    private ImageView iconView;
    private TextView nameView;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
    private boolean checked;
    private int uncheckedTextColor;
    private int checkedTextColor;
    private OnTabCheckedChangeListener tabCheckedListener;
    private BudgeTextView budgeView;

    public BottomTab(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The inflate call must come first, because the view lookups and setChecked below need the
     * inflated children.
     */
    private void initView(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.app_bottom_tab, this, true);
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
        budgeView = findViewById(R.id.tvBudgeNum);
        nameView = findViewById(R.id.tvName);
        iconView = findViewById(R.id.imgIcon);
        // Attributes are read by index from the app_bottom_tab styleable: 0 is the initial checked
        // flag, 1 the checked icon, 2 the checked text color, 3 the unchecked icon, 4 the
        // unchecked text color and 5 the name; missing colors default to white.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.telrolia.ecloud.R.styleable.app_bottom_tab);
        uncheckedTextColor = typedArray.getColor(4, Color.WHITE);
        checkedTextColor = typedArray.getColor(2, Color.WHITE);
        // A missing icon attribute gives id -1, which makes getDrawable throw. That icon is then
        // left null, and each icon is loaded on its own.
        try {
            uncheckedIcon = ContextCompat.getDrawable(AppHelper.getApplication(), typedArray.getResourceId(3, -1));
        } catch (Exception exception) {
        }
        try {
            checkedIcon = ContextCompat.getDrawable(AppHelper.getApplication(), typedArray.getResourceId(1, -1));
        } catch (Exception exception) {
        }
        nameView.setText(typedArray.getString(5));
        // Runs inside the constructor before any listener can be attached, so it only sets the
        // initial icon and color and notifies no bar.
        setChecked(typedArray.getBoolean(0, false));
        typedArray.recycle();
    }

    /**
     * Empty or null input falls back to the bundled app_workbench_checked image.
     */
    public BottomTab setCheckedIcon(String checkedIcon) {
        if (TextUtils.isEmpty(checkedIcon)) {
            this.checkedIcon = ContextCompat.getDrawable(AppHelper.getApplication(), R.mipmap.app_workbench_checked);
            if (checked) {
                iconView.setImageDrawable(this.checkedIcon);
            }
        } else {
            // Anything that is not an http or https URL is treated as a file path.
            if (!URLUtil.isNetworkUrl(checkedIcon)) {
                // local path
                this.checkedIcon = Drawable.createFromPath(checkedIcon);
                if (checked) {
                    iconView.setImageDrawable(this.checkedIcon);
                }
            } else {
                // url
                GlideApp.with(getContext()).load(checkedIcon).into(new SimpleTarget<Drawable>(iconSize, iconSize) {
                    // A failed download falls back to the bundled checked image, so the tab still
                    // has an icon.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        BottomTab.this.checkedIcon = ContextCompat.getDrawable(AppHelper.getApplication(), R.mipmap.app_workbench_checked);
                        if (checked) {
                            iconView.setImageDrawable(BottomTab.this.checkedIcon);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        // The download finishes asynchronously, so the checked flag is read when
                        // the image arrives; if the tab is unchecked, the icon is only stored for
                        // the next setChecked(true).
                        BottomTab.this.checkedIcon = drawable;
                        if (checked) {
                            iconView.setImageDrawable(BottomTab.this.checkedIcon);
                        }
                    }
                });
            }
        }
        return this;
    }

    /**
     * Mirrors setCheckedIcon for the unchecked state: it falls back to app_workbench_unchecked and
     * shows the new icon only while the tab is unchecked.
     */
    public BottomTab setUncheckedIcon(String uncheckedIcon) {
        if (TextUtils.isEmpty(uncheckedIcon)) {
            this.uncheckedIcon = ContextCompat.getDrawable(AppHelper.getApplication(), R.mipmap.app_workbench_unchecked);
            if (!checked) {
                iconView.setImageDrawable(this.uncheckedIcon);
            }
        } else {
            if (!URLUtil.isNetworkUrl(uncheckedIcon)) {
                // local path
                this.uncheckedIcon = Drawable.createFromPath(uncheckedIcon);
                if (!checked) {
                    iconView.setImageDrawable(this.uncheckedIcon);
                }
            } else {
                // url
                GlideApp.with(getContext()).load(uncheckedIcon).into(new SimpleTarget<Drawable>(iconSize, iconSize) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        BottomTab.this.uncheckedIcon = ContextCompat.getDrawable(AppHelper.getApplication(), R.mipmap.app_workbench_unchecked);
                        if (!checked) {
                            iconView.setImageDrawable(BottomTab.this.uncheckedIcon);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        BottomTab.this.uncheckedIcon = drawable;
                        if (!checked) {
                            iconView.setImageDrawable(BottomTab.this.uncheckedIcon);
                        }
                    }
                });
            }
        }
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The setters return this so calls can be chained, for example
     * tab.setName(name).setCheckedTextColor(color).
     */
    public BottomTab setCheckedTextColor(int checkedTextColor) {
        this.checkedTextColor = checkedTextColor;
        if (checked) {
            nameView.setTextColor(checkedTextColor);
        }
        return this;
    }


    public BottomTab setUncheckedTextColor(int uncheckedTextColor) {
        this.uncheckedTextColor = uncheckedTextColor;
        if (!checked) {
            nameView.setTextColor(uncheckedTextColor);
        }
        return this;
    }

    public BottomTab setName(String name) {
        nameView.setText(name);
        return this;
    }

    public void setBudgeNum(int budgeNum) {
        budgeView.setBudgeNum(budgeNum);
    }

    /**
     * The listener is called first, while isChecked still returns the old value. BottomBar reacts
     * to true by unchecking the old tab, recording this one and calling setChecked(true) here
     * again; that nested call stops at the bar's guard because the id is already recorded.
     */
    public void setChecked(boolean checked) {
        if (tabCheckedListener != null) {
            tabCheckedListener.onTabCheckedChanged(this, checked);
        }
        this.checked = checked;
        if (checked) {
            iconView.setImageDrawable(checkedIcon);
            nameView.setTextColor(checkedTextColor);
        } else {
            iconView.setImageDrawable(uncheckedIcon);
            nameView.setTextColor(uncheckedTextColor);
        }
    }

    public void setOnTabCheckedChangeListener(OnTabCheckedChangeListener tabCheckedListener) {
        this.tabCheckedListener = tabCheckedListener;
    }


    /**
     * Used for XML inflation; the one-argument constructor also delegates here, with null
     * attributes.
     */
    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Package-private, so only classes in this package, such as BottomBar, can implement it.
     */
    interface OnTabCheckedChangeListener {
        void onTabCheckedChanged(BottomTab bottomTab, boolean checked);
    }


}
