/*
 * Shows one workout-completion entry as a title, a value text and an edit field, without any
 * toggle of its own: nothing in this class calls onEdit or onDone, and init does nothing. onDone
 * parses the field, writes the whole-number part back into both the field and the display, and
 * hides the field and the keyboard.
 */
package com.JaldaTor.transform905009.workouts.completed.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteTypeChild;

public class WorkoutCompleteType2ChildImpl extends WorkoutCompleteTypeChild {

    TextView mTvTitle;
    TextView mTvValue;

    EditText mEtValue;

    private Context mContext;

    public WorkoutCompleteType2ChildImpl(Context context) {
        super(context);
        mContext = context;
    }

    public WorkoutCompleteType2ChildImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WorkoutCompleteType2ChildImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Left empty; the binding subclass still calls it after the views are found.
     */
    void init() {

    }

    @Override
    public void onEdit() {
        mEtValue.setVisibility(View.VISIBLE);
        setValue("");
    }

    @Override
    public void onDone() {
        mEtValue.setVisibility(View.GONE);
        // A typed 8.5 ends as "8" in both the field and the display; empty or unparseable text
        // gives 0, which empties the field and shows "0".
        setValue(getEtValue());
        Utility.hideKeyBord(mEtValue, mContext);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    @Override
    public String getValue() {
        return String.valueOf(getEtValue());
    }

    @Override
    public void setValue(String value) {
        mTvValue.setText(value);
    }

    @Override
    public void setValue(float value) {
        setEtValue(value);
        setValue(String.valueOf((int) value));
    }

    @Override
    protected void setEtHint(String str) {
        mEtValue.setHint(str);
    }

    @Override
    public void setEtValue(float value) {
        // Zero clears the field so the hint shows; other values are truncated, so 4.6 gives "4".
        if (value == 0) {
            setEtValue("");
            return;
        }
        setEtValue(String.valueOf((int) value));
    }

    @Override
    protected float getEtValue() {
        String str = mEtValue.getText().toString();
        // Empty text yields 0, and unparseable text is logged and also yields 0, so callers never
        // see a parse exception.
        if (str.isEmpty())
            return 0;

        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            AppLogger.Logger.info("Workout_complete", "Type 2" + e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public void setEtValue(String value) {
        mEtValue.setText(value);
    }
}
