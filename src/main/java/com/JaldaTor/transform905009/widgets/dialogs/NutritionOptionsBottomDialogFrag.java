/*
 * Presents a bottom sheet of food-adding options and routes each tap to one callback of
 * NutritionOptionsDialogListener. onCreate reads the IS_SAVED_DAY_NEEDED flag from the arguments.
 * onViewCreated wires every row to this fragment as click listener and hides the saved-days row
 * when the flag is false. onClick maps the tapped view's id to the matching callback.
 */
package com.JaldaTor.transform905009.widgets.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.interfaces.NutritionOptionsDialogListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with the ways to add food: transform menu, food library, quick add, saved meals
 * and, when the "IS_SAVED_DAY_NEEDED" argument is set, saved days. The chosen option is reported
 * to the listener after the sheet is dismissed. NutritionOptionsBottomDialogFrag2 is the variant
 * that fans the same options out of a given button.
 */
public class NutritionOptionsBottomDialogFrag extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String TAG = "NutritionOptionsBottomDialogFrag";

    private NutritionOptionsDialogListener mListener;
    /**
     * Read once in onCreate; it stays false when no arguments were given or the key is missing,
     * since getBoolean defaults to false.
     */
    private boolean shouldShowSaveDayOption = false;

    public NutritionOptionsBottomDialogFrag() {
        // Required empty public constructor
    }

    public static NutritionOptionsBottomDialogFrag newInstance(Bundle b) {
        NutritionOptionsBottomDialogFrag fragment = new NutritionOptionsBottomDialogFrag();
        fragment.setArguments(b);
        return fragment;
    }

    public void setListener(NutritionOptionsDialogListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            shouldShowSaveDayOption = b.getBoolean("IS_SAVED_DAY_NEEDED");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nutrition_options_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tvCancelMenu).setOnClickListener(this);
        view.findViewById(R.id.rlTransformmMeals).setOnClickListener(this);
        view.findViewById(R.id.rl_foodlib).setOnClickListener(this);
        view.findViewById(R.id.rl_quickadd).setOnClickListener(this);
        view.findViewById(R.id.rl_saved_meals).setOnClickListener(this);
        // The row gets the click listener even when hidden; GONE keeps it from taking space or
        // receiving taps.
        View savedDays = view.findViewById(R.id.ll_saved_days);
        savedDays.setOnClickListener(this);
        savedDays.setVisibility(shouldShowSaveDayOption ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every tap, Cancel included, closes the sheet first; tvCancelMenu has no branch below, so
        // it only closes.
        dismiss();
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        // The ids are compared in an if/else chain rather than a switch, which compiles whether or
        // not the R fields are constant expressions.
        if (id == R.id.rlTransformmMeals) {
            mListener.onTransformMenuOptionClick();
        } else if (id == R.id.rl_foodlib) {
            mListener.onSearchFoodLibraryOptionClick();
        } else if (id == R.id.rl_quickadd) {
            mListener.onQuickAddOptionClick();
        } else if (id == R.id.rl_saved_meals) {
            mListener.onSavedMealsOptionClick();
        } else if (id == R.id.ll_saved_days) {
            mListener.onSavedDaysOptionClick();
        }
    }
}
