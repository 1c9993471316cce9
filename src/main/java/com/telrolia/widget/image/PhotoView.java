/*
 * Image view that, after enableZoom, switches to a matrix scale type and routes touches to a pinch
 * detector and a tap/drag detector. Every gesture edits only userMatrix. applyMatrix then rebuilds
 * drawMatrix as the fit-center placement followed by userMatrix, and shifts the result so no gap
 * opens at an edge. It writes that shift back into userMatrix, so the next gesture starts from the
 * corrected state. Size changes and new drawables re-run applyMatrix, and a new drawable also
 * resets the zoom.
 */
package com.telrolia.widget.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的 ImageView：调用 {@link #enableZoom()} 后，双指缩放、双击放大 / 还原、放大后拖动。
 * 单击和长按仍交给点击监听。
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private boolean zoomEnabled;

    /**
     * User zoom and pan, applied on top of the fit-center placement of the drawable.
     */
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
    }

    /**
     * 开启缩放，缩放时图片按 fit center 摆放后再叠加用户的缩放和平移
     */
    public void enableZoom() {
        if (zoomEnabled) {
            return;
        }
        zoomEnabled = true;
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getUserScale();
                float factor = detector.getScaleFactor();
                // Keeps the scale between the fitted size and MAX_SCALE.
                factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
                // At scale 3, a pinch factor of 2 becomes min(2, 4/3) and the scale ends at 4. At
                // scale 1, a factor of 0.5 is raised to 1, so the picture stays fitted.
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps and long presses are forwarded as the view's click and long click,
                // because onTouchEvent consumes every event itself.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: any zoom above fitted returns to the fitted placement,
                // otherwise the picture doubles around the tapped point.
                if (getUserScale() > 1f) {
                    userMatrix.reset();
                } else {
                    userMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags only pan a zoomed picture. The distances are the previous position minus
                // the current one, so they are negated to follow the finger.
                if (getUserScale() <= 1f) {
                    return false;
                }
                userMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            // While zoomed (or pinching) the pager must not take the drag away.
            parent.requestDisallowInterceptTouchEvent(getUserScale() > 1f || event.getPointerCount() > 1);
        }
        scaleDetector.onTouchEvent(event);
        // Taps and drags are not read during a pinch, so the fingers' movement isn't also taken as
        // a scroll.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts unzoomed.
        if (zoomEnabled) {
            userMatrix.reset();
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    /**
     * Gives the zoom relative to the fitted picture, read from the x scale. userMatrix only ever
     * receives uniform scales and translations, so its x and y scales agree.
     */
    private float getUserScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // Before enableZoom the ImageView places the picture by its own scale type.
        if (!zoomEnabled || drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as a plain colour, report -1 and are left
        // unplaced.
        if (dw <= 0 || dh <= 0) {
            return;
        }
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Sizes are measured inside the padding; the base placement scales the picture to fit that
        // area and centres it there.
        drawMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
        drawMatrix.postConcat(userMatrix);

        // Keeps the picture from leaving a gap at an edge: centred when smaller than the view,
        // else pinned to the edges.
        rect.set(0, 0, dw, dh);
        drawMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewW) {
            // E.g. in a view 1000 px wide, a picture drawn 800 wide with left 50 moves by 50, so
            // it is centred at 100. One drawn 2000 wide with left 100 moves by -100, so it meets
            // the left edge.
            dx = (viewW - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewW) {
            dx = viewW - rect.right;
        }
        if (rect.height() <= viewH) {
            dy = (viewH - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewH) {
            dy = viewH - rect.bottom;
        }
        // Also posted to userMatrix, so the stored pan matches what is shown and the next drag
        // starts from it.
        userMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
