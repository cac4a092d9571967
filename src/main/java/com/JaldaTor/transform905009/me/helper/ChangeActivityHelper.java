/*
 * Starts another activity from a source activity, either through the static changeActivity
 * overloads or as a click listener holding a fixed source and destination. The shorter overloads
 * default the finish flag to false, and every path ends in the four-argument form.
 */
package com.JaldaTor.transform905009.me.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ChangeActivityHelper implements View.OnClickListener {

    private Activity mSource;
    private boolean mFinishActivity;
    private Class<?> mDestination;

    public ChangeActivityHelper(Activity source, Class<?> destination) {
        this.mSource = source;
        this.mDestination = destination;
        this.mFinishActivity = false;
    }

    public static void changeActivity(Activity source, Class<?> destination, Boolean shouldFinishContext) {
        changeActivity(source, destination, shouldFinishContext, false);
    }

    public static void changeActivity(Activity source, Class<?> destination) {
        changeActivity(source, destination, false);
    }

    public static void changeActivity(Activity source, Class<?> destination, Boolean shouldFinishContext, boolean clearTop) {
        if (shouldFinishContext) {
            source.finish();
        }

        Intent returnIntent = new Intent(source, destination);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        source.startActivity(returnIntent);
    }

    @Override
    public void onClick(View v) {
        // mFinishActivity is false from the constructor and nothing here changes it, so a click
        // leaves the source open.
        changeActivity(mSource, mDestination, mFinishActivity);
    }
}
