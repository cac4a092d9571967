/*
 * Inflates the shared fragment_accelerator_data layout and puts the pace string in its title.
 * Nothing else is set, so the page shows only what the layout itself defines.
 */
package com.JaldaTor.transform905009.workouts.new_accelerator_screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.fragments.BaseFragment;

/**
 * Pace tab of the bring-your-own accelerator screen. Nothing in the app records this
 * measure yet, so the tab shows its title and the empty state.
 */
public class PaceDataFragment extends BaseFragment {

    /**
     * Returns a new fragment without arguments on every call, leaving nothing to restore after
     * recreation.
     */
    public static PaceDataFragment getInstance() {
        return new PaceDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accelerator_data, container, false);
        ((TextView) view.findViewById(R.id.accelerator_data_title)).setText(R.string.pace_data_title);
        return view;
    }
}
