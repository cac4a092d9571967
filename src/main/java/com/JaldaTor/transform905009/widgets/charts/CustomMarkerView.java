/*
 * Formats the highlighted entry's y value for the bubble and appends mUnit when one is given.
 */
package com.JaldaTor.transform905009.widgets.charts;

import android.content.Context;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The bubble shown over a selected chart point: its value with the unit, e.g. "152 lbs".
 */
public class CustomMarkerView extends MarkerView {

    private final TextView tvContent;
    private final String mUnit;

    public CustomMarkerView(Context context, int layoutResource, String unit) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
        mUnit = unit;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (tvContent != null) {
            float y = e.getY();
            // Whole numbers drop their decimals (152.0 shows 152), and others keep one place
            // (152.25 shows 152.3); String.format uses the default locale's decimal separator.
            String value = y == Math.round(y) ? String.valueOf(Math.round(y)) : String.format("%.1f", y);
            tvContent.setText(mUnit != null ? value + " " + mUnit : value);
        }
        super.refreshContent(e, highlight);
    }
}
