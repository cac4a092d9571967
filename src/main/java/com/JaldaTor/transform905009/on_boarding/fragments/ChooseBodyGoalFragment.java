/*
 * Lets the user pick a body goal, shown both in a list adapter and as three fixed cards, then
 * checks the goal against the user's selected program and passes it to the host activity.
 * beforeView loads mBodyGoals through Utility.deepClone. initUi runs once views are bound: it
 * trims the list, builds the adapter and the cards, and updates the header and message through the
 * two activity listeners set in onAttach. Card taps swap a goal into slot 0 of
 * bodyGoalWithImagesArr and redraw. onNext and clickBodyGoal both take the adapter's selection,
 * apply the same availability check, and report an accepted goal via onBodyGoalSelection.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.BodyGoalWithImage;
import com.JaldaTor.transform905009.model.BodyGoals;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity;
import com.JaldaTor.transform905009.on_boarding.adapters.ChooseItemAdapter;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;

public class ChooseBodyGoalFragment extends BodyGoalBaseFragment {

    public static final String TAG = "SelectBodyGoalFragment";

    /**
     * Supplied through the fragment arguments. When it is null, initUi builds neither the adapter
     * nor the cards, and the program check is skipped.
     */
    UserData mUserData;
    private Context mContext;
    /**
     * The current goal. It comes from the arguments, is replaced in initUi and by card taps, and
     * is replaced again by the adapter's selection in onNext and clickBodyGoal.
     */
    BodyGoal mBodyGoal;
    BodyGoal mSelectedBodyGoal;

    RecyclerView mRvNutritionPlans;

    LinearLayout mLLBodyGoal1;

    LinearLayout mLLBodyGoal2;

    LinearLayout mLLBodyGoal3;

    LinearLayout mLLBodyGoal4;

    TextView mTvTitle, mTvTitle1, mTvTitle2, mTvTitle3;

    TextView mTvDescription, mTvDescription1, mTvDescription2, mTvDescription3;

    ImageView mIVTick, mIVTick1, mIVTick2, mIVTick3;

    TextView tv_header;

    TextView welcomeDescriptionText;

    private BodyGoals mBodyGoals;
    private ChooseItemAdapter<BodyGoal> mItemAdapter;
    private HeaderListener.OnBoardingListener mHeaderListener;
    private NutritionSelectionListener mNutritionSelectionListener;


    /**
     * Goals paired with their card images. Slot 0 holds the goal shown on the first card and
     * marked current, and card taps reorder the slots.
     */
    ArrayList<BodyGoalWithImage> bodyGoalWithImagesArr = new ArrayList<>();

    public ChooseBodyGoalFragment() {
        // Required empty public constructor
    }

    /**
     * The goal is put into the arguments only when it is non-null, while userData is always put;
     * injectFragmentArguments_ reads both back in onCreate.
     */
    public static ChooseBodyGoalFragment newInstance(UserData userData, BodyGoal mBodyGoal) {
        ChooseBodyGoalFragment_.FragmentBuilder_ fragmentBuilder_ = ChooseBodyGoalFragment_.builder();
        if (mBodyGoal != null) fragmentBuilder_.mBodyGoal(mBodyGoal);
        return fragmentBuilder_.mUserData(userData).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both listener interfaces; if either cast fails,
        // attaching throws a RuntimeException.
        try {
            this.mHeaderListener = (HeaderListener.OnBoardingListener) context;
            this.mNutritionSelectionListener = (NutritionSelectionListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Ask to implement  Listener to parent  ");
        }
    }

    /**
     * Returns false when nothing is selected, the program rejects the goal, or an exception is
     * thrown; the exception is printed.
     */
    @Override
    public boolean onNext() {
        try {
            // The adapter's selection wins here, replacing any goal chosen by card taps or
            // restored in initUi.
            mBodyGoal = mItemAdapter.getSelected();
            if (mBodyGoal == null) {
                Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), getString(R.string.body_goal_not_selected), new OnOkButtonPressedInterface() {
                    @Override
                    public void onOkPressed() {

                    }
                });
                return false;
            }

            // Written to a static field before the check below, so it keeps this title even when
            // the goal is rejected.
            Constants.SELECT_BODY_GOAL_PLAN = mBodyGoal.getTitle();
            if (mUserData != null && mUserData.getSelectedSubProgramLevel() != null) {
                // The goal is accepted if the sub-program is available for the category, goal and
                // sex, or if the category is "At Home" with "Cross Training", or if the
                // sub-program is "Body Sculpting". A dialog is shown only when all three fail. The
                // whole check is skipped when the user data or its sub-program level is null.
                if (mUserData.getSelectedSubProgramLevel().isProgramAvailable(mUserData.getProgramCategoryType(), mBodyGoal.getIWantTo(),
                        mUserData.isMale())) {
                } else if ((mUserData.getProgramCategoryTypeDetail() != null) && (mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("At Home")) && (mUserData.getSelectedSubProgramLevel().getName().equalsIgnoreCase("Cross Training"))) {
                } else if (mUserData.getSelectedSubProgramLevel().getName().equalsIgnoreCase("Body Sculpting")) {
                } else {
                    Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message),
                            "Current program does not available for this body goal.", new OnOkButtonPressedInterface() {
                                @Override
                                public void onOkPressed() {

                                }
                            });
                    return false;
                }
            }
            // Only reached for an accepted goal; the host activity takes over from here.
            mNutritionSelectionListener.onBodyGoalSelection(mBodyGoal);
        } catch (Exception e) {
            e.printStackTrace();
            // This also covers a null mItemAdapter, which stays null when initUi found no goals or
            // no user data: the first call throws and onNext returns false.
            return false;
        }
        return true;
    }

    /**
     * Runs from onViewChanged once every view field is bound, so it can touch views directly.
     */
    void initUi() {
        mContext = getContext();
        // Without goals nothing below runs, including the header text, the event and hiding the
        // activity's next button.
        if (mBodyGoals == null) return;

        mNutritionSelectionListener.onMessageUpdate(mBodyGoals.getDescription());
        mHeaderListener.onHeaderUpdate(mBodyGoals.getTitle(), -1, true, true);

        if (mUserData != null) {
            // Needs at least two goals. Only the second entry is tested, and it is removed from
            // mBodyGoals when its title matches ignoring case, so every later index, including the
            // image lookups, refers to the shortened list.
            if (mBodyGoals.getBodyGoals().get(1).getTitle().equalsIgnoreCase("Lean & Shredded")) {
                mBodyGoals.getBodyGoals().remove(1);
            }

            // The adapter receives mBodyGoals' list itself, while the cards use the separate
            // bodyGoalWithImagesArr, so card swaps never reorder the adapter.
            mItemAdapter = new ChooseItemAdapter<>(mContext, mBodyGoals.getBodyGoals(),
                    BodyGoals.Helper.getBodyGoalBackgroundImages(mUserData.isMale()), true, this);

            mRvNutritionPlans.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRvNutritionPlans.setAdapter(mItemAdapter);

            // Marks the goal from the arguments, or null. mBodyGoal is reassigned below, but the
            // adapter's selection is not updated again here.
            mItemAdapter.setSelected(mBodyGoal);


            for (int i = 0; i < mBodyGoals.getBodyGoals().size(); i++) {
                BodyGoalWithImage bodyGoalWithImage = new BodyGoalWithImage();
                bodyGoalWithImage.setGoal(mBodyGoals.getBodyGoals().get(i));
                // Image i of the set for the user's sex goes with goal i of the trimmed list, and
                // -1 is the fallback passed to getResourceId. Example: with the second goal
                // removed, the goal that was third gets the second image.
                bodyGoalWithImage.setmImage(BodyGoals.Helper.getBodyGoalBackgroundImages(mUserData.isMale()).getResourceId(i, -1));
                bodyGoalWithImagesArr.add(bodyGoalWithImage);
            }

            // A goal held in NutritionActivity's static mBodyGoal1 is matched by title, ignoring
            // case; the match becomes current and is swapped into slot 0. The static is then
            // cleared so it applies only once. With no match, mBodyGoal and the order stay as they
            // were.
            if(NutritionActivity.mBodyGoal1 != null) {
                for (int i = 0; i < bodyGoalWithImagesArr.size(); i++) {
                    if (NutritionActivity.mBodyGoal1.getTitle().equalsIgnoreCase(bodyGoalWithImagesArr.get(i).getGoal().getTitle())) {
                        mBodyGoal = bodyGoalWithImagesArr.get(i).getGoal();
                        Collections.swap(bodyGoalWithImagesArr, i, 0);
                    }
                }
                NutritionActivity.mBodyGoal1 = null;
            } else {
                // Otherwise the first entry becomes current, which needs a non-empty list.
                mBodyGoal = bodyGoalWithImagesArr.get(0).getGoal();
            }

            // setGoalsOnViews reads slots 0 to 2, so at least three goals must remain.
            setGoalsOnViews(bodyGoalWithImagesArr);
        }

        tv_header.setText("Select Your Transformation");

        // Sends the "Body_Goal_Screen" event through TransformApp.
        TransformApp.getInstance().sendEvent(getActivity(), "Body_Goal_Screen");

        ((NutritionActivity)mContext).hideNextBtn();
    }

    /**
     * Draws the first three slots onto the first three cards, with slot 0 on the first; the fourth
     * card's views are not set here. It is called again after each swap so the cards follow the
     * list order.
     */
    private void setGoalsOnViews(ArrayList<BodyGoalWithImage> bodyGoalWithImagesArr) {
        mLLBodyGoal1.setBackgroundResource(bodyGoalWithImagesArr.get(0).getmImage());
        mTvTitle.setText(bodyGoalWithImagesArr.get(0).getGoal().getTitle());
        mTvDescription.setText(bodyGoalWithImagesArr.get(0).getGoal().getDescription());

        mLLBodyGoal2.setBackgroundResource(bodyGoalWithImagesArr.get(1).getmImage());
        mTvTitle1.setText(bodyGoalWithImagesArr.get(1).getGoal().getTitle());
        mTvDescription1.setText(bodyGoalWithImagesArr.get(1).getGoal().getDescription());

        mLLBodyGoal3.setBackgroundResource(bodyGoalWithImagesArr.get(2).getmImage());
        mTvTitle2.setText(bodyGoalWithImagesArr.get(2).getGoal().getTitle());
        mTvDescription2.setText(bodyGoalWithImagesArr.get(2).getGoal().getDescription());
    }

    /**
     * Runs from init_ during onCreate, before any view exists, so mBodyGoals is ready when initUi
     * runs.
     */
    void beforeView() {
        mBodyGoals = (BodyGoals) Utility.deepClone(BodyGoals.Helper.getBodyGoals());
    }

    /**
     * Swaps the tapped second card's goal into slot 0 and redraws, so the first card shows the
     * current goal with the only visible tick. Example: slots [A, B, C] become [B, A, C] and
     * mBodyGoal is B. The adapter's selection is not changed.
     */
    void selectBodyGoalTwo() {
        mIVTick.setVisibility(View.VISIBLE);
        mIVTick1.setVisibility(View.INVISIBLE);
        mIVTick2.setVisibility(View.INVISIBLE);
        mIVTick3.setVisibility(View.INVISIBLE);
        mBodyGoal = bodyGoalWithImagesArr.get(1).getGoal();
        Collections.swap(bodyGoalWithImagesArr, 1 ,0);
        setGoalsOnViews(bodyGoalWithImagesArr);
    }

    /**
     * Same as selectBodyGoalTwo but for slot 2: [A, B, C] becomes [C, B, A].
     */
    void selectBodyGoalThree(){
        mIVTick.setVisibility(View.VISIBLE);
        mIVTick1.setVisibility(View.INVISIBLE);
        mIVTick2.setVisibility(View.INVISIBLE);
        mIVTick3.setVisibility(View.INVISIBLE);
        mBodyGoal = bodyGoalWithImagesArr.get(2).getGoal();
        Collections.swap(bodyGoalWithImagesArr, 2 ,0);
        setGoalsOnViews(bodyGoalWithImagesArr);
    }

    /**
     * Same for slot 3, so at least four goals must be in the list or get(3) throws.
     */
    void selectBodyGoalFour(){
        mIVTick.setVisibility(View.VISIBLE);
        mIVTick1.setVisibility(View.INVISIBLE);
        mIVTick2.setVisibility(View.INVISIBLE);
        mIVTick3.setVisibility(View.INVISIBLE);
        mBodyGoal = bodyGoalWithImagesArr.get(3).getGoal();
        Collections.swap(bodyGoalWithImagesArr, 3 ,0);
        setGoalsOnViews(bodyGoalWithImagesArr);
    }

    /**
     * After 500 ms on the main thread, repeats onNext's steps: it reads the adapter's selection,
     * runs the same program check with the same dialogs, and calls onBodyGoalSelection for an
     * accepted goal. Unlike onNext it returns nothing, so a rejected or failed attempt only shows
     * a dialog or prints the exception.
     */
    public void clickBodyGoal() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mBodyGoal = mItemAdapter.getSelected();
                    if (mBodyGoal == null) {
                        Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), getString(R.string.body_goal_not_selected), new OnOkButtonPressedInterface() {
                            @Override
                            public void onOkPressed() {

                            }
                        });
                        return;
                    }

                    // As in onNext, this static title is set even if the goal is rejected below.
                    Constants.SELECT_BODY_GOAL_PLAN = mBodyGoal.getTitle();
                    if (mUserData != null && mUserData.getSelectedSubProgramLevel() != null) {
                        if (mUserData.getSelectedSubProgramLevel().isProgramAvailable(mUserData.getProgramCategoryType(), mBodyGoal.getIWantTo(),
                                mUserData.isMale())) {
                        } else if ((mUserData.getProgramCategoryTypeDetail() != null) && (mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("At Home")) && (mUserData.getSelectedSubProgramLevel().getName().equalsIgnoreCase("Cross Training"))) {
                        } else if (mUserData.getSelectedSubProgramLevel().getName().equalsIgnoreCase("Body Sculpting")) {
                        } else {
                            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message),
                                    "Current program does not available for this body goal.", new OnOkButtonPressedInterface() {
                                        @Override
                                        public void onOkPressed() {

                                        }
                                    });
                            return;
                        }
                    }
                    mNutritionSelectionListener.onBodyGoalSelection(mBodyGoal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }
}
