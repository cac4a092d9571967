// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves here:
// the key below the chart: one form in the data set's colour and its label per data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /**
     * The library also has NONE, EMPTY, DEFAULT and CIRCLE forms.
     */
    public enum LegendForm {
        SQUARE, LINE
    }

    private LegendForm mForm = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }
}
