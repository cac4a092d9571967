/*
 * Reports how far the thumb of a SwitchCompat has been dragged to a listener as the drag crosses
 * fixed thresholds. The touch listener records whether the latest event is a move, and the
 * checked-change listener resets the threshold flags to match the new state. onMeasure reads the
 * private thumb scroll range through reflection, and onDraw reads the private thumb position field
 * and turns the two into a percentage. It fires each crossing callback once per crossing, and only
 * while a drag is in progress. The flags shared by the listeners and onDraw stop a callback from
 * repeating on every frame.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>SwitchCompat</b> that can be dragged to toggle. To be used with Switch Compat support library.
 */

public class CustomSwitch extends SwitchCompat {
    private static final String TAG = "CustomSwitch";
    /**
     * Optional, so every callback site checks it for null first.
     */
    private onDraggableSwitchListener onDraggableSwitchListener;
    /**
     * Last value read from SwitchCompat's private mThumbPosition field in onDraw.
     */
    private float thumbPosition;

    private Method getThumbScrollRange;

    /**
     * The two middle flags record which side of PIVOT_PERCENT was last reported, and they are
     * always set as opposites.
     */
    private boolean isMiddleOn = false;
    private boolean isMiddleOff = true;

    /**
     * The edge flags keep OnMax and OffMin from repeating until the thumb crosses back over the
     * pivot or the checked state changes.
     */
    private boolean isOnMax = false;
    private boolean isOffMin = true;
    /**
     * True only while the latest touch event is ACTION_MOVE, so onDraw fires callbacks during a
     * finger drag and not during redraws after release.
     */
    private boolean isMoving = false;
    private final int PIVOT_PERCENT = 50; //middle point of the thumb scroll range, in percent
    private final int OFF_PERCENT_TOLERANCE = 10; //switch off when switch is x% scrolled to left side
    private final int ON_PERCENT_TOLERANCE = 10; //switch on when switch is x% away from the right side
    private final int ON_MAX_PERCENT = 100;
    private final int OFF_MIN_PERCENT = 0;

    /**
     * Holds reflected fields by name so the lookup and setAccessible run once per name.
     */
    private Map<String, Field> fieldCache = new HashMap<>();

    public interface onDraggableSwitchListener {
        void onTouchEvent(View view, MotionEvent event);

        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);

        void onDraggableSwitchOnMiddle(int percent);

        void onDraggableSwitchOffMiddle(int percent);

        void onDraggableSwitchOnMax();

        void onDraggableSwitchOffMin();
    }

    public void setOnDraggableSwitchListener(onDraggableSwitchListener listener) {
        this.onDraggableSwitchListener = listener;
    }

    public CustomSwitch(Context context) {
        this(context, null);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        // Returns false so SwitchCompat still handles the touch itself; this listener only tracks
        // isMoving and forwards the event.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isMoving = true;
                } else {
                    isMoving = false;
                }

                if (onDraggableSwitchListener != null) {
                    onDraggableSwitchListener.onTouchEvent(v, event);
                }
                return false;
            }
        });

        this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A switch turned on counts as already past the pivot and at max, so the next
                // callbacks it can report are the downward crossings.
                isOnMax = isMiddleOn = isChecked;
                isOffMin = isMiddleOff = !isChecked;

                if (onDraggableSwitchListener != null) {
                    onDraggableSwitchListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });

        //private method from SwitchCompat to measure how much thumb has scrolled
        try {
            getThumbScrollRange = SwitchCompat.class.getDeclaredMethod("getThumbScrollRange");
            // Needed before invoke because the method is private in SwitchCompat.
            getThumbScrollRange.setAccessible(true);
        } catch (NoSuchMethodException e) {
            //method not available, thumbScrollRange stays 0
        }
    }

    private int thumbScrollRange;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            // Re-read on each measure pass. If the method was not found, invoke on null throws,
            // the exception is swallowed, and the previous value (initially 0) is kept.
            thumbScrollRange = (int) getThumbScrollRange.invoke(this);
        } catch (Exception e) {
            //can be ignored
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //find the thumb position and find the percentage of how much switch is passed
        try {
            this.thumbPosition = getField("mThumbPosition").getFloat(this);

            // A zero range gives 0 rather than dividing by zero. For example, position 30 and
            // range 60 give 50, which is neither above nor below the pivot, so no middle callback
            // fires.
            int percent = thumbScrollRange == 0 ? 0 : (int) ((thumbPosition / thumbScrollRange) * 100);
            Log.v(TAG, "Percentage: " + percent);

            // The comparisons are strict, so a percentage of exactly 50 fires neither middle
            // callback.
            if (percent > PIVOT_PERCENT && !isMiddleOn && isMoving) {
                if (onDraggableSwitchListener != null) {
                    onDraggableSwitchListener.onDraggableSwitchOnMiddle(percent);
                }
                isMiddleOn = true;
                isMiddleOff = false;
                isOffMin = false;
                Log.v(TAG, "MIDDLE ON TRUE");
            } else if (percent < PIVOT_PERCENT && !isMiddleOff && isMoving) {
                if (onDraggableSwitchListener != null) {
                    onDraggableSwitchListener.onDraggableSwitchOffMiddle(percent);
                }
                isMiddleOff = true;
                isMiddleOn = false;
                isOnMax = false;
                Log.v(TAG, "MIDDLE OFF TRUE");
            }

            // Checked apart from the pivot block, so one frame can fire both a middle and an edge
            // callback. For example, a jump to 95 fires OnMiddle and then OnMax, since 95 ≥ 100 −
            // 10.
            if (percent <= OFF_PERCENT_TOLERANCE && !isOffMin && isMoving) {
                if (onDraggableSwitchListener != null) {
                    onDraggableSwitchListener.onDraggableSwitchOffMin();
                }
                isOffMin = true;
                Log.v(TAG, "OFF MIN TRUE");
            } else if (percent >= ON_MAX_PERCENT - ON_PERCENT_TOLERANCE && !isOnMax && isMoving) {
                if (onDraggableSwitchListener != null) {
                    onDraggableSwitchListener.onDraggableSwitchOnMax();
                }
                isOnMax = true;
                Log.v(TAG, "ON MAX TRUE");
            }


        } catch (IllegalArgumentException ex) {
        } catch (IllegalAccessException ex) {
        }
    }

    /**
     * Any lookup failure is rethrown unchecked as a RuntimeException.
     */
    private Field getField(String name) {
        try {
            if (!fieldCache.containsKey(name)) {
                Field f = SwitchCompat.class.getDeclaredField(name);
                f.setAccessible(true);
                fieldCache.put(name, f);
            }
            return fieldCache.get(name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
