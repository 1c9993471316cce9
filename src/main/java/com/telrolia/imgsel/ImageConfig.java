/*
 * Carries the image picker's settings from the caller to the picker and preview pages as a
 * Parcelable. The caller sets the count limit, single or multiple selection, preselected paths,
 * theme colour and title on the Builder. build copies these values and fills the other display
 * fields with fixed values. The parcel constructor reads the fields in exactly the order that
 * writeToParcel writes them, so the two must always change together.
 */
package com.telrolia.imgsel;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 图片选择配置，经Intent的"config"传给选择页与预览页
 */
public class ImageConfig implements Parcelable {

    /**
     * 最多可选图片数
     */
    public int maxNum;
    /**
     * 是否多选
     */
    public boolean multiSelect;
    /**
     * 已选图片路径，未选时为null
     */
    public ArrayList<String> selectedPaths;
    /**
     * 标题栏及状态栏颜色，0保持布局自带颜色
     */
    public int themeColor;
    /**
     * 标题文字颜色
     */
    public int titleTextColor;
    /**
     * 标题
     */
    public String title;
    /**
     * 标题是否加粗
     */
    public boolean titleBold;
    /**
     * 返回按钮图标
     */
    public int backIconRes;
    /**
     * 是否在右上角显示已选数量
     */
    public boolean showSelectedNum;
    /**
     * 状态栏样式，0为亮色
     */
    public int statusBarStyle;

    private ImageConfig(Builder builder) {
        this.maxNum = builder.maxNum;
        this.multiSelect = builder.multiSelect;
        // The caller's list is stored by reference, so later changes to that list show up in this
        // config until it is parcelled.
        this.selectedPaths = builder.selectedPaths;
        this.themeColor = builder.themeColor;
        // Title colour, boldness, back icon, count display and status bar style are not on the
        // Builder. Every built config starts with these values, and callers can change the public
        // fields afterwards.
        this.titleTextColor = Color.WHITE;
        this.title = builder.title;
        this.titleBold = false;
        this.backIconRes = R.drawable.imgsel_ic_back;
        this.showSelectedNum = true;
        this.statusBarStyle = 0;
    }

    protected ImageConfig(Parcel in) {
        maxNum = in.readInt();
        // Booleans are written as one byte, 1 for true, and any nonzero byte reads back as true.
        multiSelect = in.readByte() != 0;
        // writeStringList writes a null list as a marker that reads back as null, so the meaning
        // "nothing selected" is kept.
        selectedPaths = in.createStringArrayList();
        themeColor = in.readInt();
        titleTextColor = in.readInt();
        title = in.readString();
        titleBold = in.readByte() != 0;
        backIconRes = in.readInt();
        showSelectedNum = in.readByte() != 0;
        statusBarStyle = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxNum);
        dest.writeByte((byte) (multiSelect ? 1 : 0));
        dest.writeStringList(selectedPaths);
        dest.writeInt(themeColor);
        dest.writeInt(titleTextColor);
        dest.writeString(title);
        dest.writeByte((byte) (titleBold ? 1 : 0));
        dest.writeInt(backIconRes);
        dest.writeByte((byte) (showSelectedNum ? 1 : 0));
        dest.writeInt(statusBarStyle);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special contents are reported.
        return 0;
    }

    public static final Creator<ImageConfig> CREATOR = new Creator<ImageConfig>() {
        @Override
        public ImageConfig createFromParcel(Parcel source) {
            return new ImageConfig(source);
        }

        @Override
        public ImageConfig[] newArray(int size) {
            return new ImageConfig[size];
        }
    };

    /**
     * 构造类，未设置的项取默认值：最多9张、多选、无已选图片
     */
    public static class Builder {
        private int maxNum = 9;
        private boolean multiSelect = true;
        private ArrayList<String> selectedPaths;
        private int themeColor;
        private String title = "图片选择";

        /**
         * The value is stored without a range check, so zero or a negative number is passed
         * through unchanged.
         */
        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder selectedPaths(ArrayList<String> selectedPaths) {
            this.selectedPaths = selectedPaths;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /**
         * Each call makes a new config from the Builder's current values, so one Builder can
         * produce several configs.
         */
        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
