/*
 * Shows an inflated layout whose text view displays the message stored through setMessage.
 */
package com.telrolia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolia.dialog.fragment.BaseDialog;

/**
 * A spinner with a message, shown while files are compressed.
 */
public class CompressingDialog extends BaseDialog {
    private String message;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialoglib_compressing, null, false);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        // The message is copied into the view only when the content view is created, so a later
        // setMessage does not change a dialog already shown.
        tvMessage.setText(message);
        return view;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
