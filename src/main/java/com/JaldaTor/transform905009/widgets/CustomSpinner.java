/*
 * performClick marks the spinner as open and notifies the listener before the drop-down is shown;
 * when the spinner's window later regains focus while marked open, performClosedEvent clears the
 * mark and notifies the close.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that tells its listener when its drop-down opens and when it closes again. The
 * drop-down counts as closed when the spinner's window gets the focus back, or when the code
 * closes it with performClosedEvent.
 */
public class CustomSpinner extends AppCompatSpinner {

    /**
     * Receives the opening and closing of the drop-down.
     */
    public interface OnSpinnerEventsListener {
        void onSpinnerOpened();

        void onSpinnerClosed();
    }

    private OnSpinnerEventsListener mListener;
    /**
     * Set on open and cleared on close, so focus gains at other times report no close.
     */
    private boolean mOpenInitiated = false;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        mOpenInitiated = true;
        if (mListener != null) {
            mListener.onSpinnerOpened();
        }
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only gaining focus counts; losing it while the drop-down opens reports nothing.
        if (mOpenInitiated && hasWindowFocus) {
            performClosedEvent();
        }
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        mListener = onSpinnerEventsListener;
    }

    /**
     * Marks the drop-down as closed and tells the listener.
     */
    public void performClosedEvent() {
        // Notifies the listener even when the spinner was not marked open.
        mOpenInitiated = false;
        if (mListener != null) {
            mListener.onSpinnerClosed();
        }
    }
}
