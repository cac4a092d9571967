/*
 * Base for onboarding body-goal steps: subclasses report through onNext whether to advance, and
 * getMaxDots drops one from a total per skipped step.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import com.JaldaTor.transform905009.me.MeBaseFragment;

public abstract class BodyGoalBaseFragment extends MeBaseFragment {
    abstract public boolean onNext();

    public static int getMaxDots(boolean isSkipForBodyGoal, boolean isSkipForMaintainWeight, int totals) {
        if (isSkipForBodyGoal) totals--;
        if (isSkipForMaintainWeight) totals--;
        return totals;
    }
}
