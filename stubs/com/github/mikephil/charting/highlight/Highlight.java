// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves here:
// the entry a touch selected: the index of its data set.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int mDataSetIndex;

    public Highlight(int dataSetIndex) {
        mDataSetIndex = dataSetIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
