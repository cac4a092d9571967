/*
 * Runs the app's main screen: a bottom bar of five tabs, each keyed by an identifier from
 * tab_a_identifier to tab_e_identifier, whose fragments are swapped into one container and tracked
 * in per-tab stacks in mStacks. Tab clicks, notification data from the launch intent and calls
 * from fragments go through showActiveTab or the push methods, and back presses unwind those
 * stacks. Meal-selection callbacks store the chosen week, day and meal in fields that
 * navigateToSelectedOption later reads to launch a meal-adding screen. Results from those screens
 * return through onActivityResult and broadcasts to refresh whichever nutrition or home fragment
 * is visible. At creation it also offers biometric login, schedules background work, starts step
 * tracking and registers two receivers that onDestroy unregisters.
 */
package com.JaldaTor.transform905009.activites;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.adapters.PlannerListAdapter;
import com.JaldaTor.transform905009.broadcasts.BroadcastHelper;
import com.JaldaTor.transform905009.fragments.CommunityFragment;
import com.JaldaTor.transform905009.fragments.CurrentActiveDateTimerFragment;
import com.JaldaTor.transform905009.fragments.DashboardProgressFragment;
import com.JaldaTor.transform905009.fragments.FragmentUtils;
import com.JaldaTor.transform905009.fragments.HomeFragment;
import com.JaldaTor.transform905009.fragments.NutritionFragment;
import com.JaldaTor.transform905009.fragments.PlannerFragment;
import com.JaldaTor.transform905009.fragments.ShopppingListFragment;
import com.JaldaTor.transform905009.interfaces.NutritionOptionsDialogListener;
import com.JaldaTor.transform905009.listeners.OnDragTouchListener;
import com.JaldaTor.transform905009.me.MyProfileFragment;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl;
import com.JaldaTor.transform905009.miflin.MiflinCalculation;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.PlannerMealData;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotificationNavigationContent;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.notifications.impl.WorkerManagerImpl;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.savetheday.SaveTheDayActivity;
import com.JaldaTor.transform905009.services.HydrationBubble;
import com.JaldaTor.transform905009.stesps.StepServiceUtil;
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference;
import com.JaldaTor.transform905009.stesps.worker.WorkerUtil;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.SharedHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.widgets.dialogs.NutritionOptionsBottomDialogFrag;
import com.JaldaTor.transform905009.workouts.WorkoutFragment;
import com.JaldaTor.transform905009.workouts.WorkoutOneDayFragment;
import com.JaldaTor.transform905009.workouts.presenter.WorkoutView;
import com.ogaclejapan.arclayout.ArcLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity
        implements View.OnTouchListener, View.OnDragListener,
        View.OnClickListener, PlannerListAdapter.OnCLickListenerPlannerMeals,
        DashboardProgressFragment.ProgressListener,
        CurrentActiveDateTimerFragment.ActiveDateTimerListener {

    /**
     * Request code for the system overlay-settings screen opened by requestPermission; no branch
     * in onActivityResult handles this code, so that screen's result is not acted on.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE_CHATHEAD = 1234;
    /**
     * Static reference that is not assigned anywhere in this class.
     */
    public static CommonServices mCommonServices;
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Request codes for screens started for a result; each of these three has its own branch in
     * onActivityResult, and GET_SAVED_DAY_RESULT is the one navigateToSelectedOption uses for
     * option 5.
     */
    public static final int GET_MEAL_PLANNER_RESULT = 6445;
    public static final int GET_PLANNER_SHOPPING_RESULT = 6446;
    public static final int GET_SAVED_DAY_RESULT = 6447;

    @Bean(ProgramWorkoutSessionImpl.class)
    ProgramWorkoutSession mProgramWorkoutSession;
    @Bean(UserSessionImpl.class)
    UserSession mUserSession;
    private AppCompatActivity mActivity;
    private Context mContext;
    /**
     * Static, so every instance shares it; onViewInjected resets it to seven zero entries through
     * fillDefaultValuesPlannerListCollapseList.
     */
    public static ArrayList<Integer> plannerlistCollapsingList = new ArrayList<>();

    /**
     * Clears first, then adds seven zeros, so the list has exactly seven entries afterwards
     * whatever it held before; for example [1, 0, 1] becomes [0, 0, 0, 0, 0, 0, 0].
     */
    public static void fillDefaultValuesPlannerListCollapseList() {
        plannerlistCollapsingList.clear();
        for (int i = 0; i < 7; i++) {
            plannerlistCollapsingList.add(0);
        }
    }


    /**
     * Display size captured in initViews; nothing else in this class reads these two values.
     */
    int windowwidth;
    int windowheight;

    /**
     * One fragment stack per tab identifier, created in initViews; any call to mStacks.get before
     * initViews runs would dereference null, and an identifier outside the five keys returns null.
     */
    public HashMap<String, Stack<Fragment>> mStacks;

    @Bean
    WorkerManagerImpl mWorkerManager;

    /**
     * Static flag set true when the profile tab (tab_d_identifier) is chosen and false for the
     * other tabs, except that the notification path to tab_e_identifier leaves it unchanged.
     */
    public static boolean ShowProgrssTab = false;

    /**
     * Launches the generated HomeActivity_ with CLEAR_TOP and NEW_TASK, then finishes the caller;
     * the context must be an Activity, because the cast throws ClassCastException otherwise.
     */
    public static void openHomeActivity(Context context) {
        HomeActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
        ((Activity) context).finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);

        // On API 30 and above, strong biometrics or the device credential count as available.
        // Below that, back to API 23, only enrolled fingerprints do. Older devices are never
        // prompted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // canAuthenticate reports whether the combined strong-biometric or device-credential
            // authenticators can be used now; only BIOMETRIC_SUCCESS opens the prompt, and results
            // with no case here, such as nothing enrolled, fall through without logging.
            BiometricManager biometricManager = BiometricManager.from(this);
            switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG
                    | BiometricManager.Authenticators.DEVICE_CREDENTIAL)) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.");

                    openBIOMETRICDialog();
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    break;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getSystemService can return null when the service is absent, so a null manager skips
            // the prompt with no log at all.
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (fingerprintManager != null)
                if (!fingerprintManager.isHardwareDetected()) {
                    Log.d(TAG, "onError: Device doesn't support fingerprint authentication");
                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    Log.d(TAG, "onError: User hasn't enrolled any fingerprints to authenticate with");
                } else {
                    openBIOMETRICDialog();
                }
        }

    }

    private void openBIOMETRICDialog() {

        // The prompt appears only when neither dailog_pref nor facebook_pref is stored as true;
        // because dailog_pref is written true just after show, later launches skip it while that
        // key stays set.
        if (!(SharedHelper.Companion.getBoolKey(this, "dailog_pref") || (SharedHelper.Companion.getBoolKey(this, "facebook_pref")))) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Biometric Login");
            builder.setMessage("Are you sure you want to turn on Biometric Login?");
            // Yes stores biometric_pref as true and No stores it as false; dismissing the dialog
            // any other way leaves biometric_pref as it was.
            builder.setPositiveButton("Yes", (dialog, which) -> {
                SharedHelper.Companion.putKey(HomeActivity.this, "biometric_pref", true);
                dialog.dismiss();
            });
            builder.setNegativeButton("No", (dialog, which) -> {
                SharedHelper.Companion.putKey(HomeActivity.this, "biometric_pref", false);
                dialog.dismiss();
            });
            AlertDialog deleteDialog = builder.create();
            deleteDialog.show();
            // Written straight after show, before the user answers, so the prompt counts as seen
            // even if the activity is closed while it is open.
            SharedHelper.Companion.putKey(this, "dailog_pref", true);

        }
    }

    /**
     * Runs after the views are bound, so initViews can use homeContainer, fab, imgHydration and
     * the tab images; mContext and mActivity must be set first because navigateToSelectedOption
     * passes them on.
     */
    @AfterViews
    void onViewInjected() {
        mContext = this;
        mActivity = this;
        // IS_NEXT_PHASE works as a one-shot flag: when true, the popup is shown with the invite
        // popup suppressed, then the flag is cleared so the popup does not repeat until something
        // sets it again.
        if (PreferenceConnector.readBoolean("IS_NEXT_PHASE", false, this)) {
            Constants.shouldShowInvitePopup = false;
            Utility.showPopUp(mProgramWorkoutSession, mUserSession, this);
            PreferenceConnector.writeBoolean("IS_NEXT_PHASE", false, this);
        }

        /*Fetch the default FoodLibraryCoach Mark data and save it in the database*/
        if (!PreferenceConnector.readBoolean("FOODLIBCOACHMARKSEEND", false, this)) {
            /*Get user model and save coach mark values*/
            UserData userData = TransformApp.getInstance().getUserSession().get();
            userData.setFoodLibraryCoachMarkd(Utility.getFoodLibraryCoachMarkModel());
            TransformApp.getInstance().getUserSession().save(userData, false);
            PreferenceConnector.writeBoolean("FOODLIBCOACHMARKSEEND", true, this);
        }
        TransformApp.getInstance().sendEvent(this, "HomeActivityScreen");

        // Clears the planner's active day so the planner starts without a stored day; startProgram
        // clears the same key.
        PreferenceConnector.writeString("planner_active_day", "", this);
        // sendBroadcastSync delivers the ping to every local receiver registered for that action
        // before returning.
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("ping"));
        fillDefaultValuesPlannerListCollapseList();
        PreferenceConnector.writeBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext());
        // Must run before any tab switch, since it creates mStacks, records the container id and
        // pushes the first home fragment.
        initViews();
        // The HOME status is set here and in onPostResume when a HomeFragment is shown; onTabClick
        // and onStop clear it.
        Constants.Status.FRAGMENT_STATUS = "HOME";
        MiflinCalculation.getInstance().calculateMiflin();


        // Step tracking is started before the permission request; if the user grants activity
        // recognition later, onRequestPermissionsResult calls manageStepProviderSensor again.
        manageStepProviderSensor();
        managePermissionFlow();
    }

    /**
     * Checks activity recognition permission, and on failure requests it under code
     * 1004. onRequestPermissionsResult restarts step tracking only for that code.
     */
    private void managePermissionFlow() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
            Log.e("managePermissionFlow", "GRANTED");
        } else {
            Log.e("managePermissionFlow", "REQUEST");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1004);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("managePermissionFlow", "onRequestPermissionsResult");
        // Only request code 1004 with a non-empty result whose first entry is granted restarts
        // step tracking; a denial or an empty array, as when the request is interrupted, changes
        // nothing.
        if (grantResults != null) {
            if (requestCode == 1004 && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    manageStepProviderSensor();
                }
            }
        }
    }



    /**
     * Runs once the mWorkerManager bean is injected, before the views exist, to schedule the
     * food-library query work.
     */
    @AfterInject
    void startIntentService() {
        mWorkerManager.scheduleQueryFoodLibrery();
    }


    /**
     * Also runs after injection, before the views exist, to schedule notification work through the
     * same worker manager.
     */
    @AfterInject
    void startService() {
        mWorkerManager.scheduleNotification();
    }


    /**
     * One handler for all five tab layouts; it forwards the clicked view's id to onTabClick.
     */
    @Click({R.id.mHomeTabLayout, R.id.mNutritionTabLayout, R.id.mWorkoutsTabLayout, R.id.mMeTabLayout, R.id.mCommunityTabLayout})
    public void onTabClicks(View view) {
        onTabClick(view.getId());
    }

    /**
     * Clears FRAGMENT_STATUS first so only the home tab leaves it set to HOME, records the tab in
     * selected with its flags, then shows it; an id outside the five cases leaves selected
     * unchanged and re-shows the current tab, subject to its 500 ms debounce.
     */
    @Override
    public void onTabClick(int id) {
        Constants.Status.FRAGMENT_STATUS = "";
        switch (id) {
            case R.id.mNutritionTabLayout:
                selected = "tab_b_identifier";
                ShowProgrssTab = false;
                break;
            case R.id.mHomeTabLayout:
                selected = "tab_a_identifier";
                workoutFromHome = false;
                Constants.Status.FRAGMENT_STATUS = "HOME";
                ShowProgrssTab = false;
                break;
            case R.id.mWorkoutsTabLayout:
                selected = "tab_c_identifier";
                workoutFromHome = false;
                ShowProgrssTab = false;
                break;
            case R.id.mMeTabLayout:
                selected = "tab_d_identifier";
                ShowProgrssTab = true;
                break;
            case R.id.mCommunityTabLayout:
                selected = "tab_e_identifier";
                ShowProgrssTab = false;
                break;
        }
        showActiveTab(selected, null);
    }

    /**
     * A null navData does nothing; a parent tab of tab_a_identifier has no case, so selected keeps
     * its value from initViews and the home branch of showActiveTab runs again with the
     * notification data.
     */
    private void selectTabFromNotification(LocalNotificationNavigationContent navData) {
        if (navData != null) {
            switch (navData.getParentTab()) {
                case "tab_b_identifier":
                    selected = "tab_b_identifier";
                    ShowProgrssTab = false;
                    break;
                case "tab_c_identifier":
                    selected = "tab_c_identifier";
                    workoutFromHome = false;
                    ShowProgrssTab = false;
                    break;
                case "tab_d_identifier":
                    selected = "tab_d_identifier";
                    ShowProgrssTab = true;
                    break;
                case "tab_e_identifier":
                    selected = "tab_e_identifier";
                    break;
            }
            showActiveTab(selected, navData);
        }
    }

    /**
     * Attaches the notification data only when the fragment has an arguments bundle, navData is
     * non-null and its parent tab equals tabId; the value stored is the notificationNavData field
     * read from the launch intent.
     */
    private void putNavDataToFragment(Fragment frag, LocalNotificationNavigationContent navData, String tabId) {
        if (frag.getArguments() != null && navData != null && navData.getParentTab().equals(tabId)) {
            frag.getArguments().putSerializable("NOTIFICATIION_NAV_DATA", notificationNavData);
        }
    }

    /**
     * One debounce timestamp per tab, starting at 0 so the first click always passes;
     * openChangePlan shares mLastClickTimme with the profile tab and openWorkoutOneDay shares
     * mLastClickTimwork with the workouts tab.
     */
    private long mLastClickTimeHome = 0;
    private long mLastClickTimeNue = 0;
    private long mLastClickTimwork = 0;
    private long mLastClickTimme = 0;
    private long mLastClickcomm = 0;

    /**
     * Each branch ignores a repeat of the same tab within 500 ms of elapsed realtime: home clicked
     * at 10,000 ms and again at 10,300 ms gives 300 < 500, so the second call returns before
     * touching the tab bar, while a click at 10,600 ms builds a new HomeFragment.
     */
    private void showActiveTab(String selectedTab, LocalNotificationNavigationContent navData) {

        switch (selectedTab) {
            case "tab_a_identifier":
                if (SystemClock.elapsedRealtime() - mLastClickTimeHome < 500) {
                    return;
                }
                mLastClickTimeHome = SystemClock.elapsedRealtime();
                // Home, nutrition and community build a new fragment on each visit and pass
                // shouldAdd as true, so each visit adds one entry to that tab's stack.
                HomeFragment homeFragment = HomeFragment.newInstance(FragmentUtils.FragmentTags.HOME_FRAGMENT_TAG);
                putNavDataToFragment(homeFragment, navData, "tab_a_identifier");
                setCurrentfragment(homeFragment);
                pushFragments(selectedTab, homeFragment, false, true);
                break;
            case "tab_b_identifier":
                if (SystemClock.elapsedRealtime() - mLastClickTimeNue < 500) {
                    return;
                }
                mLastClickTimeNue = SystemClock.elapsedRealtime();
                final NutritionFragment nutritionFragment = NutritionFragment.newInstance(FragmentUtils.FragmentTags.NUTRITION_FRAGMENT_TAG);
                putNavDataToFragment(nutritionFragment, navData, "tab_b_identifier");
                setCurrentfragment(nutritionFragment);
                pushFragments(selectedTab, nutritionFragment, false, true);
                break;
            case "tab_c_identifier":
                if (SystemClock.elapsedRealtime() - mLastClickTimwork < 500) {
                    return;
                }
                mLastClickTimwork = SystemClock.elapsedRealtime();
                // The workouts stack receives only the first WorkoutFragment pushed while it is
                // empty; later visits show a new instance without adding it to the stack.
                boolean shouldAddRoot = mStacks.get("tab_c_identifier").size() == 0;
                WorkoutFragment workoutFragment = WorkoutFragment.newInstance();
                putNavDataToFragment(workoutFragment, navData, "tab_c_identifier");
                setCurrentfragment(workoutFragment);
                pushFragments("tab_c_identifier", workoutFragment, false, shouldAddRoot);
                break;
            case "tab_d_identifier":
                if (SystemClock.elapsedRealtime() - mLastClickTimme < 500) {
                    return;
                }
                mLastClickTimme = SystemClock.elapsedRealtime();

                MyProfileFragment profileFragment;
                boolean shouldAddRootProfile = true;
                // The profile tab reuses the top of its stack when one exists; the cast requires
                // that entry to be a MyProfileFragment, and pushFragments skips the transaction if
                // that instance is already the last one shown.
                if (mStacks.get("tab_d_identifier").size() == 0) {
                    profileFragment = MyProfileFragment.newInstance();
                } else {
                    profileFragment = (MyProfileFragment) mStacks.get("tab_d_identifier").lastElement();
                    shouldAddRootProfile = false;
                }
                putNavDataToFragment(profileFragment, navData, "tab_d_identifier");
                activateSelectedTab("tab_d_identifier");
                setCurrentfragment(profileFragment);
                pushFragments("tab_d_identifier", profileFragment, false, shouldAddRootProfile);
                break;
            case "tab_e_identifier":

                if (SystemClock.elapsedRealtime() - mLastClickcomm < 500) {
                    return;
                }
                mLastClickcomm = SystemClock.elapsedRealtime();
                CommunityFragment communityFragment = CommunityFragment.newInstance(FragmentUtils.FragmentTags.COMMUNITY_FRAGMENT_TAG);
                putNavDataToFragment(communityFragment, navData, "tab_e_identifier");
                setCurrentfragment(communityFragment);
                pushFragments(selectedTab, communityFragment, false, true);
                break;
        }
        // Uses the selected field rather than the selectedTab parameter; both callers set the
        // field to the same tab before calling, so the two match.
        activateSelectedTab(selected);
    }

    /**
     * Identifier of the tab last chosen; popFragments, showHomeFragment and onBackPressed use it
     * to pick the stack to unwind.
     */
    public String selected = "";
    @ViewById
    public LinearLayout mHomeTabLayout;
    @ViewById
    public LinearLayout mNutritionTabLayout;
    @ViewById
    public LinearLayout mWorkoutsTabLayout;
    @ViewById
    public LinearLayout mMeTabLayout;
    @ViewById
    public LinearLayout mCommunityTabLayout;
    @ViewById
    ImageView mHomeImage;
    @ViewById
    ImageView mMeImage;
    @ViewById
    ImageView mNutritionImage;
    @ViewById
    ImageView mWorkoutsImage;
    @ViewById
    ImageView mCommunityImage;

    /**
     * Resets all five icons to their plain images and all five layouts to white, then swaps in the
     * highlighted image for the given tab; an identifier outside the five leaves every tab
     * unhighlighted.
     */
    public void activateSelectedTab(String selected) {
        mHomeImage.setImageResource(R.drawable.home_slice);
        mNutritionImage.setImageResource(R.drawable.slice2);
        mWorkoutsImage.setImageResource(R.drawable.slice3);
        mMeImage.setImageResource(R.drawable.slice4);
        mCommunityImage.setImageResource(R.drawable.community_menu);

        mHomeTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mNutritionTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mWorkoutsTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mMeTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mCommunityTabLayout.setBackgroundColor(getResources().getColor(R.color.white));

        switch (selected) {
            case "tab_a_identifier":
                mHomeImage.setImageResource(R.drawable.slice_home);
                break;
            case "tab_b_identifier":
                mNutritionImage.setImageResource(R.drawable.slice_nutrition);
                break;
            case "tab_c_identifier":
                mWorkoutsImage.setImageResource(R.drawable.slice_workout);
                break;

            case "tab_d_identifier":
                mMeImage.setImageResource(R.drawable.slice_me);
                break;
            case "tab_e_identifier":
                mCommunityImage.setImageResource(R.drawable.slice_community);
                break;
        }
    }

    /**
     * Meal position passed to AddMealsActivity and AddFoodActivity; nothing in this class changes
     * it from 1.
     */
    int mealPos = 1;

    /**
     * The bundle asks for the sheet with IS_SAVED_DAY_NEEDED set false; its five callbacks map to
     * options 1 to 5 of navigateToSelectedOption, which reads the meal fields stored by
     * onClickSelectMeal.
     */
    private void openNutritionOptionsBottomSheet() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_SAVED_DAY_NEEDED", false);
        NutritionOptionsBottomDialogFrag bottomSheetDialogFrag
                = NutritionOptionsBottomDialogFrag.newInstance(bundle);
        bottomSheetDialogFrag.setListener(new NutritionOptionsDialogListener() {
            @Override
            public void onTransformMenuOptionClick() {
                navigateToSelectedOption(1);
            }

            @Override
            public void onSearchFoodLibraryOptionClick() {
                navigateToSelectedOption(2);
            }

            @Override
            public void onQuickAddOptionClick() {
                navigateToSelectedOption(3);
            }

            @Override
            public void onSavedMealsOptionClick() {
                navigateToSelectedOption(4);
            }

            @Override
            public void onSavedDaysOptionClick() {
                navigateToSelectedOption(5);
            }
        });
        bottomSheetDialogFrag.show(getSupportFragmentManager(), "NutritionOptionsBottomDialogFrag");
    }

    /**
     * Depends on fields set by onClickSelectMeal or onHomeScreenMealOptionSelection, so one of
     * them must run first; targetMacros must be non-null for every option and plannerMealData for
     * options 1 to 4. The key joins week, day and meal, so weekno 2, dayno 3, mealno 4 gives
     * "2-3-4"; values outside 1 to 5 do nothing.
     */
    private void navigateToSelectedOption(int option) {
        String week_day_meal_number = weekno + "-" + dayno + "-" + mealno;
        if (option == 1) {
            AddMealsActivity.openMealsActivity(mActivity, mealName, week_day_meal_number, mealType, calorie_col,
                    isCustomMacro, plannerMealData.getCreatedAt(), targetMacros.toString(), mealPos, isCustomType);
        } else if (option == 2) {
            // Options 2 and 4 open the same add-food screen and differ only in the final boolean,
            // which is false here and true for option 4.
            AddFoodActivity.startActivityAddFood(mActivity, mealType, mealName, calorie_col,
                    week_day_meal_number, plannerMealData.getCreatedAt(), targetMacros.toString(),
                    isCustomMacro, mealPos, isCustomType, false);
        } else if (option == 3) {
            QuickAddMealActivity.startForResult(mContext, week_day_meal_number,
                    calorie_col, plannerMealData.getCreatedAt(), targetMacros.toString());
        } else if (option == 4) {
            AddFoodActivity.startActivityAddFood(mActivity, mealType, mealName, calorie_col,
                    week_day_meal_number, plannerMealData.getCreatedAt(), targetMacros.toString(),
                    isCustomMacro, mealPos, isCustomType, true);
        } else if (option == 5) {
            // Only option 5 is started for a result here; when it returns RESULT_OK,
            // onActivityResult refreshes the visible nutrition or home data.
            startActivityForResult(new Intent(mContext, SaveTheDayActivity.class)
                            .putExtra("TARGET_MACRO_PATTERN", targetMacros.toString())
                            .putExtra("DAY_NUMBER", String.valueOf(dayno))
                            .putExtra("WEEK_NUMBER", String.valueOf(weekno))
                            .putExtra("IS_ANY_MEAL_ADDED", isAnyMealAdded)
                            .putExtra("SELECTED_DATE", dayDate)
                    , GET_SAVED_DAY_RESULT);
        }
    }


    /**
     * Holds String.valueOf of the selected Date, which is the Date's toString text, or the four
     * characters "null" when the date was null.
     */
    private String dayDate;
    private boolean isAnyMealAdded;

    /**
     * These adapter callbacks have empty bodies, so the planner-list events routed to them have no
     * effect in this activity.
     */
    @Override
    public void onClickSuggestMeals(JSONArray macroPatternArray, ArrayList<PlannerMealData> plannerMealsDetailArrayList, int weekno, int dayno, Date date) {

    }

    @Override
    public void onClickGoToMealDetail(int dayno, int mealno, int weekno, MealsModels mealsModels) {
    }


    @Override
    public void onStartSaveDayActivity(String day_macro_pattern, String day_number, String week_number, String selected_date, boolean isAnyMealAdded) {
    }

    @Override
    public void onSaveDayMealDataSendToServer(JSONObject weekDayMealNumber) {
    }

    @Override
    public void onClickRemoveMeal(int dayno, int mealno, int weekno) {
    }

    /**
     * Meal context written by the two meal-selection methods and read by navigateToSelectedOption;
     * weekno, dayno and mealno are also read by updateNutritionDataOnResult for the dashboard
     * redirect.
     */
    private int calorie_col;
    private String mealType;
    private boolean isCustomMacro;
    private String mealName;
    private int dayno;
    private int mealno;
    private int weekno;
    private JSONArray targetMacros;
    /**
     * True only between a dashboard meal selection and the next result or home refresh;
     * onActivityResult and the home branch of updateNutritionDataOnResult reset it to false.
     */
    private boolean isFromDashboard;
    private PlannerMealData plannerMealData;
    private boolean isCustomType;

    @ViewById
    ImageButton fab;
    /**
     * Assigned in initViews; onPostResume, onBackPressed, startProgram and
     * updateNutritionDataOnResult use it to find the fragment now in the container.
     */
    public FragmentManager fragmentmanager;
    @ViewById
    ArcLayout arc_layout;
    @ViewById
    FrameLayout menu_layout;
    @ViewById
    RelativeLayout rlAddFood;
    @ViewById
    FrameLayout homeContainer;

    @Click(R.id.imgHydration)
    void onClickHydration(View view) {
        HydrationActivity.startActivity(this);
    }

    /**
     * Static field, so each binding overwrites one value shared by every instance of this
     * activity.
     */
    @ViewById
    public
    static
    ImageView imgHydration;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes the activity; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Order matters: the stacks must exist before pushFragments, the container id must be recorded
     * before fragments are looked up by it, and the launch intent's notification data is read
     * before the first home fragment so that fragment can receive it.
     */
    public void initViews() {
        mStacks = new HashMap<String, Stack<Fragment>>();
        mStacks.put("tab_a_identifier", new Stack<Fragment>());
        mStacks.put("tab_b_identifier", new Stack<Fragment>());
        mStacks.put("tab_c_identifier", new Stack<Fragment>());
        mStacks.put("tab_d_identifier", new Stack<Fragment>());
        mStacks.put("tab_e_identifier", new Stack<Fragment>());

        // A separate OnDragTouchListener lets the user drag the hydration icon; the click handler
        // on the same image opens HydrationActivity.
        imgHydration.setOnTouchListener(new OnDragTouchListener(imgHydration));
        Display display = getWindowManager().getDefaultDisplay();
        windowwidth = display.getWidth();
        windowheight = display.getHeight();
        // Empties the container before the first fragment transaction places the home fragment in
        // it.
        homeContainer.removeAllViews();
        fragmentmanager = getSupportFragmentManager();
        setContainer(homeContainer.getId());
        notificationNavData = (LocalNotificationNavigationContent) getIntent().getSerializableExtra("NOTIFICATIION_NAV_DATA");
        selected = "tab_a_identifier";
        HomeFragment homeFragment = HomeFragment.newInstance(FragmentUtils.FragmentTags.HOME_FRAGMENT_TAG);
        // The same three checks as putNavDataToFragment, written inline for the first home
        // fragment.
        if (homeFragment.getArguments() != null && notificationNavData != null && notificationNavData.getParentTab().equals("tab_a_identifier")) {
            homeFragment.getArguments().putSerializable("NOTIFICATIION_NAV_DATA", notificationNavData);
        }
        // lastFragment is still null here, so this push always commits a transaction and puts the
        // home fragment at the bottom of the home stack.
        pushFragments(selected, homeFragment, false, true);
        setCurrentfragment(homeFragment);
        fab.setOnClickListener(this);
        setArcMenu();
        // With true, showMenu changes nothing, so the add-food menu keeps the visibility given by
        // the layout.
        showMenu(true);
        // Receivers are registered before the notification tab switch, so a refresh broadcast sent
        // during that switch can reach this activity.
        registerBroadcasts();
        // Runs last, so a notification for another tab replaces the home fragment just pushed
        // while the home entry stays at the bottom of its stack.
        selectTabFromNotification(notificationNavData);
    }

    public LocalNotificationNavigationContent notificationNavData;

    public boolean workoutFromHome;

    /**
     * Every child of the arc layout sends clicks to onClick, which hands RelativeLayout children
     * to onClickChildArcMenu and ignores children of other types.
     */
    void setArcMenu() {
        int childCount = arc_layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            arc_layout.getChildAt(i).setOnClickListener(this);
        }

    }

    /**
     * The floating button is matched by id first; any other view reaching here is handled only if
     * it is a RelativeLayout, and other views do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            onFabClick(v);
        } else if (v instanceof RelativeLayout) {
            onClickChildArcMenu((RelativeLayout) v);
        }
    }

    /**
     * The menu is hidden before the add-food screen opens, so it is closed when the user returns;
     * an id outside the five meal cases only hides the menu.
     */
    private void onClickChildArcMenu(RelativeLayout rlMenuItem) {
        hideMenu();
        switch (rlMenuItem.getId()) {
            case R.id.rlAmSnacks:
                AddFoodActivity.startActivityAddFood(this, getResources().getString(R.string.amsnack));
                break;
            case R.id.rlBreakfast:
                AddFoodActivity.startActivityAddFood(this, getResources().getString(R.string.breakfast));
                break;
            case R.id.rlDinner:
                AddFoodActivity.startActivityAddFood(this, getResources().getString(R.string.dinner));
                break;
            case R.id.rlLunch:
                AddFoodActivity.startActivityAddFood(this, getResources().getString(R.string.lunch));

                break;
            case R.id.rlPmSnacks:
                AddFoodActivity.startActivityAddFood(this, getResources().getString(R.string.pmsnack));

                break;
        }

    }

    /**
     * The floating button only closes the menu; the view argument is not read.
     */
    private void onFabClick(View v) {
        hideMenu();
    }

    /**
     * Shows both the add-food overlay and the arc menu container, as attachAddFoodView needs.
     */
    private void showMenu() {
        rlAddFood.setVisibility(View.VISIBLE);
        menu_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the menu only when tabBar is false; a true argument leaves both views unchanged.
     */
    private void showMenu(boolean tabBar) {
        if (!tabBar) {
            rlAddFood.setVisibility(View.VISIBLE);
            menu_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so both views keep their layout space while hidden.
     */
    private void hideMenu() {
        menu_layout.setVisibility(View.INVISIBLE);

        removeAddFoodView();
    }

    /**
     * Starts HydrationBubble only when isServiceRunning reports it absent; from Android O the
     * foreground variant is needed, and the service must then call startForeground within the
     * system's time limit or be stopped by the system.
     */
    public void startChatHead() {


        boolean running = isServiceRunning(HydrationBubble.class);
        if (!running) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(HomeActivity.this, HydrationBubble.class).setAction("test.action.start"));
            } else {
                startService(new Intent(HomeActivity.this, HydrationBubble.class).setAction("test.action.start"));
            }

        }

    }

    /**
     * Restores the HOME status that onStop cleared, and asks for the overlay permission once
     * while this activity lives, if it is not granted.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The container holds whichever fragment the last transaction placed, so this reflects the
        // tab actually on screen after returning.
        Fragment fragment = fragmentmanager.findFragmentById(getContainer());

        if (fragment instanceof HomeFragment) {
            Constants.Status.FRAGMENT_STATUS = "HOME";
        } else {
            Constants.Status.FRAGMENT_STATUS = "";
        }
        // overlayPermissionAsked lives on this instance, so a recreated activity may ask again,
        // while repeated resumes of one instance ask at most once.
        if (!Utility.canDrawOverlays(this) && !overlayPermissionAsked) {
            overlayPermissionAsked = true;
            requestPermission(OVERLAY_PERMISSION_REQ_CODE_CHATHEAD);
        }


    }

    private boolean overlayPermissionAsked = false;

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared so other code that reads FRAGMENT_STATUS does not see HOME while this screen is
        // not visible; onPostResume restores it.
        Constants.Status.FRAGMENT_STATUS = "";
    }

    @Override
    public void onDestroy() {
        // Both receivers registered in registerBroadcasts are removed, and the bubble service is
        // stopped, before the activity is torn down.
        BroadcastHelper.unRegisterBroadcast(this, activeDayChangedBroadcast);
        BroadcastHelper.unRegisterBroadcast(this, hydrationBubbleRemoved);
        stopService(new Intent(this, HydrationBubble.class).setAction("test.action.stop"));
        super.onDestroy();
    }

    /**
     * Opens the system overlay-settings page for this package on Android M and above when overlays
     * are not yet allowed; below M the permission is granted at install, so nothing happens.
     */
    private void requestPermission(int REQ_CODE) {
        // check if build version is greater than 23 then check for permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check if permission is already available
            if (!Settings.canDrawOverlays(this)) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(myIntent, REQ_CODE);
            }
        }
    }

    /**
     * Drag state for onTouch: the last raw touch point and whether a drag has started; ACTION_UP
     * and ACTION_CANCEL reset both flags.
     */
    private float mMotionDownX;
    private float mMotionDownY;
    private boolean isDragging;
    private boolean isInitialized;

    /**
     * Returns false for events before a drag starts, except ACTION_DOWN, which starts the drag and
     * returns true; every event after that returns true until ACTION_UP or ACTION_CANCEL ends it.
     */
    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        if (!isDragging) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    isDragging = false;
                    isInitialized = false;
                    break;

                case MotionEvent.ACTION_DOWN:
                    mMotionDownX = event.getRawX();
                    mMotionDownY = event.getRawY();
                    isDragging = true;
                    if (!isInitialized) {

                        updateBounds(view);
                    }
                    // Return true to make sure we receive move events
                    // and to continue handling this touch once the
                    // user has started dragging.
                    return true;
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mMotionDownX = event.getRawX();
                    mMotionDownY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Position the square
                    float newX = event.getRawX();
                    float newY = event.getRawY();

                    // Each move uses the change since the previous event, not since the first
                    // touch, so the stored point is updated straight afterwards.
                    float dx = (newX - mMotionDownX);
                    float dy = (newY - mMotionDownY);

                    mMotionDownX = newX;
                    mMotionDownY = newY;

                    float oldX = view.getX();
                    // The half-size terms are added and then subtracted, so they cancel: a touch
                    // moving from (100, 200) to (130, 190) gives dx 30 and dy -10, and a view at
                    // (50, 300) moves to (80, 290).
                    float oldWidth = view.getWidth() / 2;

                    float oldY = view.getY();
                    float oldHeight = view.getHeight() / 2;

                    view.setX(oldX + oldWidth + dx - oldWidth);
                    view.setY(oldY + oldHeight + dy - oldHeight);

                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isDragging = false;
                    isInitialized = false;
                    break;
            }

            // Return true to make sure we receive move events
            // and to continue handling this gesture
            return true;
        }

        // Return false until the user has started
        // dragging the square
        return false;
    }

    /**
     * Only marks bounds as initialized; no bounds are measured or stored.
     */
    private void updateBounds(View view) {
        isInitialized = true;
    }


    /**
     * Handle drag events for the square and its parent.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        int action = event.getAction();
        switch (action) {
            // On drop, the local state must be the dragged View and the target must be a
            // RelativeLayout, or the casts throw ClassCastException; the view is moved into the
            // target, centred and then made invisible.
            case DragEvent.ACTION_DROP:
                // Move the square
                View box = (View) event.getLocalState();

                ViewGroup owner = (ViewGroup) box.getParent();
                owner.removeView(box);

                RelativeLayout container = (RelativeLayout) view;
                container.addView(box);
                container.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                box.setLayoutParams(lp);
                box.setVisibility(View.INVISIBLE);
                break;

            // Entering, location, exit and end events need no action, but returning true keeps
            // this listener receiving the drag.
            case DragEvent.ACTION_DRAG_ENTERED:
            case DragEvent.ACTION_DRAG_LOCATION:

                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;

            case DragEvent.ACTION_DRAG_ENDED:
            default:
                break;
        }

        // Return true to continue receiving drag events.
        return true;
    }

    /**
     * Public entry for fragments to open the add-food menu; it makes both the overlay and the menu
     * container visible.
     */
    public void attachAddFoodView() {
        showMenu();
    }

    /**
     * Hides only the add-food overlay; hideMenu also hides the arc menu container.
     */
    public void removeAddFoodView() {
        rlAddFood.setVisibility(View.INVISIBLE);
    }

    /**
     * Resource id of the fragment container, set once in initViews and used to look up the
     * fragment now shown.
     */
    public int getContainer() {
        return container;
    }

    public void setContainer(int container) {
        this.container = container;
    }

    private int container;

    /**
     * Set just before each fragment is shown; onActivityResult uses it to hand workout results to
     * that fragment.
     */
    public Fragment getCurrentfragment() {
        return currentfragment;
    }

    public void setCurrentfragment(Fragment currentfragment) {
        this.currentfragment = currentfragment;
    }

    private Fragment currentfragment;


    /**
     * Codes 15545 and 1554 forward a workout result to the current fragment only when it
     * implements WorkoutView and the result carries extras; 15545 reads both values from
     * serializable_object, while 1554 reads the second from accelerator_object.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15545:
                if (getCurrentfragment() instanceof WorkoutView) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            WorkoutDetail workoutDetail = (WorkoutDetail) bundle.getSerializable("serializable_object");
                            WorkoutDetail accelerator = (WorkoutDetail) bundle.getSerializable("serializable_object");
                            ((WorkoutView) getCurrentfragment()).onActivityDetail(resultCode, workoutDetail, accelerator);
                        }
                    }
                }
                break;

            case 1554:
                if (getCurrentfragment() instanceof WorkoutView) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            WorkoutDetail workoutDetail = (WorkoutDetail) bundle.getSerializable("serializable_object");
                            WorkoutDetail accelerator = (WorkoutDetail) bundle.getSerializable("accelerator_object");
                            ((WorkoutView) getCurrentfragment()).onActivityDetail(resultCode, workoutDetail, accelerator);
                        }
                    }
                }
                break;

            // The meal-planner result refreshes data whatever the result code, while shopping and
            // saved-day results refresh only on RESULT_OK.
            case GET_MEAL_PLANNER_RESULT:
                updateNutritionDataOnResult(true, resultCode);
                break;
            case GET_PLANNER_SHOPPING_RESULT:
                if (resultCode == RESULT_OK) {
                    updateNutritionDataOnResult(true, resultCode);
                }
                break;
            case GET_SAVED_DAY_RESULT:
                if (resultCode == RESULT_OK) {
                    // Cleared before the refresh, so a saved-day result never triggers the
                    // dashboard redirect in updateNutritionDataOnResult.
                    isFromDashboard = false;
                    updateNutritionDataOnResult(true, resultCode);
                }
                break;
        }
        // Reset after every result, so a dashboard selection can influence at most the single
        // result that follows it.
        isFromDashboard = false;

    }

    /**
     * Any exception from registering is logged and swallowed, so creation continues even if a
     * receiver is not registered.
     */
    void registerBroadcasts() {
        try {
            BroadcastHelper.registerBroadcast(this, "ACTION_DAY_BRODCAST", activeDayChangedBroadcast);
            BroadcastHelper.registerBroadcast(this, "ACTION_REMOVE_HYDRATION_BUBBLE", hydrationBubbleRemoved);
        } catch (Exception e) {
            Log.e("BR_REG_HOME_ERROR", "" + e.toString());
        }
    }

    /**
     * Refreshes the visible data with isPostupdatedata false and result code -2, which is not
     * RESULT_OK (-1), so the home branch reloads the dashboard but skips the meal-detail redirect.
     */
    private BroadcastReceiver activeDayChangedBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNutritionDataOnResult(false, -2);
        }
    };


    /**
     * Stops the hydration bubble service when the remove broadcast arrives; the activity keeps
     * running.
     */
    private BroadcastReceiver hydrationBubbleRemoved = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopService(new Intent(HomeActivity.this, HydrationBubble.class).setAction("test.action.stop"));
        }
    };

    /**
     * Acts on the fragment now in the container: for NutritionFragment it refreshes the planner,
     * and the shopping list if present, once the presenter holds a planner; for HomeFragment it
     * reloads the dashboard and may open meal detail. Other fragments are left alone.
     */
    public void updateNutritionDataOnResult(boolean isPostupdatedata, int resultCode) {
        Fragment currentFragment = fragmentmanager.findFragmentById(getContainer());

        if (currentFragment instanceof NutritionFragment) {
            NutritionFragment nutritionFragment = (NutritionFragment) currentFragment;
            if (nutritionFragment == null) {
                return;
            }
            if (nutritionFragment.nutrionPresenter == null) {
                return;
            }
            if (nutritionFragment.nutrionPresenter.getPlannerfragment() == null) {
                return;
            }

            PlannerFragment plannerfragment = nutritionFragment.nutrionPresenter.getPlannerfragment();
            ShopppingListFragment shoppingfragment = nutritionFragment.nutrionPresenter.getShoppingfragment();
            // isAdded guards against refreshing a planner fragment not attached to an activity;
            // the shopping fragment may be null and is checked too.
            if (plannerfragment.isAdded()) {
                plannerfragment.updateDataOnMealsResult();
            }

            if (shoppingfragment != null && shoppingfragment.isAdded()) {
                shoppingfragment.updateData();
            }
        } else if (currentFragment instanceof HomeFragment) {

            HomeFragment homeFragment = (HomeFragment) currentFragment;
            homeFragment.getDashboardListData(isPostupdatedata);
            if (resultCode == RESULT_OK) {
                if (isFromDashboard) {
                    // The redirect needs RESULT_OK, a selection that came from the dashboard, and
                    // PlannerCalculation agreeing for the stored week, day and meal; the position
                    // passed is zero-based, so mealno 3 gives 2.
                    if (PlannerCalculation.getInstance().redirectUserToCustomMealPlan(PlannerCalculation.getWeekDayMealFromWeekDayMealNumbers(weekno, dayno, mealno)))
                        NutritionIXPlannerMealDetail.openIxPlannerMealDetailActivity(this, PlannerCalculation.getWeekDayMealFromWeekDayMealNumbers(weekno, dayno, mealno), mealno - 1);
                }
            }
            isFromDashboard = false;
        }


    }

    /**
     * Clears the stored home and planner active days and reloads the home screen, but only when a
     * HomeFragment is in the container; with any other fragment the call does nothing.
     */
    @Override
    public void startProgram() {

        Fragment currentFragment = fragmentmanager.findFragmentById(getContainer());

        if (currentFragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) currentFragment;
            PreferenceConnector.writeString("home_active_day", "", this);
            PreferenceConnector.writeString("planner_active_day", "", this);
            homeFragment.getHomeScreenData();
        }
    }


    @ViewById
    public LinearLayout bottomTabBar;
    /**
     * The fragment committed by the last call to either push method; pushing that same instance
     * again skips the transaction.
     */
    private Fragment lastFragment = null;

    /**
     * The stack push happens before the same-instance check, so a stack can grow even when no
     * transaction runs; shouldAnimate is not read, and commitAllowingStateLoss lets the change
     * commit even after state is saved, at the cost of possibly losing it on restore.
     */
    public void pushFragments(String tag, Fragment fragment,
                              boolean shouldAnimate, boolean shouldAdd) {
        if (shouldAdd)
            mStacks.get(tag).push(fragment);
        if (lastFragment != null) {
            if (lastFragment == fragment) {
                return;
            }
        }
        lastFragment = fragment;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.homeContainer, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Needs at least two entries in the selected tab's stack: with [A, B, C] it shows B and pops
     * C, leaving [A, B]; with one entry, elementAt(-1) throws ArrayIndexOutOfBoundsException.
     */
    public void popFragments() {
    /*
    *    Select the second last fragment in current tab's stack.. which will
    *    be shown after the fragment transaction.
    */
        Fragment fragment = mStacks.get(selected).elementAt(
                mStacks.get(selected).size() - 2);
         /*pop current fragment from stack.. */
        mStacks.get(selected).pop();


        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.homeContainer, fragment);

        ft.commitAllowingStateLoss();
    }

    /**
     * Shows the bottom entry of the home stack, pops the top of the currently selected stack, then
     * makes home the selected tab; the home stack must not be empty.
     */
    public void showHomeFragment() {
        Fragment fragment = mStacks.get("tab_a_identifier").elementAt(0);
         /*pop current fragment from stack.. */
        mStacks.get(selected).pop();
        selected = "tab_a_identifier";
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.homeContainer, fragment);

        ft.commitAllowingStateLoss();

    }


    /**
     * Checked in order: community page history first, then the open add-food menu, then home or
     * nutrition leaving through the default back handling, then a tab at its stack root; otherwise
     * the top fragment is popped. For example, workouts with stack [W] and workoutFromHome true
     * returns to the home root.
     */
    @Override
    public void onBackPressed() {
        Fragment f = fragmentmanager.findFragmentById(getContainer());
        if (f instanceof CommunityFragment) {
            CommunityFragment communityFragment = (CommunityFragment) f;
            if (communityFragment.canGoBack()) {
                communityFragment.checkIfPreviousPageInQueue();
                return;
            }
        }

        // An open add-food menu consumes the back press by closing, so no fragment changes on that
        // press.
        if (rlAddFood.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            Fragment currentFragment = fragmentmanager.findFragmentById(getContainer());
            if (currentFragment instanceof HomeFragment) {
                super.onBackPressed();
            } else if (currentFragment instanceof NutritionFragment) {
                super.onBackPressed();
            } else if (mStacks.get(selected).size() == 1) { // We are on the root of the stack you can quit your app
                if (workoutFromHome) showHomeFragment();
                else super.onBackPressed();
            } else {
                popFragments();
            }
        }
    }

    public boolean isFirstTime = true;

    /**
     * Stores the same meal context as onClickSelectMeal plus isAnyMealAdded, then goes straight to
     * option type without the bottom sheet; type must be 1 to 5 for anything to open.
     */
    public void onHomeScreenMealOptionSelection(int dayno,
                                                int mealno,
                                                int weekno,
                                                String mealtype,
                                                int calorie_col,
                                                String mealName,
                                                boolean isCustomMacro,
                                                PlannerMealData plannerMealData,
                                                boolean isFromDashboard,
                                                JSONArray targetMacros,
                                                String ixMealId,
                                                boolean isCustomType,
                                                Date selected_date,
                                                boolean isAnyMealAdded,
                                                int type) {
        this.dayno = dayno;
        this.mealno = mealno;
        this.weekno = weekno;
        this.mealType = mealtype;
        this.mealName = mealName;
        this.calorie_col = calorie_col;
        this.isCustomMacro = isCustomMacro;
        this.isFromDashboard = isFromDashboard;
        this.plannerMealData = plannerMealData;
        this.targetMacros = targetMacros;
        this.isCustomType = isCustomType;
        this.dayDate = String.valueOf(selected_date);
        // A non-null ixMealId replaces the meal name passed to the next screen.
        if (ixMealId != null) {
            this.mealName = ixMealId;
        }
        this.isAnyMealAdded = isAnyMealAdded;
        navigateToSelectedOption(type);
    }

    /**
     * Stores the meal context and opens the options sheet; isAnyMealAdded is not set here, so
     * option 5 sends whatever value the last onHomeScreenMealOptionSelection stored, or false if
     * none did.
     */
    @Override
    public void onClickSelectMeal(int dayno,
                                  int mealno,
                                  int weekno,
                                  String mealtype,
                                  int calorie_col,
                                  String mealName,
                                  boolean isCustomMacro,
                                  PlannerMealData plannerMealData,
                                  boolean isFromDashboard,
                                  JSONArray targetMacros,
                                  String ixMealId,
                                  boolean isCustomType,
                                  Date selected_date) {

        this.dayno = dayno;
        this.mealno = mealno;
        this.weekno = weekno;
        this.mealType = mealtype;
        this.mealName = mealName;
        this.calorie_col = calorie_col;
        this.isCustomMacro = isCustomMacro;
        this.isFromDashboard = isFromDashboard;
        this.plannerMealData = plannerMealData;
        this.targetMacros = targetMacros;
        this.isCustomType = isCustomType;
        this.dayDate = String.valueOf(selected_date);
        if (ixMealId != null) {
            this.mealName = ixMealId;
        }
        openNutritionOptionsBottomSheet();


    }

    @Override
    public void onClickIxMealDetail(PlannerDayMealData plannerMealData, int mealPos, String week_day_meal, int calorie_col, String type, String name, boolean isCustomMacr) {
    }

    @Override
    public void onClickRemoveSuggestMeals(ArrayList<PlannerMealData> arrayList, int weekno, int dayno) {
    }

    @Override
    public void onClickMeakMealAsRead(String week_day_meal, int mealEaten) {
    }

    @Override
    public void onClickEditCustomMacros(int week, JSONArray macroPattern, float calorie, boolean isCustomMacro, String macroDate, String endWeekDate) {
    }

    /**
     * RECORD_VALUE_DIALOG is a one-shot flag: the popup shows only while it is true, and it is
     * cleared straight away.
     */
    public void showRecordYourProgressDialog() {
        if (PreferenceConnector.readBoolean("RECORD_VALUE_DIALOG", false, this)) {
            Utility.showPopUp(mProgramWorkoutSession, mUserSession, this);
            PreferenceConnector.writeBoolean("RECORD_VALUE_DIALOG", false, this);
        }
    }


    /**
     * Shares the profile tab's debounce, builds a new profile fragment that is not added to the
     * profile stack, and highlights the profile tab without changing selected.
     */
    public void openChangePlan() {
        if (SystemClock.elapsedRealtime() - mLastClickTimme < 500) {
            return;
        }
        mLastClickTimme = SystemClock.elapsedRealtime();
        boolean shouldAddRootProfile = false;

        MyProfileFragment profileFragment = MyProfileFragment.newInstance();

        activateSelectedTab("tab_d_identifier");
        setCurrentfragment(profileFragment);
        pushFragmentsForChangePlan("tab_d_identifier", profileFragment, false, shouldAddRootProfile);
    }

    /**
     * Like pushFragments, but once the transaction will run it also pops the top of the home stack
     * when that stack has more than one entry, keeping its root; an empty home stack would make
     * pop throw EmptyStackException.
     */
    public void pushFragmentsForChangePlan(String tag, Fragment fragment,
                                           boolean shouldAnimate, boolean shouldAdd) {
        if (shouldAdd)
            mStacks.get(tag).push(fragment);
        if (lastFragment != null) {
            if (lastFragment == fragment) {
                return;
            }
        }
        lastFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (mStacks.get("tab_a_identifier").size() == 1) {
            Log.e("selected", "selected If " + selected);
        } else {
            Log.e("selected", "selected else " + selected);
            mStacks.get("tab_a_identifier").pop();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.homeContainer, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Shares the workouts debounce; since shouldAdd is false, the one-day fragment is not added to
     * any stack and the tag passed is not used.
     */
    public void openWorkoutOneDay() {
        if (SystemClock.elapsedRealtime() - mLastClickTimwork < 500) {
            return;
        }
        mLastClickTimwork = SystemClock.elapsedRealtime();

        WorkoutOneDayFragment workoutOneDayFragment = WorkoutOneDayFragment.newInstance();
        setCurrentfragment(workoutOneDayFragment);
        pushFragmentsForChangePlan("tab_d_identifier", workoutOneDayFragment, false, false);
    }

    /**
     * Stores provider 1 when none is set, then restarts and starts the step service only when the
     * provider is 1.
     */
    private void startStepService() {
        if (EasySharedPreference.Companion.getInt("SELECTED_STEP_PROVIDER", -1) == -1) {
            EasySharedPreference.Companion.putInt("SELECTED_STEP_PROVIDER", 1);
        }

        if (EasySharedPreference.Companion.getInt("SELECTED_STEP_PROVIDER", -1) == 1) {
            StepServiceUtil.INSTANCE.restartService(this);
            StepServiceUtil.INSTANCE.startStepService(this);
        }
    }


    /**
     * An unset provider (-1) becomes 1, as on a fresh install. Provider 1 with a step sensor
     * restarts and starts the service and initializes the worker, and without one shows a toast;
     * provider 2 stops the service but still initializes the worker; any other value does nothing.
     */
    private void manageStepProviderSensor() {
        if (EasySharedPreference.Companion.getInt("SELECTED_STEP_PROVIDER", -1) == -1) {
            EasySharedPreference.Companion.putInt("SELECTED_STEP_PROVIDER", 1);
        }
        int stepServiceProvider = EasySharedPreference.Companion.getInt("SELECTED_STEP_PROVIDER", -1);
        switch (stepServiceProvider) {
            case 1:
                if (StepServiceUtil.INSTANCE.isStepSensorAvailable(this)) {
                    StepServiceUtil.INSTANCE.restartService(this);
                    StepServiceUtil.INSTANCE.startStepService(this);
                    WorkerUtil.INSTANCE.initWorker();

                } else {
                    Toast.makeText(this, "No Sensor found", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                StepServiceUtil.INSTANCE.stopStepService(this);
                WorkerUtil.INSTANCE.initWorker();
                break;
        }
    }

}
