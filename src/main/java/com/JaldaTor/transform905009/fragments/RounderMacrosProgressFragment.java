/*
 * Shows the day's macro progress as rounded indicators drawn by NutrionProgressBar over this
 * fragment's view. The values come from the static CaloriesFragment.plannerDayMealData. It records
 * the parent fragment when that parent is a CaloriesFragment, and fillProgress can be called again
 * to redraw from the current shared data.
 */
package com.JaldaTor.transform905009.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.NutrionProgressBar;

public class RounderMacrosProgressFragment extends  Fragment{

    private Context mContext;
    private NutrionProgressBar nutrionProgressBar;

    private CaloriesFragment caloriesFragment;

    private void onAttach(Fragment fragment) {


        try {
            if (fragment instanceof CaloriesFragment) {
                // caloriesFragment stays null when there is no parent fragment or the parent is
                // some other type.
                this.caloriesFragment = (CaloriesFragment)fragment;

            }
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();

        onAttach(getParentFragment());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen event is sent in onCreateView, so it is sent again each time the view is
        // rebuilt.
        TransformApp.getInstance().sendEvent(getActivity(), "RounderMacrosProgressFragmentScreen");
        return inflater.inflate(R.layout.rounded_macros_f, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        nutrionProgressBar = new NutrionProgressBar(mContext);
        // The progress bar wraps the root view, so it exists only after onViewCreated. It draws at
        // once without the update flag.
        nutrionProgressBar.initRound(getView(), null);

        fillProgress(false);
    }

    public void fillProgress(boolean update) {
        // Calls made before the view is created do nothing. Each call reads the shared static data
        // again, so it shows whatever CaloriesFragment holds at that moment.
        if (nutrionProgressBar != null) {
            nutrionProgressBar
                    .setAnim(true)
                    .setUpdate(update)
                    .fillRoundedProgress(CaloriesFragment.plannerDayMealData);
        }
    }

}
