/*
 * Runs the home dashboard screen and its update checks. initViews builds the HomeScreenPresenter,
 * a four-tab strip whose child fragments load into tabFragmentsLayout, the meals and workout
 * lists, and a series of popups; the presenter answers through the HomeInterator and ActivityView
 * callbacks such as onHomeListFilled, showView and the spinner setup methods. Once per day
 * checkJsonFileStatus compares server trainer and recipe versions with stored ones and, if the
 * user agrees, callJsonServiceDownload queues download services. Their progress comes back as
 * local broadcasts to handleMessage, which merges the per-trainer files with mergedJsonFiles,
 * rebuilds program.json in createLocalList and finishes in callfinishDownload. Much of the control
 * flow runs through static Constants flags and PreferenceConnector keys, so the order in which
 * they are written and cleared matters.
 */
package com.JaldaTor.transform905009.fragments;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.activites.MealsDetailActivity;
import com.JaldaTor.transform905009.activites.NotificationBellActivity;
import com.JaldaTor.transform905009.activites.NutritionIXPlannerMealDetail;
import com.JaldaTor.transform905009.activites.OneDayWorkoutActivity;
import com.JaldaTor.transform905009.activites.SetCustomMacrosActivity;
import com.JaldaTor.transform905009.activites.interactor.HomeInterator;
import com.JaldaTor.transform905009.activites.presenter.HomeScreenPresenter;
import com.JaldaTor.transform905009.adapters.HomeMealsListAdapter;
import com.JaldaTor.transform905009.adapters.HomeWorkoutListAdapter;
import com.JaldaTor.transform905009.broadcasts.BroadcastHelper;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmHydrationData;
import com.JaldaTor.transform905009.interfaces.AcceleratorSelectionListener;
import com.JaldaTor.transform905009.interfaces.DashBoardWorkoutListeners;
import com.JaldaTor.transform905009.interfaces.FragmentEventCallBack;
import com.JaldaTor.transform905009.interfaces.HomeMealsItemListener;
import com.JaldaTor.transform905009.interfaces.NutritionOptionsDialogListener;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.interfaces.OnTwobuttonClick;
import com.JaldaTor.transform905009.listeners.OneButtonClick;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.me.options.my_activities.presenter.ActivityView;
import com.JaldaTor.transform905009.me.options.my_program.presenter.ProgramPresenter;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.BodyGoals;
import com.JaldaTor.transform905009.model.HomeListModels;
import com.JaldaTor.transform905009.model.Lesson;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.PlannerMealData;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.ProgramProgressInfo;
import com.JaldaTor.transform905009.model.ProgramTypes;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserLocalInfo;
import com.JaldaTor.transform905009.model.VersionNumber;
import com.JaldaTor.transform905009.model.dto.JournalEntriesDto;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationNavigationContent;
import com.JaldaTor.transform905009.model.notification_data.NotificationData;
import com.JaldaTor.transform905009.model.notification_data.NotificationModule;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.on_boarding.ChooseSubProgramActivity;
import com.JaldaTor.transform905009.on_boarding.ChooseTrainingStyleActivity;
import com.JaldaTor.transform905009.on_boarding.adapters.SpinnerAdapter;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.services.HydrationBubble;
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference;
import com.JaldaTor.transform905009.utils.AnimateHorizontalProgressBar;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.FetchTransformMealsFileService;
import com.JaldaTor.transform905009.webservice.services.AppServices;
import com.JaldaTor.transform905009.webservice.services.FetchWorkoutFileService;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.wellness_servey.WellnessServeyActivity;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.CustomSnapHelper;
import com.JaldaTor.transform905009.widgets.CustomSpinner;
import com.JaldaTor.transform905009.widgets.dialogs.AcceleratorSelectionDialogFrag;
import com.JaldaTor.transform905009.widgets.dialogs.DialogCallback;
import com.JaldaTor.transform905009.widgets.dialogs.NutritionOptionsBottomDialogFrag2;
import com.JaldaTor.transform905009.widgets.dialogs.ProgressUpdatePopBox;
import com.JaldaTor.transform905009.widgets.dialogs.ProgressUpdatePopBox_;
import com.JaldaTor.transform905009.workouts.AcceleratorDetailActivity;
import com.JaldaTor.transform905009.workouts.WorkoutDetailActivity;
import com.JaldaTor.transform905009.workouts.WorkoutDetailOneDayActivity;
import com.JaldaTor.transform905009.workouts.WorkoutWeeklyProgressActivity;
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.DanceAcceleratorActivity;
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.fragments.StepsDataFragment;
import com.android.billingclient.api.BillingClient;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.socket.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnDragListener, HomeInterator, HomeMealsItemListener, DashBoardWorkoutListeners, FragmentEventCallBack, View.OnLongClickListener, CustomSpinner.OnSpinnerEventsListener, AdapterView.OnItemSelectedListener, ActivityView {
    /**
     * Request code checked in onActivityResult; a RESULT_OK answer for it reloads the dashboard
     * list through getDashboardListData(true), and any other result code is ignored.
     */
    private static final int IX_PLANNER_MEAL_DETAIL_REQUEST = 12;
    /**
     * Request code whose result Intent carries a NutritionPlanDetail under serializable_object and
     * a MacrosGoals under macro_object; both go to presenter.onUpdateEatingCycle with false, and a
     * null Intent or null extras does nothing.
     */
    private static final int MEAL_OPTIONS_REQ_CODE = 6445;
    /**
     * Static reference to the most recent instance built by newInstance; removeFragmenetLayout and
     * removeInProgressLayout read tabFragmentsLayout through this field, so they act on the last
     * created instance rather than strictly on this one.
     */
    public static HomeFragment fragment;
    public static CommonServices mCommonServices;
    public static AppEventsLogger mlogger;
    /**
     * These three static fields keep the trainer versions from the latest status response so that
     * saveVersion can write them to preferences later, when handleMessage sees the download count
     * complete, long after the response callback has returned.
     */
    static int ChrisTrainerVersionLocal;
    static int TrainerVersion1Local;
    static int TrainerVersion2Local;
    public Socket mSocket;
    FrameLayout tabFragmentsLayout;
    TabLayout tabLayout;
    private FragmentManager fragmentmanager;
    FrameLayout hydrationFrameLayout;
    ImageView homeLogoIV;
    ImageView iv_open_me;
    ImageView iv_bell;
    /**
     * Holds the IDs split from the comma-separated deletedIds of a notification response;
     * showNotificationPopUp drops every notification whose sort key matches one of them before it
     * applies the date filter.
     */
    List<String> removeList = new ArrayList<>();
    RelativeLayout mainLayout;
    FrameLayout containerActiveProgram;
    TextView show_plan, tvHeaderProgram, tvHeaderProgramType, tvHeaderProgramDay, tvHeaderDate, tv_me, tv_title;
    TextView show_workout, mealsTitle, workoutTitle, change_plan, change_workout;
    TextView tv_percentage, tvUpdate;
    ImageView ivIcon;
    CustomProgressDialog mCustomProgressDialog;
    UserData userData, userDataOneDay;
    RecyclerView mealsRV, workoutRV;
    CustomSpinner mSpinnerNutrition, mSpinnerAnotherProgram;
    FrameLayout flView, flWorkout;
    private HomeMealsListAdapter homeMealsAdapter;
    private HomeWorkoutListAdapter homeWorkoutAdapter;
    private HomeScreenPresenter presenter;
    private BillingClient billingClient;
    private Context mContext;
    UserServices mUserServices;
    AppServices mAppServices;
    UserSession mUserSession;
    ProgramWorkoutSession mProgramWorkoutSession;
    UserSessionOneDayWorkout mUserSessionOneDayWorkout;
    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSessionOneDayWorkout;
    ProgramPresenter mPresenter;
    AnimateHorizontalProgressBar mProgressBarAnimProgress;
    VersionNumber versionNumber;
    String loginDate;
    /**
     * Update-program dialog built by showUpdateprogram_dialog; while its button text reads Cancel
     * a download is running, and both the button handler and onStop treat leaving in that state as
     * a cancellation.
     */
    public Dialog dialog = null;
    /**
     * Set by onLongClick; onDrag forwards a drop only when more than 300 ms have passed since this
     * moment.
     */
    private long time_start;
    private HomeActivity activity;
    /**
     * notifiList keeps growing with each showNotificationPopUp call because it is never cleared,
     * notifiListTemp is that list minus deleted IDs, and filterList keeps the entries whose
     * publish window matches; the size of filterList decides the bell icon.
     */
    ArrayList<NotificationModule> notifiList = new ArrayList<>();
    ArrayList<NotificationModule> notifiListTemp = new ArrayList<>();
    ArrayList<NotificationModule> filterList = new ArrayList<>();
    private DashboardProgressFragment inProgFrag;

    /**
     * View id that tab fragments are placed in; every tab branch in ontabselection sets it to
     * tabFragmentsLayout before adding or replacing, and onResume looks up the current child
     * fragment by it.
     */
    private int container;
    /**
     * Last fragment placed by a tab; while it is null the container is taken as empty, so the next
     * tab uses addFragments and passes true to newInstance, and later tabs use replaceFragment
     * with false.
     */
    private Fragment currentfragment;
    private boolean isTip;
    private String learnTitle;
    private Lesson mCurrentLesson;
    private ProgressUpdatePopBox progressUpdatePopBox;

    /**
     * Registered in onStart on the same action as mMessageReceiver, but its onReceive is empty, so
     * only mMessageReceiver reacts to those broadcasts.
     */
    private BroadcastReceiver MealReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Passes every broadcast on the REQUEST_PROCESSED action to handleMessage, which switches on
     * its COMMAND extra; the receiver is only registered between onStart and onStop, so broadcasts
     * sent while the screen is stopped are missed.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleMessage(intent);
        }
    };

    /**
     * Creates a HomeFragment_ with the tag stored under CURRENT_FRAGMENT_KEY, saves it in the
     * static fragment field and returns it; each call replaces that static reference.
     */
    public static HomeFragment newInstance(String currentFragmentTag) {
        fragment = new HomeFragment_();
        Bundle args = new Bundle();
        args.putString(FragmentUtils.FragmentTags.CURRENT_FRAGMENT_KEY, currentFragmentTag);

        fragment.setArguments(args);
        return (HomeFragment) fragment;
    }


    public void removeFragmenetLayout() {
        // Writing -1 means createTabs will not reselect any stored tab the next time the screen is
        // built.
        PreferenceConnector.writeInteger("home_tab_selected", -1, activity);

        if (null != fragment.tabFragmentsLayout) {
            if (fragment.tabFragmentsLayout.getVisibility() == View.VISIBLE) {
                fragment.tabFragmentsLayout.setVisibility(View.GONE);
                // Unselection only happens when the area was visible; requireNonNull throws when
                // no tab is selected, because getSelectedTabPosition returns -1 and getTabAt(-1)
                // returns null.
                unselectTabView(Objects.requireNonNull(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())));
            }
        }
    }

    /**
     * Sets up the whole screen and the order of steps matters: the presenter must exist before
     * getPlannerDataFromServerIfDbEmpty and the tab callbacks, the container id must be set before
     * createTabs can select a stored tab, and setLayoutManager must create the adapters before
     * getHomeScreenData can lead to onHomeListFilled.
     */
    void initViews() {
        // The session user is read first because the cancel check, the headers, the hydration
        // defaults, the popups and the trainer fix-ups below all use userData.
        userData = TransformApp.getInstance().getUserSession().get();

        mContext = getContext();
        mUserSessionOneDayWorkout = UserSessionImplOneDayWorkout.getInstance();

        TransformApp.getInstance().sendEvent(getActivity(), "Dashboard_Screen");
        activity = (HomeActivity) getActivity();

        // CANCEL_WORKOUT stays set after a content download was cancelled; the check may relaunch
        // training style selection and finish the host activity when the selected program level
        // can no longer be found.
        if (Constants.CANCEL_WORKOUT) {
            checkProgramDeletedOrNot();
        }

        // The presenter gets the current values of the session and service fields, which are
        // object references; if one of these fields is reassigned later, the presenter keeps the
        // old object.
        presenter = new HomeScreenPresenter(activity, this, mProgramWorkoutSession, mUserSession, mCommonServices, mUserServices, mUserSessionOneDayWorkout, mProgramWorkoutSessionOneDayWorkout);
        presenter.getPlannerDataFromServerIfDbEmpty();
        mainLayout.setOnDragListener(this);

        // Removes any leftover child views so that the tab selected in createTabs starts with an
        // empty container.
        tabFragmentsLayout.removeAllViews();
        fragmentmanager = getChildFragmentManager();

        setContainer(tabFragmentsLayout.getId());
        createTabs();


        setLayoutManager();
        getHomeScreenData();
        setHomeHeaders();
        setHydrationData();
        // The six-week wellness survey check only runs when wellness content is active and the
        // host activity is alive; the invite popup flag is cleared before it, and both survey
        // answers set the flag back to true.
        if (mUserSession.get().getUser().getLocalNotification().getmWellnessContent().isActive()) {
            if (null != activity && !activity.isFinishing()) {
                Constants.shouldShowInvitePopup = false;
                showWellnessSuerveyPopupAfterEverySixWeeks();
            }
        }
        setUserGymLogo(homeLogoIV);

        // OR-ing UNDERLINE_TEXT_FLAG into the existing paint flags underlines the two change links
        // and keeps any flags that were already set.
        change_plan.setPaintFlags(change_plan.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        change_workout.setPaintFlags(change_workout.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        presenter.getNotificationPopUp();

        // Profile image source order: Constants.HOME_SCREEN_IMAGE when it is non-null, otherwise
        // the CHECK_USER_IMAGE preference when it is not empty, otherwise a fixed remote image;
        // each load is circle-cropped and shows R.drawable.user until it arrives.
        if (Constants.HOME_SCREEN_IMAGE != null) {
            Glide.with(this).load(Constants.HOME_SCREEN_IMAGE).circleCrop().placeholder(R.drawable.user).into(iv_open_me);
        } else {
            if (PreferenceConnector.readString("CHECK_USER_IMAGE", "", getActivity()).equals("")) {
                if (Constants.HOME_SCREEN_IMAGE != null) {
                    Glide.with(this).load(Constants.HOME_SCREEN_IMAGE).circleCrop().placeholder(R.drawable.user).into(iv_open_me);
                } else {
                    Glide.with(this).load("https://www.google.com/imgres?imgurl=https%3A%2F%2Fmedia.istockphoto.com%2Fvectors%2Fprofile-placeholder-image-gray-silhouette-no-photo-vector-id1218408229%3Fb%3D1%26k%3D6%26m%3D1218408229%26s%3D612x612%26w%3D0%26h%3DljIOZzztvumhkaB5d9xLPuZ8cvckG527XCWZIKTCT0k%3D&imgrefurl=https%3A%2F%2Fwww.freevector.com%2Fvector%2Fprofile-placeholder&tbnid=A3Koi-wElN3SIM&vet=12ahUKEwjqmNa1wJrtAhWliOYKHSp3CLUQMygDegUIARC7AQ..i&docid=O5_Ts2yzmY0cEM&w=612&h=612&q=user%20image%20placeholder&ved=2ahUKEwjqmNa1wJrtAhWliOYKHSp3CLUQMygDegUIARC7AQ").circleCrop().placeholder(R.drawable.user).into(iv_open_me);
                }
            } else {
                String prImg = PreferenceConnector.readString("CHECK_USER_IMAGE", "", getActivity());
                Glide.with(this).load(prImg).circleCrop().placeholder(R.drawable.user).into(iv_open_me);
            }

        }

        // Both selection flags are cleared each time the dashboard is set up; askForCycleUpdate
        // and askToResetAcceleratorTime set SELECT_TRANSFORMATION_OPTION again just before calling
        // the presenter.
        Constants.SELECT_RESET_TRANING = false;
        Constants.SELECT_TRANSFORMATION_OPTION = false;
        // Asks for weight and height at most once per calendar day, based on the GET_DATE stamp;
        // the reset block below clears that stamp, so a later updateWeightHeight call on the same
        // day prompts again.
        updateWeightHeight();

        int getRecipeVersion = PreferenceConnector.readInteger("RECIPE_VERSION_KEY", -1, TransformApp.getAppContext());

        // CHECK_REMOVE_PROGRAM is set by checkProgramDeletedOrNot when the selected program
        // vanished; this block completes the switch once, clearing the flag, marking today's
        // workout to be fetched again in onResume and setting CLICK_BACK_PRESS so that onResume
        // reloads the home data.
        if (Constants.CHECK_REMOVE_PROGRAM) {
            Constants.CHECK_REMOVE_PROGRAM = false;
            Constants.CHECK_SEARCH_PROGRAM = false;
            PreferenceConnector.writeString("GET_DATE", "", getActivity());
            PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE", true, getActivity());
            PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext());
            Constants.CLICK_BACK_PRESS = true;
            Constants.dayOfProgramCompleted = null;

            // updatePhase is posted 500 ms later on the main looper, so it runs after initViews
            // and the calls that follow it have returned.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.updatePhase(userData, null, getActivity());

                }
            }, 500);

            // The accelerator reset prompt appears for the Iron Gym category or for any category
            // type above 4; askToResetProgramStyle applies the same rule but reads the type
            // through getProgramCategoryType.
            if (userData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Iron Gym") || userData.getProgramCategoryTypeDetail().getCategoryType() > 4) {
                askToResetAcceleratorTime(userData);
            }

        }

        PreferenceConnector.writeBoolean("CHECK_SUBSCRIPTION", false, getContext());
        SubProgram subProgram = userData.getSelectedSubProgramLevel();
        // For each of these two sub-program names, when the current trainer's name differs from
        // the required one, the trainer from TrainerInfo.Helper is set and the session is saved so
        // the pairing persists; names are compared without regard to case.
        if (subProgram != null && subProgram.getName().equalsIgnoreCase("Body Sculpting") && !userData.getTrainerInfo().getName().equalsIgnoreCase("Terry")) {
            TrainerInfo trainerInfo = TrainerInfo.Helper.getTerry();

            userData.setTrainerInfo(trainerInfo);
            mUserSession.save(userData);
        }
        if (subProgram != null && subProgram.getName().equalsIgnoreCase("Women's Physique") && !userData.getTrainerInfo().getName().equalsIgnoreCase("Tomasso")) {
            TrainerInfo trainerInfo = TrainerInfo.Helper.getTomasso();
            userData.setTrainerInfo(trainerInfo);
            mUserSession.save(userData);
        }
        // handleMessage uses the three trainer flags and the meal flag to decide how many download
        // completions to wait for, so they are cleared here before checkUpdateProgram can start a
        // new check.
        Constants.SELECT_TRAINER1 = false;
        Constants.SELECT_TRAINER2 = false;
        Constants.SELECT_TRAINER3 = false;
        Constants.SELECT_MEAL_FOOD = false;


        // Checks content versions at most once per calendar day, based on the
        // GET_UPDATED_PROGRAM_VERSION stamp.
        checkUpdateProgram();
    }


    /**
     * Both receivers are registered on the same action and removed again in onStop, so download
     * broadcasts only reach handleMessage while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(MealReceiver, new IntentFilter("com.JaldaTor.transform905009.fragments.HomeFragment.communication" + ".REQUEST_PROCESSED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("com.JaldaTor.transform905009.fragments.HomeFragment.communication" + ".REQUEST_PROCESSED"));
    }

    /**
     * When the update dialog is still downloading (its button reads Cancel), leaving the screen
     * counts as a cancel: the three stored workout versions become 0 so the next check sees a
     * mismatch, and CANCEL_WORKOUT makes handleMessage and mergedJsonFiles ignore any late
     * progress.
     */
    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(MealReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);

        if (dialog != null && dialog.isShowing() && (tvUpdate.getText().equals("Cancel") || tvUpdate.getText().equals("CANCEL"))) {

            PreferenceConnector.writeInteger("GET_WORKOUT_VERSION", 0, TransformApp.getAppContext());
            PreferenceConnector.writeInteger("GET_WORKOUT_VERSION1", 0, TransformApp.getAppContext());
            PreferenceConnector.writeInteger("GET_WORKOUT_VERSION2", 0, TransformApp.getAppContext());
            Constants.CANCEL_WORKOUT = true;
            dialog.dismiss();
        }
        super.onStop();
    }

    /**
     * A PlannerFragment in the tab container gets its onResume called by hand. On API 23 and above
     * the progress popup is only tried when overlay permission is granted; below API 23
     * onHomeListFilled shows it instead.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (fragmentmanager.findFragmentById(getContainer()) instanceof PlannerFragment) {
            fragmentmanager.findFragmentById(getContainer()).onResume();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getActivity())) {
            showProgressPopUp();
        }

        // RECORD_VALUE_DIALOG asks HomeActivity to show the record-progress dialog on every resume
        // until onTrainingStyle writes false.
        if (PreferenceConnector.readBoolean("RECORD_VALUE_DIALOG", false, getActivity())) {
            ((HomeActivity) getActivity()).showRecordYourProgressDialog();
        }

        boolean checkNotifi = PreferenceConnector.readBoolean("CHECK_NOTIFICATION", false, getActivity());

        // The bell is reset to the plain icon on each resume; showNotificationPopUp switches it to
        // the red icon when the filtered count differs from the stored NOTIFICATION_COUNT.
        if (iv_bell != null) {
            iv_bell.setImageResource(R.drawable.notification_bell);
        }

        // One-shot reload: the flag is cleared before getHomeScreenData so that it reloads only
        // once per request.
        if (Constants.CLICK_BACK_PRESS) {
            Constants.CLICK_BACK_PRESS = false;
            getHomeScreenData();
        }

        // One-shot flag set by the program reset paths; it is cleared before fetchCompletedWorkout
        // so the fetch is not repeated on the next resume.
        if (PreferenceConnector.readBoolean("OPEN_TODAY_WORKOUT_COMPLETE", false, TransformApp.getAppContext())) {
            PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE", false, getActivity());

            mProgramWorkoutSession.fetchCompletedWorkout();

        }
    }

    /**
     * Makes sure a hydration record keyed by today's yyyy-MM-dd exists and leaves an existing
     * record unchanged. A new record starts with an empty JSON array, 0 completed, and a maximum
     * of half the user's weight cut to an int, so a weight of 165 gives 82.5 and stores 82.
     */
    private void setHydrationData() {
        RealmHydrationData realmHydrationData = RealmHelper.getInstance().getHydrationDataFromRealm(DateHelper.convert(DateHelper.getCurrentDate(), "yyyy-MM-dd"));
        if (realmHydrationData == null) {
            realmHydrationData = new RealmHydrationData();
            realmHydrationData.setHydrationID(DateHelper.convert(DateHelper.getCurrentDate(), "yyyy-MM-dd"));
            realmHydrationData.setHydrationData(new JSONArray().toString());
            float maxWater = userData.getWeight() / 2.0F;
            realmHydrationData.setHydrationMaxWater((int) maxWater);
            realmHydrationData.setHydrationCompleted(0);
            realmHydrationData.setHydrationProgramID(userData.getProgramUid());
            realmHydrationData.setHydrationUserID(userData.getUserId());
            realmHydrationData.setHydrationTimeStamp(new Date());
            RealmHelper.getInstance().openDB().insertObj(realmHydrationData);

        }
    }

    /**
     * getCurrentActiveWeekAndDay returns [week, day]; a null result stops here. Week 0 day 0
     * counts as first progress. When first progress and show() are both true, the popup appears as
     * a first-progress popup; otherwise it needs a progress day for the user's reset day.
     */
    private void showProgressPopUp() {
        boolean firstProgress = false;
        boolean showPopup = true;
        int[] completedWeekAndDay = mProgramWorkoutSession.getCurrentActiveWeekAndDay();

        UserLocalInfo userLocalInfo = mUserSession.getUserLocalNotificationsInfo();
        ProgramProgressInfo programProgressInfo = userLocalInfo.getProgressInfo();

        if (completedWeekAndDay == null) {
            return;
        }

        if ((completedWeekAndDay[0]) == 0 && (completedWeekAndDay[1]) == 0) {
            firstProgress = true;
        }
        if (!(firstProgress && programProgressInfo.show())) {
            // On a progress day where show() is true, the popup is dropped if the current week
            // already has an entry in getCompletedWeeklyProgress; for example, week 2 with a
            // non-null element 2 shows nothing.
            if (programProgressInfo.isProgressDay(userData.getResetDay())) {
                if (programProgressInfo.show()) {
                    if (mProgramWorkoutSession.getCompletedWeeklyProgress()[completedWeekAndDay[0]] != null) {
                        showPopup = false;
                    }
                } else {
                    // When show() is false, the popup only appears if RESET_DAY_CHECK was set;
                    // that flag is consumed here and turns the popup into a first-progress popup.
                    boolean resetDay = PreferenceConnector.readBoolean("RESET_DAY_CHECK", false, getActivity());
                    if (resetDay) {
                        PreferenceConnector.writeBoolean("RESET_DAY_CHECK", false, getActivity());
                        firstProgress = true;
                    } else {
                        showPopup = false;
                    }
                }
            } else {
                showPopup = false;
            }
        }
        if (showPopup) {
            // An earlier instance that is still attached is dismissed with state loss allowed, so
            // two popups never stack and the dismissal does not throw after the fragment manager
            // has saved its state.
            if (progressUpdatePopBox != null && progressUpdatePopBox.isAdded()) {
                progressUpdatePopBox.dismissAllowingStateLoss();
            }
            // The invite popup stays off while this popup is up; onCancel and onRemindMeLater set
            // the flag back to true, while onUpdateProgress leaves it false.
            Constants.shouldShowInvitePopup = false;

            progressUpdatePopBox = ProgressUpdatePopBox_.newInstance()
                    .setFirstProgress(firstProgress)
                    .setWeek(completedWeekAndDay[0])
                    .setCallBack(new DialogCallback.ProgressUpdate() {
                        @Override
                        public void onCancel() {
                            Constants.shouldShowInvitePopup = true;

                            // Cancel records both the shown time and the canceled flag, while
                            // remind-later records only the shown time; both save the updated
                            // progress info through the user session so the next decision sees it.
                            programProgressInfo.setLastShownTime();
                            programProgressInfo.setCanceled(true);
                            userLocalInfo.setProgressInfo(programProgressInfo);
                            mUserSession.saveUserLocalNotificationsInfo(userLocalInfo);

                        }

                        @Override
                        public void onUpdateProgress() {

                        }

                        @Override
                        public void onRemindMeLater() {
                            Constants.shouldShowInvitePopup = true;

                            programProgressInfo.setLastShownTime();
                            userLocalInfo.setProgressInfo(programProgressInfo);
                            mUserSession.saveUserLocalNotificationsInfo(userLocalInfo);
                        }

                    });
            // The popup is shown only when the fragment is attached to an activity that is not
            // finishing.
            if (null != getActivity() && !getActivity().isFinishing()) {
                progressUpdatePopBox.show(getActivity());
            }
        }
    }


    /**
     * Splits the user's current day into week and weekday: weekdays 0 to 3 pick lessons and 4 to 6
     * pick tips, and the week number cycles through the chosen list. For example, day 25 gives
     * week 3 and weekday 4, so tips are used with index 3 % tips.size(). A negative day gives a
     * negative remainder, which is clamped to 0.
     */
    private void setVideo() {
        try {
            long currentDay = userData.getUser().getCurrentDay();

            int DAY = (int) (currentDay % 7);
            int WEEK = (int) (currentDay / 7);

            if (DAY < 0) {
                DAY = 0;
            }
            if (WEEK < 0) {
                WEEK = 0;
            }
            List<Lesson> lessons;
            if (DAY <= 3) {
                isTip = false;
                lessons = Constants.Programs.getLessons();
            } else {
                isTip = true;
                lessons = Constants.Programs.getTips();
            }
            int index = WEEK % lessons.size();
            if (isTip) {
                learnTitle = getResources().getString(R.string.nutrition_tip_label_heading, lessons.get(index).getTitle());
            } else {
                learnTitle = getResources().getString(R.string.life_lesson_label_heading, lessons.get(index).getTitle());
            }
            mCurrentLesson = lessons.get(index);
            mCurrentLesson.setIndex(index);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The day counter is the date difference from the program start plus one, so a difference of 0
     * reads as day 1 out of TOTAL_WORKOUT_DAYS. The goal label maps three body-goal titles to
     * fixed texts and shows any other title in upper case.
     */
    void setHomeHeaders() {
        if (userData != null) {
            if (userData.getSelectedSubProgramLevel() != null) {
                tvHeaderProgramType.setText(userData.getSelectedSubProgramLevel().getFormattedLevelWithPhase());
            }
            tvHeaderDate.setText(DateHelper.getCurrentDate("EEEE , MMM dd "));

            tvHeaderProgramDay.setText(getContext().getString(R.string.dashboard_day_count, (DateHelper.getDifference(userData.getProgramStartDate(), "MM/dd/yyyy") + 1), DateHelper.TOTAL_WORKOUT_DAYS));

            if (userData.getNutritionPlanDetail() != null) {
                if (BodyGoals.Helper.getBodyGoal(userData.getNutritionPlanDetail().getIWantTo()).getTitle().equalsIgnoreCase("Maintain Weight")) {
                    tvHeaderProgram.setText("FIT AND TONE");
                } else if (BodyGoals.Helper.getBodyGoal(userData.getNutritionPlanDetail().getIWantTo()).getTitle().equalsIgnoreCase("Gain Weight")) {
                    tvHeaderProgram.setText("MUSCLE GAIN");
                } else if (BodyGoals.Helper.getBodyGoal(userData.getNutritionPlanDetail().getIWantTo()).getTitle().equalsIgnoreCase("Lose Weight")) {
                    tvHeaderProgram.setText("WEIGHT LOSS");
                } else {
                    tvHeaderProgram.setText(BodyGoals.Helper.getBodyGoal(userData.getNutritionPlanDetail().getIWantTo()).getTitle().toUpperCase());
                }
            }

        }
    }

    public void getHomeScreenData() {
        // The start-date check uses the userData held in the field before it is reloaded from the
        // session on the next line.
        if (userData.getProgramStartDate() == null) {
            return;
        }
        userData = TransformApp.getInstance().getUserSession().get();

        // A positive difference shows the active-program timer fragment and skips the list load;
        // zero or a negative value removes the timer, hides its container and loads the dashboard
        // list instead.
        long startDateInMilli = DateHelper.getDifferenceMillis(userData.getProgramStartDate(), "MM/dd/yyyy");

        if (startDateInMilli > 0) {
            containerActiveProgram.setVisibility(View.VISIBLE);
            // The timer fragment is added when the container is empty and replaced otherwise, so
            // repeated calls never stack two timers.
            if (fragmentmanager.findFragmentById(containerActiveProgram.getId()) == null) {
                FragmentUtils.addFragments(fragmentmanager, containerActiveProgram.getId(), CurrentActiveDateTimerFragment.newInstance(), FragmentUtils.FragmentTags.ACTIVE_PROGRAM_TIMER_FRAGMENT);
            } else {
                FragmentUtils.replaceFragment(fragmentmanager, containerActiveProgram.getId(), CurrentActiveDateTimerFragment.newInstance(), FragmentUtils.FragmentTags.ACTIVE_PROGRAM_TIMER_FRAGMENT);
            }


        } else {
            FragmentUtils.removeCurrentFragment(fragmentmanager, containerActiveProgram.getId());

            containerActiveProgram.setVisibility(View.GONE);


            getDashboardListData(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Acts only when the visible tab content is a DashboardProgressFragment: it removes that
     * fragment, resets the stored tab to -1 and restyles the selected tab as unselected, but
     * leaves tabFragmentsLayout visible.
     */
    public void removeInProgressLayout() {
        if (null != fragment && null != fragment.tabFragmentsLayout) {
            if (fragment.tabFragmentsLayout.getVisibility() == View.VISIBLE) {
                Fragment currentFragment = fragmentmanager.findFragmentById(getContainer());
                if (currentFragment instanceof DashboardProgressFragment) {
                    FragmentUtils.removeFragment(fragmentmanager, currentFragment);
                    PreferenceConnector.writeInteger("home_tab_selected", -1, activity);
                    unselectTabView(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));
                }
            }
        }
    }

    /**
     * Both adapters get this fragment as their listener, so meal and workout taps come back to the
     * HomeMealsItemListener and DashBoardWorkoutListeners methods below; only the meals list gets
     * the snap helper, and nested scrolling is turned off on both lists.
     */
    void setLayoutManager() {
        homeMealsAdapter = new HomeMealsListAdapter(mContext, this);
        CustomSnapHelper snapHelper = new CustomSnapHelper();
        snapHelper.attachToRecyclerView(mealsRV);
        mealsRV.setNestedScrollingEnabled(false);
        mealsRV.setAdapter(homeMealsAdapter);

        homeWorkoutAdapter = new HomeWorkoutListAdapter(mContext, this);
        workoutRV.setNestedScrollingEnabled(false);
        workoutRV.setAdapter(homeWorkoutAdapter);

    }

    private void updateMealsTitle() {
        // A TYPE_DAY_SELECTED of 1 shows the yesterday label and any other value the today label;
        // a null title view is skipped.
        if (Constants.DashboardConstants.TYPE_DAY_SELECTED == 1) {
            if (mealsTitle != null) {
                mealsTitle.setText(mContext.getResources().getString(R.string.yesterdaymeals));
            }
        } else {
            if (mealsTitle != null) {
                mealsTitle.setText(mContext.getResources().getString(R.string.todaysmeals));
            }
        }
    }

    /**
     * Inflates custom_tab with no parent; selectTabView and unselectTabView later find tvTextview
     * and imgTab in this view by id, so the layout must keep both ids.
     */
    private View getCustomTabView(int title, int drawable) {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        TextView tvTextview = (TextView) view.findViewById(R.id.tvTextview);
        ImageView imgTab = (ImageView) view.findViewById(R.id.imgTab);
        tvTextview.setText(title);
        imgTab.setImageResource(drawable);
        return view;
    }


    /**
     * Adds four tabs in this order, and their positions are what ontabselection and the icon
     * switches rely on: 0 hydration, 1 macros, 2 steps, 3 progress. The first tab is selected
     * while being added, before the listener is attached, so no fragment opens at that point.
     */
    private void createTabs() {
        View view = getCustomTabView(R.string.hydrate, R.drawable.glass_of_water_copy1);
        TabLayout.Tab newTab1 = tabLayout.newTab().setCustomView(view);
        tabLayout.addTab(newTab1, true);

        // Only the hydration tab view takes long-press and drag events; a long press starts the
        // hydration bubble and onDrag forwards the drop position.
        view.setOnDragListener(this);
        view.setOnLongClickListener(this);

        // Tapping the hydration tab view goes to moveTabToHydration, which selects tab 0; if that
        // tab is already selected, onTabReselected reopens its fragment.
        view.setOnClickListener(view2 -> moveTabToHydration());

        TextView tvTextview = (TextView) tabLayout.getTabAt(0).getCustomView()
                .findViewById(R.id.tvTextview);
        tvTextview.setTextColor(getResources().getColor(R.color.black));

        View view1 = getCustomTabView(R.string.macros, R.drawable.apple1);
        TabLayout.Tab newTab2 = tabLayout.newTab().setCustomView(view1);
        tabLayout.addTab(newTab2);

        View view2 = getCustomTabView(R.string.steps, R.drawable.steps_icon_green1);
        TabLayout.Tab newTab3 = tabLayout.newTab().setCustomView(view2);
        tabLayout.addTab(newTab3);

        View view3 = getCustomTabView(R.string.progress, R.drawable.graph1);
        TabLayout.Tab newTab4 = tabLayout.newTab().setCustomView(view3);
        tabLayout.addTab(newTab4);

        // The listener is attached before the stored position is selected, so that selection opens
        // its fragment through ontabselection; tab 0 is already selected, so choosing it again
        // arrives as a reselect.
        tableLayoutListener();
        unselectTabView(tabLayout.getTabAt(0));
        unselectTabView((tabLayout.getTabAt(1)));
        unselectTabView(tabLayout.getTabAt(2));
        unselectTabView(tabLayout.getTabAt(3));

        // Starts from the stored tab, where -1 means none; a numeric childTab in the notification
        // navigation data from the arguments overrides it, for example "2" opens the steps tab,
        // and non-numeric text keeps the stored value.
        int position = PreferenceConnector.readInteger("home_tab_selected", -1, activity);
        if (getArguments() != null) {
            LocalNotificationNavigationContent serializable = (LocalNotificationNavigationContent) getArguments().getSerializable("NOTIFICATIION_NAV_DATA");

            if (serializable != null) {
                String childTab = serializable.getChildTab();
                if (childTab != null && !childTab.isEmpty()) {
                    try {
                        int i = Integer.parseInt(childTab);
                        position = i;
                    } catch (NumberFormatException | NullPointerException e) {

                    }
                }
            }
        }

        if (position >= 0 && (position != 4 || position != 5)) {
            // Only non-negative positions that have a tab are selected, so -1 or 7 selects nothing
            // and 2 selects the steps tab.
            if (tabLayout.getTabAt(position) != null) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                tab.select();
            }
        }
    }

    public void getDashboardListData(boolean isSave) {
        // The presenter's first-time flag is cleared before the list is requested; isSave is
        // passed through and is true only after the IX planner detail screen returns RESULT_OK.
        presenter.setFirstTime(false);
        presenter.getDastBoardListData(isSave);
    }

    /*-------------------------------------------
        LISTENERS
    -------------------------------------------*/

    void tableLayoutListener() {

        // Select and reselect both call ontabselection, so tapping the current tab again builds a
        // new instance of its fragment; only the select callback clears activity.isFirstTime.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ontabselection(tab);
                selectTabView(tab);
                activity.isFirstTime = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                unselectTabView(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ontabselection(tab);
                selectTabView(tab);
            }
        });
    }

    public void ontabselection(TabLayout.Tab tab) {
        // Position 4 is never stored; createTabs only adds positions 0 to 3.
        if (tab.getPosition() != 4) {
            PreferenceConnector.writeInteger("home_tab_selected", tab.getPosition(), activity);
        }

        /*
         * Hydration Tab is on position 0
         */
        if (tab.getPosition() == 0) {
            // Each tab branch follows the same rule: with no current fragment it calls
            // addFragments and newInstance(true), otherwise replaceFragment and
            // newInstance(false), then it records the new fragment and shows tabFragmentsLayout
            // while hiding hydrationFrameLayout.
            setContainer(tabFragmentsLayout.getId());

            if (getCurrentfragment() == null) {
                HydrationFragment fragments = HydrationFragment.newInstance(FragmentUtils.FragmentTags.HYDRATION_FRAGMENT_KEY, true);
                FragmentUtils.addFragments(fragmentmanager, getContainer(), fragments, FragmentUtils.FragmentTags.HYDRATION_FRAGMENT_KEY);
                setCurrentfragment(fragments);
            } else {
                HydrationFragment fragments = HydrationFragment.newInstance(FragmentUtils.FragmentTags.HYDRATION_FRAGMENT_KEY, false);
                FragmentUtils.replaceFragment(fragmentmanager, getContainer(), fragments, FragmentUtils.FragmentTags.HYDRATION_FRAGMENT_KEY);
                setCurrentfragment(fragments);
            }

            tabFragmentsLayout.setVisibility(View.VISIBLE);
            hydrationFrameLayout.setVisibility(View.GONE);

        }

        /*
         * Macros Tab is on position 1
         */
        else if (tab.getPosition() == 1) {
            setContainer(tabFragmentsLayout.getId());

            if (getCurrentfragment() == null) {
                CaloriesFragment fragments = CaloriesFragment.newInstance(FragmentUtils.FragmentTags.CALORIES_FRAGMENT_KEY, true);
                FragmentUtils.addFragments(fragmentmanager, getContainer(), fragments, FragmentUtils.FragmentTags.CALORIES_FRAGMENT_KEY);
                setCurrentfragment(fragments);
            } else {
                CaloriesFragment fragments = CaloriesFragment.newInstance(FragmentUtils.FragmentTags.CALORIES_FRAGMENT_KEY, false);
                FragmentUtils.replaceFragment(fragmentmanager, getContainer(), fragments, FragmentUtils.FragmentTags.CALORIES_FRAGMENT_KEY);
                setCurrentfragment(fragments);
            }
            tabFragmentsLayout.setVisibility(View.VISIBLE);
            hydrationFrameLayout.setVisibility(View.GONE);

        }
        /*
         * Steps Tab is on position 2
         */
        else if (tab.getPosition() == 2) {
            Log.e("HomeFragment", "Step Fragment");
            setContainer(tabFragmentsLayout.getId());

            if (getCurrentfragment() == null) {
                StepsDataFragment fragments = StepsDataFragment.Companion.newInstance(FragmentUtils.FragmentTags.STEP_FRAGMENT_KEY, true);
                FragmentUtils.addFragments(fragmentmanager, getContainer(), fragments, FragmentUtils.FragmentTags.STEP_FRAGMENT_KEY);
                setCurrentfragment(fragments);
            } else {
                StepsDataFragment fragments = StepsDataFragment.Companion.newInstance(FragmentUtils.FragmentTags.STEP_FRAGMENT_KEY, false);
                FragmentUtils.replaceFragment(fragmentmanager, getContainer(), fragments, FragmentUtils.FragmentTags.STEP_FRAGMENT_KEY);

                setCurrentfragment(fragments);
            }
            tabFragmentsLayout.setVisibility(View.VISIBLE);
            hydrationFrameLayout.setVisibility(View.GONE);
            // The steps tab also runs the daily step-provider notice, which only appears for
            // provider value 2.
            showFitbitPopUp();
        }

        /*
         * progress Tab is on position 3
         */
        else if (tab.getPosition() == 3) {
            setContainer(tabFragmentsLayout.getId());
            // The progress tab always builds a new DashboardProgressFragment kept in inProgFrag;
            // unlike the other tabs, its newInstance takes no first-time flag.
            inProgFrag = DashboardProgressFragment.newInstance();
            if (getCurrentfragment() == null) {
                FragmentUtils.addFragments(fragmentmanager, getContainer(), inProgFrag, FragmentUtils.FragmentTags.INPROGRESS_FRAGMENT_KEY);
            } else {
                FragmentUtils.replaceFragment(fragmentmanager, getContainer(), inProgFrag, FragmentUtils.FragmentTags.INPROGRESS_FRAGMENT_KEY);

            }


            setCurrentfragment(inProgFrag);
            tabFragmentsLayout.setVisibility(View.VISIBLE);
            hydrationFrameLayout.setVisibility(View.GONE);

        }
        else {

            tabFragmentsLayout.setVisibility(View.GONE);
            hydrationFrameLayout.setVisibility(View.GONE);


        }
    }


    /**
     * Restores the unselected look: description color, regular typeface and the plain icon for the
     * tab's position. The indicator height is set to 0 so the stock indicator never shows, and the
     * tab must have a custom view, as every tab from createTabs does.
     */
    void unselectTabView(TabLayout.Tab tab) {
        View inflate = tab.getCustomView();
        TextView tvTextview = (TextView) inflate.findViewById(R.id.tvTextview);
        ImageView imgTab = (ImageView) inflate.findViewById(R.id.imgTab);
        tvTextview.setTextColor(getResources().getColor(R.color.description_color));

        tvTextview.setTypeface(TransformApp.getInstance().getTypeface(activity.getString(R.string.oswald_regular)));
        tabLayout.setSelectedTabIndicatorHeight(0);

        if (tab.getPosition() == 0) {
            imgTab.setImageResource(R.drawable.glass_of_water_copy1);
        } else if (tab.getPosition() == 1) {
            imgTab.setImageResource(R.drawable.apple1);
        } else if (tab.getPosition() == 2) {
            imgTab.setImageResource(R.drawable.steps_icon_green1);
        } else if (tab.getPosition() == 3) {
            imgTab.setImageResource(R.drawable.graph1);
        } else if (tab.getPosition() == 4) {
            imgTab.setImageResource(R.drawable.ic_shopping_new);
        }
    }

    /**
     * Mirrors unselectTabView with the secondary color, the bold typeface and the selected icon
     * for each position, so the two methods must stay in sync when a tab is added or reordered.
     */
    void selectTabView(TabLayout.Tab tab) {
        View inflate = tab.getCustomView();
        TextView tvTextview = (TextView) inflate.findViewById(R.id.tvTextview);
        ImageView imgTab = (ImageView) inflate.findViewById(R.id.imgTab);
        tvTextview.setTextColor(getResources().getColor(R.color.app_secondary_color));
        tvTextview.setTypeface(TransformApp.getInstance().getTypeface(activity.getString(R.string.oswald_bold)));
        tabLayout.setSelectedTabIndicatorHeight(0);
        if (tab.getPosition() == 0) {
            imgTab.setImageResource(R.drawable.glass_of_water_copy_select);
        } else if (tab.getPosition() == 1) {
            imgTab.setImageResource(R.drawable.apple_select);
        } else if (tab.getPosition() == 2) {
            imgTab.setImageResource(R.drawable.steps_icon_green_select);
        } else if (tab.getPosition() == 3) {
            imgTab.setImageResource(R.drawable.graph_select);
        } else if (tab.getPosition() == 4) {
            imgTab.setImageResource(R.drawable.ic_shopping_select_new);
        }

    }

    /*-------------------------------------------
        Overriden Method
    -------------------------------------------*/


    private void setUpData(List<HomeListModels> homeListModels) {
        // The same list goes to both adapters, and the meals title is refreshed afterwards because
        // TYPE_DAY_SELECTED may have changed with the new data.
        homeMealsAdapter.notifyData(homeListModels);
        homeWorkoutAdapter.notifyData(homeListModels);
        updateMealsTitle();

    }

    /**
     * Starts the hydration bubble through HomeActivity when its service is not running, then
     * starts a drag only if the service now shows as running and HydrationBubble.windowManager is
     * still null; returning true consumes the long press so no click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        time_start = System.currentTimeMillis();
        if (!isServiceRunning(HydrationBubble.class)) {
            this.activity.startChatHead();
        }

        if (isServiceRunning(HydrationBubble.class)) {
            if (HydrationBubble.windowManager == null) {
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                v.startDrag(null, shadowBuilder, v, 0);
            }
        }
        return true;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Check action type of the DragEvent.
        switch (event.getAction()) {
            // Only drops are handled; a drop more than 300 ms after the long press sends the
            // position moved 150 px left and up, so a drop at (400, 600) broadcasts x 250 and y
            // 450 with visible and ondrop both set to "1".
            case DragEvent.ACTION_DROP:
                long time_end = System.currentTimeMillis();
                if (time_end - time_start > 300) {
                    Bundle bd = new Bundle();
                    bd.putString("visible", "1");
                    bd.putString("ondrop", "1");
                    bd.putFloat("x", event.getX() - 150);
                    bd.putFloat("y", event.getY() - 150);
                    BroadcastHelper.sendBroadcast(this.activity, "ACTION_HYDRATION_BUBBLE", bd);

                }
                break;

        }
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
        // receiving the later events of the drag, which is required for the drop to arrive.
        return true;
    }

    /**
     * Compares the class name against each running service reported by ActivityManager; it returns
     * false when the manager is null or no entry matches.
     */
    boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onHomeListFilled(List<HomeListModels> homeListModels, boolean isDataUpdated) {
        // With isDataUpdated only the meals adapter is refreshed; if the adapter does not exist
        // yet, the method calls itself with false and takes the full setUpData path instead.
        if (isDataUpdated) {
            if (homeMealsAdapter != null) {
                homeMealsAdapter.notifyData(homeListModels);
            } else {
                onHomeListFilled(homeListModels, false);
                return;
            }
        } else {
            setUpData(homeListModels);
        }
        if (tabLayout != null) {
            // When the stored tab is macros and a CaloriesFragment is showing, it is replaced by a
            // new one so that the macros view is rebuilt after the list changes.
            if (PreferenceConnector.readInteger("home_tab_selected", -1, activity) == 1) {
                if (getCurrentfragment() instanceof CaloriesFragment) {
                    CaloriesFragment currentfragment = (CaloriesFragment) getCurrentfragment();
                    if (null != currentfragment) {
                        setContainer(tabFragmentsLayout.getId());

                        if (getCurrentfragment() == null) {
                            CaloriesFragment fragments = CaloriesFragment.newInstance(FragmentUtils.FragmentTags.CALORIES_FRAGMENT_KEY, false);
                            FragmentUtils.addFragments(fragmentmanager, getContainer(), fragments, FragmentUtils.FragmentTags.CALORIES_FRAGMENT_KEY);
                            setCurrentfragment(fragments);
                        } else {
                            CaloriesFragment fragments = CaloriesFragment.newInstance(FragmentUtils.FragmentTags.CALORIES_FRAGMENT_KEY, false);
                            FragmentUtils.replaceFragment(fragmentmanager, getContainer(), fragments, FragmentUtils.FragmentTags.CALORIES_FRAGMENT_KEY);
                            setCurrentfragment(fragments);
                        }
                        tabFragmentsLayout.setVisibility(View.VISIBLE);
                        hydrationFrameLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Below API 23 the progress popup is tried here after every list fill; onResume handles
        // API 23 and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showProgressPopUp();
        }


    }


    @Override
    public void onPlannerViewInitialized() {
        getHomeScreenData();
    }


    @Override
    public void onClickMealsDetail(String weekDayMeal, MealsModels mealsModels, boolean isHomeSuggested) {
        // This fragment is passed to the detail screen together with the meal, its slot key and
        // the suggested flag.
        MealsDetailActivity.startActivityFromHomeFragment(weekDayMeal, mealsModels, activity, isHomeSuggested, this);
    }

    @Override
    public void onClickMeakMealAsRead(final String week_day_meal, final int mealEaten, int calsEating) {

        // Any open progress popup is dismissed first so it does not stay above the confirmation or
        // the list refresh.
        if (progressUpdatePopBox != null) {
            if (progressUpdatePopBox.isVisible() || progressUpdatePopBox.isAdded()) {
                progressUpdatePopBox.dismiss();
            }
        }

        // Confirmation is asked only when marking a meal as eaten (mealEaten 1), the home list has
        // a first item with planner day data, and PlannerCalculation reports that calsEating
        // exceeds the calorie column; the confirmed path does not set CHECK_MACROS_INTAKE.
        if (mealEaten == 1 && presenter.getHomedataList() != null && presenter.getHomedataList().size() > 0 && presenter.getHomedataList().get(0).getPlannerDayMealData() != null && PlannerCalculation.getInstance().isCalorieExceedingMealCalorieCol(presenter.getHomedataList().get(0)
                .getPlannerDayMealData(), calsEating)) {
            Utility.showPopup(getActivity(), getString(R.string.areyousure), TransformApp.getAppContext().getString(R.string.areyousuremarkmealcomplete), new TwoButtonClick() {
                @Override
                public void ok() {
                    presenter.markMealAsCompleted(week_day_meal, mealEaten);
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            presenter.markMealAsCompleted(week_day_meal, mealEaten);
            // Only the direct path sets CHECK_MACROS_INTAKE after handing the change to the
            // presenter.
            Constants.CHECK_MACROS_INTAKE = true;

        }
    }


    @Override
    public void onClickSelectMeal(int dayNo, int mealNo, int weekNo, String mealType, int calorie_col, String mealName, boolean isCustomMacro, PlannerMealData plannerMealData, JSONArray targetArr, String Type, boolean macroType, Date dayDate, Rect addBtnRect, Rect boxRect, boolean isAnyMealAdded) {
        // Ask for confirmation before adding more when the day's calories are already exceeded
        if (presenter.getHomedataList() != null && presenter.getHomedataList().size() > 0 && presenter.getHomedataList().get(0).getPlannerDayMealData() != null && PlannerCalculation.getInstance().isCalorieExceedingMealCalorieCol(presenter.getHomedataList().get(0).getPlannerDayMealData(), -1)) {
            Utility.showPopup(getActivity(), getString(R.string.areyousure), getString(R.string.areyousureaddmoremeal), new TwoButtonClick() {
                @Override
                public void ok() {
                    // Both branches pass the same arguments to getOptions, so the calorie check
                    // only adds a confirmation step in front of the options sheet.
                    getOptions(dayNo, mealNo, weekNo, mealType, calorie_col, mealName, isCustomMacro, plannerMealData, targetArr, Type, macroType, dayDate, addBtnRect, boxRect, isAnyMealAdded);
                }

                @Override
                public void cancel() {
                }
            });

        } else {
            getOptions(dayNo, mealNo, weekNo, mealType, calorie_col, mealName, isCustomMacro, plannerMealData, targetArr, Type, macroType, dayDate, addBtnRect, boxRect, isAnyMealAdded);
        }

    }

    @Override
    public void onClickIxMealDetail(PlannerDayMealData iXDetail, int pos, String week_day_meal, int calorie_col, String type, String name, boolean isCustomMacros) {
        // Only the host activity, week_day_meal, pos and this fragment are passed on; the other
        // arguments are not used here.
        NutritionIXPlannerMealDetail.openIxPlannerMealDetailFromHomeFragment(activity, week_day_meal, pos, this);
    }

    @Override
    public void suggestSingleMeal(String week_day_meal, String Type, int calorie_col, int mealEaten, Date date, JSONArray ids) {
        // Forwards the request with the host activity as the last argument; the presenter handles
        // the suggestion.
        presenter.suggestSingleMeal(week_day_meal, Type, calorie_col, mealEaten, date, ids, getActivity());
    }

    @Override
    public void deleteMeal(int dayNo, int weekNo, int mealNo) {
        presenter.onClickRemoveMeal(dayNo, weekNo, mealNo);
    }

    /**
     * Opens the bottom options sheet positioned by the add-button and box rectangles. Each option
     * forwards every meal argument, a constant true and a choice code to
     * HomeActivity.onHomeScreenMealOptionSelection: 1 menu, 2 food library search, 3 quick add, 4
     * saved meals, 5 saved days.
     */
    private void getOptions(final int dayNo, final int mealNo, final int weekNo, final String mealType, final int calorie_col, final String mealName, final boolean isCustomMacro, final PlannerMealData plannerMealData, final JSONArray targetArr, String Type, boolean macroType, Date dayDate, Rect addBtnRect, Rect boxRect, boolean isAnyMealAdded) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_SAVED_DAY_NEEDED", true);
        bundle.putParcelable("MEASUREMENT", addBtnRect);
        bundle.putParcelable("BOX_MEASUREMENT", boxRect);
        NutritionOptionsBottomDialogFrag2 dialogFrag = NutritionOptionsBottomDialogFrag2.newInstance(bundle);
        dialogFrag.setListener(new NutritionOptionsDialogListener() {
            @Override
            public void onTransformMenuOptionClick() {
                activity.onHomeScreenMealOptionSelection(dayNo, mealNo, weekNo, mealType, calorie_col, mealName, isCustomMacro, plannerMealData, true, targetArr, Type, macroType, dayDate, isAnyMealAdded, 1);
            }

            @Override
            public void onSearchFoodLibraryOptionClick() {
                activity.onHomeScreenMealOptionSelection(dayNo, mealNo, weekNo, mealType, calorie_col, mealName, isCustomMacro, plannerMealData, true, targetArr, Type, macroType, dayDate, isAnyMealAdded, 2);
            }

            @Override
            public void onQuickAddOptionClick() {
                activity.onHomeScreenMealOptionSelection(dayNo, mealNo, weekNo, mealType, calorie_col, mealName, isCustomMacro, plannerMealData, true, targetArr, Type, macroType, dayDate, isAnyMealAdded, 3);
            }

            @Override
            public void onSavedMealsOptionClick() {
                activity.onHomeScreenMealOptionSelection(dayNo, mealNo, weekNo, mealType, calorie_col, mealName, isCustomMacro, plannerMealData, true, targetArr, Type, macroType, dayDate, isAnyMealAdded, 4);
            }

            @Override
            public void onSavedDaysOptionClick() {
                activity.onHomeScreenMealOptionSelection(dayNo, mealNo, weekNo, mealType, calorie_col, mealName, isCustomMacro, plannerMealData, true, targetArr, Type, macroType, dayDate, isAnyMealAdded, 5);
            }
        });

        dialogFrag.show(getChildFragmentManager(), "NutritionOptionsBottomDialogFrag");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two request codes declared at the top are handled here; any other code only
        // reaches the superclass.
        if (requestCode == IX_PLANNER_MEAL_DETAIL_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                getDashboardListData(true);
            }
        } else if (requestCode == MEAL_OPTIONS_REQ_CODE) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                NutritionPlanDetail nutritionPlanDetail = (NutritionPlanDetail) bundle.getSerializable("serializable_object");
                MacrosGoals macrosGoals = (MacrosGoals) bundle.getSerializable("macro_object");
                presenter.onUpdateEatingCycle(nutritionPlanDetail, macrosGoals, false);
            }
        }
    }


    public int getContainer() {
        return container;
    }

    public void setContainer(int container) {
        this.container = container;
    }


    public Fragment getCurrentfragment() {
        return currentfragment;
    }

    public void setCurrentfragment(Fragment currentfragment) {
        this.currentfragment = currentfragment;
    }

    /**
     * Selects the hydration tab; if the tab strip is not bound yet it tries to build the tabs
     * instead, and any exception is caught and its stack trace printed.
     */
    public void moveTabToHydration() {
        try {
            if (tabLayout == null) {
                createTabs();
            } else {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ignored unless the result is RESULT_OK; the workout and accelerator results are recorded
     * under the workout's own week and day before the list is refreshed.
     */
    void onActivityDetail(int resultCode, WorkoutDetail workoutDetail, WorkoutDetail accelerator) {
        if (resultCode != Activity.RESULT_OK) return;

        mProgramWorkoutSession.onWorkoutActivityResult(workoutDetail.getWorkoutWeek(), workoutDetail.getWorkoutDay(), workoutDetail, accelerator);

        updateDashBoardAdapter();
    }

    void onAcceleratorDetail(int resultCode, WorkoutDetail acceleratorDetail) {
        if (resultCode != Activity.RESULT_OK) return;
        // Same flow as onActivityDetail but with a null workout, so only the accelerator result is
        // recorded.
        mProgramWorkoutSession.onWorkoutActivityResult(acceleratorDetail.getWorkoutWeek(), acceleratorDetail.getWorkoutDay(), null, acceleratorDetail);

        updateDashBoardAdapter();
    }

    void onWeeklyProgress(int resultCode) {
        if (resultCode != Activity.RESULT_OK) return;

        updateDashBoardAdapter();
    }

    /**
     * The presenter rebuilds its workout data with false, and then only the workout adapter is
     * given the presenter's list; the meals adapter is not touched.
     */
    private void updateDashBoardAdapter() {
        presenter.updateDashBoardWorkoutData(false);

        if (homeWorkoutAdapter != null) {
            homeWorkoutAdapter.notifyData(presenter.getHomedataList());
        }
    }


    /*-------------------------------------------
        DashboardWorkoutListener Methods
    -------------------------------------------*/

    @Override
    public void onWorkout(int pos, DayOfProgram dayOfProgram) {
        // Picks the screen for a workout tap: the one-day detail screen when
        // Constants.dayOfProgramCompleted is set, otherwise the regular detail screen. With
        // TODAY_WORKOUT_PLAN on nothing opens unless hasWorkouts() is true, and when
        // getProgramWorkouts() is non-null the one-day flags and Constants.dayOfProgram are set
        // even if the regular screen opens.
        if (PreferenceConnector.readBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext())) {
            boolean completedWorkouts = mProgramWorkoutSessionOneDayWorkout.hasWorkouts();
            if (completedWorkouts) {
                if (mProgramWorkoutSessionOneDayWorkout.getProgramWorkouts() != null) {

                    mProgramWorkoutSessionOneDayWorkout.getDashBoardTodayWorkout().getWorkoutDetailList();

                    Constants.SELECT_ONE_DAY_WORKOUT = true;
                    Constants.SELECT_CONTINUE_BTN = false;
                    Constants.dayOfProgram = dayOfProgram;

                    if (Constants.dayOfProgramCompleted != null) {
                        WorkoutDetailOneDayActivity.startActivityForResult(this, Constants.dayOfProgramCompleted.getDayOfProgramOneDay());
                    } else {
                        WorkoutDetailActivity.startActivityForResult(this, dayOfProgram);
                    }
                } else {
                    if (Constants.dayOfProgramCompleted != null) {
                        Constants.SELECT_ONE_DAY_WORKOUT = true;
                        Constants.SELECT_CONTINUE_BTN = false;
                        Constants.dayOfProgram = dayOfProgram;
                        WorkoutDetailOneDayActivity.startActivityForResult(this, Constants.dayOfProgramCompleted.getDayOfProgramOneDay());
                    } else {
                        WorkoutDetailActivity.startActivityForResult(this, dayOfProgram);
                    }
                }
            }
        } else {
            if (Constants.dayOfProgramCompleted != null) {
                Constants.SELECT_ONE_DAY_WORKOUT = true;
                Constants.SELECT_CONTINUE_BTN = false;
                Constants.dayOfProgram = dayOfProgram;
                WorkoutDetailOneDayActivity.startActivityForResult(this, Constants.dayOfProgramCompleted.getDayOfProgramOneDay());
            } else {
                WorkoutDetailActivity.startActivityForResult(this, dayOfProgram);
            }
        }
    }

    @Override
    public void onAccelerator(int pos, DayOfProgram dayOfProgram) {

        // Offers two accelerator types: the dance screen is started with request code 15545 and
        // the day under ACCELERATOR_DATA, while the custom path is started through
        // AcceleratorDetailActivity with this fragment.
        AcceleratorSelectionDialogFrag dialogFrag = AcceleratorSelectionDialogFrag.newInstance();
        dialogFrag.setListener(new AcceleratorSelectionListener() {
            @Override
            public void onDanceAcceleratorSelection() {
                Intent intent = new Intent(mContext, DanceAcceleratorActivity.class);
                intent.putExtra("ACCELERATOR_DATA", dayOfProgram);
                startActivityForResult(intent, 15545);
            }

            @Override
            public void onCustomAcceleratorSelection() {
                AcceleratorDetailActivity.startActivityForResult(HomeFragment.this, dayOfProgram);
            }
        });

        dialogFrag.show(getChildFragmentManager(), "AcceleratorSelectionDialogFrag");

    }

    @Override
    public void onCongratulation(int pos, DayOfProgram dayOfProgram) {
        WorkoutWeeklyProgressActivity.showCongratulations(this);
    }

    @Override
    public void onProgress(int pos, DayOfProgram dayOfProgram) {
        // The week number comes from the tapped day's workout detail, so that detail must be
        // non-null.
        WorkoutWeeklyProgressActivity.updateWeeklyProgress(this, dayOfProgram.getWorkoutDetail().getWorkoutWeek());
    }

    @Override
    public void onWorkoutTitleUpdate(String title) {
        workoutTitle.setText(title);
    }


    /*-------------------------------------------
        FragmentEventCallBack callbacks
    -------------------------------------------*/

    @Override
    public void onCloseSelectedFragment(String currentFragmentTag) {

        // The tag is not used; closing any child fragment hides the whole tab area and resets the
        // stored tab.
        removeFragmenetLayout();
    }

    /*-------------------------------------------
        Weekly Wellness Servey Popup Management
    -------------------------------------------*/

    private void showWellnessSuerveyPopupAfterEverySixWeeks() {
        // Three schedules depend on the stored popup timestamp: with 0 (never shown) the popup
        // shows when the weeks since transformingSince divide by 6; with maybeLater set, when the
        // weeks from the timestamp divide by 3; otherwise by 12. A week count of 0 also passes,
        // and 12 passes all three checks.
        Log.e("WELLNESS_SURVEY", "" + userData.getUser().getLocalNotification().getmWellnessContent().getPopUpTimeStamp());
        if ((userData.getUser().getLocalNotification().getmWellnessContent().getPopUpTimeStamp()) == 0) {
            if (Utility.getWeeks("" + userData.getUser().getTransformingSince()) % 6 == 0) {
                Utility.showTheSixWeekPopup(getActivity(), new OnTwobuttonClick() {
                    @Override
                    public void happyToHelp() {
                        Constants.shouldShowInvitePopup = true;
                        // Both buttons make the same changes: the survey week comes from
                        // transformingSince, isActive is written back with its own value,
                        // maybeLater becomes true and the timestamp becomes now; so after either
                        // answer the next checks take the 3-week branch while maybeLater stays
                        // true.
                        Utility.Dialogs.showDialog(getActivity(), HomeFragment.this);
                        userData.
                                getUser().
                                getLocalNotification().
                                getmWellnessContent().

                                setSurveyWeek(Utility.
                                        getWeeks
                                                (userData.getUser().getTransformingSince()));
                        userData.
                                getUser().
                                getLocalNotification().
                                getmWellnessContent().

                                setIsActive(userData.getUser().
                                        getLocalNotification().getmWellnessContent()
                                        .isActive());

                        userData.
                                getUser().
                                getLocalNotification().
                                getmWellnessContent().

                                setMaybeLater(true);
                        // This timestamp is the base that getWeeks measures from in the later
                        // 3-week and 12-week checks.
                        userData.
                                getUser().
                                getLocalNotification().
                                getmWellnessContent()

                                .setPopUpTimeStamp(System.currentTimeMillis());
                        // Saving the notifications and the session, and opening the survey screen,
                        // wait for the send callback; the loading dialog shown above is hidden
                        // inside that callback.
                        Utility.sendUserDataAndUpdate(userData, holder -> {
                            Utility.Dialogs.hideDialog();

                            mCommonServices.saveNotifications(userData.getUser()
                                    .getLocalNotification(), userData);
                            mUserSession.save(userData);
                            startActivity(new Intent(mContext, WellnessServeyActivity.class));
                        });
                    }

                    @Override
                    public void mayBeLater() {
                        Constants.shouldShowInvitePopup = true;
                        Utility.Dialogs.showDialog(getActivity(), HomeFragment.this);
                        userData.
                                getUser().
                                getLocalNotification().
                                getmWellnessContent().

                                setSurveyWeek(Utility.
                                        getWeeks
                                                (userData.getUser().getTransformingSince()));
                        userData.
                                getUser().
                                getLocalNotification().
                                getmWellnessContent().

                                setIsActive(userData.getUser().
                                        getLocalNotification().getmWellnessContent()
                                        .isActive());

                        userData.
                                getUser().
                                getLocalNotification().
                                getmWellnessContent().

                                setMaybeLater(true);
                        userData.
                                getUser().
                                getLocalNotification().
                                getmWellnessContent()

                                .setPopUpTimeStamp(System.currentTimeMillis());
                        // Same as the first branch's accept path but without opening the survey
                        // screen.
                        Utility.sendUserDataAndUpdate(userData, holder -> {
                            Utility.Dialogs.hideDialog();

                            mCommonServices.saveNotifications(userData.getUser()
                                    .getLocalNotification(), userData);
                            mUserSession.save(userData);
                        });
                    }

                });
            }
        } else {

            // Users who chose maybe later are asked again when the weeks since the last popup
            // divide by 3.
            if (userData.getUser().getLocalNotification().getmWellnessContent().isMaybeLater()) {
                if (Utility.getWeeks("" + userData.getUser().getLocalNotification().getmWellnessContent().getPopUpTimeStamp()) % 3 == 0) {
                    Utility.showTheSixWeekPopup(getActivity(), new OnTwobuttonClick() {
                        @Override
                        public void happyToHelp() {
                            Constants.shouldShowInvitePopup = true;
                            Utility.Dialogs.showDialog(getActivity(), HomeFragment.this);
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setSurveyWeek(Utility.
                                            getWeeks
                                                    (userData.getUser().getTransformingSince()));
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setIsActive(userData.getUser().
                                            getLocalNotification().getmWellnessContent()
                                            .isActive());

                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setMaybeLater(true);
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent()

                                    .setPopUpTimeStamp(System.currentTimeMillis());
                            // Identical follow-up to the first branch: the save and the survey
                            // screen only happen once the user data has been sent.
                            Utility.sendUserDataAndUpdate(userData, holder -> {
                                Utility.Dialogs.hideDialog();
                                mCommonServices.saveNotifications(userData.getUser()
                                        .getLocalNotification(), userData);
                                mUserSession.save(userData);
                                startActivity(new Intent(mContext, WellnessServeyActivity.class));
                            });
                        }

                        @Override
                        public void mayBeLater() {
                            Constants.shouldShowInvitePopup = true;
                            Utility.Dialogs.showDialog(getActivity(), HomeFragment.this);
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setSurveyWeek(Utility.
                                            getWeeks
                                                    (userData.getUser().getTransformingSince()));
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setIsActive(userData.getUser().
                                            getLocalNotification().getmWellnessContent()
                                            .isActive());

                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setMaybeLater(true);
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent()

                                    .setPopUpTimeStamp(System.currentTimeMillis());
                            Utility.sendUserDataAndUpdate(userData, holder -> {
                                Utility.Dialogs.hideDialog();
                                mCommonServices.saveNotifications(userData.getUser()
                                        .getLocalNotification(), userData);
                                mUserSession.save(userData);
                            });
                        }

                    });
                }
            } else {
                // Users without the maybe-later flag wait 12 weeks from the last popup, counted
                // the same way.
                if (Utility.getWeeks("" + userData.getUser().getLocalNotification().getmWellnessContent().getPopUpTimeStamp()) % 12 == 0) {
                    Utility.showTheSixWeekPopup(getActivity(), new OnTwobuttonClick() {
                        @Override
                        public void happyToHelp() {
                            Constants.shouldShowInvitePopup = true;
                            Utility.Dialogs.showDialog(getActivity(), HomeFragment.this);
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setSurveyWeek(Utility.
                                            getWeeks
                                                    (userData.getUser().getTransformingSince()));
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setIsActive(userData.getUser().
                                            getLocalNotification().getmWellnessContent()
                                            .isActive());

                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setMaybeLater(true);
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent()

                                    .setPopUpTimeStamp(System.currentTimeMillis());
                            Utility.sendUserDataAndUpdate(userData, holder -> {
                                Utility.Dialogs.hideDialog();
                                mCommonServices.saveNotifications(userData.getUser()
                                        .getLocalNotification(), userData);
                                mUserSession.save(userData);
                                startActivity(new Intent(mContext, WellnessServeyActivity.class));
                            });
                        }

                        @Override
                        public void mayBeLater() {
                            Constants.shouldShowInvitePopup = true;
                            Utility.Dialogs.showDialog(getActivity(), HomeFragment.this);
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setSurveyWeek(Utility.
                                            getWeeks
                                                    (userData.getUser().getTransformingSince()));
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setIsActive(userData.getUser().
                                            getLocalNotification().getmWellnessContent()
                                            .isActive());

                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent().

                                    setMaybeLater(true);
                            userData.
                                    getUser().
                                    getLocalNotification().
                                    getmWellnessContent()

                                    .setPopUpTimeStamp(System.currentTimeMillis());
                            Utility.sendUserDataAndUpdate(userData, holder -> {
                                Utility.Dialogs.hideDialog();
                                mCommonServices.saveNotifications(userData.getUser()
                                        .getLocalNotification(), userData);
                                mUserSession.save(userData);
                            });
                        }

                    });
                }

            }

        }
    }

    /******************************************
     *      CHANGE MEALS/WORKOUTS PLAN
     ******************************************/

    void changeMealPlan() {
        // The spinner and its overlay are made visible before performClick opens it;
        // onSpinnerClosed and onNothingSelected hide both again.
        mSpinnerNutrition.setVisibility(View.VISIBLE);
        flView.setVisibility(View.VISIBLE);
        mSpinnerNutrition.performClick();
        TransformApp.getInstance().sendEvent(getActivity(), "Nutrition_Plan_Screen");
    }

    void changeWorkoutPlan() {
        PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION", false, getContext());
        Constants.click = true;
        // The session user is reloaded before the training style screen is started, so that screen
        // gets the latest saved state.
        userData = TransformApp.getInstance().getUserSession().get();
        ChooseTrainingStyleActivity.startForResult(this, userData);
    }

    void openMeSection() {
        ((HomeActivity) getActivity()).openChangePlan();
    }

    void openMeSectionMe() {
        ((HomeActivity) getActivity()).openChangePlan();
    }

    void bellNotification() {
        // Starts the notification list screen; the bell icon is reset on the next onResume.
        startActivity(new Intent(getActivity(), NotificationBellActivity.class));
    }

    @Override
    public void onSpinnerOpened() {

    }

    @Override
    public void onSpinnerClosed() {
        // Hides both spinners and both overlays no matter which spinner was open.
        mSpinnerNutrition.setVisibility(View.GONE);
        flView.setVisibility(View.GONE);
        mSpinnerAnotherProgram.setVisibility(View.GONE);
        flWorkout.setVisibility(View.GONE);
    }


    /*-------------------------------------------
            SPINNER SELECTION METHODS
    -------------------------------------------*/

    @Override
    public void setUpEatingCycleSpinner(List<NutritionPlanDetail> list, final NutritionPlanDetail selectedItem,
                                        TypedArray backgroundImages) {
        // Does nothing while the spinner is not bound. selectedItem must be non-null because
        // isCustom is read from it; picking the current plan does nothing, while an item that
        // differs by equals or by title asks for confirmation first.
        if (mSpinnerNutrition == null) {
            return;
        }

        mSpinnerNutrition.setOnItemSelectedListener(this);
        mSpinnerNutrition.setSpinnerEventsListener(this);

        final SpinnerAdapter adapter = new SpinnerAdapter(mContext, list, backgroundImages);
        mSpinnerNutrition.setAdapter(adapter);

        adapter.setSelected(selectedItem, selectedItem.isCustom());

        adapter.setItemClickListener(new OnItemClickListener<NutritionPlanDetail>() {
            @Override
            public void onItemClick(int pos, NutritionPlanDetail value) {
                mSpinnerNutrition.performClosedEvent();

                if (!value.equals(selectedItem) || !value.getTitle().equals(selectedItem.getTitle())) {
                    askForCycleUpdate(value);
                }
            }
        });
    }

    @Override
    public void setUpTrainingStyleSpinner(List<ProgramDetail> list, ProgramDetail selectedItem,
                                          TypedArray backgroundImages) {
        // The list is reordered in place by changeTrainingProgramPos before the adapter sees it,
        // so the caller's list changes too; the item click closes mSpinnerNutrition and passes the
        // choice to the presenter.
        mSpinnerAnotherProgram.setOnItemSelectedListener(this);
        mSpinnerAnotherProgram.setSpinnerEventsListener(this);
        Log.e("bodyGoals", " " + list.size() + " " + userData.getGender());

        List<ProgramDetail> programDetailList = changeTrainingProgramPos(list);
        final SpinnerAdapter adapter = new SpinnerAdapter(mContext, programDetailList, backgroundImages);
        mSpinnerAnotherProgram.setAdapter(adapter);

        adapter.setSelected(selectedItem);

        adapter.setItemClickListener(new OnItemClickListener<ProgramDetail>() {
            @Override
            public void onItemClick(int pos, ProgramDetail value) {
                mSpinnerNutrition.performClosedEvent();

                presenter.onSelectTrainingStyle(value);
            }
        });
    }

    @Override
    public void showSubProgramsForTrainingStyle(UserData userData1) {
        // TRAINING_PLAN_SELECT becomes 1 for the At Home and Cross Training categories and 0 for
        // every other category before the sub-program screen opens.
        if (userData1.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("At Home") || userData1.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Cross Training")) {
            Constants.TRAINING_PLAN_SELECT = 1;
        } else {
            Constants.TRAINING_PLAN_SELECT = 0;

        }
        ChooseSubProgramActivity.startForResult(this, userData1);
    }

    @Override
    public void showNotificationPopUp(NotificationData response) {
        // Nothing happens when the response has no data; an empty or null deletedIds keeps the
        // previous removeList.
        if (response.getData() != null) {
            if (response.getDeletedIds() != null && !response.getDeletedIds().equals("")) {
                removeList = Arrays.asList(response.getDeletedIds().split(","));
            }
            notifiList.addAll(response.getData());
            if (notifiList.size() > 0) {
                loginDate = PreferenceConnector.readString("CURRENT_DATE", "", TransformApp.getAppContext());
                notifiListTemp.clear();
                notifiListTemp.addAll(notifiList);

                // The removal compares every deleted ID with every notification's sort key as a
                // string and removes matches only from the temporary copy, leaving notifiList
                // unchanged.
                for (String removeKey : removeList) {
                    for (int i = 0; i < notifiList.size(); i++) {
                        if (removeKey.equals(notifiList.get(i).getSortKeyval().toString())) {
                            notifiListTemp.remove(notifiList.get(i));
                        }
                    }
                }

                filterList.clear();
                for (int i = 0; i < notifiListTemp.size(); i++) {
                    // With an empty CURRENT_DATE nothing passes the filter. The login time is
                    // parsed in the device zone and the publish and expire times as UTC, all as
                    // yyyy-MM-dd HH:mm.
                    if (!loginDate.equals("")) {

                        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        SimpleDateFormat dates2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        dates2.setTimeZone(TimeZone.getTimeZone("UTC"));

                        Date date1 = null;
                        Date date2 = null;
                        Date date3 = null;
                        try {
                            date1 = dates.parse(loginDate);
                            date2 = dates2.parse(notifiListTemp.get(i).getPublishDate());
                            date3 = dates2.parse(notifiListTemp.get(i).getExpireDate());

                        } catch (ParseException ex1) {
                            ex1.printStackTrace();
                        }
                        // A login after publication keeps the item only while the login time is
                        // not past expiry; a login before publication keeps it once the current
                        // time reaches the publish time; a login exactly at publication drops it.
                        if (date1.compareTo(date2) > 0) {
                            if (date1.getTime() <= date3.getTime()) {
                                filterList.add(notifiListTemp.get(i));
                            }
                        } else if (date1.compareTo(date2) < 0) {
                            long iso_ulong_date = System.currentTimeMillis();
                            if (iso_ulong_date >= date2.getTime()) {
                                filterList.add(notifiListTemp.get(i));
                            }
                        }

                    }

                }
                int checkNotifi = PreferenceConnector.readInteger("NOTIFICATION_COUNT", 0, TransformApp.getAppContext());

                if (iv_bell != null) {
                    if (filterList.size() > 0) {
                        // The bell turns red when the filtered count differs from the stored
                        // NOTIFICATION_COUNT, so a stored 3 with 4 matching items shows red and 3
                        // with 3 shows the plain bell.
                        if (checkNotifi == filterList.size()) {
                            iv_bell.setImageResource(R.drawable.notification_bell);
                        } else {
                            iv_bell.setImageResource(R.drawable.notification_bell_red);
                        }
                    } else {
                        iv_bell.setImageResource(R.drawable.notification_bell);
                    }
                }

            }
        }
    }

    @Override
    public void showMacroForCustomEatingCycle(NutritionPlanDetail customPlanDetail) {
        // Opens the custom macros screen for this plan, passing 1 as the last argument.
        SetCustomMacrosActivity.startActivity(this, customPlanDetail, 1);
    }

    @Override
    public void showHideProgress(boolean shoudlShow) {
    }

    public void showProgressDialog() {
    }

    @Override
    public void showView(UserData userData) {

        // The program type header and the workout label both use the selected sub-program level's
        // formatted level-with-phase text.
        if (userData.getSelectedSubProgramLevel() != null) {
            tvHeaderProgramType.setText(userData.getSelectedSubProgramLevel().getFormattedLevelWithPhase());
        }

        if (userData.getProgramCategoryTypeDetail() != null) {
            if (userData.getSelectedSubProgramLevel() != null) {
                show_workout.setText(userData.getSelectedSubProgramLevel().getFormattedLevelWithPhase());
            }
        }

        String lifeStyleName = "";
        NutritionPlanDetail list = (userData.getNutritionPlanDetail());
        // The plan label comes from the plan title for custom macros, from the troubleshoot cycle
        // when troubleshoot is on, and from the plan title otherwise; a null plan leaves an empty
        // name, so only " Plan" shows.
        if (userData.isCustomMacros()) {
            if (null != list) {
                lifeStyleName = list.getTitle();
            }
        } else if (userData.isTroubleShoot()) {
            lifeStyleName = userData.getTroubleShoot().getTroubleShootCycle();
        } else {
            if (null != list) {
                lifeStyleName = list.getTitle();
            }
        }

        show_plan.setText(lifeStyleName + " Plan");
        // After a one-day workout, a non-empty PROGRAM_NAME replaces the workout label set above.
        if (Constants.dayOfProgramCompleted != null && Constants.PROGRAM_NAME != null && !Constants.PROGRAM_NAME.equals("")) {
            show_workout.setText(Constants.PROGRAM_NAME);
        }

        // Uses the same day-count rule as setHomeHeaders: the difference from the start date plus
        // one.
        tvHeaderProgramDay.setText(getContext().getString(R.string.dashboard_day_count, (DateHelper.getDifference(userData.getProgramStartDate(), "MM/dd/yyyy") + 1), DateHelper.TOTAL_WORKOUT_DAYS));
    }

    @Override
    public void showUserInfo(UserData userData) {

    }

    @Override
    public boolean hasInternet(Context mContext) {
        return false;
    }

    @Override
    public void showJournalsEntries(List<JournalEntriesDto> list) {

    }

    @Override
    public void showBadges(List<Badges> mBadgeList) {

    }

    /**
     * Confirmation before switching the eating cycle; OK sets SELECT_TRANSFORMATION_OPTION before
     * the presenter applies the selection, and cancel does nothing.
     */
    private void askForCycleUpdate(final NutritionPlanDetail selectedItem) {
        Utility.showPopup(mActivity, getString(R.string.message),
                getString(R.string.cycle_permission),
                new TwoButtonClick() {
                    @Override
                    public void ok() {
                        Constants.SELECT_TRANSFORMATION_OPTION = true;
                        presenter.onEatingCycleSelection(selectedItem);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * On OK it runs the same resets as the removed-program block in initViews, except that
     * updatePhase runs at once instead of after 500 ms; the accelerator prompt here reads the
     * category type from getProgramCategoryType.
     */
    private void askToResetProgramStyle(final UserData userData) {
        Utility.showPopup(mActivity, getString(R.string.message),
                getString(R.string.select_another_training_program_permission), new TwoButtonClick() {
                    @Override
                    public void ok() {
                        PreferenceConnector.writeString("GET_DATE", "", getActivity());
                        PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE", true, getActivity());
                        PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext());
                        Constants.CLICK_BACK_PRESS = true;
                        Constants.dayOfProgramCompleted = null;

                        presenter.updatePhase(userData, null, getActivity());

                        if (userData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Iron Gym") || userData.getProgramCategoryType() > 4) {

                            askToResetAcceleratorTime(userData);

                        }

                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Either answer schedules the dashboard reload in callDelay; only Yes sets
     * SELECT_TRANSFORMATION_OPTION and asks the presenter to recalculate nutrition for the body
     * goal first.
     */
    public void askToResetAcceleratorTime(final UserData userData) {

        Utility.showPopupWithYesNo(mActivity, getString(R.string.message),
                getString(R.string.reset_your_accelerators_with_minimum_time), new TwoButtonClick() {
                    @Override
                    public void ok() {
                        Constants.SELECT_TRANSFORMATION_OPTION = true;
                        presenter.onResultNutritionForBoyGoal(userData);
                        callDelay();
                    }

                    @Override
                    public void cancel() {
                        callDelay();
                    }
                });
    }

    public void callDelay() {
        // Reloads the dashboard list without saving 5000 ms later on the main looper; the handler
        // is not tied to the fragment lifecycle.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getDastBoardListData(false);
            }
        }, 5000);
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Hides both spinners and overlays, the same as onSpinnerClosed.
        mSpinnerNutrition.setVisibility(View.GONE);
        flView.setVisibility(View.GONE);
        mSpinnerAnotherProgram.setVisibility(View.GONE);
        flWorkout.setVisibility(View.GONE);
    }

    public void showNotificationPopUp(String title, String description) {
        // One-button congratulation dialog; the Done callback does nothing and returns 0.
        Utility.showCongratulationdialog(mActivity, title, description, new OneButtonClick() {
            @Override
            public int Done(String value) {
                return 0;
            }
        });
    }

    @Override
    public void updateProfilePicture(String path, File file) {

    }

    /**
     * Reorders the list in place and returns the same list, and it needs at least five entries.
     * For Male, [A,B,C,D,E] becomes [A,B,E,C,D]. For any other gender, E and D are taken out
     * (index 4 first, so index 3 still points at D) and put back as [A,E,D,B,C].
     */
    public List<ProgramDetail> changeTrainingProgramPos(List<ProgramDetail> list) {

        if (userData.getGender() != null && userData.getGender().equalsIgnoreCase("Male")) {
            ProgramDetail baseLine = list.get(4);
            list.remove(4);
            list.add(2, baseLine);

        } else {
            ProgramDetail baseLine = list.get(4);
            ProgramDetail wp = list.get(3);

            list.remove(4);
            list.remove(3);

            list.add(1, baseLine);
            list.add(2, wp);
        }
        return list;
    }

    void onTrainingStyle(int resultCode, UserData userData) {
        // The early return only happens when the result is not OK and userData is null at the same
        // time; otherwise the record dialog flag is cleared and the user chooses between a one-day
        // workout and the full program.
        if (resultCode != Activity.RESULT_OK && userData == null) return;

        PreferenceConnector.writeBoolean("RECORD_VALUE_DIALOG", false, TransformApp.getAppContext());

        showOneDayWorkout(userData);


    }


    public void updateWeightHeight() {
        // GET_DATE holds the last yyyy-MM-dd on which the prompt ran; the stamp is written before
        // the presenter call, so the prompt runs at most once per local day unless the stamp is
        // cleared.
        String currentDateTime = getCurrentDateTime();
        if (!currentDateTime.equalsIgnoreCase(PreferenceConnector.readString("GET_DATE", "", TransformApp.getAppContext()))) {

            PreferenceConnector.writeString("GET_DATE", currentDateTime, TransformApp.getAppContext());
            presenter.showWeightHeight();
        }
    }

    public String getCurrentDateTime() {
        // current time with date
        Long datetime = System.currentTimeMillis();
        // Formats today's date in the device's default time zone, for example yyyy-MM-dd with no
        // time part, which is what the daily once-only stamps compare against.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String c_date = dateFormat.format(new Date(datetime));

        Log.e("getCurrentDateTimeNew", " " + c_date);
        return c_date;
    }

    @Override
    public void callWeightHeight() {
        updateWeightHeight();
    }

    @Override
    public void callOneDayWorkout() {
        // Sets the one-day flags that onWorkout and the detail screens read before the one-day
        // workout screen opens.
        Constants.SELECT_HOME_ONE_DAY_WORKOUT = false;
        Constants.SELECT_ONE_DAY_WORKOUT = true;
        Constants.SELECT_CONTINUE_BTN = false;
        OneDayWorkoutActivity.startActivity(this);
    }

    public void showOneDayWorkout(final UserData userData) {
        // OK applies the one-day workout phase; cancel falls through to the confirmation for
        // resetting the full training program.
        Utility.showPopupWithTodayFullDay(mActivity, getString(R.string.message),
                "", new TwoButtonClick() {
            @Override
            public void ok() {
                presenter.updatePhaseOneDayWorkout(userData, null, getActivity());
            }

            @Override
            public void cancel() {
                askToResetProgramStyle(userData);

            }
        });
    }

    public void showFitbitPopUp() {
        // Shown only for step provider value 2, and at most once per local day through the
        // GET_FITBIT_SELECTION stamp, which is written before the popup opens.
        int selectedstep = EasySharedPreference.Companion.getInt("SELECTED_STEP_PROVIDER", -1);
        if (selectedstep == 2) {
            String currentDateTime = getCurrentDateTime();
            if (!currentDateTime.equalsIgnoreCase(PreferenceConnector.readString("GET_FITBIT_SELECTION", "", TransformApp.getAppContext()))) {
                PreferenceConnector.writeString("GET_FITBIT_SELECTION", currentDateTime, TransformApp.getAppContext());
                Utility.showTheNormalPopup(getActivity(), "Fitbit", "If your Fitbit steps are not syncing, please make sure that your Fitbit app is open and running in the background.", new OnOkButtonPressedInterface() {
                    @Override
                    public void onOkPressed() {
                    }
                });
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int writePermission = grantResults[0];
        }
    }


    /*-------------------------------------------
        MethodsFor Update Popup
    -------------------------------------------*/

    public void checkUpdateProgram() {

        // GET_UPDATED_PROGRAM_VERSION is written before the request is sent, so a failed or
        // swallowed response is not retried until the next day.
        String currentDateTime = getCurrentDateTime();
        if (!currentDateTime.equalsIgnoreCase(PreferenceConnector.readString("GET_UPDATED_PROGRAM_VERSION", "", TransformApp.getAppContext()))) {

            PreferenceConnector.writeString("GET_UPDATED_PROGRAM_VERSION", currentDateTime, TransformApp.getAppContext());
            versionNumber = Constants.Programs.getUpdateProgramVersion();

            checkJsonFileStatus();

        }
    }

    public void checkJsonFileStatus() {
        // Sends version 0, a fixed community, the user's email (empty when no user object exists)
        // and an empty trainer_id. The response must contain path, recipe_path, recipe_version and
        // a trainers array of at least three objects with a version each.
        mCustomProgressDialog.showDialog();

        UserData userData = TransformApp.getInstance().getUserSession().get();
        String email = "";
        if (userData.getUser() != null) {
            email = userData.getUser().getEmail();
        }

        Log.e("checkJsonFileStatus", " " + email);

        JSONObject jsonBodys = new JSONObject();
        try {
            jsonBodys.put("version", 0);
            jsonBodys.put("community", "transform");
            jsonBodys.put("email", email);
            jsonBodys.put("trainer_id", "");
            Log.e("checkJsonFileStatus", "api " + jsonBodys.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post("https://content.fitness-portal.example/statusJson_v4")
                .addJSONObjectBody(jsonBodys)
                .setTag("tag")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("checkJsonFileStatus", " " + response.toString());
                        try {
                            // The progress dialog is dismissed before parsing, so a missing key
                            // raises an exception that the empty catch swallows, leaving no dialog
                            // and no message.
                            mCustomProgressDialog.dismissDialog();
                            String path = response.getString("path");

                            String recipe_path = response.getString("recipe_path");
                            // Constants.RECIPE_VERSION and MEAL_FILE_PATH are overwritten from
                            // every successful response, even when no update dialog is shown.
                            int recipe_version = Constants.RECIPE_VERSION = response.getInt("recipe_version");

                            Constants.MEAL_FILE_PATH = recipe_path;

                            versionNumber = Constants.Programs.getUpdateProgramVersion();

                            JSONArray jarray = response.getJSONArray("trainers");

                            JSONObject ChrisTrainer = jarray.getJSONObject(0);
                            JSONObject Trainer = jarray.getJSONObject(1);
                            JSONObject Trainer2 = jarray.getJSONObject(2);

                            int ChrisTrainerVersion = ChrisTrainer.getInt("version");
                            int TrainerVersion1 = Trainer.getInt("version");
                            int TrainerVersion2 = Trainer2.getInt("version");

                            ChrisTrainerVersionLocal = ChrisTrainerVersion;
                            TrainerVersion1Local = TrainerVersion1;
                            TrainerVersion2Local = TrainerVersion2;

                            int GET_WORKOUT_VERSION = PreferenceConnector.readInteger("GET_WORKOUT_VERSION", Constants.GET_WORKOUT_VERSION, TransformApp.getAppContext());
                            int GET_WORKOUT_VERSION1 = PreferenceConnector.readInteger("GET_WORKOUT_VERSION1", Constants.GET_WORKOUT_VERSION1, TransformApp.getAppContext());
                            int GET_WORKOUT_VERSION2 = PreferenceConnector.readInteger("GET_WORKOUT_VERSION2", Constants.GET_WORKOUT_VERSION2, TransformApp.getAppContext());
                            int GET_RECEIPE_VERSION = PreferenceConnector.readInteger("RECIPE_VERSION_KEY", Constants.GET_RECEIPE_VERSION, TransformApp.getAppContext());

                            // Any of the four versions differing from its stored value (defaults
                            // from Constants) opens the update dialog. For example, stored 5, 3, 2
                            // and recipe 7 against server 5, 4, 2 and recipe 7 shows the dialog,
                            // and only the workout service is queued later.
                            if ((ChrisTrainerVersion != GET_WORKOUT_VERSION) || (TrainerVersion1 != GET_WORKOUT_VERSION1) || (TrainerVersion2 != GET_WORKOUT_VERSION2) || (GET_RECEIPE_VERSION != recipe_version)) {
                                showUpdateprogram_dialog(getActivity(), response);
                            }


                        } catch (Exception ex1) {
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("onError", " " + anError.getMessage());
                        mCustomProgressDialog.dismissDialog();
                        // On a network error only the progress dialog is closed; no update dialog
                        // appears until the next daily check.
                        callPostDalay();
                    }

                });
    }

    private void handleMessage(Intent intent) {

        Bundle bd = intent.getExtras();
        // COMMAND 2 carries a download count in DATA, COMMAND 1 an error code and COMMAND 3 the
        // meal download state; the extras must be present because getExtras is not null-checked.
        int command = bd.getInt("COMMAND", 0);

        switch (command) {

            // download progress
            case 2:

                Log.e("handleMessage", "RESULT");

                int percentage = bd.getInt("DATA");
                // Once a cancel has set CANCEL_WORKOUT, progress broadcasts change nothing, not
                // even the progress bar.
                if (Constants.CANCEL_WORKOUT) {
                    break;
                }

                // The expected count follows the trainer flags: 3 when all three are set, 2 for
                // any two, 1 for a single one; reaching it stores the versions and then merges the
                // files.
                if (Constants.SELECT_TRAINER1 && Constants.SELECT_TRAINER2 && Constants.SELECT_TRAINER3) {
                    if (percentage == 3) {
                        saveVersion();
                        mergedJsonFiles();
                    }
                } else if ((Constants.SELECT_TRAINER1 && Constants.SELECT_TRAINER2) || (Constants.SELECT_TRAINER1 && Constants.SELECT_TRAINER3)) {
                    if (percentage == 2) {
                        saveVersion();
                        mergedJsonFiles();
                    }
                } else if ((Constants.SELECT_TRAINER2 && Constants.SELECT_TRAINER3)) {
                    if (percentage == 2) {
                        saveVersion();
                        mergedJsonFiles();
                    }
                } else if (Constants.SELECT_TRAINER1 || Constants.SELECT_TRAINER2 || Constants.SELECT_TRAINER3) {
                    if (percentage == 1) {
                        saveVersion();
                        mergedJsonFiles();
                    }
                }

                // The bar shows the count times 20, so a count of 2 shows 40 %; this runs after
                // any merge in the same call, and the merge has already set 80 % and then 100 %.
                if (percentage > 0) {
                    int per = percentage * 20;
                    if (dialog != null && dialog.isShowing()) {
                        mProgressBarAnimProgress.setProgressWithAnim(per);
                        tv_percentage.setText("Loading - " + per + " %");
                    }
                }


                break;

            // download error
            case 1:
                Log.e("handleMessage", "onError");
                int err = bd.getInt("DATA", 0);
                // DATA of -1 or 0, where 0 is also the default when the extra is missing, ends the
                // wait by dismissing the progress dialog; other error codes are ignored.
                if (err == -1 || err == 0) {
                    mCustomProgressDialog.dismissDialog();
                    callPostDalay();
                }

                break;
            // meal files download
            case 3:
                int mealData = bd.getInt("DATA");

                // Completion only counts when no trainer download is selected and the meal
                // download is; a DATA of 5 then shows the finished state.
                if (!Constants.SELECT_TRAINER1 && !Constants.SELECT_TRAINER2 && !Constants.SELECT_TRAINER3 && Constants.SELECT_MEAL_FOOD) {
                    if (mealData == 5) {
                        callfinishDownload();
                    }
                }
                break;
            default:
                break;
        }


    }

    /**
     * Writes fixed folder ids together with the versions from the last status response;
     * mergedJsonFiles reads the same keys, with the same ids as defaults, to find each trainer's
     * files.
     */
    public void saveVersion() {

        String trainerId = "Christrainer";
        PreferenceConnector.writeString("GET_TRAINER_ID", trainerId, TransformApp.getAppContext());
        PreferenceConnector.writeInteger("GET_WORKOUT_VERSION", ChrisTrainerVersionLocal, TransformApp.getAppContext());

        String trainerId1 = "Tomassotrainer";
        PreferenceConnector.writeString("GET_TRAINER_ID1", trainerId1, TransformApp.getAppContext());
        PreferenceConnector.writeInteger("GET_WORKOUT_VERSION1", TrainerVersion1Local, TransformApp.getAppContext());

        String trainerId2 = "terrytrainer";
        PreferenceConnector.writeString("GET_TRAINER_ID2", trainerId2, TransformApp.getAppContext());
        PreferenceConnector.writeInteger("GET_WORKOUT_VERSION2", TrainerVersion2Local, TransformApp.getAppContext());
    }

    /**
     * Rebuilds program.json from the merged program data: programs already known as a level of a
     * local program type are skipped, and each remaining program, apart from three fixed ids,
     * becomes a new phase of a matching type or a new type. The result is serialized with Gson and
     * saved before callfinishDownload.
     */
    public void createLocalList() {

        ArrayList<ProgramDetail> programList = new ArrayList<>();
        List<SubProgram> programList1 = new ArrayList<>();
        List<ProgramLevel> idList = new ArrayList<>();

        //Delete program json file
        String fileName2 = getActivity().getFilesDir().getAbsolutePath() + "/" + "program.json";
        File file2 = new File(fileName2);
        if (file2.exists()) {
            file2.delete();
        }

        //Get all programs
        List<ProgramWorkouts> AllProgramDataList = Constants.Programs.getWorkoutProgramData();
        // When no downloaded program data is available, only the progress dialog is closed and
        // program.json stays deleted.
        if (AllProgramDataList == null) {
            callPostDalay();
            return;
        }

        List<ProgramDetail> list = ProgramTypes.Helper.getProgramTypes();
        Log.e("createLocalList", "" + list);
        Log.e("createLocalList", "" + Constants.Programs.getProgramData());

        // programList1 and idList are never cleared, so each pass over the types adds the earlier
        // sub-programs again and the removal runs again with the growing id list; c-- keeps the
        // index correct after a removal, because the next element moves down into slot c.
        for (int x = 0; x < list.size(); x++) {

            if (list.get(x).getmMenProgramList() != null) {
                programList1.addAll(list.get(x).getmMenProgramList());
            }
            if (list.get(x).getmWomanProgramList() != null) {
                programList1.addAll(list.get(x).getmWomanProgramList());
            }

            for (int i = 0; i < programList1.size(); i++) {
                idList.addAll(programList1.get(i).getProgramLevels());

            }

            //Below code remove the programs which already added in local

            Log.e("idList", "idList " + idList.size());
            Log.e("AllProgramDataList", "before " + AllProgramDataList.size());
            for (int i = 0; i < idList.size(); i++) {
                for (int c = 0; c < AllProgramDataList.size(); c++) {
                    if (AllProgramDataList.get(c).getId().equals(idList.get(i).getId())) {
                        AllProgramDataList.remove(c);
                        c--;
                    }
                }
            }
        }
        Log.e("AllProgramDataList", "after " + AllProgramDataList.size());
        //Now add remaining program in AllProgramDataList in local all program list
        for (int i = 0; i < AllProgramDataList.size(); i++) {
            if (!AllProgramDataList.get(i).getId().equals("36f7551f-7f6b-47cf-bf84-add5ac4d3181") && !AllProgramDataList.get(i).getId().equals("5683713e-8cf7-4824-a106-6bd0bb4197fc") && !AllProgramDataList.get(i).getId().equals("8be477c6-2100-4f17-a640-05bf3af7c8bf")) {

                boolean check = true;
                for (int j = 0; j < list.size(); j++) {

                    // Programs are matched to a type by class name against the type's name,
                    // ignoring case, and added as the next level of its first men's sub-program;
                    // with 3 levels the new one gets level 4 and the title "Phase 4".
                    if (AllProgramDataList.get(i).getmProgramClass().equalsIgnoreCase(list.get(j).getName())) {
                        check = false;
                        List<ProgramLevel> idList2 = new ArrayList<>();
                        int levelNumber = list.get(j).getmMenProgramList().get(0).getProgramLevels().size() + 1;
                        Log.e("programList", " " + list.get(j).getmMenProgramList().get(0).getProgramLevels());
                        ProgramLevel wellness4 = new ProgramLevel();
                        wellness4.setId(AllProgramDataList.get(i).getId());
                        wellness4.setDescription("3 months");
                        wellness4.setLevel(levelNumber);
                        wellness4.setTitle("Phase " + levelNumber);

                        List<ProgramLevel> programLevels = list.get(j).getmMenProgramList().get(0).getProgramLevels();

                        programLevels.add(wellness4);
                        List<SubProgram> programList4 = new ArrayList<>();
                        programList4.add(list.get(j).getmMenProgramList().get(0));
                        programList4.get(0).setmProgramLevels(programLevels);
                        list.get(j).setmMenProgramList(programList4);
                    }
                }

                // An unmatched program becomes a new type whose only level is level 1 titled
                // "Phase 1"; "days" maps to sub-category 0 and anything else to 1, and one shared
                // sub-program list serves both men and women.
                if (check) {

                    List<ProgramLevel> idList1 = new ArrayList<>();
                    //Program not present in local so create a program and add it in all program in local

                    int levelNumber = idList1.size() + 1;
                    ProgramLevel progLevel = new ProgramLevel();
                    progLevel.setId(AllProgramDataList.get(i).getId());
                    progLevel.setDescription("3 months");
                    progLevel.setLevel(1);
                    progLevel.setTitle("Phase " + levelNumber);

                    idList1.add(progLevel);

                    List<SubProgram> programList4 = new ArrayList<>();
                    SubProgram subProgramList = new SubProgram();
                    subProgramList.setName(AllProgramDataList.get(i).getmProgramClass());

                    if (AllProgramDataList.get(i).getTypeShow().equalsIgnoreCase("days")) {
                        subProgramList.setSubCategoryType(0);
                    } else {
                        subProgramList.setSubCategoryType(1);
                    }
                    subProgramList.setmDescription("New Data");
                    // The category type is the size of the list at that moment, so with 6 types
                    // the first new type gets 6 and the next gets 7. Because new types join the
                    // list, a later program with the same class joins that type as "Phase 2".
                    subProgramList.setmCategoryType(list.size());
                    subProgramList.setmProgramLevels(idList1);

                    programList4.add(subProgramList);

                    ProgramDetail progDetail = new ProgramDetail();
                    progDetail.setmDescription(AllProgramDataList.get(i).getDescription());
                    progDetail.setmTitle(AllProgramDataList.get(i).getmProgramClass());
                    progDetail.setBackImage(AllProgramDataList.get(i).getBackImage());
                    progDetail.setImageUrl(AllProgramDataList.get(i).getImageUrl());
                    progDetail.setAccelerator_on_off(AllProgramDataList.get(i).getAccelerator_on_off());
                    progDetail.setCategoryType(list.size());
                    progDetail.setName(AllProgramDataList.get(i).getmProgramClass());
                    progDetail.setmMenProgramList(programList4);
                    progDetail.setmWomanProgramList(programList4);

                    ProgramTypes programTypes = new ProgramTypes();
                    programTypes.setAddProgramDetail(progDetail);
                    list.add(programTypes.getAddProgramDetail());

                }
            }
        }

        /*Program all json*/
        String str = new Gson().toJson(list, new TypeToken<ArrayList<ProgramDetail>>() {
        }.getType());
        Log.e("str", "" + str);

        fileSave(str, "program.json");
        callfinishDownload();
    }

    public void fileSave(String jsonResponse, String fileName) {
        // The existing file is deleted first and the content is written through create; whether
        // the write succeeded is only logged, not returned.
        String fileName2 = getActivity().getFilesDir().getAbsolutePath() + "/" + fileName;
        File file = new File(fileName2);
        if (file.exists()) {
            file.delete();
        }

        if (create(getActivity(), fileName, jsonResponse)) {
            Log.e("isFileCreated", " if ");
        } else {
            Log.e("isFileCreated", " else ");
        }

    }

    private boolean create(Context c, String file_name, String file_content) {
        try {
            // MODE_PRIVATE writes to the app's private files directory and replaces any earlier
            // content; null content leaves an empty file, and an IOException returns false.
            FileOutputStream outputStream = c.openFileOutput(file_name, Context.MODE_PRIVATE);
            if (file_content != null) {
                outputStream.write(file_content.getBytes());
            }
            outputStream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void callPostDalay() {
        // Only closes the progress dialog, which is how every failure path here ends.
        mCustomProgressDialog.dismissDialog();
    }

    public void callfinishDownload() {
        mCustomProgressDialog.dismissDialog();
        // With the update dialog open it switches to the finished state: 100 %, button text Done
        // so the next click only dismisses, the bar and percentage hidden and the icon shown. It
        // then checks whether the selected program still exists, which can relaunch training style
        // selection and finish the host activity.
        if (dialog != null && dialog.isShowing()) {
            mProgressBarAnimProgress.setProgressWithAnim(100);
            tv_percentage.setText("Loading - 100 %");
            tvUpdate.setText("Done");
            tv_title.setText("Program Updated");
            mProgressBarAnimProgress.setVisibility(View.GONE);
            tv_percentage.setVisibility(View.GONE);
            ivIcon.setVisibility(View.GONE);

            ivIcon.setVisibility(View.VISIBLE);
            checkProgramDeletedOrNot();
        }
    }

    public void mergedJsonFiles() {
        try {
            // A cancel before the merge starts leaves the earlier merged files in place.
            if (Constants.CANCEL_WORKOUT) {
                return;
            }

            //Delete program json file
            String fileName2 = getActivity().getFilesDir().getAbsolutePath() + "/" + "data2programs.json";
            File file2 = new File(fileName2);
            if (file2.exists()) {
                file2.delete();
            }

            //Delete movements json file
            String fileName3 = getActivity().getFilesDir().getAbsolutePath() + "/" + "data2movements.json";
            File file3 = new File(fileName3);
            if (file3.exists()) {
                file3.delete();
            }

            //Delete workouts json file
            String fileName4 = getActivity().getFilesDir().getAbsolutePath() + "/" + "data2workouts.json";
            File file4 = new File(fileName4);
            if (file4.exists()) {
                file4.delete();
            }

            List<ProgramWorkouts> finalProgramList = new ArrayList<>();
            List<MovementDetail> movementList = new ArrayList<>();
            List<WorkoutDetail> workoutDetailList = new ArrayList<>();

            // Each trainer's copy is read from a folder named by the id that saveVersion stored;
            // missing or empty lists are skipped and the rest are joined in the order first,
            // second, third trainer.
            String trainerId = PreferenceConnector.readString("GET_TRAINER_ID", "Christrainer", TransformApp.getAppContext());
            String trainerId1 = PreferenceConnector.readString("GET_TRAINER_ID1", "Tomassotrainer", TransformApp.getAppContext());
            String trainerId2 = PreferenceConnector.readString("GET_TRAINER_ID2", "terrytrainer", TransformApp.getAppContext());

            List<ProgramWorkouts> trainerDataList = null;
            List<ProgramWorkouts> trainerDataList1 = null;
            List<ProgramWorkouts> trainerDataList2 = null;

            List<MovementDetail> movementList1 = null;
            List<MovementDetail> movementList2 = null;
            List<MovementDetail> movementList3 = null;

            List<WorkoutDetail> workoutDetailList1 = null;
            List<WorkoutDetail> workoutDetailList2 = null;
            List<WorkoutDetail> workoutDetailList3 = null;

            //Program file
            if (Utility.checkFileExist(getActivity(), trainerId, "data2programs.json")) {
                String fileJson = Utility.ReadFileFromFolder(getActivity(), trainerId, "data2programs.json");
                trainerDataList = SplashActivity.mGson.fromJson(fileJson, new TypeToken<List<ProgramWorkouts>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainerId1, "data2programs.json")) {
                String fileJson = Utility.ReadFileFromFolder(getActivity(), trainerId1, "data2programs.json");
                trainerDataList1 = SplashActivity.mGson.fromJson(fileJson, new TypeToken<List<ProgramWorkouts>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainerId2, "data2programs.json")) {
                String fileJson = Utility.ReadFileFromFolder(getActivity(), trainerId2, "data2programs.json");
                trainerDataList2 = SplashActivity.mGson.fromJson(fileJson, new TypeToken<List<ProgramWorkouts>>() {
                }.getType());
            }

            //Make all trainer program list
            if (trainerDataList != null && trainerDataList.size() > 0) {
                finalProgramList.addAll(trainerDataList);
            }
            if (trainerDataList1 != null && trainerDataList1.size() > 0) {
                finalProgramList.addAll(trainerDataList1);
            }
            if (trainerDataList2 != null && trainerDataList2.size() > 0) {
                finalProgramList.addAll(trainerDataList2);
            }

            //save new program in json
            String programjson = new Gson().toJson(finalProgramList, new TypeToken<ArrayList<ProgramWorkouts>>() {
            }.getType());
            fileSave(programjson, "data2programs.json");

            // movement file
            if (Utility.checkFileExist(getActivity(), trainerId, "data2movements.json")) {
                String fileJson = Utility.ReadFileFromFolder(getActivity(), trainerId, "data2movements.json");
                movementList1 = SplashActivity.mGson.fromJson(fileJson, new TypeToken<ArrayList<MovementDetail>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainerId1, "data2movements.json")) {
                String fileJson = Utility.ReadFileFromFolder(getActivity(), trainerId1, "data2movements.json");
                movementList2 = SplashActivity.mGson.fromJson(fileJson, new TypeToken<ArrayList<MovementDetail>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainerId2, "data2movements.json")) {
                String fileJson = Utility.ReadFileFromFolder(getActivity(), trainerId2, "data2movements.json");
                movementList3 = SplashActivity.mGson.fromJson(fileJson, new TypeToken<ArrayList<MovementDetail>>() {
                }.getType());
            }

            //Make all trainer movement list
            if (movementList1 != null && movementList1.size() > 0) {
                movementList.addAll(movementList1);
            }
            if (movementList2 != null && movementList2.size() > 0) {
                movementList.addAll(movementList2);
            }
            if (movementList3 != null && movementList3.size() > 0) {
                movementList.addAll(movementList3);
            }

            //save new movement json
            String movementjson = new Gson().toJson(movementList, new TypeToken<ArrayList<MovementDetail>>() {
            }.getType());
            fileSave(movementjson, "data2movements.json");

            //Update dialog progress bar value
            if (dialog != null && dialog.isShowing()) {
                mProgressBarAnimProgress.setProgressWithAnim(80);
                tv_percentage.setText("Loading - 80 %");
            }

            // workout file
            if (Utility.checkFileExist(getActivity(), trainerId, "data2workouts.json")) {
                String fileJson = Utility.ReadFileFromFolder(getActivity(), trainerId, "data2workouts.json");
                workoutDetailList1 = SplashActivity.mGson.fromJson(fileJson, new TypeToken<List<WorkoutDetail>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainerId1, "data2workouts.json")) {
                String fileJson = Utility.ReadFileFromFolder(getActivity(), trainerId1, "data2workouts.json");
                workoutDetailList2 = SplashActivity.mGson.fromJson(fileJson, new TypeToken<List<WorkoutDetail>>() {
                }.getType());
            }
            if (Utility.checkFileExist(getActivity(), trainerId2, "data2workouts.json")) {
                String fileJson = Utility.ReadFileFromFolder(getActivity(), trainerId2, "data2workouts.json");
                workoutDetailList3 = SplashActivity.mGson.fromJson(fileJson, new TypeToken<List<WorkoutDetail>>() {
                }.getType());
            }

            //Make all trainer workout list
            if (workoutDetailList1 != null && workoutDetailList1.size() > 0) {
                workoutDetailList.addAll(workoutDetailList1);
            }
            if (workoutDetailList2 != null && workoutDetailList2.size() > 0) {
                workoutDetailList.addAll(workoutDetailList2);
            }
            if (workoutDetailList3 != null && workoutDetailList3.size() > 0) {
                workoutDetailList.addAll(workoutDetailList3);
            }

            //save new workout data
            String workoutjson = new Gson().toJson(workoutDetailList, new TypeToken<ArrayList<WorkoutDetail>>() {
            }.getType());
            fileSave(workoutjson, "data2workouts.json");

            // createLocalList must run last because it reads the merged program data through
            // Constants.Programs.
            createLocalList();
        } catch (JsonSyntaxException ex) {
            callPostDalay();
        }

    }

    public void showUpdateprogram_dialog(Activity activity, JSONObject response) {

        // Full-screen dialog that the back key cannot close. The button text works as a state
        // machine: the initial text starts the download, Cancel cancels and Done dismisses; the
        // view fields assigned here are the ones handleMessage, callfinishDownload and onStop
        // update later.
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_program);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TextView tvRemind = (TextView) dialog.findViewById(R.id.tvRemind);
        tvUpdate = (TextView) dialog.findViewById(R.id.dialog_update);
        mProgressBarAnimProgress = (AnimateHorizontalProgressBar) dialog.findViewById(R.id.progressBar);
        tv_percentage = (TextView) dialog.findViewById(R.id.tv_percentage);
        ivIcon = (ImageView) dialog.findViewById(R.id.ivIcon);
        tv_title = (TextView) dialog.findViewById(R.id.tv_title);

        tvUpdate.setOnClickListener(v -> {

            if (tvUpdate.getText().equals("Done") || tvUpdate.getText().equals("DONE")) {
                dialog.dismiss();
                return;
            }

            // Cancelling sets the three stored workout versions to 0 so that the next daily check
            // sees a mismatch, and sets CANCEL_WORKOUT so that late broadcasts and the merge are
            // ignored.
            if (tvUpdate.getText().equals("Cancel") || tvUpdate.getText().equals("CANCEL")) {
                PreferenceConnector.writeInteger("GET_WORKOUT_VERSION", 0, TransformApp.getAppContext());
                PreferenceConnector.writeInteger("GET_WORKOUT_VERSION1", 0, TransformApp.getAppContext());
                PreferenceConnector.writeInteger("GET_WORKOUT_VERSION2", 0, TransformApp.getAppContext());
                Constants.CANCEL_WORKOUT = true;
                dialog.dismiss();
                return;
            }
            mProgressBarAnimProgress.setVisibility(View.VISIBLE);
            tv_percentage.setVisibility(View.VISIBLE);
            mProgressBarAnimProgress.setMax(100);

            mProgressBarAnimProgress.setAnimateProgressListener(new AnimateHorizontalProgressBar.AnimateProgressListener() {
                @Override
                public void onAnimationStart(int currentProgress, int maxProgress) {
                    // When the bar's animation starts it jumps to 5 % so the user sees movement
                    // before the first download broadcast arrives.
                    mProgressBarAnimProgress.setProgressWithAnim(5);
                    tv_percentage.setText("Loading - 5 %");
                }

                @Override
                public void onAnimationEnd(int currentProgress, int maxProgress) {
                }
            });

            // The cancel flag is cleared before the services are queued, so the first progress
            // broadcast is not dropped by handleMessage.
            Constants.CANCEL_WORKOUT = false;
            tvUpdate.setText("Cancel");
            tvRemind.setVisibility(View.GONE);

            callJsonServiceDownload(response);
        });

        // Remind later only closes the dialog; the daily stamp means the offer returns the next
        // day.
        tvRemind.setOnClickListener(view2 -> {
            dialog.dismiss();
        });


        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The response is parsed again here; any JSONException only closes the progress dialog.
     */
    public void callJsonServiceDownload(JSONObject response) {
        try {
            String path = response.getString("path");

            String recipe_path = response.getString("recipe_path");
            int recipe_version = Constants.RECIPE_VERSION = response.getInt("recipe_version");

            Constants.MEAL_FILE_PATH = recipe_path;

            JSONArray jarray = response.getJSONArray("trainers");

            JSONObject ChrisTrainer = jarray.getJSONObject(0);
            JSONObject Trainer = jarray.getJSONObject(1);
            JSONObject Trainer2 = jarray.getJSONObject(2);

            int ChrisTrainerVersion = ChrisTrainer.getInt("version");
            int TrainerVersion1 = Trainer.getInt("version");
            int TrainerVersion2 = Trainer2.getInt("version");

            int GET_WORKOUT_VERSION = PreferenceConnector.readInteger("GET_WORKOUT_VERSION", Constants.GET_WORKOUT_VERSION, TransformApp.getAppContext());
            int GET_WORKOUT_VERSION1 = PreferenceConnector.readInteger("GET_WORKOUT_VERSION1", Constants.GET_WORKOUT_VERSION1, TransformApp.getAppContext());
            int GET_WORKOUT_VERSION2 = PreferenceConnector.readInteger("GET_WORKOUT_VERSION2", Constants.GET_WORKOUT_VERSION2, TransformApp.getAppContext());

            int GET_RECEIPE_VERSION = PreferenceConnector.readInteger("RECIPE_VERSION_KEY", Constants.GET_RECEIPE_VERSION, TransformApp.getAppContext());


            // The workout service is queued with the whole response as its json extra when any
            // trainer version differs; the versions themselves are stored only later by
            // saveVersion, once handleMessage sees the expected count.
            if ((ChrisTrainerVersion != GET_WORKOUT_VERSION) || (TrainerVersion1 != GET_WORKOUT_VERSION1) || (TrainerVersion2 != GET_WORKOUT_VERSION2)) {

                Intent workoutDownloadService = new Intent(getActivity(), FetchWorkoutFileService.class);
                workoutDownloadService.putExtra("json", response.toString());
                FetchWorkoutFileService.enqueueWork(getActivity(), workoutDownloadService);

            }

            // Unlike the workout versions, the new recipe version is stored as soon as the
            // download is queued. With an empty meal path the version is still stored and nothing
            // is downloaded.
            if (GET_RECEIPE_VERSION != recipe_version) {
                PreferenceConnector.writeInteger("RECIPE_VERSION_KEY", Constants.RECIPE_VERSION, TransformApp.getAppContext());
                if (!Constants.MEAL_FILE_PATH.equals("")) {
                    Constants.SELECT_MEAL_FOOD = true;
                    PreferenceConnector.writeString("GET_MEAL_FOOD", "Mealfiles", TransformApp.getAppContext());
                    Intent mealFileDownloadService = new Intent(getActivity(), FetchTransformMealsFileService.class);
                    mealFileDownloadService.putExtra("path", Constants.MEAL_FILE_PATH);
                    FetchTransformMealsFileService.enqueueWork(getActivity(), mealFileDownloadService);
                }
            }

        } catch (JSONException e) {
            callPostDalay();
            e.printStackTrace();
        }
    }

    public void checkProgramDeletedOrNot() {

        // When the selected sub-program level's id is no longer found, training style selection is
        // started, CHECK_REMOVE_PROGRAM and CHECK_SEARCH_PROGRAM are set so that the next
        // initViews runs its reset block, and the host activity is finished; with no selected
        // sub-program nothing happens.
        if (userData.getSelectedSubProgramLevel() != null) {
            boolean checkDeleteProgram = userData.parseProgramLevelFromProgramIdSearch(userData.getSelectedSubProgramLevel().getProgramLevel().getId());
            if (!checkDeleteProgram) {
                PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION", false, getContext());
                Constants.click = true;
                userData = TransformApp.getInstance().getUserSession().get();
                ChooseTrainingStyleActivity.startForResult(this, userData);
                Constants.CHECK_REMOVE_PROGRAM = true;
                Constants.CHECK_SEARCH_PROGRAM = true;
                getActivity().finish();
            }
        }


    }
}
