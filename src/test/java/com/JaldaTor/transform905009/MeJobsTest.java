package com.JaldaTor.transform905009;

import static com.JaldaTor.transform905009.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import com.JaldaTor.transform905009.me.options.my_activities.journals.MyJournalActivity_;
import com.JaldaTor.transform905009.activites.TipsDetailActivity;
import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.me.options.my_activities.badges.BadgesActivity_;
import com.JaldaTor.transform905009.me.options.my_activities.my_lessons.MyLessonActivity_;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.Lesson;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.me.options.my_activities.stats.MyStatsActivity_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.model.ProgramLevel;
import com.JaldaTor.transform905009.model.ProgramTypes;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.WorkoutInfo;
import com.JaldaTor.transform905009.on_boarding.CalenderActivity_;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.on_boarding.ChooseWeightActivity_;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity_;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.spinnerwheel.AbstractWheel;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

/** Jobs 44-50: the Me tab's profile, journals, badges, lessons, stats, progress and program. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        TestApp.wifiOn();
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
        TestApp.endTest();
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
        shadowOf(Looper.getMainLooper()).idle();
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
        store.put("user_badges", badge);
        JsonObject second = row("udid", "b2-" + userId, "user_id", userId, "program_udid", seeded.getProgramUid());
        second.addProperty("badge_id", 1);
        store.put("user_badges", second);
        JsonObject workout = row("udid", "w-" + userId, "user_id", userId, "program_udid", seeded.getProgramUid(),
                "workout_name", "Legs", "program_week", "0");
        workout.addProperty("program_day", 1);
        workout.addProperty("updated_time", now - 2000);
        store.put("user_program_day_detail", workout);
        JsonObject journal = row("udid", "j-" + userId, "user_id", userId, "program_id", seeded.getProgramUid(),
                "content", "First day done");
        store.put("user_journals", journal);

        HomeActivity_ home = openMe(false);
        RecyclerView feed = home.findViewById(R.id.my_p_a_journal_entries_list);
        RecyclerView badges = home.findViewById(R.id.my_p_a_badges_list);
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() == 4 && badges.getAdapter().getItemCount() == 2, 10000));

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
        // The feed and the badges stay listed under the new name.
        assertEquals(4, feed.getAdapter().getItemCount());
        assertEquals(2, badges.getAdapter().getItemCount());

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

        // With the first badge taken off the list, then put back on top, a tap on the badge that
        // moved opens that badge.
        RecyclerViewAdapterBase<Badges, ?> earned = (RecyclerViewAdapterBase<Badges, ?>) badges.getAdapter();
        Badges first = earned.getItem(0);
        String title = Badges.Helper.getList().get(1).getTitle();
        row(badges, 1);
        earned.remove(0);
        row(badges, 0).performClick();
        assertEquals(title, ((TextView) openNext(BadgesActivity_.class).findViewById(R.id.badge_item_name)).getText().toString());
        earned.addAtFirstIndex(first);
        row(badges, 1).performClick();
        assertEquals(title, ((TextView) openNext(BadgesActivity_.class).findViewById(R.id.badge_item_name)).getText().toString());
    }

    // Job 44: the Me tab left for Home and opened again shows Profile.
    @Test
    public void meTabShowsProfileAgainAfterHome() throws Exception {
        HomeActivity_ home = openMe(true);
        home.findViewById(R.id.mHomeTabLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.mMeTabLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waitFor(() -> profileTab(home, 0).isResumed()
                && home.findViewById(R.id.my_p_a_full_name).isShown(), 10000));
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

    /** Waits for the next screen the app starts from this one. */
    static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        return next[0];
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
        // Screens started earlier and not opened (Home's permission request) may still be queued: skip them.
        Intent chooser;
        do {
            chooser = nextStarted(journals);
            assertNotNull(chooser);
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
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

    // Job 45: two journals written in the app (a second apart: the app's ids count seconds); My
    // Journal, opened again, lists both, the newest first.
    @Test
    public void twoJournalsAreListedNewestFirstWhenMyJournalOpensAgain() throws Exception {
        HomeActivity_ home = openMe(true);
        home.findViewById(R.id.my_p_a_my_journal).performClick();
        Activity journals = openNext(MyJournalActivity_.class);
        for (String text : new String[]{"Day one", "Day two"}) {
            ((EditText) journals.findViewById(R.id.my_journals_content)).setText(text);
            journals.findViewById(R.id.add_entry).performClick();
            assertTrue(waitFor(() -> rows("user_journals", "user_id", user().getUserId(), "content", text).size() == 1, 10000));
            waitFor(() -> false, 1100);
        }
        journals.finish();
        home.findViewById(R.id.my_p_a_my_journal).performClick();
        RecyclerView list = openNext(MyJournalActivity_.class).findViewById(R.id.common_recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals("Day two", ((TextView) row(list, 0).findViewById(R.id.journal_description)).getText().toString());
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

    // Job 47: the saved favourites fail to load (the server is down); a tap on a tip's favourite
    // then leaves them on the server instead of uploading a list with only that tip.
    @Test
    public void favouriteTapAfterTheFavouritesFailedToLoadKeepsTheSavedOnes() throws Exception {
        String userId = TestApp.storeUserOnHome().getUserId();
        String saved = Constants.Programs.getTips().get(0).getTitle();
        JsonObject favourites = row("udid", userId);
        favourites.add("lessons", new JsonArray());
        favourites.getAsJsonArray("lessons").add(saved);
        TestApp.server().getStore().put("favorites_lessons", favourites);
        int port = TestApp.server().getPort();
        TestApp.server().stop();
        Activity detail;
        try {
            detail = Robolectric.buildActivity(TipsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    TipsDetailActivity.class).putExtra("IS_TIP", true).putExtra("POSITION", 1)).setup().get();
            waitFor(() -> false, 1000);
        } finally {
            TestApp.server().start(port, new File("src/main/assets/files"));
        }
        detail.findViewById(R.id.iv_tip_favourite).performClick();
        waitFor(() -> false, 2000);
        assertEquals("[\"" + saved + "\"]", rows("favorites_lessons", "udid", userId).get(0).get("lessons").toString());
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

    // Job 48: the stats panels of the last 7 days, from the hydration kept on the device, in the
    // program's second week.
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
        assertEquals("Hydration 4 of 7 completed | 57 % | Current streak: 3 |  | ", texts(hydration));
        assertTrue(texts(meals), texts(meals).startsWith("Calorie goals completed 0 of 7 completed | 0 %"));

        // All time: every program of the user, with the workouts completed in each.
        TabLayout tabs = stats.findViewById(R.id.workout_header_tab_layout);
        tabs.getTabAt(3).select();
        // The program list's answer counts the programs (84 days each) and starts the workout service.
        waitFor(() -> texts(hydration).contains(" of 84 "), 10000);
        runStartedService(AllWorkoutServiceImpl_.class);
        assertTrue(waitFor(() -> texts(workouts).contains("1 of "), 10000));
        assertEquals("Workout completed 1 of 72 completed | 1 % | Current streak: 0 |  | ", texts(workouts));
        assertEquals(View.VISIBLE, accelerators.getVisibility());
        assertTrue(texts(accelerators), texts(accelerators).startsWith("Accelerator completed 0 of 36 completed"));
        // The water goals met count over all the user's programs (one program: 84 days).
        assertTrue(texts(hydration), texts(hydration).startsWith("Hydration 4 of 84 completed"));
    }

    /** A weekly progress update of a program as the server keeps it: body metrics and a front selfie. */
    static void storeProgress(UserData data, String programUid, String week, float weight, String frontSelfie, long updated) throws Exception {
        JsonObject progress = row("udid", "p" + week + "-" + programUid, "user_id", data.getUserId(),
                "program_udid", programUid, "from", "progress", "program_week", week);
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

    /** A program of the user at this level, begun then, with the weights of its weekly updates (week, weight, ...). */
    static String storeProgram(UserData data, String uid, String levelId, long created, Object... weeks) throws Exception {
        JsonObject program = TransformApp.getGsonBuilder().toJsonTree(ProgramDto.getProgramDto(data)).getAsJsonObject();
        program.addProperty("udid", uid);
        program.addProperty("program_id", levelId);
        program.addProperty("user_id", data.getUserId());
        program.addProperty("created", created);
        JsonObject weekly = new JsonObject();
        for (int i = 0; i < weeks.length; i += 2) {
            weekly.addProperty((String) weeks[i], (Integer) weeks[i + 1]);
        }
        program.add("weekly_progress", weekly);
        TestApp.server().getStore().put("user_program_session", program);
        return uid;
    }

    /** Picks a range on the Progress page and checks the weights its graph shows. */
    static void assertWeights(HomeActivity_ home, int range, String expected) throws Exception {
        ((RadioButton) home.findViewById(range)).performClick();
        String[] shown = new String[1];
        waitFor(() -> {
            LineChart chart = home.findViewById(R.id.f_common).findViewById(R.id.progress_line_chart);
            ILineDataSet weights = chart.getData().getDataSetByIndex(0);
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < weights.getEntryCount(); i++) {
                out.append(i > 0 ? " " : "").append((int) weights.getEntryForIndex(i).getY());
            }
            return expected.equals(shown[0] = out.toString());
        }, 10000);
        assertEquals(expected, shown[0]);
    }

    /** A user 20 days into the program, with the first two weekly updates (180 lb and 178 lb) and their front selfies. */
    static UserData storeThisPhaseProgress() throws Exception {
        UserData data = TestApp.storeUserOnHome();
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        data.setProgramStartDate(new Date(now - 20 * day));
        data.setInitialWeight(180);     // the starting weight, as onboarding keeps it
        TransformApp.getInstance().getUserSession().save(data);
        String level = data.getSelectedSubProgramLevel().getProgramLevel().getId();
        String current = storeProgram(data, data.getProgramUid(), level, now - 20 * day, "first", 180, "0", 178);
        storeProgress(data, current, "first", 180, "before.jpg", now - 20 * day);
        storeProgress(data, current, "0", 178, "after.jpg", now - 13 * day);
        return data;
    }

    /** Me, then its Progress page, once the workouts Splash asked for are downloaded (the weekly updates of this phase come with them). */
    static HomeActivity_ openProgress() throws Exception {
        HomeActivity_ home = openMe(false);
        TestApp.runStartedServices();
        assertTrue(waitFor(ProgramWorkoutSessionImpl_.getInstance_(home)::hasWorkouts, 10000));
        profileTab(home, 1);
        waitFor(() -> false, 500);
        return home;
    }

    // Job 49: progress by phase, by program and over all time: the weight graph of each range and
    // the before/after photos.
    @Test
    public void progressShowsWeightGraphsByPhaseProgramAndAllTimeAndBeforeAfterPhotos() throws Exception {
        UserData data = storeThisPhaseProgress();
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        String level = data.getSelectedSubProgramLevel().getProgramLevel().getId();
        // Earlier: a run of this program, and one of another program (Iron Gym).
        String earlierRun = storeProgram(data, "earlier-" + data.getProgramUid(), level, now - 60 * day, "0", 185);
        storeProgress(data, earlierRun, "0", 185, null, now - 53 * day);
        String gymLevel = ProgramTypes.Helper.getProgramTypes().get(1).getSelectedProgramLevels(1, 2, true).get(0).getProgramLevels().get(0).getId();
        String otherProgram = storeProgram(data, "other-" + data.getProgramUid(), gymLevel, now - 100 * day, "0", 190);
        storeProgress(data, otherProgram, "0", 190, null, now - 93 * day);

        HomeActivity_ home = openProgress();
        // This program: the updates of its levels in time order (each program starts from its first update).
        assertWeights(home, R.id.this_program, "185 185 180 178");
        // All time: every program's.
        assertWeights(home, R.id.all_time, "190 190 185 185 180 178");
        // Before and after photos: the first and the latest progress selfies.
        assertTrue(home.findViewById(R.id.pick_before).isShown());
        assertTrue(home.findViewById(R.id.pick_after_week).isShown());
        // This phase: the starting weight, then the weekly updates of this phase.
        assertWeights(home, R.id.this_phase, "180 178");
    }

    // Job 49: the before photo, tapped, opens the progress comparison: a page for each progress selfie.
    @Test
    public void progressPhotoTapOpensTheComparison() throws Exception {
        storeThisPhaseProgress();
        HomeActivity_ home = openProgress();
        ((RadioButton) home.findViewById(R.id.this_program)).performClick();
        assertTrue(waitFor(() -> home.findViewById(R.id.pick_before).isShown(), 10000));
        home.findViewById(R.id.pick_before).performClick();
        Activity preview = TestApp.open(nextStarted(home));
        ViewPager before = preview.findViewById(R.id.mBeforePager).findViewById(R.id.images_pager);
        assertEquals(2, before.getAdapter().getCount());
        assertTrue(waitFor(() -> before.getChildCount() > 0, 5000));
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
        // The phone shows the trainer before the upload lands: wait for the server's copy too.
        assertTrue(waitFor(() -> heidi.equals(rows("user_program_session", "udid", programUid).get(0).get("trainer").getAsString()), 10000));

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
        Intent calendar = nextStarted(home);
        assertNotNull(calendar);
        assertEquals(CalenderActivity_.class.getName(), calendar.getComponent().getClassName());
    }

    // Job 50: workouts paused 3 days ago (2 days paused before): the toggle resumes them and the
    // program keeps all 5 paused days; no pause date is left on the device.
    @Test
    public void programResumesPausedWorkoutsKeepingThePausedDays() throws Exception {
        UserData data = TestApp.storeUserOnHome();
        String pausedOn = DateHelper.convert(new Date(System.currentTimeMillis() - 3 * 24L * 60 * 60 * 1000), "MM/dd/yyyy");
        WorkoutInfo paused = new WorkoutInfo();
        paused.setWorkoutsActive(false);
        paused.setWorkoutPauseDate(pausedOn);
        paused.setWorkoutTotalPauseDayCount(2);
        data.setWorkoutInfo(paused);
        TransformApp.getInstance().getUserSession().save(data);
        storeProgramOnServer(data);
        PreferenceConnector.writeString("CHECK_PAUSED_WORKOUT", pausedOn, RuntimeEnvironment.getApplication());
        HomeActivity_ home = openMe(false);
        profileTab(home, 2);
        waitFor(() -> false, 500);

        home.findViewById(R.id.my_p_a_program_pause_workout).performClick();
        clickOkOnPopup();
        assertTrue(waitFor(() -> user().getWorkoutInfo().isWorkoutsActive(), 10000));
        assertEquals(1, programRow().get("is_workouts_active").getAsInt());
        assertEquals(5, programRow().get("workout_pause_day_count").getAsInt());
        assertEquals("0", PreferenceConnector.readString("CHECK_PAUSED_WORKOUT", "", home));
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
        pickOnWheel(program, 0);
        clickOkOnPopup();
        assertTrue(waitFor(() -> previousUid.equals(user().getProgramUid()), 10000));
        assertEquals(150, user().getGoalWeight());
    }


    /** Turns the wheel the page opened to this row and saves it. */
    static void pickOnWheel(Fragment page, int row) throws Exception {
        DialogFragment[] wheel = new DialogFragment[1];
        assertTrue(waitFor(() -> (wheel[0] = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("CustomWheelDialog")) != null
                && wheel[0].getDialog().isShowing(), 10000));
        ((AbstractWheel) wheel[0].getDialog().findViewById(R.id.wheel_view)).setCurrentItem(row);
        wheel[0].getDialog().findViewById(R.id.save).performClick();
    }

    /** Taps the row whose title reads this text in a list of choices: a screen's list or a spinner's drop-down. */
    static void tapRow(Activity screen, int listId, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = screen.findViewById(listId);
        android.widget.Adapter dropDown = list instanceof android.widget.Spinner ? ((android.widget.Spinner) list).getAdapter() : null;
        if (dropDown == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            list.layout(0, 0, 1080, 8000);
        }
        for (int i = 0; i < (dropDown != null ? dropDown.getCount() : list.getChildCount()); i++) {
            View row = dropDown != null ? dropDown.getView(i, null, list) : list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                row.findViewById(R.id.relative_root).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Types the text one key at a time, as the keyboard does. */
    static void type(TextView field, String text) {
        for (int i = 1; i <= text.length(); i++) {
            field.setText(text.substring(0, i));
        }
    }

    /** The program row the server keeps for the user's program now. */
    static JsonObject programRow() {
        return rows("user_program_session", "udid", user().getProgramUid()).get(0);
    }

    // Job 50: on Me -> Program the user changes the nutrition: the body goal (through the goal, goal
    // weight and eating cycle steps), the eating cycle, the average calories, the reset day and
    // custom macros. Each is saved on the program and kept on the device.
    @Test
    public void programChangesBodyGoalEatingCycleCaloriesResetDayAndMacros() throws Exception {
        HomeActivity_ home = openMe(true);
        storeProgramOnServer(user());
        Fragment program = profileTab(home, 2);
        waitFor(() -> false, 500);

        // Body goal: Weight Loss, a goal weight of 172 lb and the Turbo cycle.
        home.findViewById(R.id.select_another_body_goal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        NutritionActivity_ goal = (NutritionActivity_) TestApp.open(pick);
        tapRow(goal, R.id.common_recycler_view, "Weight Loss");
        waitFor(() -> goal.findViewById(R.id.rulerView) != null, 2000);
        ((RulerView) goal.findViewById(R.id.rulerView)).smoothScrollToValue(172);
        waitFor(() -> false, 1000);
        goal.findViewById(R.id.next).performClick();
        tapRow(goal, R.id.common_recycler_view, "Turbo");
        goal.findViewById(R.id.next).performClick();
        assertTrue(goal.isFinishing());
        shadowOf(home).receiveResult(pick, shadowOf(goal).getResultCode(), shadowOf(goal).getResultIntent());
        assertTrue(waitFor(() -> user().getNutritionPlanDetail().getIWantTo() == 0, 10000));
        assertEquals("Turbo", user().getNutritionPlanDetail().getEatingCycle());
        assertEquals(172, user().getGoalWeight());
        assertEquals("Weight Loss", ((TextView) home.findViewById(R.id.my_p_program_workout_type)).getText().toString());
        assertEquals("Turbo", programRow().get("eating_cycle").getAsString());
        assertEquals(172, programRow().get("goal_weight").getAsInt());

        // Eating cycle: Classic, confirmed.
        home.findViewById(R.id.select_nutrition_plan).performClick();
        tapRow(home, R.id.nutrition_spinner, "CLASSIC");
        clickOkOnPopup();
        assertTrue(waitFor(() -> "Classic".equals(user().getNutritionPlanDetail().getEatingCycle()), 10000));
        assertEquals("Classic", programRow().get("eating_cycle").getAsString());
        assertEquals("Classic", ((TextView) home.findViewById(R.id.my_p_a_program_cycle)).getText().toString());

        // Average calories: the second option of the wheel, confirmed.
        home.findViewById(R.id.imgavgCalsDropdown).performClick();
        String calories = PlannerCalculation.getInstance().makeDailyActiveCaloriesOptions().get(1).getDailyAverageActiveCalories();
        pickOnWheel(program, 1);
        clickOkOnPopup();
        assertTrue(waitFor(() -> user().isDailyAverageCaloriesEnabled(), 10000));
        assertEquals(calories, user().getDailyAverageActiveCaloriesData().getDailyAverageActiveCalories());
        assertEquals(1, programRow().get("isDailyAverageCaloriesEnabled").getAsInt());

        // Reset day: the third day of the wheel, confirmed.
        home.findViewById(R.id.select_reset_day).performClick();
        Constants.Day resetDay = Constants.Day.getList().get(2);
        pickOnWheel(program, 2);
        clickOkOnPopup();
        assertTrue(waitFor(() -> resetDay == user().getResetDay(), 10000));
        assertEquals(resetDay.getDay(), programRow().get("reset_day").getAsInt());
        assertEquals(resetDay.toString(), ((TextView) home.findViewById(R.id.my_p_a_program_reset_day)).getText().toString());

        // Custom macros: the Custom cycle, then protein, carbs and fats on the macros screen.
        home.findViewById(R.id.select_nutrition_plan).performClick();
        tapRow(home, R.id.nutrition_spinner, "CUSTOM");
        clickOkOnPopup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent macrosIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity macros = TestApp.open(macrosIntent);
        type(macros.findViewById(R.id.edtPro), "180");
        type(macros.findViewById(R.id.edtCarb), "200");
        type(macros.findViewById(R.id.edtFats), "60");
        shadowOf(Looper.getMainLooper()).idle();
        macros.findViewById(R.id.tvSetNewMacros).performClick();
        // The screen sets its result and goes back (which Robolectric's task does not finish).
        assertEquals(Activity.RESULT_OK, shadowOf(macros).getResultCode());
        shadowOf(home).receiveResult(macrosIntent, shadowOf(macros).getResultCode(), shadowOf(macros).getResultIntent());
        assertTrue(waitFor(() -> user().isCustomMacros(), 10000));
        assertEquals(1, programRow().get("isCustomMacros").getAsInt());
    }

    // Job 50: on Me -> Program the user moves to the next phase, changes the training style (the
    // whole program, not today only) and the start date; each is saved on the server.
    @Test
    public void programChangesPhaseTrainingStyleAndStartDate() throws Exception {
        // On Iron Gym, whose program has two phases.
        UserData data = TestApp.storeUserOnHome();
        data.setProgramCategoryType(1);
        SubProgram gym = data.getProgramCategoryTypeDetail().getSelectedProgramLevels(1, 2, true).get(0);
        data.setSubProgramLevel(gym, gym.getProgramLevels().get(0));
        TransformApp.getInstance().getUserSession().save(data);
        storeProgramOnServer(data);
        HomeActivity_ home = openMe(false);
        Fragment program = profileTab(home, 2);
        waitFor(() -> false, 500);

        // Phase: the next level of the program, confirmed; a new program session begins with it.
        String firstProgram = user().getProgramUid();
        ProgramLevel next = user().getSelectedSubProgramLevel().getProgramLevels().get(1);
        home.findViewById(R.id.select_phase).performClick();
        pickOnWheel(program, 1);
        clickOkOnPopup();
        // Iron Gym asks whether to reset the accelerators to their shortest time: no.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(waitFor(() -> next.equals(user().getSelectedSubProgramLevel().getProgramLevel()), 10000));
        assertTrue(!firstProgram.equals(user().getProgramUid()));
        assertEquals(next.getId(), programRow().get("program_id").getAsString());
        assertEquals(next.getTitle(), ((TextView) home.findViewById(R.id.my_p_a_program_phase)).getText().toString());

        // Training style: Yoga, for the whole program.
        home.findViewById(R.id.my_p_program_select_another_training_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity style = TestApp.open(pick);
        tapRow(style, R.id.training_style_recycler_view, "Yoga");
        assertTrue(waitFor(style::isFinishing, 3000));
        shadowOf(home).receiveResult(pick, shadowOf(style).getResultCode(), shadowOf(style).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        clickOkOnPopup();
        assertTrue(waitFor(() -> user().getProgramCategoryType() == 4, 10000));
        assertEquals(4, programRow().get("selected_program").getAsInt());

        // Start date: five days ago, confirmed; the app starts again from it.
        Date started = new Date(System.currentTimeMillis() - 5 * 24L * 60 * 60 * 1000);
        home.findViewById(R.id.select_start_date).performClick();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTime(started);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        clickOkOnPopup();
        String date = DateHelper.convert(started, "MM/dd/yyyy");
        assertTrue(waitFor(() -> date.equals(user().getProgramStartDate()), 10000));
        assertEquals(date, programRow().get("program_start_date").getAsString());
    }

}
