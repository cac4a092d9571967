/*
 * Keeps one Matrix, mMatrix, that maps the drawable into the view, and mScale, the zoom relative
 * to the fitted picture. fitImage rebuilds the matrix from scratch whenever the picture or the
 * view size changes, which drops any zoom. The pinch listener and the one-finger drag both
 * post-multiply that same matrix, then call keepInside before handing it to the view. mLast holds
 * the previous finger position for the drag deltas.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view for looking at a picture closely: the picture starts fitted and centred, two
 * fingers pinch it between 1x and 4x, and one finger moves a zoomed picture around without
 * letting it leave the view.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Zoom limits relative to the fitted size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final PointF mLast = new PointF();
    private ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type makes the view draw through setImageMatrix, which every change
        // below relies on.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The requested factor is clamped so mScale stays between 1 and 4, and the applied
                // factor is recomputed: at 3.5 a factor of 1.5 would give 5.25, so 4 is used and
                // the matrix scales by 4/3.5, about 1.14.
                float newScale = Math.max(MIN_SCALE, Math.min(mScale * factor, MAX_SCALE));
                factor = newScale / mScale;
                mScale = newScale;
                // Scaling about the gesture focus keeps the point between the fingers in place.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size refits the picture and drops any zoom.
        fitImage();
    }

    /**
     * Shows the whole picture centred in the view at 1x.
     */
    private void fitImage() {
        // setImageDrawable can run from the superclass constructor before this class's field
        // initialisers have assigned mMatrix, so that early call does nothing.
        if (mMatrix == null) return;
        Drawable drawable = getDrawable();
        mScale = 1f;
        mMatrix.reset();
        // Without a picture, a laid-out view or an intrinsic size, the identity matrix is set and
        // nothing is fitted; onSizeChanged fits again once a size arrives.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            setImageMatrix(mMatrix);
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER scales uniformly until the whole picture fits, then centres it.
        mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        setImageMatrix(mMatrix);
    }

    /**
     * Keeps the picture over the view: centred while smaller than it, edge to edge otherwise.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable bounds through the matrix to find where the picture sits in the view.
        mMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (rect.width() <= getWidth()) {
            // Example: a view 1000 wide and a picture 800 wide at left 50 move by 100 - 50 = 50 to
            // centre; a wider picture is only pulled back far enough that no gap shows at either
            // edge.
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first so it can follow both fingers.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch in progress; mLast is still updated, so
                // the next drag step starts from the current point.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
                    keepInside();
                    setImageMatrix(mMatrix);
                }
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Moves mLast to a finger that is still down, so the drag does not jump when one
                // of two fingers lifts.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLast.set(event.getX(remaining), event.getY(remaining));
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
