/*
 * Holds one media entry (its file path, display name and an optional formatted duration) and makes
 * it Parcelable so entries can travel in Intents between the picker screens. Only path and name
 * are written to and read back from the parcel, in the same order.
 */
package com.telrolia.imgsel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    /**
     * 文件路径
     */
    public String path;
    /**
     * 文件名
     */
    public String name;
    /**
     * 时长文本
     */
    public String durationStr;

    /**
     * Formats the millisecond duration once at construction; the raw number is not kept.
     */
    public Image(String path, String name, int duration) {
        this.path = path;
        this.name = name;
        this.durationStr = getDurationStr(duration);
    }

    private String getDurationStr(int duration) {
        String ms = "";
        String s = "";
        String m = "";
        String h = "";
        String d = "";

        long temp = duration;

        // Splits the milliseconds into days, hours, minutes, seconds and a millisecond remainder
        // by repeated division and subtraction; for example, 3723500 gives 0 d, 1 h, 2 min, 3 s
        // and 500 ms.
        long day = temp / (1000 * 60 * 60 * 24);
        temp = temp - day * (1000 * 60 * 60 * 24);
        long hour = temp / (1000 * 60 * 60);
        temp = temp - hour * (1000 * 60 * 60);
        long minute = temp / (1000 * 60);
        temp = temp - minute * (1000 * 60);
        long second = temp / 1000;
        temp = temp - second * 1000;
        long ace = temp;

        if (day < 10) {
            d = "0" + day;
        } else {
            d = "" + day;
        }

        if (hour < 10) {
            h = "0" + hour;
        } else {
            h = "" + hour;
        }

        if (minute < 10) {
            m = "0" + minute;
        } else {
            m = "" + minute;
        }

        if (second < 10) {
            s = "0" + second;
        } else {
            s = "" + second;
        }

        if (ace < 10) {
            ms = "00" + ace;
        } else if (ace < 100) {
            ms = "0" + ace;
        } else {
            ms = "" + ace;
        }
        // Only minutes and seconds reach the result, each padded to two digits, so 3723500 yields
        // "02 : 03".
        return m + " : " + s;
    }

    public Image(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public Image() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.name);
    }

    /**
     * Must read the fields in the order writeToParcel wrote them: path, then name.
     */
    protected Image(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
