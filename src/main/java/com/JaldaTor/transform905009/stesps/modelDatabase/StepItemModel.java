/*
 * Holds a step count together with its LocalDate and an isUpdatedOnServer flag; the constructor
 * sets all three public, mutable fields.
 */
package com.JaldaTor.transform905009.stesps.modelDatabase;

import org.threeten.bp.LocalDate;

public class StepItemModel{
    public boolean isUpdatedOnServer = false;
    public LocalDate stepEntryDate;
    public long steps = 0;

    public StepItemModel(LocalDate localDate,long lSteps, boolean bUpdated) {
        stepEntryDate = localDate;
        steps = lSteps;
        isUpdatedOnServer = bUpdated;
    }



}
