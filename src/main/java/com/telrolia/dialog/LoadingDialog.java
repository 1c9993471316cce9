/*
 * Inflates a fixed loading layout as its whole content; it keeps no state and has no setters.
 */
package com.telrolia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrolia.dialog.fragment.BaseDialog;

/**
 * An indeterminate spinner shown while work runs.
 */
public class LoadingDialog extends BaseDialog {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialoglib_loading, null, false);
    }
}
