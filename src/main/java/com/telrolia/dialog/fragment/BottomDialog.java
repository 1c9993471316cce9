/*
 * Bottom-anchored variant of BaseDialog that spans the full screen width and uses the library's
 * bottom animation style.
 */
package com.telrolia.dialog.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrolia.dialog.R;

public abstract class BottomDialog extends BaseDialog {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // Set just before the base class configures the window, so these values override any
        // gravity, animation or width ratio a caller set earlier.
        setGravity(Gravity.BOTTOM);
        setAnimStyle(R.style.dialoglib_anim_bottom);
        setWidthRatio(1f);
        super.onStart();
    }
}
