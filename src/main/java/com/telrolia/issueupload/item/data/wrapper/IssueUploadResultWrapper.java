/*
 * Carries the upload screen's result through an Intent as a Parcelable: the saved Issue plus a
 * nullable Boolean state. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, issue first and then state, or reading back mixes them up.
 */
package com.telrolia.issueupload.item.data.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrolia.inspectbase.database.entity.Issue;

/**
 * 问题上报页面返回的结果：保存的问题，以及问题状态(表单中状态项的取值，没有状态项时为 null)
 */
public class IssueUploadResultWrapper implements Parcelable {
    private final Issue issue;
    private final Boolean state;

    public IssueUploadResultWrapper(Issue issue, Boolean state) {
        this.issue = issue;
        this.state = state;
    }

    protected IssueUploadResultWrapper(Parcel in) {
        issue = in.readParcelable(Issue.class.getClassLoader());
        // readValue pairs with writeValue and keeps a null state null, which a primitive boolean
        // field could not.
        state = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public Issue getIssue() {
        return issue;
    }

    public Boolean getState() {
        return state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Issue is written with its own Parcelable logic and the given flags.
        dest.writeParcelable(issue, flags);
        dest.writeValue(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the object from a Parcel through this static CREATOR field.
     */
    public static final Creator<IssueUploadResultWrapper> CREATOR = new Creator<IssueUploadResultWrapper>() {
        @Override
        public IssueUploadResultWrapper createFromParcel(Parcel in) {
            return new IssueUploadResultWrapper(in);
        }

        @Override
        public IssueUploadResultWrapper[] newArray(int size) {
            return new IssueUploadResultWrapper[size];
        }
    };
}
