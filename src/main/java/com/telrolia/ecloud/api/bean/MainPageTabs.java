/*
 * Holds the main-screen tab list, whose MainPageTabsBean entries carry each tab's name, router
 * route, icon URLs, selection flags, column and web URL. MainPresenter builds these beans from
 * JSON with Gson. The bean's Parcelable support lets them travel inside Android Bundles and
 * Intents.
 */
package com.telrolia.ecloud.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MainPageTabs {

    /**
     * Gson maps a JSON field named mainPageTabs onto this list.
     */
    private List<MainPageTabsBean> mainPageTabs;

    public List<MainPageTabsBean> getMainPageTabs() {
        return mainPageTabs;
    }

    public void setMainPageTabs(List<MainPageTabsBean> mainPageTabs) {
        this.mainPageTabs = mainPageTabs;
    }

    /**
     * Parcelable form of one tab. writeToParcel writes eight values, and readFromParcel and the
     * Parcel constructor read them back in that same order; changing one order without the others
     * shifts every value after it.
     */
    public static class MainPageTabsBean implements Parcelable {

        private String name;
        private String route;
        private boolean checked;
        private String checkedIconUrl;
        private String uncheckedIconUrl;
        /**
         * The setter is named setMe, but Gson fills fields directly, so a JSON key "isMe" lands
         * here.
         */
        private boolean isMe;
        private String column;
        private String url;

        public String getCheckedIconUrl() {
            return checkedIconUrl;
        }

        public String getColumn() {
            return column;
        }

        public String getName() {
            return name;
        }

        public String getRoute() {
            return route;
        }

        public String getUncheckedIconUrl() {
            return uncheckedIconUrl;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setCheckedIconUrl(String checkedIconUrl) {
            this.checkedIconUrl = checkedIconUrl;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public void setMe(boolean me) {
            isMe = me;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public void setUncheckedIconUrl(String uncheckedIconUrl) {
            this.uncheckedIconUrl = uncheckedIconUrl;
        }

        public boolean isMe() {
            return isMe;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Fields stay null or false until set; Gson can build beans through this no-argument
         * constructor.
         */
        public MainPageTabsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.route);
            // Each boolean is written as one byte, 1 for true and 0 for false, and any non-zero
            // byte reads back as true.
            dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
            dest.writeString(this.checkedIconUrl);
            dest.writeString(this.uncheckedIconUrl);
            dest.writeByte(this.isMe ? (byte) 1 : (byte) 0);
            dest.writeString(this.column);
            dest.writeString(this.url);
        }

        /**
         * Overwrites every field of an existing bean from the parcel, in the same order that the
         * Parcel constructor uses.
         */
        public void readFromParcel(Parcel source) {
            this.name = source.readString();
            this.route = source.readString();
            this.checked = source.readByte() != 0;
            this.checkedIconUrl = source.readString();
            this.uncheckedIconUrl = source.readString();
            this.isMe = source.readByte() != 0;
            this.column = source.readString();
            this.url = source.readString();
        }

        protected MainPageTabsBean(Parcel in) {
            this.name = in.readString();
            this.route = in.readString();
            this.checked = in.readByte() != 0;
            this.checkedIconUrl = in.readString();
            this.uncheckedIconUrl = in.readString();
            this.isMe = in.readByte() != 0;
            this.column = in.readString();
            this.url = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild beans; newArray only allocates an array
         * of the given size with every slot null.
         */
        public static final Creator<MainPageTabsBean> CREATOR = new Creator<MainPageTabsBean>() {
            @Override
            public MainPageTabsBean createFromParcel(Parcel source) {
                return new MainPageTabsBean(source);
            }

            @Override
            public MainPageTabsBean[] newArray(int size) {
                return new MainPageTabsBean[size];
            }
        };
    }
}
