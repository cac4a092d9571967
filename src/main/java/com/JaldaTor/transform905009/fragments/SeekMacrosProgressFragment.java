/*
 * Shows the day's protein, carbs, fat and calorie progress as linear bars drawn by
 * NutrionProgressBar (through initSeek) over this fragment's view. The values come from the static
 * CaloriesFragment.plannerDayMealData. In onCreate it sends a screen event and records the parent
 * when that parent is a CaloriesFragment. onViewCreated builds the progress bar and then draws
 * once, and fillProgress can be called again to redraw.
 */
package com.JaldaTor.transform905009.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.NutrionProgressBar;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

public class SeekMacrosProgressFragment extends Fragment {


    RoundCornerProgressBar progressProtein, progressCarbs, progressFat, progressCalories;

    TextView tvFatsValue, tvCalValue, tvCarbsValue, tvProteinValue;

    Context mContext;
    private NutrionProgressBar nutrionProgressBar;

    CaloriesFragment caloriesFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sent in onCreate, so it is sent once each time the fragment is created rather than each
        // time its view is rebuilt.
        TransformApp.getInstance().sendEvent(getActivity(), "SeekMacrosProgressFragmentScreen");
        mContext = getContext();
        onAttach(getParentFragment());
    }

    private void onAttach(Fragment fragment) {


        try {
            if (fragment instanceof CaloriesFragment) {
                // Stays null when there is no parent fragment or the parent is some other type.
                this.caloriesFragment = (CaloriesFragment)fragment;
            }
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.seektype_macros_f, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress bar has to exist before initView, because initView ends by calling
        // fillProgress, and that does nothing while nutrionProgressBar is null.
        nutrionProgressBar = new NutrionProgressBar(mContext);
        nutrionProgressBar.initSeek(getView(), null);
        initView(view);
    }

    void initView(View view) {
        progressProtein = (RoundCornerProgressBar) view.findViewById(R.id.progressProtein);
        progressCarbs = (RoundCornerProgressBar) view.findViewById(R.id.progressCarbs);
        progressFat = (RoundCornerProgressBar) view.findViewById(R.id.progressFat);
        progressCalories = (RoundCornerProgressBar) view.findViewById(R.id.progressCalories);
        tvFatsValue = (TextView) view.findViewById(R.id.tvFatsValue);
        tvCalValue = (TextView) view.findViewById(R.id.tvCalValue);
        tvCarbsValue = (TextView) view.findViewById(R.id.tvCarbsValue);
        tvProteinValue = (TextView) view.findViewById(R.id.tvProteinValue);


        // The first draw runs without the update flag. Later callers pass true to redraw the bars.
        fillProgress(false);
    }


    public void fillProgress(boolean isUpdate) {
        if (nutrionProgressBar != null) {
            // The animation and update flags are set before fillProgress, so the bars are drawn
            // with those settings. The data is read from the static field on every call.
            nutrionProgressBar.setAnim(true);
            nutrionProgressBar.setUpdate(isUpdate);
            nutrionProgressBar.fillProgress(CaloriesFragment.plannerDayMealData);
        }
    }

}
