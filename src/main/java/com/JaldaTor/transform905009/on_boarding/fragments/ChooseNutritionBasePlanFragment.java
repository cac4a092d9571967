/*
 * Shows the body goal plans in a RecyclerView and reports the chosen one to the host. beforeView
 * loads the plans during creation, and initUi sets the header, message, adapter and list once the
 * RecyclerView is bound. onNext reads the adapter's selection. mBodyGoal holds a preselected plan
 * from the arguments, and later the value last read in onNext, which updateList marks as selected.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.BodyGoals;
import com.JaldaTor.transform905009.model.NutritionTypeDetail;
import com.JaldaTor.transform905009.on_boarding.adapters.ChooseItemAdapter;
import com.JaldaTor.transform905009.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ChooseNutritionBasePlanFragment extends BodyGoalBaseFragment{
    public static final String TAG = "SelectBodyGoalFragment";
    private ChooseItemAdapter<BodyGoal> mPlanAdapter;
    /**
     * The adapter is given this list object itself, so updateList changes it in place rather than
     * replacing it.
     */
    private List<BodyGoal> mPlanList = new ArrayList<>();
    RecyclerView mRvNutritionPlans;
    BodyGoal mBodyGoal;
    public static ChooseNutritionBasePlanFragment newInstance(BodyGoal bodyGoal) {
        return ChooseNutritionBasePlanFragment_.builder().mBodyGoal(bodyGoal).build();
    }

    private HeaderListener.OnBoardingListener mHeaderListener;
    private NutritionSelectionListener mNutritionSelectionListener;

    private BodyGoals mBodyGoals;
    private Context mContext;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both listener types, or attaching fails with a RuntimeException.
        try {
            mHeaderListener = (HeaderListener.OnBoardingListener) context;
            mNutritionSelectionListener = (NutritionSelectionListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Ask to implement  Listener to parent  ");
        }
    }
    @Override
    public boolean onNext() {
        BodyGoal bodyGoal = mPlanAdapter == null ? null : mPlanAdapter.getSelected();
        // Also clears mBodyGoal when nothing is selected, so a rebuilt list shows no preselection.
        mBodyGoal = bodyGoal;
        if( bodyGoal == null) {
            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message),getString(R.string.nutrition_plan_message), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {
                }
            });
            return false;
        }
        // The host is told about each chosen plan, but the result is true only for a plan that is
        // not custom.
        mNutritionSelectionListener.onBodyGoalPlanSelection(bodyGoal);
        return !mBodyGoal.isCustom();
    }


    void beforeView() {
        // Runs during onCreate, before any view exists; a null result leaves initUi with nothing
        // to set up.
        mBodyGoals = (BodyGoals) Utility.deepClone(BodyGoals.Helper.getBodyGoalPlans());
    }


    void initUi() {
        mContext = getContext();
        // Without plans the header, message and adapter are never set up, so mPlanAdapter stays
        // null and onNext treats it as no selection.
        if (mBodyGoals == null) return;
        mHeaderListener.onHeaderUpdate(mBodyGoals.getTitle(), -1,true,true);
        mNutritionSelectionListener.onMessageUpdate(mBodyGoals.getDescription());
        mPlanAdapter = new ChooseItemAdapter<>(mContext,mPlanList, NutritionTypeDetail.Helper.getNutritionBackgroundImages());
        mRvNutritionPlans.setLayoutManager(new LinearLayoutManager(mContext));
        mRvNutritionPlans.setAdapter(mPlanAdapter);
        updateList(mBodyGoals.getBodyGoals());
    }

    private void updateList(final List<BodyGoal> planList) {
        mPlanList.clear();
        mPlanList.addAll(planList);

        // Selection is applied after the items are in the list and before notifyDataSetChanged, so
        // the redraw shows it.
        if (mBodyGoal != null) {
            mPlanAdapter.setSelected(mBodyGoal);
        }

        mPlanAdapter.notifyDataSetChanged();
    }
}
