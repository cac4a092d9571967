/*
 * Starts the standalone water-log screen and binds a HydrationLayoutView to it, with the view's
 * event callback closing the screen.
 */
package com.JaldaTor.transform905009.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.HydrationLayoutView;

/**
 * The water log on its own screen, opened from the floating hydration icon and the hydration
 * bubble. It shows the same hydration view as the dashboard's Hydrate tab; its close button ends
 * the screen.
 */
public class HydrationActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HydrationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hydration_fragment_layout);
        // Built over the content root after setContentView, so it finds its child views in the
        // layout just inflated.
        HydrationLayoutView hydrationLayoutView = new HydrationLayoutView(this,
                findViewById(android.R.id.content), false);
        hydrationLayoutView.setOnHydrationEventListener(this::finish);
    }
}
