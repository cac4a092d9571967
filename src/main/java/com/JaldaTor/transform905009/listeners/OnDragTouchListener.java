package com.JaldaTor.transform905009.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user drag a view around inside its parent with one finger; the view stays within the
 * parent's bounds. A touch that does not move further than the touch slop is a tap and reaches
 * the view's click listener.
 */
public class OnDragTouchListener implements View.OnTouchListener {

    private final View mView;
    private final int mTouchSlop;
    private float dX, dY;
    private float downRawX, downRawY;
    private boolean isDragging;

    public OnDragTouchListener(View view) {
        mView = view;
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dX = mView.getX() - downRawX;
                dY = mView.getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.hypot(event.getRawX() - downRawX, event.getRawY() - downRawY) > mTouchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    float newX = event.getRawX() + dX;
                    float newY = event.getRawY() + dY;
                    View parent = (View) mView.getParent();
                    if (parent != null) {
                        newX = Math.max(0, Math.min(newX, parent.getWidth() - mView.getWidth()));
                        newY = Math.max(0, Math.min(newY, parent.getHeight() - mView.getHeight()));
                    }
                    mView.setX(newX);
                    mView.setY(newY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    mView.performClick();
                }
                isDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                return true;
        }
        return false;
    }
}
