/*
 * Pairs a BodyGoal with an int image value; as a Serializable holder, a non-null goal serializes
 * only if BodyGoal is Serializable as well.
 */
package com.JaldaTor.transform905009.model;

import java.io.Serializable;

public class BodyGoalWithImage implements Serializable {

    private BodyGoal goal;
    private int mImage;

    public BodyGoal getGoal() {
        return goal;
    }

    public void setGoal(BodyGoal goal) {
        this.goal = goal;
    }

    public int getmImage() {
        return mImage;
    }

    public void setmImage(int mImage) {
        this.mImage = mImage;
    }
}
