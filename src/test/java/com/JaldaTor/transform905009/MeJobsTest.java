package com.JaldaTor.transform905009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.WorkManagerImpl;

import com.JaldaTor.transform905009.me.options.my_activities.journals.MyJournalActivity_;
import com.JaldaTor.transform905009.activites.TipsDetailActivity;
import com.JaldaTor.transform905009.me.options.my_activities.badges.BadgesActivity_;
import com.JaldaTor.transform905009.me.options.my_activities.my_lessons.MyLessonActivity_;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.Lesson;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.me.options.my_activities.stats.MyStatsActivity_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.CalenderActivity_;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.on_boarding.ChooseWeightActivity_;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity_;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.widgets.RulerView;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.widgets.camera.CameraActivity_;
import com.JaldaTor.transform905009.server.TableStore;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.impl.AllWorkoutServiceImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UploadImageServicesImpl_;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.me.MyProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs 44-50: the Me tab's profile, journals, badges, lessons, stats, progress and program. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @Before
    public void setUp() throws Exception {
        onWifi();
    }

    /** The replacement server, and the device on Wi-Fi. */
    static void onWifi() throws Exception {
        TestApp.server();
        // The device is on Wi-Fi.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** The app sets WorkManager up in onCreate; the next test's app does it again in this JVM. */
    @After
    public void tearDown() {
        leaveApp();
    }

    /** The user leaves the app; the next test's app starts as a new process would. */
    static void leaveApp() {
        // The user leaves the app: Home goes away with its tabs (the profile tabs are kept once per process).
        if (sHome != null) {
            sHome.pause().stop().destroy();
            sHome = null;
        }
        WorkManagerImpl.setDelegate(null);
        // The next test's app starts as a new process would: without the program session singleton.
        try {
            java.lang.reflect.Field instance = ProgramWorkoutSessionImpl_.class.getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ActivityController<HomeActivity_> sHome;

    /** A user on Home, with the Me tab opened from the tab bar. */
    static HomeActivity_ openMe(boolean newUser) throws Exception {
        if (newUser) {
            TestApp.storeUserOnHome();
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = TestApp.nextScreen();
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        sHome = Robolectric.buildActivity(HomeActivity_.class, next).setup();
        HomeActivity_ home = sHome.get();
        home.findViewById(R.id.mMeTabLayout).performClick();
        waitFor(() -> false, 2000);
        return home;
    }

    /** Runs the main looper until the condition holds or the time is up. */
    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }


    /** The user Home was opened for. */
    static UserData user() {
        return TransformApp.getInstance().getUserSession().get();
    }

    /** A row of a server table, as the server keeps it. */
    static JsonObject row(String... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    static List<JsonObject> rows(String table, String... conditions) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < conditions.length; i += 2) {
            map.put(conditions[i], conditions[i + 1]);
        }
        try {
            return TestApp.server().getStore().query(table, map);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs, as the system would, the service of this class the app asked to start. */
    static void runStartedService(Class<? extends android.app.IntentService> type) throws Exception {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        android.app.IntentService service = Robolectric.buildService(type, intent).create().get();
        java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
    }

    /** A small picture file, as the camera leaves one. */
    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static void clickOkOnPopup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    static Fragment profileTab(HomeActivity_ home, int index) {
        ViewPager pager = home.findViewById(R.id.workout_view_pager);
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ((MyProfileFragment.MyPagerAdapter) pager.getAdapter()).getRegisteredFragment(index);
    }

    // Job 44: the profile page's feed of badges, workouts and journals, a new name and a new photo.
    @Test
    public void profileShowsTheFeedAndChangesNameAndPhoto() throws Exception {
        UserData seeded = TestApp.storeUserOnHome();
        String userId = seeded.getUserId();
        long now = System.currentTimeMillis();
        TableStore store = TestApp.server().getStore();
        JsonObject badge = row("udid", "b-" + userId, "user_id", userId, "program_udid", seeded.getProgramUid());
        badge.addProperty("badge_id", 0);
        badge.addProperty("updated_time", now - 3000);
        store.put("user_badges", badge);
        JsonObject workout = row("udid", "w-" + userId, "user_id", userId, "program_udid", seeded.getProgramUid(),
                "workout_name", "Legs", "program_week", "0");
        workout.addProperty("program_day", 1);
        workout.addProperty("updated_time", now - 2000);
        store.put("user_program_day_detail", workout);
        JsonObject journal = row("udid", "j-" + userId, "user_id", userId, "program_id", seeded.getProgramUid(),
                "content", "First day done");
        journal.addProperty("updated_time", now - 1000);
        store.put("user_journals", journal);

        HomeActivity_ home = openMe(false);
        RecyclerView feed = home.findViewById(R.id.my_p_a_journal_entries_list);
        RecyclerView badges = home.findViewById(R.id.my_p_a_badges_list);
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() == 3 && badges.getAdapter().getItemCount() == 1, 10000));

        // Name: tap it, type a new one, save.
        TextView name = home.findViewById(R.id.my_p_a_full_name);
        name.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment activityTab = profileTab(home, 0);
        DialogFragment edit = (DialogFragment) activityTab.getChildFragmentManager().findFragmentByTag("EdinUserNameDialogFragment");
        ((EditText) edit.getView().findViewById(R.id.et_user_name)).setText("Renamed User");
        edit.getView().findViewById(R.id.btn_save_user_name).performClick();
        assertTrue(waitFor(() -> "Renamed User".equals(name.getText().toString()), 10000));
        assertEquals("Renamed User", user().getUser().getFullName());
        assertEquals("Renamed User", rows("user_attributes", "user_name", seeded.getUser().getEmail()).get(0).get("name").getAsString());

        // Photo: tap it, take a picture, confirm; it is stored and the program session names it.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        home.findViewById(R.id.my_p_a_profile_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        File taken = picture("profile.jpg");
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(taken)));
        shadowOf(Looper.getMainLooper()).idle();
        clickOkOnPopup();
        runStartedService(UploadImageServicesImpl_.class);
        String key = ServerUrls.Aws.getUserProfileImageS3key(userId);
        assertTrue(waitFor(() -> key.equals(user().getFormattedProfileImage()), 10000));
        assertEquals(key, rows("user_program_session", "udid", seeded.getProgramUid()).get(0).get("profile_image").getAsString());
        HttpURLConnection stored = (HttpURLConnection) new URL(user().getFormattedProfileUrl()).openConnection();
        assertEquals(200, stored.getResponseCode());
        assertEquals(taken.length(), stored.getContentLengthLong());
    }

    /** Opens the screen the app started last. */
    static Activity openNext(Class<?> expected) throws Exception {
        Intent next = TestApp.nextScreen();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return TestApp.open(next);
    }

    /** Takes a picture through the camera screen the app started for a result. */
    static File takePicture(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity_.class.getName(), camera.getComponent().getClassName());
        File taken = picture(name);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(taken)));
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    static void clickRow(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job 45: a journal is written with a photo, edited, shared and deleted.
    @Test
    public void journalIsWrittenWithAPhotoEditedSharedAndDeleted() throws Exception {
        HomeActivity_ home = openMe(true);
        String userId = user().getUserId();
        home.findViewById(R.id.my_p_a_my_journal).performClick();
        Activity journals = openNext(MyJournalActivity_.class);
        shadowOf(journals.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(journals.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        RecyclerView list = journals.findViewById(R.id.common_recycler_view);

        ((EditText) journals.findViewById(R.id.my_journals_content)).setText("Felt strong today");
        journals.findViewById(R.id.add_image).performClick();
        File photo = takePicture(journals, "journal.jpg");
        assertTrue(journals.findViewById(R.id.ll_selfie_container).isShown());
        journals.findViewById(R.id.add_entry).performClick();
        runStartedService(UploadImageServicesImpl_.class);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
        JsonObject saved = rows("user_journals", "user_id", userId).get(0);
        assertEquals("Felt strong today", saved.get("content").getAsString());
        String imageName = saved.get("img_name").getAsString();
        HttpURLConnection stored = (HttpURLConnection) new URL(ServerUrls.Aws.getJournalsImageUrl(imageName)).openConnection();
        assertEquals(200, stored.getResponseCode());
        assertEquals(photo.length(), stored.getContentLengthLong());

        // Edit: the entry's text changes, on the screen and on the server.
        clickRow(list, 0, R.id.journal_edit);
        EditText content = journals.findViewById(R.id.my_journals_content);
        assertEquals("Felt strong today", content.getText().toString());
        content.setText("Felt even stronger");
        journals.findViewById(R.id.edit_entry).performClick();
        assertTrue(waitFor(() -> "Felt even stronger".equals(rows("user_journals", "user_id", userId).get(0).get("content").getAsString()), 10000));
        assertEquals(1, rows("user_journals", "user_id", userId).size());
        waitFor(() -> false, 300);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Felt even stronger", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.journal_description)).getText().toString());

        // Share: the detail page hands the text and the photo to the share chooser.
        clickRow(list, 0, R.id.journal_entry_row);
        TextView description = journals.findViewById(R.id.description);
        assertEquals("Felt even stronger", description.getText().toString());
        journals.findViewById(R.id.journal_share).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            waitFor(() -> false, 100);
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (chooser == null) {
                chooser = shadowOf(journals).getNextStartedActivity();
            }
        }
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Felt even stronger", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete: back to the list, delete, confirm.
        journals.findViewById(R.id.mBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView back = journals.findViewById(R.id.common_recycler_view);
        clickRow(back, 0, R.id.journal_delete);
        clickOkOnPopup();
        assertTrue(waitFor(() -> rows("user_journals", "user_id", userId).isEmpty(), 10000));
        assertTrue(waitFor(() -> back.getAdapter().getItemCount() == 0, 5000));
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // Job 46: all badges from the profile, then the detail of one.
    @Test
    public void badgesListAndDetail() throws Exception {
        HomeActivity_ home = openMe(true);
        home.findViewById(R.id.my_p_a_all_badges).performClick();
        Activity badges = openNext(BadgesActivity_.class);
        RecyclerView list = badges.findViewById(R.id.common_recycler_view);
        List<Badges> all = Badges.Helper.getList();
        assertTrue(all.size() > 3);
        assertEquals(all.size(), list.getAdapter().getItemCount());
        assertEquals(all.get(2).getTitle(), ((TextView) row(list, 2).findViewById(R.id.badge_item_title)).getText().toString());

        row(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all.get(2).getTitle(), ((TextView) badges.findViewById(R.id.badge_item_name)).getText().toString());
        assertEquals(all.get(2).getDescription(), ((TextView) badges.findViewById(R.id.badge_item_description)).getText().toString());
        assertEquals(badges.getString(R.string.title_badges_detail), ((TextView) badges.findViewById(R.id.mTitle)).getText().toString());

        // Back returns to the list.
        badges.findViewById(R.id.mBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(badges.findViewById(R.id.common_recycler_view));
        assertEquals(badges.getString(R.string.title_badges), ((TextView) badges.findViewById(R.id.mTitle)).getText().toString());
    }

    // Job 47: lessons and tips; a tip's detail page saves a favourite, which the list then marks.
    @Test
    public void lessonsAndTipsWithFavourites() throws Exception {
        HomeActivity_ home = openMe(true);
        String userId = user().getUserId();
        home.findViewById(R.id.my_p_a_archives).performClick();
        Intent next = TestApp.nextScreen();
        assertEquals(MyLessonActivity_.class.getName(), next.getComponent().getClassName());
        ActivityController<MyLessonActivity_> controller = Robolectric.buildActivity(MyLessonActivity_.class, next).setup();
        Activity lessons = controller.get();
        ViewPager pager = lessons.findViewById(R.id.myNutritionViewPager);
        waitFor(() -> false, 500);
        RecyclerView lessonList = pager.getChildAt(0).findViewById(R.id.common_recycler_view);
        assertEquals(Constants.Programs.getLessons().size(), lessonList.getAdapter().getItemCount());

        // The tips tab; open the second tip.
        pager.setCurrentItem(1);
        waitFor(() -> false, 500);
        RecyclerView tipList = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView candidate = pager.getChildAt(i).findViewById(R.id.common_recycler_view);
            if (candidate != lessonList) {
                tipList = candidate;
            }
        }
        Lesson tip = Constants.Programs.getTips().get(1);
        assertEquals(Constants.Programs.getTips().size(), tipList.getAdapter().getItemCount());
        assertEquals(View.GONE, row(tipList, 1).findViewById(R.id.video_view_right_icon).getVisibility());
        row(tipList, 1).performClick();
        controller.pause();
        Activity detail = openNext(TipsDetailActivity.class);
        assertEquals(tip.getTitle(), ((TextView) detail.findViewById(R.id.tv_tip_title)).getText().toString());
        assertEquals(tip.getDescription(), ((TextView) detail.findViewById(R.id.tv_tip_description)).getText().toString());
        View favourite = detail.findViewById(R.id.iv_tip_favourite);
        waitFor(() -> false, 1000);
        assertTrue(!favourite.isSelected());
        favourite.performClick();
        assertTrue(favourite.isSelected());
        assertTrue(waitFor(() -> !rows("favorites_lessons", "udid", userId).isEmpty(), 10000));
        assertEquals(tip.getTitle(), rows("favorites_lessons", "udid", userId).get(0).getAsJsonArray("lessons").get(0).getAsString());

        // Back on the list, the tip is marked as a favourite.
        detail.finish();
        controller.resume();
        RecyclerView tips = tipList;
        assertTrue(waitFor(() -> row(tips, 1).findViewById(R.id.video_view_right_icon).getVisibility() == View.VISIBLE, 10000));
    }

    static String texts(View panel) {
        StringBuilder out = new StringBuilder();
        if (panel instanceof TextView) {
            out.append(((TextView) panel).getText()).append(" | ");
        }
        if (panel instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) panel).getChildCount(); i++) {
                out.append(texts(((ViewGroup) panel).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The program as onboarding saved it on the server (POST USER_PROGRAM_SESSION). */
    static void storeProgramOnServer(UserData data) throws Exception {
        JsonObject program = TransformApp.getGsonBuilder().toJsonTree(ProgramDto.getProgramDto(data)).getAsJsonObject();
        program.addProperty("user_id", data.getUserId());
        program.addProperty("created", System.currentTimeMillis());
        TestApp.server().getStore().put("user_program_session", program);
    }

    // Job 48: the stats panels of the last 7 days, from the hydration kept on the device.
    @Test
    public void statsShowMealsHydrationWorkoutsAndAccelerators() throws Exception {
        UserData data = TestApp.storeUserOnHome();
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        data.setProgramStartDate(new Date(now - 10 * day));
        TransformApp.getInstance().getUserSession().save(data);
        JSONArray items = new JSONArray();
        for (int i = 5; i >= 1; i--) {
            JSONObject item = new JSONObject();
            item.put("programID", data.getProgramUid());
            item.put("udid", data.getUserId());
            item.put("hydrationTime", now - i * day);
            item.put("hydrationMaxWater", 8);
            item.put("hydrationCompleted", i == 4 ? 0 : 1);
            item.put("hydrationID", data.getUserId() + "-" + i);
            items.put(item);
        }
        RealmHelper.getInstance().saveHydrationDataIntoRealmDatabase(new JSONObject().put("items", items));

        storeProgramOnServer(data);
        JsonObject workout = row("udid", "w-" + data.getUserId(), "user_id", data.getUserId(), "program_udid", data.getProgramUid(),
                "workout_name", "Legs", "program_week", "0");
        workout.addProperty("program_day", 1);
        workout.addProperty("updated_time", now - 2 * day);
        TestApp.server().getStore().put("user_program_day_detail", workout);

        HomeActivity_ home = openMe(false);
        home.findViewById(R.id.ll_Statistics).performClick();
        Activity stats = openNext(MyStatsActivity_.class);
        View meals = stats.findViewById(R.id.stats_meal_progress);
        View hydration = stats.findViewById(R.id.stats_hydration_progress);
        View workouts = stats.findViewById(R.id.stats_workout_progress);
        View accelerators = stats.findViewById(R.id.stats_accelerator_progress);
        // The last 7 days: 4 days of water goals met, the last 3 in a row; no meals logged.
        waitFor(() -> texts(hydration).contains("4 of 7"), 5000);
        assertEquals("Hydration title 4 of 7 completed | 57 % | Current streak: 3 |  | ", texts(hydration));
        assertTrue(texts(meals), texts(meals).startsWith("Calorie goals completed 0 of 7 completed | 0 %"));

        // All time: every program of the user, with the workouts completed in each.
        TabLayout tabs = stats.findViewById(R.id.workout_header_tab_layout);
        tabs.getTabAt(3).select();
        waitFor(() -> false, 1000);
        runStartedService(AllWorkoutServiceImpl_.class);
        assertTrue(waitFor(() -> texts(workouts).contains("1 of "), 10000));
        assertEquals("Workout completed 1 of 6 completed | 17 % | Current streak: 0 |  | ", texts(workouts));
        assertEquals(View.VISIBLE, accelerators.getVisibility());
        assertTrue(texts(accelerators), texts(accelerators).startsWith("Accelerator completed 0 of 3 completed"));
        // The water goals met count over all the user's programs (one program: 84 days).
        assertTrue(texts(hydration), texts(hydration).startsWith("Hydration title 4 of 84 completed"));
    }

    /** A weekly progress update as the server keeps it: body metrics and a front selfie. */
    static void storeProgress(UserData data, String week, float weight, String frontSelfie, long updated) throws Exception {
        JsonObject progress = row("udid", "p" + week + "-" + data.getProgramUid(), "user_id", data.getUserId(),
                "program_udid", data.getProgramUid(), "from", "progress", "program_week", week);
        progress.addProperty("program_day", 0);
        progress.addProperty("updated_time", updated);
        JsonObject metrics = new JsonObject();
        metrics.addProperty("weight", weight);
        progress.add("day_logs", metrics);
        if (frontSelfie != null) {
            progress.addProperty("frontselfie", frontSelfie);
        }
        TestApp.server().getStore().put("user_program_day_detail", progress);
    }

    // Job 49: progress over all time: the weight graph and the before/after photos.
    @Test
    public void progressShowsWeightGraphAndBeforeAfterPhotosForAllTime() throws Exception {
        UserData data = TestApp.storeUserOnHome();
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        data.setProgramStartDate(new Date(now - 20 * day));
        TransformApp.getInstance().getUserSession().save(data);
        JsonObject program = TransformApp.getGsonBuilder().toJsonTree(ProgramDto.getProgramDto(data)).getAsJsonObject();
        program.addProperty("user_id", data.getUserId());
        program.addProperty("created", now - 20 * day);
        JsonObject weekly = new JsonObject();
        weekly.addProperty("first", 180);
        weekly.addProperty("0", 178);
        weekly.addProperty("1", 175);
        program.add("weekly_progress", weekly);
        TestApp.server().getStore().put("user_program_session", program);
        storeProgress(data, "first", 180, "before.jpg", now - 20 * day);
        storeProgress(data, "0", 178, null, now - 13 * day);
        storeProgress(data, "1", 175, "after.jpg", now - 6 * day);

        HomeActivity_ home = openMe(false);
        profileTab(home, 1);
        waitFor(() -> false, 500);
        ((RadioButton) home.findViewById(R.id.all_time)).performClick();
        // The all-time graphs replace this phase's in the graphs frame.
        assertTrue(waitFor(() -> home.findViewById(R.id.f_common).findViewById(R.id.progress_line_chart) != null, 5000));
        LineChart weightChart = home.findViewById(R.id.f_common).findViewById(R.id.progress_line_chart);
        assertTrue(waitFor(() -> weightChart.getData() != null && weightChart.getData().getEntryCount() == 3, 10000));
        ILineDataSet weights = weightChart.getData().getDataSetByIndex(0);
        assertEquals(180f, weights.getEntryForIndex(0).getY(), 0.01f);
        assertEquals(178f, weights.getEntryForIndex(1).getY(), 0.01f);
        assertEquals(175f, weights.getEntryForIndex(2).getY(), 0.01f);
        // Before and after photos: the first and the latest progress selfies.
        assertTrue(home.findViewById(R.id.pick_before).isShown());
        assertTrue(home.findViewById(R.id.pick_after_week).isShown());
    }

    // Job 50: on Me -> Program the user changes the goal weight and the trainer, then begins a new
    // transformation, which goes back to the body-goal step of onboarding.
    @Test
    public void programChangesGoalWeightTrainerAndBeginsANewTransformation() throws Exception {
        HomeActivity_ home = openMe(true);
        String programUid = user().getProgramUid();
        profileTab(home, 2);
        waitFor(() -> false, 500);

        // Goal weight: 170 lb -> 165 lb on the weight ruler.
        home.findViewById(R.id.select_goal_weight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ChooseWeightActivity_.class.getName(), pick.getComponent().getClassName());
        Activity weight = Robolectric.buildActivity(ChooseWeightActivity_.class, pick).setup().get();
        ((RulerView) weight.findViewById(R.id.rulerView)).smoothScrollToValue(165);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        weight.findViewById(R.id.next).performClick();
        assertTrue(weight.isFinishing());
        shadowOf(home).receiveResult(pick, shadowOf(weight).getResultCode(), shadowOf(weight).getResultIntent());
        assertTrue(waitFor(() -> user().getGoalWeight() == 165, 10000));
        assertEquals(165, rows("user_program_session", "udid", programUid).get(0).get("goal_weight").getAsInt());

        // Trainer: Heidi, confirmed.
        home.findViewById(R.id.my_p_a_program_trainer_heidi).performClick();
        clickOkOnPopup();
        String heidi = TrainerInfo.Helper.getHeidi().getName();
        assertTrue(waitFor(() -> heidi.equals(user().getTrainerInfo().getName()), 10000));
        assertEquals(heidi, rows("user_program_session", "udid", programUid).get(0).get("trainer").getAsString());

        // Begin a new transformation: onboarding again, from the body goal, for the same person.
        home.findViewById(R.id.begin_new_trans).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(NutritionActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceConnector.readBoolean("USER_NEW_SIGN_UP", false, home));
        assertTrue(PreferenceConnector.readBoolean("GET_STARTED_SCREEN", false, home));
        assertTrue(PreferenceConnector.readBoolean("CHECK_SUBSCRIPTION", false, home));
        Activity bodyGoal = Robolectric.buildActivity(NutritionActivity_.class, next).setup().get();
        assertTrue(!bodyGoal.isFinishing());
    }

    // Job 50: restarting the phase starts it again today and opens the calendar.
    @Test
    public void programRestartsThePhase() throws Exception {
        UserData data = TestApp.storeUserOnHome();
        data.setProgramStartDate(new Date(System.currentTimeMillis() - 10 * 24L * 60 * 60 * 1000));
        TransformApp.getInstance().getUserSession().save(data);
        storeProgramOnServer(data);
        HomeActivity_ home = openMe(false);
        profileTab(home, 2);
        waitFor(() -> false, 500);

        home.findViewById(R.id.my_p_a_program_reset_phase).performClick();
        clickOkOnPopup();
        String today = DateHelper.convert(new Date(), "MM/dd/yyyy");
        assertTrue(waitFor(() -> today.equals(user().getProgramStartDate()), 10000));
        assertEquals(today, rows("user_program_session", "udid", data.getProgramUid()).get(0).get("program_start_date").getAsString());
        Intent calendar = null;
        for (int i = 0; i < 100 && calendar == null; i++) {
            waitFor(() -> false, 50);
            calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (calendar == null) {
                calendar = shadowOf(home).getNextStartedActivity();
            }
        }
        assertNotNull(calendar);
        assertEquals(CalenderActivity_.class.getName(), calendar.getComponent().getClassName());
    }

    // Job 50: the history lists the earlier programs; picking one makes it the user's program again.
    @Test
    public void programSwitchesBackToAPreviousProgram() throws Exception {
        UserData data = TestApp.storeUserOnHome();
        long day = 24L * 60 * 60 * 1000;
        storeProgramOnServer(data);
        JsonObject previous = TransformApp.getGsonBuilder().toJsonTree(ProgramDto.getProgramDto(data)).getAsJsonObject();
        String previousUid = "previous-" + data.getProgramUid();
        previous.addProperty("udid", previousUid);
        previous.addProperty("user_id", data.getUserId());
        previous.addProperty("goal_weight", 150);
        previous.addProperty("created", System.currentTimeMillis() - 100 * day);
        previous.addProperty("program_start_date", DateHelper.convert(new Date(System.currentTimeMillis() - 99 * day), "MM/dd/yyyy"));
        TestApp.server().getStore().put("user_program_session", previous);

        HomeActivity_ home = openMe(false);
        Fragment program = profileTab(home, 2);
        waitFor(() -> false, 500);
        home.findViewById(R.id.select_history).performClick();
        DialogFragment wheel = null;
        for (int i = 0; i < 100 && wheel == null; i++) {
            waitFor(() -> false, 100);
            wheel = (DialogFragment) program.getChildFragmentManager().findFragmentByTag("CustomWheelDialog");
        }
        assertNotNull(wheel);
        wheel.getDialog().findViewById(R.id.save).performClick();
        clickOkOnPopup();
        assertTrue(waitFor(() -> previousUid.equals(user().getProgramUid()), 10000));
        assertEquals(150, user().getGoalWeight());
    }

}
