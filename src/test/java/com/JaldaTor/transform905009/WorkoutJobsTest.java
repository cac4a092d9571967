package com.JaldaTor.transform905009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.on_boarding.ChooseWeightActivity_;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl_;
import com.JaldaTor.transform905009.workouts.weekly_progress.TroubleShootingFragment;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.ProgramTypes;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.widgets.dialogs.AcceleratorSelectionDialogFrag;
import com.JaldaTor.transform905009.me.options.my_progress.ProgressFragment;
import com.JaldaTor.transform905009.workouts.AcceleratorDetailActivity_;
import com.JaldaTor.transform905009.fragments.HomeFragment;
import com.JaldaTor.transform905009.workouts.WorkoutWeeklyProgressActivity_;
import com.JaldaTor.transform905009.workouts.weekly_progress.WorkoutCongratulationScreenFragment;
import com.JaldaTor.transform905009.workouts.MovementDetailActivity_;
import com.JaldaTor.transform905009.workouts.guides.MovementGuideFragment;
import com.JaldaTor.transform905009.workouts.TimerActivity_;
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.DanceAcceleratorActivity;
import com.JaldaTor.transform905009.workouts.WorkoutCompleteActivity_;
import com.JaldaTor.transform905009.workouts.WorkoutDetailActivity;
import com.JaldaTor.transform905009.workouts.WorkoutDetailActivity_;
import com.JaldaTor.transform905009.workouts.WorkoutFragment;
import com.JaldaTor.transform905009.workouts.WorkoutOverViewWeightLooseFragment;
import com.JaldaTor.transform905009.workouts.WorkoutCompleteOneDayActivity;
import com.JaldaTor.transform905009.workouts.WorkoutCompleteOneDayActivity_;
import com.JaldaTor.transform905009.workouts.WorkoutDetailOneDayActivity;
import com.JaldaTor.transform905009.workouts.WorkoutOverViewOtherOneDayFragment;
import com.JaldaTor.transform905009.workouts.WorkoutSectionsFragmentOneDayWorkout;
import com.JaldaTor.transform905009.workouts.completed.WorkoutCompleteOneDayFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import com.JaldaTor.transform905009.webservice.ServerUrls;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Section E of jobs.md: the workout jobs 36-43, each through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class WorkoutJobsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TestApp.wifiOn();
    }

    /** The app sets WorkManager up in onCreate; the next test's app does it again in this JVM. */
    @After
    public void tearDown() throws InterruptedException {
        // Answers still on their way arrive while the screens are there, as they would.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The app's sessions are singletons for the JVM: the screens of this test go, as the system
        // would end them, so that none of them answers the next test's callbacks.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed
            }
        }
        opened.clear();
        TestApp.endTest();
    }

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Opens the screen an intent names, as the system would, and keeps it to end after the test. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(
                intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The home user of TestApp, with the program started {@code daysAgo} days ago. */
    static UserData storeProgramUser(int daysAgo) {
        UserData data = TestApp.storeUserOnHome();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -daysAgo);
        data.setProgramStartDate(start.getTime());
        TransformApp.getInstance().getUserSession().save(data, true);
        return data;
    }

    /** Splash, as the app opens, for a user with the program started {@code daysAgo} days ago: Home. */
    static HomeActivity_ openHome(int daysAgo) throws Exception {
        storeProgramUser(daysAgo);
        return openSplashToHome();
    }

    /** An Iron Gym user (Men's Physique, phase 1) with the program started {@code daysAgo} days ago. */
    static UserData storeGymUser(int daysAgo) {
        UserData user = storeProgramUser(daysAgo);
        user.setProgramCategoryType(1);
        SubProgram gym = user.getProgramCategoryTypeDetail().getmMenProgramList().get(0);
        user.setSubProgramLevel(gym, gym.getProgramLevels().get(0));
        TransformApp.getInstance().getUserSession().save(user, true);
        return user;
    }

    /** Splash, as the app opens, for the stored user: Home. */
    static HomeActivity_ openSplashToHome() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Splash starts the workout download and waits before opening Home, as the system runs it.
        runStartedIntentServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = TestApp.nextScreen();
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        return (HomeActivity_) open(next);
    }

    /** Does what the system does with the IntentServices the app started: runs each with its intent. */
    static boolean runStartedIntentServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(started.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(cls)) {
                    Robolectric.buildIntentService(cls.asSubclass(IntentService.class), started).create().handleIntent();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /** Waits as TestApp.waitFor (at most 15 s), running the IntentServices the app starts meanwhile. */
    static boolean waitWithServices(BooleanSupplier condition) throws Exception {
        return TestApp.waitFor(() -> runStartedIntentServices() && condition.getAsBoolean(), 15000);
    }

    /** Waits (running the started services) until the app starts a screen whose class name holds that text. */
    static Intent awaitScreen(String className) throws Exception {
        Intent[] found = {null};
        assertTrue(className, TestApp.waitFor(() -> {
            runStartedIntentServices();
            for (Intent next; found[0] == null
                    && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = next.getComponent() != null && next.getComponent().getClassName().contains(className) ? next : null;
            }
            return found[0] != null;
        }, 30000));
        return found[0];
    }

    static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts a view shows (its visible subtree). */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first fragment of that class in the activity, searched through the child fragments. */
    static <T> T fragment(FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager().getFragments(), cls);
    }

    private static <T> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The row the list shows at that position, made and bound by the list's own adapter. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Home, the Workouts tab, and the week's day list once it is filled. */
    static RecyclerView openWorkoutDays(HomeActivity_ home) throws Exception {
        home.findViewById(R.id.mWorkoutsTabLayout).performClick();
        assertTrue(waitWithServices(() -> {
            WorkoutOverViewWeightLooseFragment days = fragment(home, WorkoutOverViewWeightLooseFragment.class);
            return days != null && days.getView() != null
                    && ((RecyclerView) days.getView().findViewById(R.id.rv_workout)).getAdapter().getItemCount() > 0;
        }));
        return fragment(home, WorkoutOverViewWeightLooseFragment.class).getView().findViewById(R.id.rv_workout);
    }

    /** Job 36: the Workouts tab shows the program's week strip and its days with their state. */
    @Test
    public void workoutsTabShowsProgramWeekAndDays() throws Exception {
        HomeActivity_ home = openHome(1);
        RecyclerView days = openWorkoutDays(home);
        assertEquals(7, days.getAdapter().getItemCount());
        WorkoutFragment tab = fragment(home, WorkoutFragment.class);
        assertTrue(texts(tab.getView()).contains("Week 1"));
        List<String> firstDay = texts(row(days, 0));
        assertTrue(firstDay.toString(), firstDay.contains("Home Circuit A"));
        assertTrue(firstDay.toString(), firstDay.contains(home.getString(R.string.accelerator)));
        assertTrue(texts(row(days, 1)).contains("Home Circuit B"));
        assertTrue(row(days, 0).findViewById(R.id.rl_workout_row).isEnabled());
    }

    /**
     * Runs the timer screen an intent names as a user does: Start, the count-down and the section's
     * time on the main looper's clock, then Finish; returns the screen once it has finished.
     */
    static Activity runTimer(Intent timerIntent, long seconds) throws Exception {
        Activity timer = open(timerIntent);
        View startStop = timer.findViewById(R.id.tv_timer_start);
        startStop.performClick();
        // As a device's message delay does, the clock moves a few ms between the tap and the
        // count-down's first pass, so no pass falls on a whole second and a frame can't skip the "1".
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8 + seconds));
        // The section's own clock decides when it ends (an accelerator adds the user's minutes).
        for (int i = 0; i < 360 && !timer.isFinishing() && !Integer.valueOf(R.string.finish).equals(startStop.getTag()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        if (!timer.isFinishing()) {
            startStop.performClick();
        }
        assertTrue(TestApp.waitFor(timer::isFinishing, 15000));
        return timer;
    }

    /** Job 38: a workout day's sections, each timer counting on the main looper, cues played, sections saved. */
    @Test
    public void workoutDayRunsEachTimerAndSavesEachSection() throws Exception {
        List<String> cues = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            cues.add(String.valueOf(source));
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        HomeActivity_ home = openHome(1);
        UserData user = TransformApp.getInstance().getUserSession().get();
        RecyclerView days = openWorkoutDays(home);
        row(days, 0).findViewById(R.id.rl_workout_row).performClick();
        Intent detailIntent = TestApp.nextScreen();
        assertEquals(WorkoutDetailActivity_.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = open(detailIntent);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Home Circuit A"));

        // The warm-up first: its own timer, which finishes without a result.
        detail.findViewById(R.id.workout_warm_up).performClick();
        Intent warmUp = TestApp.nextScreen();
        assertEquals(TimerActivity_.class.getName(), warmUp.getComponent().getClassName());
        assertEquals(TimerTypes.WARM_UPS, ((WorkoutSection) warmUp.getSerializableExtra("mWorkoutSection")).getTimerType());
        runTimer(warmUp, 300);

        // Then Start runs each unfinished section in turn: AMRAP 10 min, Tabata 4 x (20 s + 10 s), EMOM 3 min, count-down 60 s.
        TimerTypes[] types = {TimerTypes.AM_RAP, TimerTypes.TA_BA_TA, TimerTypes.E_MOM, TimerTypes.COUNT_DOWN};
        long[] seconds = {600, 120, 180, 60};
        for (int i = 0; i < types.length; i++) {
            int cuesBefore = cues.size();
            detail.findViewById(R.id.sections_start_workout).performClick();
            Intent timerIntent = TestApp.nextScreen();
            assertEquals(TimerActivity_.class.getName(), timerIntent.getComponent().getClassName());
            assertEquals(types[i], ((WorkoutSection) timerIntent.getSerializableExtra("mWorkoutSection")).getTimerType());
            Activity timer = runTimer(timerIntent, seconds[i]);
            assertTrue(types[i] + " played no cue", cues.size() > cuesBefore);
            assertEquals(Activity.RESULT_OK, shadowOf(timer).getResultCode());
            shadowOf(detail).receiveResult(timerIntent, Activity.RESULT_OK, shadowOf(timer).getResultIntent());
            assertEquals(i + 1, TestApp.server().getStore().query("user_program_workout_sections_detail", new HashMap<>()).stream()
                    .filter(o -> o.toString().contains(user.getUser().getUserId())).count());
        }
        // Every section done: the completion screen follows (job 39).
        Intent complete = TestApp.nextScreen();
        assertEquals(WorkoutCompleteActivity_.class.getName(), complete.getComponent().getClassName());
    }

    /** The rows of a server table that mention this user. */
    /** The one row of the table that belongs to the user. */
    static JsonObject onlyRowOf(String table, UserData user) {
        List<String> saved = rowsOf(table, user);
        assertEquals(1, saved.size());
        return JsonParser.parseString(saved.get(0)).getAsJsonObject();
    }

    static List<String> rowsOf(String table, UserData user) {
        List<String> out = new ArrayList<>();
        try {
            for (Object row : TestApp.server().getStore().query(table, new HashMap<>())) {
                if (row.toString().contains(user.getUser().getUserId()) || row.toString().contains(user.getProgramUid())) {
                    out.add(row.toString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    /** Job 39: a day marked done opens the completion screen; Continue saves the day and returns to the list. */
    @Test
    public void completingADaySavesItAndShowsItDone() throws Exception {
        HomeActivity_ home = openHome(1);
        UserData user = TransformApp.getInstance().getUserSession().get();
        RecyclerView days = openWorkoutDays(home);
        row(days, 0).findViewById(R.id.im_workout_complete_movement).performClick();
        Intent detailIntent = TestApp.nextScreen();
        assertEquals(WorkoutDetailActivity_.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = open(detailIntent);
        Intent completeIntent = TestApp.nextScreen();
        assertEquals(WorkoutCompleteActivity_.class.getName(), completeIntent.getComponent().getClassName());
        Activity complete = open(completeIntent);
        shadowOf(complete.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        complete.findViewById(R.id.rl_take_selfie).performClick();
        Intent camera = TestApp.nextScreen();
        assertNotNull(camera);
        shadowOf(complete).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, photo("selfie")));
        assertEquals(View.VISIBLE, complete.findViewById(R.id.ll_selfie_container).getVisibility());
        complete.findViewById(R.id.workout_complete_continue).performClick();
        assertTrue(waitWithServices(complete::isFinishing));
        assertEquals(1, rowsOf("user_program_day_detail", user).size());
        JsonObject day = JsonParser.parseString(rowsOf("user_program_day_detail", user).get(0)).getAsJsonObject();
        assertTrue(day.get("selfie").getAsString(), uploaded(day.get("selfie").getAsString()));
        // The rest of the week is not done: no badge.
        assertEquals(0, rowsOf("user_badges", user).size());

        assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
    }

    /** Job 39: Continue after the accelerator the completion screen offers saves the day's workout, not the accelerator. */
    @Test
    public void continueAfterTheOfferedAcceleratorSavesTheDaysWorkout() throws Exception {
        HomeActivity_ home = openHome(1);
        UserData user = TransformApp.getInstance().getUserSession().get();
        row(openWorkoutDays(home), 0).findViewById(R.id.im_workout_complete_movement).performClick();
        open(TestApp.nextScreen());
        Intent completeIntent = TestApp.nextScreen();
        Activity complete = open(completeIntent);
        complete.findViewById(R.id.workout_complete_accelerator_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment((FragmentActivity) complete, AcceleratorSelectionDialogFrag.class).getView().findViewById(R.id.ll_dance_accelerator).performClick();
        Intent danceIntent = TestApp.nextScreen();
        WorkoutDetail accelerator = ((DayOfProgram) danceIntent.getSerializableExtra("ACCELERATOR_DATA")).getAcceleratorDetail();
        shadowOf(complete).receiveResult(danceIntent, Activity.RESULT_OK, new Intent().putExtra("serializable_object", accelerator));
        complete.findViewById(R.id.workout_complete_continue).performClick();
        assertTrue(waitWithServices(complete::isFinishing));
        JsonObject day = onlyRowOf("user_program_day_detail", user);
        assertEquals("Home Circuit A", day.get("workout_name").getAsString());
        assertEquals(4, day.getAsJsonObject("day_logs").size());
    }

    /** Job 39: a count-down section (the 60-second finisher) run to its end saves its minute. */
    @Test
    public void countDownRunToItsEndSavesItsMinutes() throws Exception {
        HomeActivity_ home = openHome(1);
        UserData user = TransformApp.getInstance().getUserSession().get();
        row(openWorkoutDays(home), 0).findViewById(R.id.rl_workout_row).performClick();
        Activity detail = open(TestApp.nextScreen());
        RecyclerView sections = detail.findViewById(R.id.rv_sections);
        OnboardingJobsTest.tap(detail.getWindow().getDecorView(), sections.getChildAt(3).findViewById(R.id.ll_start_workout));
        Intent timerIntent = TestApp.nextScreen();
        assertEquals(TimerTypes.COUNT_DOWN, ((WorkoutSection) timerIntent.getSerializableExtra("mWorkoutSection")).getTimerType());
        runTimer(timerIntent, 60);
        assertEquals("1", onlyRowOf("user_program_workout_sections_detail", user).getAsJsonObject("day_logs")
                .getAsJsonArray("metrics").get(0).getAsJsonObject().get("value").getAsString());
    }

    /** Job 39: running a section of a day already done again does not complete the day again. */
    @Test
    public void rerunningASectionOfADoneDayDoesNotCompleteItAgain() throws Exception {
        UserData user = storeProgramUser(1);
        storeCompleted(user, "day", "Home Circuit A", 0);
        // A fresh start for this user, as in completingTheWeeksLastWorkoutEarnsAndSavesTheBadge.
        ProgramWorkoutSessionImpl_.getInstance_(RuntimeEnvironment.getApplication()).onProgramChange(false, false);
        RecyclerView days = openWorkoutDays(openSplashToHome());
        assertTrue(TestApp.waitFor(() -> row(days, 0).findViewById(R.id.im_workout_complete_movement).getVisibility() == View.VISIBLE, 15000));
        row(days, 0).findViewById(R.id.rl_workout_row).performClick();
        Activity detail = open(TestApp.nextScreen());
        int completedBefore = WorkoutDetailActivity.totalCompletedWorkouts;
        RecyclerView sections = detail.findViewById(R.id.rv_sections);
        OnboardingJobsTest.tap(detail.getWindow().getDecorView(), sections.getChildAt(3).findViewById(R.id.ll_start_workout));
        Intent timerIntent = TestApp.nextScreen();
        Activity timer = runTimer(timerIntent, 60);
        shadowOf(detail).receiveResult(timerIntent, Activity.RESULT_OK, shadowOf(timer).getResultIntent());
        for (Intent next; (next = TestApp.nextScreen()) != null; ) {
            assertTrue(next.toString(), !next.toString().contains(WorkoutCompleteActivity_.class.getSimpleName()));
        }
        assertEquals(completedBefore, WorkoutDetailActivity.totalCompletedWorkouts);
        assertEquals(1, rowsOf("user_program_day_detail", user).size());
    }

    /** The day's accelerator row: the chooser dialog it opens. */
    static AcceleratorSelectionDialogFrag openAcceleratorChooser(HomeActivity_ home) throws Exception {
        RecyclerView days = openWorkoutDays(home);
        row(days, 0).findViewById(R.id.rl_accelerator_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AcceleratorSelectionDialogFrag chooser = fragment(home, AcceleratorSelectionDialogFrag.class);
        assertNotNull(chooser);
        assertTrue(chooser.getDialog().isShowing());
        return chooser;
    }

    /** Job 40: the chooser; Dance with +/- minutes; Custom through the accelerator timer. */
    @Test
    public void acceleratorChooserRunsDanceWithMinutesAndCustomThroughTheTimer() throws Exception {
        HomeActivity_ home = openHome(1);
        openAcceleratorChooser(home).getView().findViewById(R.id.ll_dance_accelerator).performClick();
        Intent danceIntent = TestApp.nextScreen();
        assertEquals(DanceAcceleratorActivity.class.getName(), danceIntent.getComponent().getClassName());
        Activity dance = open(danceIntent);
        RecyclerView combos = dance.findViewById(R.id.dance_warm_up_rv);
        assertTrue(waitWithServices(() -> combos.getAdapter().getItemCount() > 0));
        TextView minutes = dance.findViewById(R.id.dance_accelerator_time);
        String chosen = minutes.getText().toString();
        int combosBefore = combos.getAdapter().getItemCount();
        dance.findViewById(R.id.plus_iv).performClick();
        String longer = minutes.getText().toString();
        assertTrue(chosen + " -> " + longer, !longer.equals(chosen));
        assertTrue(combos.getAdapter().getItemCount() >= combosBefore);
        dance.findViewById(R.id.subs_iv).performClick();
        assertEquals(chosen, minutes.getText().toString());

        HomeActivity_ again = openHome(1);
        openAcceleratorChooser(again).getView().findViewById(R.id.ll_custom_accelerator).performClick();
        Intent customIntent = TestApp.nextScreen();
        assertEquals(AcceleratorDetailActivity_.class.getName(), customIntent.getComponent().getClassName());
        Activity custom = open(customIntent);
        custom.findViewById(R.id.sections_start_accelerator).performClick();
        Intent timerIntent = TestApp.nextScreen();
        assertEquals(TimerActivity_.class.getName(), timerIntent.getComponent().getClassName());
        assertEquals(TimerTypes.ACCELERATOR, ((WorkoutSection) timerIntent.getSerializableExtra("mWorkoutSection")).getTimerType());
        Activity timer = runTimer(timerIntent, 600);
        assertEquals(Activity.RESULT_OK, shadowOf(timer).getResultCode());
    }

    /** Job 37: the movement guides page; a movement opens its detail with video, description, alternates and modifiers. */
    @Test
    public void movementGuideOpensMovementDetail() throws Exception {
        HomeActivity_ home = openHome(1);
        openWorkoutDays(home);
        MovementGuideFragment guides = fragment(home, MovementGuideFragment.class);
        RecyclerView movements = guides.getView().findViewById(R.id.sh_movement_guides);
        assertEquals(3, movements.getAdapter().getItemCount());
        View push = null;
        for (int i = 0; i < 3 && push == null; i++) {
            View row = row(movements, i);
            push = texts(row).contains("Push-up") ? row : null;
        }
        assertNotNull(push);
        push.performClick();
        Intent detailIntent = TestApp.nextScreen();
        assertEquals(MovementDetailActivity_.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = open(detailIntent);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Push-up"));
        assertTrue(shown.toString(), shown.contains("Lower the chest to the floor and press back up."));
        RecyclerView alternates = detail.findViewById(R.id.rv_movements);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_alternate_movement_container).getVisibility());
        assertTrue(texts(row(alternates, 0)).contains("Knee Push-up"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_view_with_controller).getVisibility());
    }

    /** A small photo file, as the camera screen leaves one. */
    static Uri photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Whether the replacement server holds the object uploaded under that S3 key. */
    static boolean uploaded(String key) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(TestApp.server().getBaseUrl() + "/"
                + ServerUrls.Aws.S3_BUCKET_NAME + "/" + key).openConnection();
        return get.getResponseCode() == 200 && get.getInputStream().readAllBytes().length > 0;
    }

    /** Home, Me, Progress, "update progress": the weekly check-in screen. */
    static FragmentActivity openWeeklyCheckIn(HomeActivity_ home) throws Exception {
        home.findViewById(R.id.mMeTabLayout).performClick();
        assertTrue(waitWithServices(() -> fragment(home, ProgressFragment.class) != null
                && fragment(home, ProgressFragment.class).getView() != null));
        fragment(home, ProgressFragment.class).getView().findViewById(R.id.update_progress).performClick();
        Intent progressIntent = TestApp.nextScreen();
        assertEquals(WorkoutWeeklyProgressActivity_.class.getName(), progressIntent.getComponent().getClassName());
        FragmentActivity progress = (FragmentActivity) open(progressIntent);
        shadowOf(Looper.getMainLooper()).idle();
        return progress;
    }

    /** Records the check-in with this weight only. */
    static void recordWeight(Activity progress, String weight) {
        ((EditText) progress.findViewById(R.id.et_weekly_wight).findViewById(R.id.et_value)).setText(weight);
        progress.findViewById(R.id.record_progress).performClick();
    }

    /** Job 41: the weekly check-in from Me, Progress: weight, six measurements and three photos saved. */
    @Test
    public void weeklyProgressSavesWeightMeasurementsAndThreePhotos() throws Exception {
        HomeActivity_ home = openHome(6);
        UserData user = TransformApp.getInstance().getUserSession().get();
        Activity progress = openWeeklyCheckIn(home);
        shadowOf(progress.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);

        int[] pictures = {R.id.weekly_front_pic, R.id.weekly_back_pic, R.id.weekly_custom_pic};
        for (int i = 0; i < pictures.length; i++) {
            progress.findViewById(pictures[i]).performClick();
            Intent camera = TestApp.nextScreen();
            assertNotNull(camera);
            shadowOf(progress).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, photo("progress" + i)));
        }
        ((EditText) progress.findViewById(R.id.et_weekly_wight).findViewById(R.id.et_value)).setText("176");
        int[] measurements = {R.id.weekly_measurement_neck, R.id.weekly_measurement_chest, R.id.weekly_measurement_waist,
                R.id.weekly_measurement_hips, R.id.weekly_measurement_right_thigh, R.id.weekly_measurement_right_biceps};
        for (int i = 0; i < measurements.length; i++) {
            ((EditText) progress.findViewById(measurements[i])).setText(String.valueOf(30 + i));
        }
        progress.findViewById(R.id.record_progress).performClick();
        assertTrue(waitWithServices(progress::isFinishing));
        JsonObject day = onlyRowOf("user_program_day_detail", user);
        assertEquals("progress", day.get("from").getAsString());
        JsonObject logs = day.getAsJsonObject("day_logs");
        assertEquals(176f, logs.get("weight").getAsFloat(), 0.01f);
        for (String part : new String[]{"neck", "chest", "waist", "hips", "thigh", "biceps"}) {
            assertTrue(part, logs.has(part));
        }
        for (String selfie : new String[]{"frontselfie", "backselfie", "selfie"}) {
            assertTrue(selfie, day.get(selfie).getAsString().endsWith(".jpg"));
            assertTrue(selfie, uploaded(day.get(selfie).getAsString()));
        }
        assertTrue(rowsOf("user_program_session", user).toString().contains("\"weight\":176"));
    }

    /** Job 41: a check-in's weight goes to the server in the program's weekly progress with that check-in. */
    @Test
    public void weeklyCheckInSendsItsWeightInTheWeeklyProgress() throws Exception {
        HomeActivity_ home = openHome(6);
        UserData user = TransformApp.getInstance().getUserSession().get();
        recordWeight(openWeeklyCheckIn(home), "176");
        assertTrue(waitWithServices(() -> rowsOf("user_program_session", user).toString().contains("\"weight\":176")));
        JsonObject program = JsonParser.parseString(rowsOf("user_program_session", user).get(0)).getAsJsonObject();
        assertEquals(176, JsonParser.parseString(program.get("weekly_progress").getAsString()).getAsJsonObject().get("0").getAsInt());
    }

    /** The dashboard's program-end congratulation card, tapped: the screen with the program-end choices. */
    static Activity openProgramEndCongratulations(HomeActivity_ home) throws Exception {
        RecyclerView cards = home.findViewById(R.id.home_workout_rv);
        assertTrue(waitWithServices(() -> cards.getAdapter().getItemCount() == 1));
        row(cards, 0).findViewById(R.id.workout_card_image).performClick();
        assertEquals(home.getString(R.string.program_completed), ((TextView) home.findViewById(R.id.workout_title)).getText().toString());
        Intent congratsIntent = TestApp.nextScreen();
        assertEquals(WorkoutWeeklyProgressActivity_.class.getName(), congratsIntent.getComponent().getClassName());
        Activity congrats = open(congratsIntent);
        assertTrue(waitWithServices(() -> fragment((FragmentActivity) congrats, WorkoutCongratulationScreenFragment.class) != null));
        assertEquals(View.VISIBLE, congrats.findViewById(R.id.show_program_end).getVisibility());
        return congrats;
    }

    /** Job 42: at the program's end the congratulation screen; restarting the phase starts the app again on it. */
    @Test
    public void programEndCongratulatesAndRestartsThePhase() throws Exception {
        HomeActivity_ home = openHome(84);
        UserData user = TransformApp.getInstance().getUserSession().get();
        Activity congrats = openProgramEndCongratulations(home);
        congrats.findViewById(R.id.congratulation_restart_same_phase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog ask = shownDialogWith(congrats.getString(R.string.restart_current_phase_permission));
        ask.findViewById(R.id.dialog_ok).performClick();
        awaitScreen(SplashActivity.class.getName());
        String today = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date());
        assertEquals(today, TransformApp.getInstance().getUserSession().get().getProgramStartDate());
        assertTrue(rowsOf("user_program_session", user).toString().contains("\"program_start_date\":\"" + today + "\""));
    }

    /** Job 42: the program-end screen offers its own choices only, none of a check-in's (Continue with program). */
    @Test
    public void programEndShowsOnlyItsOwnChoices() throws Exception {
        Activity congrats = openProgramEndCongratulations(openHome(84));
        for (int shown : new int[]{R.id.congratulation_continue_to_next_phase, R.id.congratulation_restart_same_phase,
                R.id.congratulation_start_another_program}) {
            assertTrue(congrats.findViewById(shown).isShown());
        }
        for (int hidden : new int[]{R.id.weight_loose_continue_with_program, R.id.other_continue_with_program,
                R.id.select_another_body_goal, R.id.et_weight_loose_goal_weight, R.id.stay_on_this_program}) {
            assertTrue(!congrats.findViewById(hidden).isShown());
        }
    }

    /** Job 16 past the first week: an Iron Gym user on day 11 of 84 sees that day's workout on the dashboard. */
    @Test
    public void dashboardShowsTheDaysWorkoutPastTheFirstWeek() throws Exception {
        storeGymUser(10);
        HomeActivity_ home = openSplashToHome();
        RecyclerView cards = home.findViewById(R.id.home_workout_rv);
        assertTrue(waitWithServices(() -> cards.getAdapter().getItemCount() > 0));
        assertEquals("Day 11 of 84", ((TextView) home.findViewById(R.id.tvHeaderProgramDay)).getText().toString());
        assertEquals("Men's Physique P1", ((TextView) home.findViewById(R.id.tvHeaderProgramType)).getText().toString());
        assertTrue(texts(row(cards, 0)).contains("Lower Body"));
    }

    /** Job 43: Home, then "today only" with another program (Men's Physique): the screen of its workouts. */
    static Activity openTodayOnly() throws Exception {
        HomeActivity_ home = openHome(1);
        UserData user = TransformApp.getInstance().getUserSession().get();
        shadowOf(Looper.getMainLooper()).idle();
        // What the training-style step (job 10) hands to the prompt: the user with another program picked.
        UserData other = user.getClone();
        other.setProgramCategoryType(1);
        SubProgram gym = other.getProgramCategoryTypeDetail().getmMenProgramList().get(0);
        other.setSubProgramLevel(gym, gym.getProgramLevels().get(0));
        fragment(home, HomeFragment.class).showOneDayWorkout(other);
        shadowOf(Looper.getMainLooper()).idle();
        shownDialogWith("Today only").findViewById(R.id.dialog_ok).performClick();
        Activity today = open(awaitScreen("OneDayWorkout"));
        assertTrue(waitWithServices(() -> texts(today.getWindow().getDecorView()).contains("Dumbbell Press")));
        return today;
    }

    /** Job 43: "today only" with another program: today's workout comes from it, the main program stays. */
    @Test
    public void oneDayWorkoutFromAnotherProgramLeavesTheMainProgram() throws Exception {
        Activity today = openTodayOnly();
        assertEquals("level-home-beginner-1", TransformApp.getInstance().getUserSession().get()
                .getSelectedSubProgramLevel().getProgramLevel().getId());
        // The one-day session reads the done days past one saved outside the weeks (week -1, as a
        // today-only day is saved) and marks the others.
        UserData oneDay = TransformApp.getInstance().getUserSessionOneDayWorkout().get();
        storeCompleted(oneDay, "day", "Dumbbell Press", -1, -1);
        storeCompleted(oneDay, "day", "Dumbbell Press", 0, 0);
        ProgramWorkoutSessionImplOneDayWorkout_ session = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(today);
        session.fetchCompletedWorkout();
        assertTrue(TestApp.waitFor(() -> session.getProgramWorkouts().getWeeksOfProgram().get(0).getDayOfPrograms()
                .get(0).getWorkoutDetail().hasCompleted(), 10000));
    }

    /** The one-day session, as the program one: one week's selfie and no first-day one is the "before" photo, with no "after". */
    @Test
    public void oneDaySessionGivesNoAfterPhotoForItsOnlySelfie() {
        ProgramWorkoutSessionImplOneDayWorkout_ session = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(RuntimeEnvironment.getApplication());
        session.clearLocal();
        WorkoutDetail week = new WorkoutDetail();
        week.getWorkoutSelfie().setFrontSelfie("week1.jpg");
        week.setUpdatedDate(System.currentTimeMillis());
        WorkoutDetail[] weeks = {week};
        assertEquals(0, session.getBeforeSelfie(weeks).getWeekNumber());
        assertEquals(null, session.getAfterSelfie(weeks));
    }

    /**
     * A screen as the system brings it back after it killed the app's process: again from its intent
     * and saved state, with the static fields that held its day (and its fragment's) empty.
     */
    static Activity restoredAfterProcessDeath(Intent intent, Class<?>... dayHolders) throws Exception {
        Activity before = open(intent);
        Bundle saved = new Bundle();
        opened.get(opened.size() - 1).pause().saveInstanceState(saved).stop();
        for (Class<?> holder : dayHolders) {
            Field day = holder.getDeclaredField("mDayOfProgram");
            day.setAccessible(true);
            day.set(null, null);
        }
        ActivityController<? extends Activity> again = Robolectric.buildActivity(before.getClass(), intent);
        opened.add(again);
        return again.setup(saved).get();
    }

    /** Job 43: a day of the today-only workout, and its completion screen, come back with that day after the process was killed. */
    @Test
    public void oneDayScreensKeepTheirDayAfterTheProcessIsKilled() throws Exception {
        Activity today = openTodayOnly();
        RecyclerView days = fragment((FragmentActivity) today, WorkoutOverViewOtherOneDayFragment.class).getView().findViewById(R.id.rv_workout);
        assertTrue(waitWithServices(() -> days.getAdapter().getItemCount() > 0));
        row(days, 0).findViewById(R.id.rl_workout_row).performClick();
        Activity detail = restoredAfterProcessDeath(TestApp.nextScreen(), WorkoutDetailOneDayActivity.class,
                WorkoutSectionsFragmentOneDayWorkout.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Upper Body"));
        detail.findViewById(R.id.mark_as_completed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shownDialogWith(detail.getString(R.string.workout_complete_dialog_text)).findViewById(R.id.dialog_ok).performClick();
        Activity complete = restoredAfterProcessDeath(awaitScreen(WorkoutCompleteOneDayActivity_.class.getName()),
                WorkoutCompleteOneDayActivity.class, WorkoutCompleteOneDayFragment.class);
        assertTrue(((ViewGroup) complete.findViewById(R.id.workout_complete_metric_body)).getChildCount() > 0);
    }

    /** Job 42: at the end of a phase that has a next one (Men's Physique, phase 1 of 2), "next phase" starts the app again on phase 2. */
    @Test
    public void programEndContinuesToTheNextPhase() throws Exception {
        UserData user = storeGymUser(84);
        Activity congrats = openProgramEndCongratulations(openSplashToHome());
        congrats.findViewById(R.id.congratulation_continue_to_next_phase).performClick();
        awaitScreen(SplashActivity.class.getName());
        UserData now = TransformApp.getInstance().getUserSession().get();
        assertEquals("level-gym-men-2", now.getSelectedSubProgramLevel().getProgramLevel().getId());
        assertTrue(!user.getProgramUid().equals(now.getProgramUid()));
        assertTrue(PreferenceConnector.readBoolean("IS_NEXT_PHASE", false, RuntimeEnvironment.getApplication()));
        assertTrue(rowsOf("user_program_session", now).toString().contains("level-gym-men-2"));
    }

    /** Home for a user whose body goal is to lose weight (Fit cycle, as the onboarding nutrition step stores it). */
    static HomeActivity_ openHomeLosingWeight(int daysAgo) throws Exception {
        UserData user = storeProgramUser(daysAgo);
        user.setNutritionPlanDetail(NutritionPlanDetail.Helper.getNutritionTypeDetail(0).get(1));
        TransformApp.getInstance().getUserSession().save(user, true);
        return openSplashToHome();
    }

    /** Job 42: a check-in at the goal weight congratulates; a new, lower goal is saved and the app starts again on it. */
    @Test
    public void goalReachedChangesTheGoalAndStartsAgain() throws Exception {
        HomeActivity_ home = openHomeLosingWeight(6);
        UserData user = TransformApp.getInstance().getUserSession().get();
        FragmentActivity progress = openWeeklyCheckIn(home);
        recordWeight(progress, "165");
        assertTrue(waitWithServices(() -> fragment(progress, WorkoutCongratulationScreenFragment.class) != null
                && fragment(progress, WorkoutCongratulationScreenFragment.class).getView() != null));
        assertEquals(View.VISIBLE, progress.findViewById(R.id.show_weight_loose).getVisibility());
        progress.findViewById(R.id.et_weight_loose_goal_weight).performClick();
        Intent picker = TestApp.nextScreen();
        assertEquals(ChooseWeightActivity_.class.getName(), picker.getComponent().getClassName());
        // What the goal-weight picker returns for 160 lbs.
        shadowOf(progress).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("unit", "lbs").putExtra("value", 160));
        progress.findViewById(R.id.weight_loose_continue_with_program).performClick();
        awaitScreen(SplashActivity.class.getName());
        assertEquals(160, TransformApp.getInstance().getUserSession().get().getGoalWeight());
        assertTrue(rowsOf("user_program_session", user).toString().contains("\"goal_weight\":160"));
    }

    /** Job 41: a week without loss (the same weight as last time) shows the troubleshooting advice; starting it saves the new cycle. */
    @Test
    public void weeklyProgressWithoutLossShowsTroubleshootingAndStartsIt() throws Exception {
        HomeActivity_ home = openHomeLosingWeight(6);
        UserData user = TransformApp.getInstance().getUserSession().get();
        FragmentActivity progress = openWeeklyCheckIn(home);
        recordWeight(progress, String.valueOf(user.getWeight()));
        assertTrue(waitWithServices(() -> fragment(progress, TroubleShootingFragment.class) != null
                && fragment(progress, TroubleShootingFragment.class).getView() != null));
        View advice = fragment(progress, TroubleShootingFragment.class).getView();
        List<String> shown = texts(advice);
        assertTrue(shown.toString(), shown.contains("Check your portions"));
        assertTrue(shown.toString(), shown.contains("Move to the Classic cycle"));
        advice.findViewById(R.id.start_trouble_shooting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(waitWithServices(progress::isFinishing));
        assertTrue(rowsOf("user_program_session", user).toString().contains("\"troubleshoot_cycle\":\"Classic\""));
        assertEquals("Classic", TransformApp.getInstance().getUserSession().get().getTroubleShoot().getTroubleShootCycle());
    }

    /** The latest dialog on screen that shows this text, or null. */
    static android.app.Dialog shownDialogWith(String text) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && texts(shown.get(i).getWindow().getDecorView()).contains(text)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Stores a finished workout or accelerator (of the first week, unless a week is given), as the completion screen sends it. */
    static void storeCompleted(UserData user, String from, String name, int day) throws Exception {
        storeCompleted(user, from, name, 0, day);
    }

    static void storeCompleted(UserData user, String from, String name, int week, int day) throws Exception {
        CompletedWorkoutDto dto = new CompletedWorkoutDto(user.getUser().getUserId(),
                user.getSelectedSubProgramLevel().getProgramLevel().getId(), user.getProgramUid(), from, name, week, day);
        dto.setCreated(null);
        boolean[] stored = {false};
        WorkoutServicesImpl_.getInstance_(RuntimeEnvironment.getApplication()).uploadCompletedWorkout(user, dto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder result) {
                stored[0] = true;
            }

            @Override
            public void onError(String error) {
            }
        }, "WorkoutJobsTest");
        assertTrue(TestApp.waitFor(() -> stored[0], 10000));
    }

    /** Job 39: the week's last workout, with every other workout and accelerator done, earns "Hardest Worker": shown and saved. */
    @Test
    public void completingTheWeeksLastWorkoutEarnsAndSavesTheBadge() throws Exception {
        UserData user = storeProgramUser(5);
        for (int day = 0; day < 5; day++) {
            storeCompleted(user, "day", day % 2 == 0 ? "Home Circuit A" : "Home Circuit B", day);
            if (day % 2 == 0) {
                storeCompleted(user, "accelerator", "Accelerator", day);
            }
        }
        // A fresh start for this user: the program the session keeps in memory for an earlier
        // test's user goes, as at sign-out, so Splash loads this user's finished days.
        ProgramWorkoutSessionImpl_.getInstance_(RuntimeEnvironment.getApplication()).onProgramChange(false, false);
        RecyclerView days = openWorkoutDays(openSplashToHome());
        assertTrue(TestApp.waitFor(() -> row(days, 4).findViewById(R.id.im_workout_complete_movement).getVisibility() == View.VISIBLE, 15000));
        assertEquals(0, rowsOf("user_badges", user).size());
        row(days, 5).findViewById(R.id.rl_workout_row).performClick();
        Activity detail = open(TestApp.nextScreen());
        detail.findViewById(R.id.mark_as_completed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shownDialogWith(detail.getString(R.string.workout_complete_dialog_text)).findViewById(R.id.dialog_ok).performClick();
        Intent completeIntent = awaitScreen(WorkoutCompleteActivity_.class.getName());
        Activity complete = open(completeIntent);
        assertNotNull(shownDialogWith(complete.getString(R.string.congratulations_earned_badge, "Hardest Worker")));
        assertTrue(TestApp.waitFor(() -> rowsOf("user_badges", user).size() == 1, 10000));
        assertTrue(rowsOf("user_badges", user).get(0).contains("\"badge_id\":9"));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** A finished section is saved only with a connection: offline the timer stays open and nothing is sent. */
    @Test
    public void finishedSectionOfflineStaysOpenAndIsNotSaved() throws Exception {
        HomeActivity_ home = openHome(1);
        UserData user = TransformApp.getInstance().getUserSession().get();
        row(openWorkoutDays(home), 0).findViewById(R.id.rl_workout_row).performClick();
        Activity detail = open(TestApp.nextScreen());
        detail.findViewById(R.id.sections_start_workout).performClick();
        Activity timer = open(TestApp.nextScreen());
        View startStop = timer.findViewById(R.id.tv_timer_start);
        startStop.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(5)); // as in runTimer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(610));
        assertEquals(R.string.finish, startStop.getTag());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startStop.performClick();
        TestApp.waitFor(timer::isFinishing, 10000);
        assertTrue(!timer.isFinishing());
        assertEquals(0, rowsOf("user_program_workout_sections_detail", user).size());
    }

    /** The weekly check-in refuses an empty weight: a message, nothing saved, the screen stays. */
    @Test
    public void weeklyProgressWithoutWeightIsRefused() throws Exception {
        HomeActivity_ home = openHome(6);
        UserData user = TransformApp.getInstance().getUserSession().get();
        Activity progress = openWeeklyCheckIn(home);
        recordWeight(progress, "");
        waitWithServices(progress::isFinishing);
        assertTrue(!progress.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rowsOf("user_program_day_detail", user).size());
    }
}
