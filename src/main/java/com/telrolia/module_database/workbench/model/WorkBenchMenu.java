/*
 * Room entity for the workbenchmenu table that is also Parcelable, so a menu can be passed in a
 * Bundle or Intent. writeToParcel and the Parcel constructor must move the same fields in the same
 * order, because a Parcel carries no field names. Adding a field means adding it at the same
 * position in both. menuType and status hold coded values, as their field comments state.
 */
package com.telrolia.module_database.workbench.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 工作台菜单
 */
@Entity(tableName = "workbenchmenu")
public class WorkBenchMenu implements Parcelable {

    /**
     * The generated id is also written to the Parcel, so an unparcelled copy still identifies its
     * stored row.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String appId;

    public String depId;

    public String groupId;

    public String groupName;

    public int groupSort;

    public String menuId;

    public String menuParentId;

    public String iconUrl;

    public String name;

    public String route;

    public String url;

    /**
     * 0 路由, 其他 应用
     */
    public int menuType;

    public int menuSort;

    public String andPkg;

    public String andApkUrl;

    public String andScheme;

    public String userId;

    /**
     * 2 仅提示
     */
    public int status;

    public WorkBenchMenu() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and a string written as null
     * reads back as null.
     */
    protected WorkBenchMenu(Parcel in) {
        id = in.readLong();
        appId = in.readString();
        depId = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        groupSort = in.readInt();
        menuId = in.readString();
        menuParentId = in.readString();
        iconUrl = in.readString();
        name = in.readString();
        route = in.readString();
        url = in.readString();
        menuType = in.readInt();
        menuSort = in.readInt();
        andPkg = in.readString();
        andApkUrl = in.readString();
        andScheme = in.readString();
        userId = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(appId);
        dest.writeString(depId);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeInt(groupSort);
        dest.writeString(menuId);
        dest.writeString(menuParentId);
        dest.writeString(iconUrl);
        dest.writeString(name);
        dest.writeString(route);
        dest.writeString(url);
        dest.writeInt(menuType);
        dest.writeInt(menuSort);
        dest.writeString(andPkg);
        dest.writeString(andApkUrl);
        dest.writeString(andScheme);
        dest.writeString(userId);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild objects. newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<WorkBenchMenu> CREATOR = new Creator<WorkBenchMenu>() {
        @Override
        public WorkBenchMenu createFromParcel(Parcel in) {
            return new WorkBenchMenu(in);
        }

        @Override
        public WorkBenchMenu[] newArray(int size) {
            return new WorkBenchMenu[size];
        }
    };
}
