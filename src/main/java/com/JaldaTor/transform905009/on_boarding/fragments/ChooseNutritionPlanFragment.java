/*
 * Shows the nutrition plans that match the chosen body goal, adds a "Custom" entry at the end, and
 * passes the user's pick to the host activity. beforeView loads the plan-type text before any view
 * exists. initUi sends that text to the host's header and message, connects the RecyclerView to a
 * ChooseItemAdapter and fills the list through updateList. onNext reads the adapter's current
 * selection. With no selection it shows a dialog and returns false; otherwise it sends the plan
 * through NutritionSelectionListener and returns true. onAttach requires the host context to
 * implement both listener interfaces.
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
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.NutritionTypeDetail;
import com.JaldaTor.transform905009.on_boarding.adapters.ChooseItemAdapter;
import com.JaldaTor.transform905009.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ChooseNutritionPlanFragment extends BodyGoalBaseFragment {

	public static final String TAG = "NutritionActivity";

	/**
	 * Starts as the plan passed in the arguments, so it can be shown as selected again; onNext
	 * overwrites it with the current selection, which can be null.
	 */
	NutritionPlanDetail mPlanDetail;

	BodyGoal          mBodyGoal;
	RecyclerView      mRvNutritionPlans;
	/**
	 * The adapter holds this same list object, so updateList changes its contents in place instead
	 * of assigning a new list.
	 */
	private        List<NutritionPlanDetail>         mPlanList = new ArrayList<>();
	private        ChooseItemAdapter<NutritionPlanDetail> mChooseItemAdapter;
	private        String                                 mAlertMessage;
	private        HeaderListener.OnBoardingListener      mHeaderListener;
	private        NutritionTypeDetail                    mNutritionTypeDetail;
	private        NutritionSelectionListener             mNutritionSelectionListener;
	private        Context                                mContext;
	private        BodyGoals                              mBodyGoals;

	/**
	 * If the plan-type detail here comes back null, initUi skips all setup and mChooseItemAdapter
	 * stays null.
	 */
	void beforeView() {
		mNutritionTypeDetail = NutritionTypeDetail.Helper.getNutritionPlans();
		mBodyGoals = (BodyGoals) Utility.deepClone(BodyGoals.Helper.getBodyGoalPlans());
	}

	public static ChooseNutritionPlanFragment newInstance(
			NutritionPlanDetail mPlanDetail, BodyGoal mBodyGoal) {
		return ChooseNutritionPlanFragment_
				       .builder()
				       .mPlanDetail(mPlanDetail)
				       .mBodyGoal(mBodyGoal)
				       .build();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Either failed cast ends in a RuntimeException, so both listeners are non-null whenever
		// the fragment is attached.
		try {
			mHeaderListener = (HeaderListener.OnBoardingListener) context;
			mNutritionSelectionListener = (NutritionSelectionListener) context;
		} catch (ClassCastException e) {
			throw new RuntimeException("Ask to implement  Listener to parent  ");
		}
	}

	void initUi() {
		mContext = getContext();
		// This early return leaves the adapter null, which onNext treats the same as no selection.
		if (mNutritionTypeDetail == null)
			return;
		mAlertMessage = mNutritionTypeDetail.getTitle();
		mNutritionSelectionListener.onMessageUpdate(mNutritionTypeDetail.getDescription());
		mHeaderListener.onHeaderUpdate(mAlertMessage, -1, true, true);
		mChooseItemAdapter = new ChooseItemAdapter<>(
				mContext, true, mPlanList, NutritionTypeDetail.Helper.getNutritionBackgroundImages());
		mRvNutritionPlans.setLayoutManager(new LinearLayoutManager(mContext));
		mRvNutritionPlans.setAdapter(mChooseItemAdapter);
		// Needs mBodyGoal from the arguments; a null body goal throws here. Plans are looked up by
		// its IWantTo value.
		updateList(NutritionPlanDetail.Helper.getNutritionTypeDetail(mBodyGoal.getIWantTo()));
	}

	private void updateList(List<NutritionPlanDetail> tempPlans) {
		if (tempPlans == null)
			return;
		// The helper adds to the list it receives, so a lookup that returns three plans gives four
		// rows here, the last one "Custom".
		tempPlans = addCustomObject(tempPlans);
		// Clearing first keeps the rows from doubling when initUi runs again on a recreated view.
		mPlanList.clear();
		mPlanList.addAll(tempPlans);
		mChooseItemAdapter.notifyDataSetChanged();
		// The selection is set after the refresh so the plan passed in the arguments appears
		// chosen among the new rows.
		mChooseItemAdapter.setSelected(mPlanDetail);
	}

	@Override
	public boolean  onNext() {
		NutritionPlanDetail selectedItem = mChooseItemAdapter == null ? null : mChooseItemAdapter.getSelected();
		// This also sets mPlanDetail to null when nothing is chosen, which drops the earlier
		// preselection.
		mPlanDetail = selectedItem;
		if (selectedItem == null) {
			Utility.showPopupCustomInfoDialogBox(
					getActivity(), getString(R.string.message), getString(R.string.nutrition_plan_message),
					new OnOkButtonPressedInterface() {
						@Override
						public void onOkPressed() {

						}
					});
			return false;
		}
		// The second argument is always null from this screen.
		mNutritionSelectionListener.onNutritionSelection(selectedItem, null);
		return true;
	}

	// Appends a user-defined "Custom" plan entry to the given list.
	public List<NutritionPlanDetail> addCustomObject(List<NutritionPlanDetail>  list){
		// Each call adds a new entry, so calling this twice on one list gives two custom rows; the
		// list passed in must accept add.
		NutritionPlanDetail nutritionPlanDetail = new NutritionPlanDetail();

		nutritionPlanDetail.setDescription("Set your own macros and weekly nutrition pattern.");
		nutritionPlanDetail.setEatingCycle("Custom");
		nutritionPlanDetail.setTitle("Custom");
		nutritionPlanDetail.setIWantTo(-1);
		nutritionPlanDetail.setSelected(false);
		list.add(nutritionPlanDetail);

		return list;
	}

}
