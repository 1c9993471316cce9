/*
 * Frame layout that holds the notification list, a pull-to-refresh layout, net-error and no-data
 * panels, and a type picker list drawn over a background overlay. The visibility of the overlay
 * records whether the picker is open. showTypeContainer makes the overlay visible at once and then
 * animates the list in. hideTypeContainer animates the list out and hides the overlay only when
 * that animation ends. The listener hears true when showing starts and false when hiding finishes,
 * and a tap on the overlay closes the picker.
 */
package com.telrolia.module_notification.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_notification.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NotificationContainerLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Holds only the latest hide animation. The show animation is kept in a local variable, so the
     * running check in hideTypeContainer never sees it.
     */
    private Animation animation;

    private OnTypeVisibleChangedListener typeVisibleListener;

    /**
     * Passes defStyleAttr 0 to the three-argument constructor, which inflates the layout.
     */
    public NotificationContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.notification_view_containerlayout, this, true);
        // Any tap on the overlay reaches onClick and starts a hide.
        findViewById(R.id.flBackground).setOnClickListener(this);
    }

    public void hideNetError() {
        findViewById(R.id.llNetError).setVisibility(GONE);
    }

    public void hideNoData() {
        findViewById(R.id.rlNoData).setVisibility(GONE);
    }

    /**
     * Only hide animations are kept in the field. A repeat call is ignored while a hide is still
     * running or the background is already gone. Otherwise any earlier hide is cancelled and a
     * new one starts.
     */
    public void hideTypeContainer() {
        // For example, a second quick tap on the overlay while the list is sliding out returns
        // here, so only one hide runs and the listener fires once.
        if (!isBackgroundVisible() || (animation != null && !animation.hasEnded())) {
            return;
        }
        if (animation != null) {
            animation.cancel();
        }
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.base_type_hide);
        getTypeContainer().startAnimation(animation);
        // Work that ends the hide runs in this listener. Until then isBackgroundVisible stays
        // true, so a showTypeContainer call made during the hide returns early.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.flBackground).setVisibility(GONE);
                if (typeVisibleListener != null) {
                    typeVisibleListener.onTypeVisibleChanged(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public boolean isBackgroundVisible() {
        return findViewById(R.id.flBackground).getVisibility() == VISIBLE;
    }

    public void showNetError() {
        findViewById(R.id.llNetError).setVisibility(VISIBLE);
    }

    public RecyclerView getNotificationContainer() {
        return findViewById(R.id.recNotificationList);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return findViewById(R.id.ptr);
    }

    public RecyclerView getTypeContainer() {
        return findViewById(R.id.recType);
    }

    public void showNoData() {
        findViewById(R.id.rlNoData).setVisibility(VISIBLE);
    }

    public void showTypeContainer() {
        // If the picker is already open, the listener is not called again and the show animation
        // does not restart.
        if (isBackgroundVisible()) {
            return;
        }
        // The overlay becomes visible before the animation starts, so the open state changes at
        // once when showing, unlike when hiding.
        findViewById(R.id.flBackground).setVisibility(VISIBLE);
        if (typeVisibleListener != null) {
            typeVisibleListener.onTypeVisibleChanged(true);
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.base_type_show);
        getTypeContainer().startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        hideTypeContainer();
    }

    /**
     * Only one listener is kept, so a new call replaces the old one, and passing null stops
     * notifications.
     */
    public void setOnTypeVisibleChangedListener(OnTypeVisibleChangedListener listener) {
        this.typeVisibleListener = listener;
    }

    public NotificationContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public interface OnTypeVisibleChangedListener {
        void onTypeVisibleChanged(boolean visible);
    }
}
