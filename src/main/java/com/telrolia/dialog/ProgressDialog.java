package com.telrolia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrolia.dialog.fragment.BaseDialog;

/**
 * A title, a progress bar (0 to 100) with its text, and a cancel button. Callers update the
 * progress while the dialog shows, so setters also write to the views once they exist.
 */
public class ProgressDialog extends BaseDialog {
    private String title;
    private int progress;
    private String progressText;
    private String cancelText;
    private View.OnClickListener cancelListener;

    private TextView tvTitle;
    private ProgressBar pbProgress;
    private TextView tvProgressText;
    private TextView tvCancel;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialoglib_progress, null, false);
        tvTitle = view.findViewById(R.id.tvTitle);
        pbProgress = view.findViewById(R.id.pbProgress);
        tvProgressText = view.findViewById(R.id.tvProgressText);
        tvCancel = view.findViewById(R.id.tvCancel);
        bindViews();
        return view;
    }

    private void bindViews() {
        // Before the first show there are no views yet; createContentView binds the stored values.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        pbProgress.setProgress(progress);
        tvProgressText.setText(progressText);
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(cancelListener);
    }

    public ProgressDialog setTitle(String title) {
        this.title = title;
        bindViews();
        return this;
    }

    public ProgressDialog setProgress(int progress) {
        this.progress = progress;
        bindViews();
        return this;
    }

    public ProgressDialog setProgressText(String progressText) {
        this.progressText = progressText;
        bindViews();
        return this;
    }

    public ProgressDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        bindViews();
        return this;
    }

    public ProgressDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        bindViews();
        return this;
    }
}
