package com.JaldaTor.transform905009;

import static com.JaldaTor.transform905009.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.activites.AddFoodActivity_;
import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.activites.HydrationActivity;
import com.JaldaTor.transform905009.activites.NotificationBellActivity;
import com.JaldaTor.transform905009.activites.SetCustomMacrosActivity_;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmHydrationData;
import com.JaldaTor.transform905009.fragments.HomeFragment;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.services.HydrationBubble;
import com.JaldaTor.transform905009.stesps.StepTestActivity;
import com.JaldaTor.transform905009.stesps.StepsService;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.WellnessServeyModel;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.widgets.CustomSpinner;
import com.github.mikephil.charting.charts.BarChart;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.wellness_servey.WellnessServeyActivity;

import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Jobs 16-21: the dashboard, hydration, macros, steps, content updates and the wellness survey. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeJobsTest.RecordingJobScheduler.class)
public class HomeJobsTest {

    /** The job scheduler, which also keeps the work a JobIntentService is given, so a test can run it. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Pair<ComponentName, Intent>> WORK = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(Pair.create(job.getService(), work.getIntent()));
            return super.enqueue(job, work);
        }
    }

    @Before
    public void setUp() throws Exception {
        startClean();
    }

    /** A fresh device store, Wi-Fi, and the replacement server; shared with HomeRulesTest. */
    static void startClean() throws Exception {
        RecordingJobScheduler.WORK.clear();
        // The device store outlives the test's app in this JVM: start each user on an empty one.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        TestApp.wifiOn();
        TestApp.server();
    }

    /** The app sets WorkManager up in onCreate; the next test's app does it again in this JVM. */
    @After
    public void tearDown() {
        TestApp.endTest();
    }

    /** A user on Home, reached from Splash. */
    static HomeActivity_ openHome() throws Exception {
        return openHome(TestApp.storeUserOnHome());
    }

    /** The given user, stored as signed in and subscribed today, on Home, reached from Splash. */
    static HomeActivity_ openHome(UserData user) throws Exception {
        return openHomeScreen(user).get();
    }

    static ActivityController<HomeActivity_> openHomeScreen(UserData user) throws Exception {
        TestApp.storeSession(user, true, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Splash starts the workout download and waits two seconds before opening Home.
        TestApp.runStartedServices();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = TestApp.nextScreen();
        assertNotNull(next);
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity_.class, next).setup();
    }

    /** Does what the system does with the work the app gave the job scheduler: hands it to the service. */
    private static void runEnqueuedWork() throws Exception {
        Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        for (Pair<ComponentName, Intent> work : new ArrayList<>(RecordingJobScheduler.WORK)) {
            Service service = Robolectric.buildService(Class.forName(work.first.getClassName())
                    .asSubclass(Service.class)).create().get();
            onHandleWork.invoke(service, work.second);
        }
        RecordingJobScheduler.WORK.clear();
    }

    // Job 20: Home's daily status check offers the update; the three workout zips and the meal zip
    // are downloaded, unpacked and merged, and the app then reads the new programs and meals.
    @Test
    public void contentUpdateDownloadsUnpacksAndMergesTheNewContent() throws Exception {
        openHome();
        HomeFragment home = HomeFragment.fragment;
        assertTrue("the update is offered", waitFor(() -> home.dialog != null && home.dialog.isShowing(), 15000));
        TextView update = home.dialog.findViewById(R.id.dialog_update);
        update.performClick();
        assertEquals(2, RecordingJobScheduler.WORK.size());
        runEnqueuedWork();

        File meals = new File(RuntimeEnvironment.getApplication()
                .getExternalFilesDir("Documents/" + Constants.MEALFILES), "meals.300.json");
        assertTrue(waitFor(() -> "Done".contentEquals(update.getText()) && meals.isFile(), 15000));
        List<ProgramWorkouts> programs = Constants.Programs.getWorkoutProgramData();
        String bundled = Utility.readJSONFromAsset(RuntimeEnvironment.getApplication(), "files/data2programs.json");
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "data2programs.json").isFile());
        assertEquals(count(bundled), programs.size());
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "program.json").isFile());
        List<MealsModels> downloaded = Constants.Meals.getTransformMeals(300);
        assertEquals(count(Utility.readJSONFromAsset(RuntimeEnvironment.getApplication(),
                "files/meals.300.json")), downloaded.size());
    }

    // Job 16: the dashboard header shows the goal, "Day N of M" and the program level, with
    // today's five meal slots and today's workout from the program; a slot takes a suggested meal,
    // which is then removed again, each change sent to the planner table.
    @Test
    public void dashboardShowsTheProgramDayAndTodaysMealsAndWorkout() throws Exception {
        HomeActivity_ home = openHome();
        UserData user = TransformApp.getInstance().getUserSession().get();
        assertEquals("FIT AND TONE", text(home, R.id.tvHeaderProgram));
        assertEquals("Day 1 of 84", text(home, R.id.tvHeaderProgramDay));
        assertEquals("Bodyweight Beginner P1", text(home, R.id.tvHeaderProgramType));
        RecyclerView meals = home.findViewById(R.id.home_meals_rv);
        RecyclerView workouts = home.findViewById(R.id.home_workout_rv);
        assertTrue(waitFor(() -> meals.getChildCount() > 0 && workouts.getChildCount() > 0, 15000));
        assertEquals(5, meals.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, meals.getChildAt(0).findViewById(R.id.rlSlot).getVisibility());

        meals.getChildAt(0).findViewById(R.id.tvSuggestSlotMeal).performClick();
        java.util.Map<String, String> slot = new java.util.HashMap<>();
        slot.put("user_id", user.getUserId());
        slot.put("week_day_meal", "1-1-1");
        assertTrue(waitFor(() -> !planner(slot).isEmpty()
                && meals.getChildAt(0).findViewById(R.id.rlMeal).getVisibility() == View.VISIBLE, 15000));

        meals.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        assertTrue(waitFor(() -> planner(slot).isEmpty()
                && meals.getChildAt(0).findViewById(R.id.rlSlot).getVisibility() == View.VISIBLE, 15000));
    }

    // Job 16: a meal's add control opens the options sheet, whose options each have room on the screen.
    @Test
    public void dashboardMealOptionsSheetShowsItsOptions() throws Exception {
        HomeActivity_ home = openHome();
        RecyclerView meals = home.findViewById(R.id.home_meals_rv);
        assertTrue(waitFor(() -> meals.getChildCount() > 0, 15000));
        meals.getChildAt(0).findViewById(R.id.imgAddMeals1).performClick();
        HomeFragment fragment = HomeFragment.fragment;
        assertTrue(waitFor(() -> fragment.getChildFragmentManager()
                .findFragmentByTag("NutritionOptionsBottomDialogFrag") != null, 15000));
        View sheet = fragment.getChildFragmentManager().findFragmentByTag("NutritionOptionsBottomDialogFrag").getView();
        for (int id : new int[]{R.id.rlTransformmMeals, R.id.rl_foodlib, R.id.rl_quickadd, R.id.rl_saved_meals, R.id.ll_saved_days}) {
            assertTrue(waitFor(() -> sheet.findViewById(id).getWidth() > 0, 5000));
        }
    }

    // Job 16: each filled meal card names its own slot, also when its pages are made after the
    // next card was bound (the list binds the card ahead, detached, before laying it out).
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void dashboardMealCardsNameTheirOwnSlots() throws Exception {
        HomeActivity_ home = openHome();
        RecyclerView meals = home.findViewById(R.id.home_meals_rv);
        assertTrue(waitFor(() -> meals.getChildCount() > 0, 15000));
        for (int slot = 0; slot < 2; slot++) {
            int position = slot;
            meals.scrollToPosition(position);
            assertTrue(waitFor(() -> meals.findViewHolderForAdapterPosition(position) != null, 15000));
            meals.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvSuggestSlotMeal).performClick();
            assertTrue(waitFor(() -> meals.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.rlMeal).getVisibility() == View.VISIBLE, 15000));
        }
        RecyclerView.Adapter adapter = meals.getAdapter();
        RecyclerView.ViewHolder breakfast = adapter.createViewHolder(meals, adapter.getItemViewType(0));
        adapter.bindViewHolder(breakfast, 0);
        adapter.bindViewHolder(adapter.createViewHolder(meals, adapter.getItemViewType(1)), 1);
        androidx.viewpager.widget.ViewPager pages = breakfast.itemView.findViewById(R.id.vpMeals);
        View page = (View) pages.getAdapter().instantiateItem(pages, 0);
        assertEquals(home.getString(R.string.breakfast), ((TextView) page.findViewById(R.id.tvType)).getText().toString());
    }

    private static List<com.google.gson.JsonObject> planner(java.util.Map<String, String> where) {
        try {
            return TestApp.server().getStore().query("nutrition_day_meal_planner", where);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static List<com.google.gson.JsonObject> table(String table, String column, String value) {
        try {
            return TestApp.server().getStore().query(table, java.util.Collections.singletonMap(column, value));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    // Job 17: a 16 oz glass on the Hydrate tab fills today's log against the weight/2 oz goal,
    // which is saved on the device and sent to both servers.
    @Test
    public void addingWaterUpdatesTodaysLogAndSendsIt() throws Exception {
        ActivityController<HomeActivity_> screen = openHomeScreen(TestApp.storeUserOnHome());
        HomeActivity_ home = screen.get();
        UserData user = TransformApp.getInstance().getUserSession().get();
        TabLayout tabs = home.findViewById(R.id.TabLayout);
        tabs.getTabAt(0).getCustomView().performClick();
        waitFor(() -> home.findViewById(R.id.rlOzsixteen) != null, 15000);
        home.findViewById(R.id.rlOzsixteen).performClick();
        assertTrue(waitFor(() -> !table("water_logs", "user_id", user.getUserId()).isEmpty(), 15000));
        assertEquals("17 %", text(home, R.id.tvfilledPercentage));
        assertEquals("90.0 oz", text(home, R.id.tvGoalMaxValue));
        RealmHydrationData today = RealmHelper.getInstance().getHydrationDataFromRealm(Utility.getActiveDateToFetchProg());
        assertEquals("[16]", today.getHydrationData());
        assertEquals(90, today.getHydrationMaxWater());
        assertEquals("[16]", table("nutrition_hydration_data", "udid", user.getUserId()).get(0)
                .get("hydrationData").getAsString());
        com.google.gson.JsonObject log = table("water_logs", "user_id", user.getUserId()).get(0);
        assertEquals("[16]", log.get("water_intake").getAsString());
        assertEquals(90, log.get("water_goal").getAsInt());

        // The floating water icon opens the log on its own screen; a glass added there joins today's log.
        home.findViewById(R.id.imgHydration).performClick();
        android.app.Activity water = TestApp.open(waitForScreen(HydrationActivity.class));
        water.findViewById(R.id.rlOzeight).performClick();
        assertEquals("[16,8]", RealmHelper.getInstance().getHydrationDataFromRealm(Utility.getActiveDateToFetchProg())
                .getHydrationData());
        assertTrue(waitFor(() -> table("water_logs", "user_id", user.getUserId()).toString()
                .contains("\"water_intake\":\"[16,8]\""), 15000));

        // Long-pressing the tab starts the floating bubble; leaving Home stops it.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services started before
        }
        tabs.getTabAt(0).getCustomView().performLongClick();
        Intent bubble = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HydrationBubble.class.getName(), bubble.getComponent().getClassName());
        Robolectric.buildService(HydrationBubble.class, bubble).create().startCommand(0, 1);
        screen.pause().stop().destroy();
        assertEquals(HydrationBubble.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    // Job 17: after sign-in the Hydrate tab reads today's log back from the server; a log kept
    // without a goal is shown against the weight/2 oz goal.
    @Test
    public void hydrationLogFetchedWithoutAGoalKeepsTheWeightGoal() throws Exception {
        UserData user = TestApp.storeUserOnHome();
        com.google.gson.JsonObject row = new com.google.gson.JsonObject();
        row.addProperty("udid", user.getUserId());
        row.addProperty("hydrationID", Utility.getActiveDateToFetchProg());
        row.addProperty("hydrationTime", System.currentTimeMillis());
        row.addProperty("hydrationData", "[16]");
        TestApp.server().getStore().put("nutrition_hydration_data", row);
        HomeActivity_ home = openHome(user);
        PreferenceConnector.writeBoolean("fetch_hydration_data", true, home);
        ((TabLayout) home.findViewById(R.id.TabLayout)).getTabAt(0).getCustomView().performClick();
        assertTrue(waitFor(() -> !PreferenceConnector.readBoolean("fetch_hydration_data", true, home), 15000));
        waitFor(() -> false, 500);
        assertEquals("17 %", text(home, R.id.tvfilledPercentage));
        assertEquals("90.0 oz", text(home, R.id.tvGoalMaxValue));
    }

    /** A user on Home for whom the wellness pop-up is due: its content is active and they began six weeks ago. */
    static UserData wellnessDueUser() {
        UserData user = TestApp.storeUserOnHome();
        user.getUser().setTransformingSince(System.currentTimeMillis() - 42L * 24 * 60 * 60 * 1000);
        user.getUser().getLocalNotification().getmWellnessContent().setIsActive(true);
        return user;
    }

    /** The wellness pop-up among the dialogs shown, or null. */
    static android.app.Dialog wellnessPopup() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_happy_to_help) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for the app to start the given screen and returns its intent. */
    static Intent waitForScreen(Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 15000);
        return found[0];
    }

    // Job 21: the six-week pop-up leads to the survey, which is answered and sent; the user's
    // wellness state is saved as done.
    @Test
    public void wellnessSurveyFromThePopUpIsAnsweredAndSent() throws Exception {
        UserData user = wellnessDueUser();
        openHome(user);
        android.app.Dialog popup = wellnessPopup();
        assertNotNull("the six-week pop-up is shown", popup);
        popup.findViewById(R.id.dialog_happy_to_help).performClick();
        Intent survey = waitForScreen(WellnessServeyActivity.class);
        assertNotNull(survey);

        WellnessServeyActivity screen = (WellnessServeyActivity) TestApp.open(survey);
        android.widget.ExpandableListView list = screen.findViewById(R.id.expandableListView);
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list)
                .findViewById(R.id.expandedListMainView).performClick();
        ((android.widget.CompoundButton) screen.findViewById(R.id.wellnessServeyCheckBox)).setChecked(true);
        screen.findViewById(R.id.tvSaveWellnessServey).performClick();

        assertTrue(waitFor(() -> {
            try {
                return TestApp.server().getStore().first("nutrition_wellness_survey",
                        java.util.Collections.singletonMap("udid", user.getmNutritionSessionUid())) != null
                        && !TransformApp.getInstance().getUserSession().get().getUser().getLocalNotification()
                        .getmWellnessContent().isMaybeLater();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }, 15000));
        com.google.gson.JsonObject sent = TestApp.server().getStore().first("nutrition_wellness_survey",
                java.util.Collections.singletonMap("udid", user.getmNutritionSessionUid()));
        assertEquals(user.getUser().getEmail(), sent.get("user_email").getAsString());
        assertTrue(sent.get("survey").getAsString().contains("answer=[Option(id=1, value=Well)]"));
        assertTrue(TransformApp.getInstance().getUserSession().get().getUser().getLocalNotification()
                .getmWellnessContent().getPopUpTimeStamp() > 0);
    }

    // Job 21: survey questions given without an answer list (the model's default) are asked for
    // when required, and record the option tapped, a required one as well as an optional one.
    @Test
    public void surveyQuestionsWithoutAnAnswerListRecordTheTap() throws Exception {
        TestApp.storeUserOnHome();
        WellnessServeyActivity survey = (WellnessServeyActivity) TestApp.open(
                new Intent(RuntimeEnvironment.getApplication(), WellnessServeyActivity.class));
        ArrayList<WellnessServeyModel> questions = survey.getExpandableListDetail();
        for (int i = 0; i < questions.size(); i++) {
            WellnessServeyModel question = questions.get(i);
            questions.set(i, new WellnessServeyModel(question.getId(), question.getNote(), question.getOptions(),
                    question.getQuestion() + (i == 0 ? " *" : "")));
        }
        ((android.widget.CheckBox) survey.findViewById(R.id.wellnessServeyCheckBox)).setChecked(true);
        survey.findViewById(R.id.tvSaveWellnessServey).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText()
                .toString().contains("required"));
        android.widget.ExpandableListView list = survey.findViewById(R.id.expandableListView);
        for (int group : new int[]{0, 1}) {
            list.getExpandableListAdapter().getChildView(group, 0, false, null, list)
                    .findViewById(R.id.expandedListMainView).performClick();
            assertEquals(questions.get(group).getOptions().get(0), questions.get(group).getAnswer().get(0));
        }
    }

    // Home's tab content and the survey's questions get the room the window leaves them.
    @Test
    public void homeContentAndSurveyQuestionsGetAHeight() throws Exception {
        HomeActivity_ home = openHome(wellnessDueUser());
        assertTrue(waitFor(() -> home.findViewById(R.id.homeContainer).getHeight() > 0, 5000));
        wellnessPopup().findViewById(R.id.dialog_happy_to_help).performClick();
        WellnessServeyActivity survey = (WellnessServeyActivity) TestApp.open(waitForScreen(WellnessServeyActivity.class));
        android.widget.ExpandableListView list = survey.findViewById(R.id.expandableListView);
        assertTrue(waitFor(() -> list.getChildCount() > 1, 5000));
    }

    // Job 21: "maybe later" closes the pop-up, saves and sends when it was shown, and the next
    // start of Home does not show it again.
    @Test
    public void wellnessMaybeLaterPostponesThePopUp() throws Exception {
        UserData user = wellnessDueUser();
        openHome(user);
        android.app.Dialog popup = wellnessPopup();
        assertNotNull(popup);
        popup.findViewById(R.id.dialog_may_be_later).performClick();
        assertTrue(waitFor(() -> TransformApp.getInstance().getUserSession().get().getUser().getLocalNotification()
                .getmWellnessContent().isMaybeLater(), 15000));

        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestApp.open(waitForScreen(HomeActivity_.class));
        waitFor(() -> false, 1000);
        assertEquals(null, wellnessPopup());
    }

    // Job 18: the Macros tab shows today's macros against the target; Edit opens the custom
    // macros screen and "Add food" opens the meal menu that leads to adding food to a meal.
    @Test
    public void macrosCardShowsTodayAndLeadsToEditAndAddFood() throws Exception {
        HomeActivity_ home = openHome();
        TabLayout tabs = home.findViewById(R.id.TabLayout);
        tabs.getTabAt(1).view.performClick();
        assertTrue(waitFor(() -> home.findViewById(R.id.tvRemainingCal) != null
                && "2750".contentEquals(((TextView) home.findViewById(R.id.tvRemainingCal)).getText()), 15000));
        assertEquals("0", text(home, R.id.tvTotalCal));
        assertEquals("TODAY", text(home, R.id.tvDay));
        home.findViewById(R.id.tvEdit).performClick();
        assertNotNull(waitForScreen(SetCustomMacrosActivity_.class));
        home.findViewById(R.id.tvAddFood).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlAddFood).getVisibility());
        home.findViewById(R.id.rlBreakfast).performClick();
        Intent addFood = waitForScreen(AddFoodActivity_.class);
        assertEquals(home.getString(R.string.breakfast), addFood.getStringExtra("type_meals"));
    }

    // Job 19: with the device's step counter, the step service counts the steps the sensor
    // reports; the Steps tab shows today's count against the 2000 goal, the count is uploaded, and
    // an edited goal is shown and sent.
    @Test
    public void stepServiceCountsSensorStepsShownAgainstTheGoalAndUploaded() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        HomeActivity_ home = openHome();
        waitFor(() -> false, 500);
        TestApp.runStartedServices();
        TabLayout tabs = home.findViewById(R.id.TabLayout);
        tabs.getTabAt(2).view.performClick();
        waitFor(() -> false, 2000);
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        UserData user = TransformApp.getInstance().getUserSession().get();
        for (float total : new float[]{12000, 12010, 12030}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total})
                    .setTimestamp(System.nanoTime()).build());
            // Each count is uploaded whole and two uploads sent at once may land in either order: as
            // on a walk, the next reading comes after this one's upload has landed.
            waitFor(() -> total == 12000 || table("user_steps", "user_id", user.getUserId()).get(0)
                    .get("steps_count").getAsInt() == total - 12000, 15000);
        }
        assertTrue(waitFor(() -> !table("user_steps", "user_id", user.getUserId()).isEmpty()
                && table("user_steps", "user_id", user.getUserId()).get(0).get("steps_count").getAsInt() == 30, 15000));
        assertEquals("30", text(home, R.id.todayStepsTV));
        assertEquals("2000", text(home, R.id.dailyStepGoalTV));
        assertEquals(2000, table("user_steps", "user_id", user.getUserId()).get(0).get("steps_goal").getAsInt());

        // The goal is edited and the new goal is shown and sent.
        home.findViewById(R.id.dailyStepGoalEditTV).performClick();
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.dailyGoalET)).setText("5000");
        edit.findViewById(R.id.dialog_submit).performClick();
        assertTrue(waitFor(() -> table("user_steps", "user_id", user.getUserId()).get(0).get("steps_goal").getAsInt() == 5000, 15000));
        assertEquals("5000", text(home, R.id.dailyStepGoalTV));
    }

    // Job 19: on a device with a step counter the step test screen starts with the sensor provider.
    @Test
    public void stepTestScreenStartsWithTheSensorProvider() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        StepTestActivity screen = Robolectric.buildActivity(StepTestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sensor", text(screen, R.id.changeProviderDisplayTV));
        assertEquals(StepsService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    // Job 19: the days the server holds for the user are read back when the Steps tab first opens
    // and shown: the goal, the last 7 days' bars and the year's total.
    @Test
    public void stepHistoryIsReadBackAndShown() throws Exception {
        UserData user = TestApp.storeUserOnHome();
        for (int[] day : new int[][]{{1, 4000}, {3, 2500}, {100, 10000}}) {
            com.google.gson.JsonObject row = new com.google.gson.JsonObject();
            row.addProperty("user_id", user.getUserId());
            row.addProperty("created_date", java.time.LocalDate.now().minusDays(day[0]).toString());
            row.addProperty("steps_count", day[1]);
            row.addProperty("steps_goal", 3000);
            TestApp.server().getStore().put("user_steps", row);
        }
        HomeActivity_ home = openHome(user);
        ((TabLayout) home.findViewById(R.id.TabLayout)).getTabAt(2).view.performClick();
        assertTrue(waitFor(() -> "16,500".equals(text(home, R.id.yearStepsTV)), 15000));
        assertEquals("3000", text(home, R.id.dailyStepGoalTV));
        home.findViewById(R.id.tv_seven_days).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lastSevenDaysLL).getVisibility());
        com.github.mikephil.charting.data.BarDataSet week =
                ((BarChart) home.findViewById(R.id.chartSeven)).getData().getDataSetByIndex(0);
        assertEquals(7, week.getEntryCount());
        assertEquals(4000f, week.getEntryForIndex(6).getY(), 0f);
        assertEquals(2500f, week.getEntryForIndex(4).getY(), 0f);
        assertEquals(0f, week.getEntryForIndex(5).getY(), 0f);
    }

    // Job 16: the bell turns red while notifications published since sign-in are unseen and is plain
    // once the inbox has shown them; the eating-cycle spinner changes the plan, shown and sent.
    @Test
    public void dashboardBellAndEatingCycleSpinner() throws Exception {
        UserData user = TestApp.storeUserOnHome();
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // Sign-in stores when the user signed in; a notification is published (in UTC) since then.
        PreferenceConnector.writeString("CURRENT_DATE", minutes.format(new Date(System.currentTimeMillis()
                - 2 * 86400_000L)), RuntimeEnvironment.getApplication());
        minutes.setTimeZone(TimeZone.getTimeZone("UTC"));
        com.google.gson.JsonObject row = new com.google.gson.JsonObject();
        row.addProperty("udid", java.util.UUID.randomUUID().toString());
        row.addProperty("sort_keyval", System.nanoTime());
        row.addProperty("title", "Drink water");
        row.addProperty("description", "<p>Drink <b>water</b> today</p>");
        row.addProperty("url_type", "text");
        row.addProperty("publishDate", minutes.format(new Date(System.currentTimeMillis() - 3600_000L)));
        row.addProperty("expireDate", minutes.format(new Date(System.currentTimeMillis() + 86400_000L)));
        row.addProperty("company_id", "0");
        TestApp.server().getStore().put("app_notifications", row);

        HomeActivity_ home = openHome(user);
        ImageView bell = home.findViewById(R.id.iv_bell);
        assertTrue(waitFor(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.notification_bell_red, 15000));
        bell.performClick();
        TestApp.open(waitForScreen(NotificationBellActivity.class));
        assertTrue(waitFor(() -> PreferenceConnector.readInteger("NOTIFICATION_COUNT", 0, home) > 0, 15000));
        HomeActivity_ again = openHome(user);
        waitFor(() -> false, 2000);
        assertEquals(R.drawable.notification_bell,
                shadowOf(((ImageView) again.findViewById(R.id.iv_bell)).getDrawable()).getCreatedFromResId());

        again.findViewById(R.id.change_plan).performClick();
        CustomSpinner spinner = again.findViewById(R.id.nutrition_spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        NutritionPlanDetail easy = (NutritionPlanDetail) spinner.getAdapter().getItem(2);
        spinner.getAdapter().getView(2, null, spinner).findViewById(R.id.relative_root).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(waitFor(() -> easy.getEatingCycle().equals(table("user_program_session", "udid",
                user.getProgramUid()).get(0).get("eating_cycle").getAsString()), 15000));
        waitFor(() -> (easy.getTitle() + " Plan").equals(text(again, R.id.show_plan)), 15000);
        assertEquals(easy.getTitle() + " Plan", text(again, R.id.show_plan));
        assertEquals(easy.getEatingCycle(),
                TransformApp.getInstance().getUserSession().get().getNutritionPlanDetail().getEatingCycle());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Counts the entries of a JSON list. */
    private static int count(String json) {
        return com.google.gson.JsonParser.parseString(json).getAsJsonArray().size();
    }
}
