/*
 * Binds the custom-macros screen to its SetCustomMacrosActivity superclass. On creation it first
 * copies intent extras into the plan detail, week number and send-result fields, then inflates
 * activity_set_custom_macros. Inflating fires onViewChanged, which looks up each view, forwards
 * clicks and touches to the superclass handler methods, and finally calls onViewInjected. The
 * notifier field links setContentView to onViewChanged, and listener registration only reaches it
 * while it is installed as the current notifier during onCreate. The static intent methods return
 * a builder that writes the same three extras and launches the screen from a Context, a platform
 * Fragment or a support Fragment.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.spinnerwheel.AbstractWheel;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetCustomMacrosActivity_
    extends SetCustomMacrosActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. Each setContentView override tells it the views changed,
     * and it calls back the listeners registered with it while it was the current static notifier,
     * which includes this activity through init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra keys read by injectExtras_. The builder setters below write the same strings as
     * literals rather than through these constants, so renaming one side without the other
     * silently stops the extra from arriving.
     */
    public final static String M_PLAN_DETAIL_EXTRA = "mPlanDetail";
    public final static String M_SEND_RESULT_BACK_EXTRA = "mSendResultBack";
    public final static String M_WEEK_NO_EXTRA = "mWeekNo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this activity's notifier as the current one and returns the
        // previous one. Registrations made during init_ and super.onCreate therefore attach here,
        // and the old notifier is kept so it can be restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras are already in their fields by the time the
        // superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so that objects created later do not register with this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which notifies and so runs onViewChanged. The view
        // fields are therefore assigned only here, after super.onCreate has returned, and are
        // still null while the superclass onCreate runs.
        setContentView(R.layout.activity_set_custom_macros);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The saved state is not read here. Registering this activity as a listener must come before
     * setContentView, or onViewChanged would never be called.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies after the content is replaced. Swapping in a new layout
     * therefore rebinds every view field and re-attaches every listener against the new hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder seeded with a plain Context. startForResult then launches from that context
     * directly.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Builder tied to a platform Fragment, so a result requested through it is delivered to that
     * fragment.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Builder tied to a support-library Fragment, which startForResult checks before any other
     * launch source.
     */
    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Assigns each view field by id and casts it to the field's type. A view of another type under
     * the same id throws ClassCastException, while a missing id only leaves null. Every listener
     * block below is guarded by a null check, so a layout without a given view simply gets no
     * handler for it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvHeader = ((TextView) hasViews.internalFindViewById(R.id.tvHeader));
        imgBack = ((ImageButton) hasViews.internalFindViewById(R.id.imgBack));
        edtPro = ((EditText) hasViews.internalFindViewById(R.id.edtPro));
        edtUsingCalPro = ((EditText) hasViews.internalFindViewById(R.id.edt_using_cal_prot));
        edtUsingCalFat = ((EditText) hasViews.internalFindViewById(R.id.edt_using_cal_fat));
        edtUsingCalCarb = ((EditText) hasViews.internalFindViewById(R.id.edt_using_cal_carb));
        edtUsingCalCal = ((EditText) hasViews.internalFindViewById(R.id.edt_using_cal_cal));
        tvUsingCalCarbs = ((TextView) hasViews.internalFindViewById(R.id.tv_using_cal_carbs));
        tvUsingCalFat = ((TextView) hasViews.internalFindViewById(R.id.tv_using_cal_fat));
        tvUsingCalProt = ((TextView) hasViews.internalFindViewById(R.id.tv_using_cal_protein));
        edtCarb = ((EditText) hasViews.internalFindViewById(R.id.edtCarb));
        edtCals = ((EditText) hasViews.internalFindViewById(R.id.edtCals));
        edtFats = ((EditText) hasViews.internalFindViewById(R.id.edtFats));
        tvSetNewMacros = ((TextView) hasViews.internalFindViewById(R.id.tvSetNewMacros));
        tvResetNutrition = ((TextView) hasViews.internalFindViewById(R.id.tvResetNutrition));
        tvPro = ((TextView) hasViews.internalFindViewById(R.id.tvPro));
        tvSelectAllDays = ((TextView) hasViews.internalFindViewById(R.id.tvSelectAllDays));
        tvFat = ((TextView) hasViews.internalFindViewById(R.id.tvFat));
        tvCarb = ((TextView) hasViews.internalFindViewById(R.id.tvCarb));
        rlMenuMacroType = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlMenuMacroType));
        rlWheelCalories = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlWheelCalories));
        wheelViewCalories = ((AbstractWheel) hasViews.internalFindViewById(R.id.wheelViewCalories));
        tvSaveCalorie = ((TextView) hasViews.internalFindViewById(R.id.tvSaveCalorie));
        tvCancelCalorieView = ((TextView) hasViews.internalFindViewById(R.id.tvCancelCalorieView));
        tvCancelMenu = ((TextView) hasViews.internalFindViewById(R.id.tvCancelMenu));
        ll_using_cal_view = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_using_cal_view));
        ll_using_macros_view = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_using_macros_view));
        btnUsingMacros = ((TextView) hasViews.internalFindViewById(R.id.btnUsingMacros));
        btnUsingCalories = ((TextView) hasViews.internalFindViewById(R.id.btnUsingCalories));
        tvSun = ((TextView) hasViews.internalFindViewById(R.id.tvSun));
        tvMon = ((TextView) hasViews.internalFindViewById(R.id.tvMon));
        tvTue = ((TextView) hasViews.internalFindViewById(R.id.tvTue));
        tvWed = ((TextView) hasViews.internalFindViewById(R.id.tvWed));
        tvThu = ((TextView) hasViews.internalFindViewById(R.id.tvThu));
        tvFri = ((TextView) hasViews.internalFindViewById(R.id.tvFri));
        tvSat = ((TextView) hasViews.internalFindViewById(R.id.tvSat));
        tvGoalOne = ((TextView) hasViews.internalFindViewById(R.id.tvGoalOne));
        tvGoalTwo = ((TextView) hasViews.internalFindViewById(R.id.tvGoalTwo));
        tvGoalThree = ((TextView) hasViews.internalFindViewById(R.id.tvGoalThree));
        ivArrowGoalOne = ((ImageView) hasViews.internalFindViewById(R.id.ivArrowGoalOne));
        ivArrowGoalTwo = ((ImageView) hasViews.internalFindViewById(R.id.ivArrowGoalTwo));
        ivArrowGoalThree = ((ImageView) hasViews.internalFindViewById(R.id.ivArrowGoalThree));
        rlEdtCarb = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlEdtCarb));
        rlEdtFat = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlEdtFat));
        rlEdtPro = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlEdtPro));
        rlCals = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlCals));
        rl_using_cal_prot = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_using_cal_prot));
        rl_using_cal_Cal = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_using_cal_Cal));
        rl_using_cal_fat = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_using_cal_fat));
        rl_using_cal_carbs = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_using_cal_carbs));
        // vMacros and vPercent are kept as plain View because no subtype-specific calls are made
        // on them here.
        vMacros = hasViews.internalFindViewById(R.id.vMacros);
        tvSelectDays = ((TextView) hasViews.internalFindViewById(R.id.tvSelectDays));
        vPercent = hasViews.internalFindViewById(R.id.vPercent);
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.homeLogoIV));
        // Today, This Week and All Time are only click targets, so they stay local variables and
        // are never cast or stored in fields.
        View viewToday = hasViews.internalFindViewById(R.id.tvToday);
        View viewThisWeek = hasViews.internalFindViewById(R.id.tvThisWeek);
        View viewAllTime = hasViews.internalFindViewById(R.id.tvAllTime);
        // The back button routes to onClickBack. Like every handler below, it receives the clicked
        // view itself as the argument.
        if (imgBack!= null) {
            imgBack.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickBack(view);
                }

            }
            );
        }
        // Tapping the calorie container opens the calorie picker through onClickSelectCalorie.
        // edtCals inside it gets only a touch listener further down.
        if (rlCals!= null) {
            rlCals.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickSelectCalorie(view);
                }

            }
            );
        }
        // Save and cancel in the calorie wheel panel each have their own handler.
        if (tvSaveCalorie!= null) {
            tvSaveCalorie.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickSaveCalorie(view);
                }

            }
            );
        }
        if (tvCancelCalorieView!= null) {
            tvCancelCalorieView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickCancelCalorieView(view);
                }

            }
            );
        }
        // Cancel on the bottom menu. The handler name's unusual capitalisation must be kept
        // exactly for the call to compile.
        if (tvCancelMenu!= null) {
            tvCancelMenu.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onCLickCancelBottomMenu(view);
                }

            }
            );
        }
        if (tvSetNewMacros!= null) {
            tvSetNewMacros.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickSetCustomMacros(view);
                }

            }
            );
        }
        if (tvResetNutrition!= null) {
            tvResetNutrition.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickResetToNutrition(view);
                }

            }
            );
        }
        // Applies the custom macros to today only. The This Week and All Time variants are wired
        // further down.
        if (viewToday!= null) {
            viewToday.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickSetCustomMacrosForToday(view);
                }

            }
            );
        }
        // All seven day labels share onClickActionsDays. The only thing telling Sunday from
        // Saturday is the view passed in, so the handler has to branch on that view, for example
        // by its id.
        if (tvSun!= null) {
            tvSun.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionsDays(view);
                }

            }
            );
        }
        if (tvMon!= null) {
            tvMon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionsDays(view);
                }

            }
            );
        }
        if (tvTue!= null) {
            tvTue.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionsDays(view);
                }

            }
            );
        }
        if (tvWed!= null) {
            tvWed.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionsDays(view);
                }

            }
            );
        }
        if (tvThu!= null) {
            tvThu.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionsDays(view);
                }

            }
            );
        }
        if (tvFri!= null) {
            tvFri.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionsDays(view);
                }

            }
            );
        }
        if (tvSat!= null) {
            tvSat.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionsDays(view);
                }

            }
            );
        }
        // The three goal labels share onClickActionsGoals in the same way, distinguished only by
        // the clicked view.
        if (tvGoalOne!= null) {
            tvGoalOne.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionsGoals(view);
                }

            }
            );
        }
        if (tvGoalTwo!= null) {
            tvGoalTwo.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionsGoals(view);
                }

            }
            );
        }
        if (tvGoalThree!= null) {
            tvGoalThree.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionsGoals(view);
                }

            }
            );
        }
        // The macro fields get both a click and a touch listener. If setEditTextTouchListeners
        // returns true, the touch event is consumed before the EditText's own handling sees it. In
        // that case the click listener does not fire for that gesture and the field does not take
        // focus through the touch.
        if (edtPro!= null) {
            edtPro.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionEditTexts(view);
                }

            }
            );
            edtPro.setOnTouchListener(new OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return SetCustomMacrosActivity_.this.setEditTextTouchListeners(view, event);
                }

            }
            );
        }
        if (edtFats!= null) {
            edtFats.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionEditTexts(view);
                }

            }
            );
            edtFats.setOnTouchListener(new OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return SetCustomMacrosActivity_.this.setEditTextTouchListeners(view, event);
                }

            }
            );
        }
        if (edtCarb!= null) {
            edtCarb.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionEditTexts(view);
                }

            }
            );
            edtCarb.setOnTouchListener(new OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return SetCustomMacrosActivity_.this.setEditTextTouchListeners(view, event);
                }

            }
            );
        }
        // The four fields in the using-calories panel get only click listeners. Their touches fall
        // through to normal EditText behaviour.
        if (edtUsingCalCal!= null) {
            edtUsingCalCal.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionEditTexts(view);
                }

            }
            );
        }
        if (edtUsingCalCarb!= null) {
            edtUsingCalCarb.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionEditTexts(view);
                }

            }
            );
        }
        if (edtUsingCalPro!= null) {
            edtUsingCalPro.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionEditTexts(view);
                }

            }
            );
        }
        if (edtUsingCalFat!= null) {
            edtUsingCalFat.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionEditTexts(view);
                }

            }
            );
        }
        // Both header tabs share onClickActionHeaders, which presumably toggles between the
        // calorie and macro input panels based on which view was clicked.
        if (btnUsingCalories!= null) {
            btnUsingCalories.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionHeaders(view);
                }

            }
            );
        }
        if (btnUsingMacros!= null) {
            btnUsingMacros.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickActionHeaders(view);
                }

            }
            );
        }
        if (viewThisWeek!= null) {
            viewThisWeek.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickSetCustomMacrosForThisWeek(view);
                }

            }
            );
        }
        // Selects every day in the same group at once via onClickSelectAllDaysForSameGroup.
        if (tvSelectAllDays!= null) {
            tvSelectAllDays.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickSelectAllDaysForSameGroup(view);
                }

            }
            );
        }
        if (viewAllTime!= null) {
            viewAllTime.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetCustomMacrosActivity_.this.onClickSetCustomMacrosForAllTime(view);
                }

            }
            );
        }
        // edtCals gets a touch listener but no click listener. Taps on the surrounding rlCals
        // container reach onClickSelectCalorie instead.
        if (edtCals!= null) {
            edtCals.setOnTouchListener(new OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return SetCustomMacrosActivity_.this.setEditTextTouchListeners(view, event);
                }

            }
            );
        }
        // Called last, once every field has been assigned (or left null for a missing id) and
        // every listener attached. Any code in it can rely on the binding being complete.
        onViewInjected();
    }

    /**
     * getExtras returns null for an intent with no extras; in that case all three fields keep
     * their current values. Each key is checked on its own, so an intent carrying only mWeekNo
     * updates just mWeekNo.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_PLAN_DETAIL_EXTRA)) {
                // The stored object must be a NutritionPlanDetail, otherwise this cast throws
                // ClassCastException.
                mPlanDetail = ((NutritionPlanDetail) extras_.getSerializable(M_PLAN_DETAIL_EXTRA));
            }
            if (extras_.containsKey(M_WEEK_NO_EXTRA)) {
                // If the key holds a value of another type, Bundle.getInt returns 0 instead of
                // throwing. getBoolean below returns false in the same situation.
                mWeekNo = extras_.getInt(M_WEEK_NO_EXTRA);
            }
            if (extras_.containsKey(M_SEND_RESULT_BACK_EXTRA)) {
                mSendResultBack = extras_.getBoolean(M_SEND_RESULT_BACK_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras whenever a new intent is set, so the fields follow it. Keys absent from
     * the new intent leave the previous values in place rather than resetting them.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder: each setter returns the builder, and startForResult or the inherited start
     * methods launch the screen. For example,
     * intent(ctx).mPlanDetail(d).mWeekNo(2).mSendResultBack(true) opens the activity with
     * mPlanDetail = d, mWeekNo = 2 and mSendResultBack = true.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetCustomMacrosActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on which constructor was used. The
         * Context constructor leaves both null.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetCustomMacrosActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the launch context. The fragment itself is
            // kept so the result is routed back to it.
            super(fragment.getActivity(), SetCustomMacrosActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SetCustomMacrosActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launch source in a fixed order: support fragment, then platform fragment, then
         * an Activity context. Only if none of these applies does it fall back to a plain
         * startActivity, where requestCode is ignored and no result comes back. For example, a
         * builder created from an Application context with requestCode 7 just starts the screen.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The same PostActivityStarter, wrapping the builder's context, is returned whichever
            // branch launched the activity.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the plan detail under the key that injectExtras_ reads back with getSerializable.
         */
        public SetCustomMacrosActivity_.IntentBuilder_ mPlanDetail(NutritionPlanDetail mPlanDetail) {
            return super.extra("mPlanDetail", mPlanDetail);
        }

        /**
         * Stored as an int so that injectExtras_ can read it with getInt. A week number of 0 and a
         * missing key both leave the field at 0, so a reader cannot tell them apart.
         */
        public SetCustomMacrosActivity_.IntentBuilder_ mWeekNo(int mWeekNo) {
            return super.extra("mWeekNo", mWeekNo);
        }

        /**
         * Stored as a boolean. Omitting this call leaves mSendResultBack at whatever default the
         * superclass field has.
         */
        public SetCustomMacrosActivity_.IntentBuilder_ mSendResultBack(boolean mSendResultBack) {
            return super.extra("mSendResultBack", mSendResultBack);
        }

    }

}
