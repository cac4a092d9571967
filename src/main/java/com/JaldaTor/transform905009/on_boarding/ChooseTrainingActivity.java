/*
 * Lets the user pick a training category during onboarding and passes the choice on to the
 * sub-program step. Once the views are bound, onViewInjected reorders the category list by gender,
 * fills the adapter, preselects any category already stored in the user data and shows the gym
 * logo. Continuing, by tap or after a one-second delay, stores the chosen category on the
 * UserData, sets the static Constants.TRAINING_PLAN_SELECT flag and starts
 * ChooseSubProgramActivity for a result. A RESULT_OK result is passed back to this screen's caller
 * under the shared UserData key, and then the screen finishes.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramTypes;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.adapters.ChooseItemAdapter;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomDotView;

import java.util.List;

public class ChooseTrainingActivity
        extends BaseActivity
        implements HeaderListener.OnBoardingListener {

    private static final String TAG = "ChooseGoalActivity";

    /**
     * Request code that startForResult passes when this screen is opened for a result.
     */
    public static final int RC_TRAINING_STYLE = 12560;

    RecyclerView mRvTrainingStyle;
    TextView mTitle;
    CustomDotView mDotView;

    UserData mUserData;
    private Context mContext;
    private ChooseItemAdapter<ProgramDetail> mItemAdapter;

    ImageView homeLogoIV;

    /*
     *  starting activity
     */
    public static void start(Context context, UserData userData) {
        // Plain start, so the caller gets no result back.
        ChooseTrainingActivity_.intent(context)
                .mUserData(userData)
                .start();


    }

    /*
     * Starting Activity for Result
     */
    public static void startForResult(Context context, UserData userData) {
        // A result is delivered only when the context is an Activity; with any other context the
        // builder falls back to a plain start.
        ChooseTrainingActivity_.intent(context)
                .mUserData(userData)
                .startForResult(RC_TRAINING_STYLE);
    }

    // Resets the selected program category on the userData object
    void beforeView() {
        // Guarded because the screen can be opened without a user data extra; this runs before any
        // view is bound.
        if (mUserData != null) {
            mUserData.setProgramCategoryType(-1);
        }
    }

    /*
     * After all view injection we init view by fetching logo Image and displaying
     * category programs to select(at home, Gym)
     */
    void onViewInjected() {


        mContext = this;
        mDotView.createView(2, 0);
        /**
         * Set Page Header details
         */
        onHeaderUpdate(null, R.string.choose_your_category, false, true);

        /**
         * Get Train style names/options
         */

        List<ProgramDetail> programDetailList = ProgramTypes.Helper.getProgramTypes();
        // Reordering has to happen before the adapter is built, since the adapter receives this
        // list.
        programDetailList = changeTrainingProgramPos(programDetailList);

        /**
         * Set Train options in adapter
         */
        mItemAdapter = new ChooseItemAdapter<>(
                mContext,
                programDetailList,
                ProgramTypes.Helper.getSelectedImageResources(mUserData != null && mUserData.isMale())
        );

        /**
         * Recycler view for listing all category
         */
        mRvTrainingStyle.setLayoutManager(new LinearLayoutManager(mContext));
        mRvTrainingStyle.setAdapter(mItemAdapter);

        // Marks as selected a ProgramDetail built from the category type of the stored sub-program
        // level, which needs both user data and a stored level.
        if (mUserData != null && mUserData.getSelectedSubProgramLevel() != null)
            mItemAdapter.setSelected(new ProgramDetail(mUserData.getSelectedSubProgramLevel().getCategoryType()));


        /***************** Logo ********************/
        setUserGymLogo(homeLogoIV);
    }

    /*
     * We select current item and go to next activity
     */
    void showProgramDetail() {


        ProgramDetail item = mItemAdapter.getSelected();

        // Training Style not selected, showing dialog
        if (item == null) {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.notification), getString(R.string.training_style_not_selected), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {

                }
            });
            return;
        }

        if (mUserData != null) {
            // Saving selected program type to user data object
            mUserData.setProgramCategoryType(item.getCategoryType());
            // 1 for "At Home" or "Cross Training", otherwise 0
            int selectValue;
            // The title is compared case-insensitively after the new category type has been
            // stored; for example, "at home" gives 1 and any other title gives 0.
            if (mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("At Home")
                    || mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Cross Training")) {

                selectValue = 1;

            } else {

                selectValue = 0;

            }
            // A process-wide static field, so the value outlives this activity and each later
            // selection overwrites it.
            Constants.TRAINING_PLAN_SELECT = selectValue;
            // Sub Program Select for next page
            ChooseSubProgramActivity.startForResult(this, mUserData);
        }
    }

    /*
     * setting header name/title for this page on top
     */
    @Override
    public void onHeaderUpdate(String title, int title_id, boolean isShowJoinNow, boolean isBackShow) {

        // A title_id of -1 means no resource. When both a resource and a string are given, the
        // string is applied second and wins; the join-now and back flags are not used here.
        if (title_id != -1) {
            mTitle.setText(title_id);
        }

        if (title != null) {
            mTitle.setText(title);
        }
    }

    /*
     * On back button
     */
    void back() {
        super.onBackPressed();
    }

    /** ****************************************
     * Result
     * ***************************************
     */

    void onTrainingStyle(int resultCode, UserData userData) {

        // Only RESULT_OK is forwarded; a cancelled or other result leaves this screen open for
        // another choice.
        switch (resultCode) {
            case RESULT_OK:
                setResultData(userData);
                break;
        }
    }

    // setting result and closing page
    private void setResultData(UserData userData) {
        Bundle bundle = new Bundle();
        // Uses the same key that the wrapper classes use for UserData extras and results.
        bundle.putSerializable("serializable_object", userData);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    // reorder the training programs depending on the user's gender
    public List<ProgramDetail> changeTrainingProgramPos(List<ProgramDetail> trainingProgramDetails) {

        // Needs non-null user data with a gender and at least five entries. "Male" in any case
        // moves entry 4 to index 2, so [A,B,C,D,E] becomes [A,B,E,C,D]. Any other gender moves
        // entries 4 and 3 to indexes 1 and 2: remove(4) gives [A,B,C,D], remove(3) gives [A,B,C],
        // then add(1,E) and add(2,D) give [A,E,D,B,C]. The list is changed in place and also
        // returned.
        if (mUserData.getGender().equalsIgnoreCase("Male")) {

            ProgramDetail programDetail1 = trainingProgramDetails.get(4);

            trainingProgramDetails.remove(4);
            trainingProgramDetails.add(2, programDetail1);

        } else {

            ProgramDetail programDetail1 = trainingProgramDetails.get(4);
            ProgramDetail programDetail2 = trainingProgramDetails.get(3);

            // The higher index is removed first so that index 3 still names the same element.
            trainingProgramDetails.remove(4);
            trainingProgramDetails.remove(3);

            trainingProgramDetails.add(1, programDetail1);
            trainingProgramDetails.add(2, programDetail2);

        }

        return trainingProgramDetails;
    }

    // after a delay, continues with the currently selected program
    public void selectProgramWithoutTouch() {

        // Bound to the main looper so the delayed work runs on the UI thread.
        final Handler someHandler = new Handler(Looper.getMainLooper());

        // The selection is read when the task fires a second later, not when it is posted, and the
        // body repeats the steps of showProgramDetail; mItemAdapter must already exist by then.
        someHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ProgramDetail item = mItemAdapter.getSelected();

                // Training Style not selected, showing dialog
                if (item == null) {
                    // The outer activity is named explicitly because inside the Runnable, this
                    // refers to the Runnable.
                    Utility.showPopupCustomInfoDialogBox(ChooseTrainingActivity.this, getString(R.string.notification), getString(R.string.training_style_not_selected), new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {

                        }
                    });
                    return;
                }

                if (mUserData != null) {
                    // Saving selected program type to user data object
                    mUserData.setProgramCategoryType(item.getCategoryType());
                    // 1 for "At Home" or "Cross Training", otherwise 0
                    int selectValue;
                    if (mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("At Home")
                            || mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Cross Training")) {

                        selectValue = 1;

                    } else {

                        selectValue = 0;

                    }
                    Constants.TRAINING_PLAN_SELECT = selectValue;
                    // Sub Program Select for next page
                    ChooseSubProgramActivity.startForResult(ChooseTrainingActivity.this, mUserData);
                }


            }
        }, 1000);

    }
}
