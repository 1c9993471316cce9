/*
 * Binds the issue record row layout to typed view fields. Both inflate overloads build the view
 * tree and hand it to bind. bind looks up each required child by id and either builds the binding
 * or throws, naming the first id that is absent.
 */
package com.telrolia.inspectbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrolia.inspectbase.R;

/**
 * Holds adapter_issue_record_layout: a LinearLayout root with the ImageView ivIssueRecord and the
 * TextViews tvProjectName, tvStatus and tvDate, all of which must exist.
 */
public final class AdapterIssueRecordLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIssueRecord;

  @NonNull
  public final TextView tvProjectName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvDate;

  private AdapterIssueRecordLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIssueRecord, @NonNull TextView tvProjectName, @NonNull TextView tvStatus, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.ivIssueRecord = ivIssueRecord;
    this.tvProjectName = tvProjectName;
    this.tvStatus = tvStatus;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterIssueRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterIssueRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as false here lets the parent supply layout params without attaching
    // the view. The view is then added by hand only when asked.
    View root = inflater.inflate(R.layout.adapter_issue_record_layout, parent, false);
    if (attachToParent) {
      // parent is nullable, so calling with attachToParent true and a null parent fails at this
      // line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterIssueRecordLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this labelled block before the return. The id variable then still holds the
    // lookup that failed, and the code below reports it.
    missingId: {
      id = R.id.ivIssueRecord;
      ImageView ivIssueRecord = rootView.findViewById(id);
      if (ivIssueRecord == null) {
        break missingId;
      }

      id = R.id.tvProjectName;
      TextView tvProjectName = rootView.findViewById(id);
      if (tvProjectName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new AdapterIssueRecordLayoutBinding((LinearLayout) rootView, ivIssueRecord, tvProjectName, tvStatus, tvDate);
    }
    // getResourceName gives the readable package:type/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
