/*
 * Base for dialog fragments that put a subclass's content view inside a shared root layout, then
 * size and place the dialog window. The setters only store values in fields. onViewCreated applies
 * the outside-touch flag and onStart applies the rest to the window, so the setters take effect
 * only when called before those callbacks run. showDialog ignores a null manager or a dialog that
 * is already showing, and dismissals are passed on to an optional listener.
 */
package com.telrolia.dialog.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telrolia.dialog.R;

import java.util.UUID;

public abstract class BaseDialog extends DialogFragment {
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.4f;
    private boolean cancelOnTouchOutside = true;
    /**
     * Fraction of the screen width in pixels; on a 1080-pixel-wide screen the default 0.8 gives a
     * window 864 pixels wide.
     */
    private float widthRatio = 0.8f;
    /**
     * -1 selects the library's default animation style in applyWindowParams; any other value is
     * used as a style resource id.
     */
    private int animStyle = -1;
    private DialogInterface.OnDismissListener dismissListener;
    private String uuid;

    private int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    private void applyWindowParams() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            //背景色为透明
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //设置窗口参数
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is the display width in pixels times widthRatio, truncated to an int; height
            // wraps the content.
            params.width = (int) (getScreenWidth(window.getContext()) * widthRatio);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = dimAmount;
            params.gravity = gravity;
            window.setAttributes(params);

            //设置动画
            window.setWindowAnimations(animStyle == -1 ? R.style.dialoglib_anim_default : animStyle);
        }
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    /**
     * Returns without doing anything when the manager is null or the dialog is already showing,
     * and calls show only when the fragment is not yet added; executePendingTransactions then runs
     * the queued show transaction at once rather than later.
     */
    public void showDialog(FragmentManager manager) {
        if (manager == null) {
            return;
        }
        if (isDialogShowing()) {
            return;
        }
        if (!this.isAdded()) {
            try {
                this.show(manager, getUuid());
            } catch (Exception e) {
            }
        }
        manager.executePendingTransactions();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.ECloudDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained instance keeps its fields, including the stored settings and listener, across
        // configuration changes; onDestroyView checks this flag.
        setRetainInstance(true);
        //设置布局
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialoglib_base, container, false);
        View content = createContentView(inflater, container, savedInstanceState);
        root.addView(content);
        return root;
    }

    @Override
    public void onDestroyView() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelMessage(null);
        }
        // For a retained instance the dismiss message is cleared, so that destroying the view on a
        // configuration change does not dismiss the dialog.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowParams();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog retVal = getDialog();
        // Applied once the view exists, so later calls to setCancelOnTouchOutside have no effect
        // until the view is created again.
        retVal.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public String getUuid() {
        // Created once and then reused, so every showDialog call on this instance uses the same
        // fragment tag.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().toLowerCase();
        }
        return uuid;
    }
}
