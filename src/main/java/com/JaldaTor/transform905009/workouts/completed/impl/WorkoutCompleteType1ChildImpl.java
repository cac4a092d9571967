/*
 * Shows one workout-completion entry as a title, a read-only value and an edit field, with an
 * options label that toggles between editing and done. init starts the row in edit mode and
 * installs the toggle. onDone copies the parsed field number into the value text, then hides the
 * field and the keyboard. The field is what getValue reads, and setValue(float) writes both the
 * field and the display, dropping the fraction.
 */
package com.JaldaTor.transform905009.workouts.completed.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteTypeChild;

public class WorkoutCompleteType1ChildImpl extends WorkoutCompleteTypeChild {

    TextView mTvTitle;
    TextView mTvValue;
    TextView mTvOptions;
    EditText mEtValue;

    private Context mContext;

    public WorkoutCompleteType1ChildImpl(Context context) {
        super(context);
        mContext = context;
    }

    public WorkoutCompleteType1ChildImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WorkoutCompleteType1ChildImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    void init() {
        // default
        onEdit();
        mTvOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An untagged label returns null from getTag, and unboxing null throws, so the
                // catch leaves mode at edit. The first click therefore switches the label to done
                // and calls onEdit; the next click switches it back to edit and calls onDone.
                int mode = R.string.edit;
                try {
                    mode = (int) view.getTag();
                } catch (Exception e) {
                }
                switch (mode) {
                    case R.string.done:
                        mTvOptions.setText(R.string.edit);
                        mTvOptions.setTag(R.string.edit);
                        onDone();
                        break;

                    case R.string.edit:
                        mTvOptions.setText(R.string.done);
                        mTvOptions.setTag(R.string.done);
                        onEdit();
                        break;
                }
            }
        });
    }

    @Override
    public void onEdit() {
        setValue("");
        mEtValue.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDone() {
        mEtValue.setVisibility(View.GONE);
        // Goes through setValue(float), so a typed 12.7 leaves "12" in both the field and the
        // display; empty or unparseable text gives 0, which empties the field.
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
        // Returns the field as a float string, e.g. "12" gives "12.0" and an empty field gives
        // "0.0".
        return String.valueOf(getEtValue());
    }

    @Override
    public void setValue(float value) {
        setEtValue(value);
        setValue(String.valueOf((int) value));
    }

    @Override
    public void setValue(String value) {
        mTvValue.setText(value);
    }

    @Override
    protected void setEtHint(String str) {
        mEtValue.setHint(str);
    }

    @Override
    public void setEtValue(float value) {
        // Zero empties the field so its hint shows instead of "0"; other values are truncated, so
        // 3.9 becomes "3".
        if (value == 0) {
            setEtValue("");
            return;
        }
        setEtValue(String.valueOf((int) value));
    }

    @Override
    public void setEtValue(String value) {
        mEtValue.setText(value);
    }

    @Override
    protected float getEtValue() {
        String str = mEtValue.getText().toString();
        if (str.isEmpty())
            return 0;

        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            AppLogger.Logger.info("Workout_complete", "Type 1" + e.getMessage(), e);
        }
        return 0;
    }
}
