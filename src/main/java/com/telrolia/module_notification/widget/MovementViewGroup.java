/*
 * Floating container that the user can drag inside its parent and that snaps to the nearer left or
 * right edge on release. dispatchTouchEvent moves the view once the finger passes the paging touch
 * slop and sets dragging. While dragging is set, onInterceptTouchEvent takes the rest of the
 * gesture from the children and onTouchEvent consumes it. On up or cancel, the animator slides X
 * to an edge with an overshoot.
 */
package com.telrolia.module_notification.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.ViewConfigurationCompat;

import java.lang.ref.WeakReference;

public class MovementViewGroup extends FrameLayout {

  private final ViewConfiguration viewConfiguration;
  private final ValueAnimator animator;
  private final PositionUpdateListener updateListener;
  private final int touchSlop;

  /**
   * Gap between screen and parent coordinates, measured on a down while it is not positive.
   * Example: rawY 400, view Y 250 and local y 30 give 120.
   */
  private float touchOffsetY = -1;
  private float lastTouchX = 0;
  private float lastTouchY = 0;
  private boolean dragging = false;

  public MovementViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);

    viewConfiguration = ViewConfiguration.get(getContext());
    animator = new ValueAnimator();
    updateListener = new PositionUpdateListener(new WeakReference<>(this));
    touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfiguration);
    initAnimator();
  }

  private void initAnimator() {
    animator.setDuration(500);
    animator.setInterpolator(new OvershootInterpolator(2.0f));
    animator.addUpdateListener(updateListener);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        animator.cancel();
        dragging = false;
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        if (touchOffsetY <= 0) {
          touchOffsetY = ev.getRawY() - this.getY() - ev.getY();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (Math.abs(ev.getX() - lastTouchX) > touchSlop ||
            Math.abs(ev.getY() - lastTouchY) > touchSlop) {
          ViewGroup vg = (ViewGroup) this.getParent();
          float moveToX = ev.getRawX() - this.getWidth() / 2.0f;
          // Centers the view on the finger: rawY 400, offset 120 and height 100 give a Y of 230.
          float moveToY = ev.getRawY() - touchOffsetY - this.getHeight() / 2.0f;
          // 限制在父布局的上下边界内
          if (moveToY < 0) {
            moveToY = 0;
          } else if (ev.getRawY() > vg.getHeight() + touchOffsetY - this.getHeight() / 2.0f) {
            moveToY = vg.getHeight() - this.getHeight();
          }
          // Steps no larger than the slop are skipped, so the view moves only in jumps bigger than
          // the slop.
          if (moveToX != this.getX() && Math.abs(moveToX - this.getX()) > touchSlop) {
            this.setX(moveToX);
          }
          if (moveToY != this.getY() && Math.abs(moveToY - this.getY()) > touchSlop) {
            this.setY(moveToY);
          }
          dragging = true;
          lastTouchX = ev.getX();
          lastTouchY = ev.getY();
        }
        break;
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (animator != null) {
      animator.cancel();
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (dragging) {
      return true;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // 松手后吸附到最近的左右边缘
        ViewGroup vg = (ViewGroup) this.getParent();
        // Compares the view center with the parent center. With a parent width of 1080, a width of
        // 100 and X at 600, the center 650 is past 540, so X animates to 980.
        if (this.getX() + this.getWidth() / 2.0f > vg.getWidth() / 2.0f) {
          animator.setFloatValues(this.getX(), vg.getWidth() - this.getWidth());
        } else {
          animator.setFloatValues(this.getX(), 0);
        }
        animator.start();
        break;
    }
    // dragging stays true after up and is cleared only on the next down, so the release is
    // consumed here instead of going to the default handling.
    if (dragging) {
      return true;
    }
    return super.onTouchEvent(event);
  }

  /**
   * Holds the view weakly so that the animator does not keep a detached view in memory.
   */
  private static class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<MovementViewGroup> viewRef;

    public PositionUpdateListener(WeakReference<MovementViewGroup> viewRef) {
      this.viewRef = viewRef;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      MovementViewGroup view = viewRef.get();
      if (view != null) {
        view.setX((float) animation.getAnimatedValue());
      }
    }
  }
}
