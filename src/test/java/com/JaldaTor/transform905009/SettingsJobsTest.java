/*
 * Drives the settings, help, about, invite, reminder, push, inbox and community features end to
 * end under Robolectric. Each test starts at openHome, which signs in through Splash, and most
 * continue through meTab to reach a page of the Me tab. Its steps are clicks on real views, waits
 * through TestApp.waitFor, and checks of the intents the app starts, the notifications it posts
 * and the rows in the test server's store. The static helpers are package-visible, so other tests
 * can reuse them. Intents started by the app queue up in TestApp.nextScreen, so each test drains
 * or consumes them in order before it checks the next one.
 */
package com.JaldaTor.transform905009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.activites.NotificationBellActivity;
import com.JaldaTor.transform905009.activites.NotificationDetailActivity_;
import com.JaldaTor.transform905009.activites.PlayerPastStreamActivity_;
import com.JaldaTor.transform905009.fragments.CommunityFragment;
import com.JaldaTor.transform905009.listwithsidealphabet.MainActivity;
import com.JaldaTor.transform905009.login.ForgotPasswordActivity_;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.me.MyProfileFragment;
import com.JaldaTor.transform905009.me.options.my_activities.ActivityFragment;
import com.JaldaTor.transform905009.me.options.my_program.ProgramFragment;
import com.JaldaTor.transform905009.me.options.my_progress.ProgressFragment;
import com.JaldaTor.transform905009.me.options.my_activities.HelpMeActivity_;
import com.JaldaTor.transform905009.me.options.my_settings.AboutUsActivity_;
import com.JaldaTor.transform905009.me.options.my_settings.InviteFriendActivity;
import com.JaldaTor.transform905009.me.options.my_settings.SettingsFragment;
import com.JaldaTor.transform905009.me.options.my_settings.SubscriptionActivity_;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.notifications.MyFcmService;
import com.JaldaTor.transform905009.notifications.impl.LocalNotificationWorkerServiceImpl;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.SharedHelper;
import com.JaldaTor.transform905009.wellness_servey.WellnessServeyActivity;
import com.JaldaTor.transform905009.workouts.WorkoutFragment;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/** Jobs 51-57 of jobs.md: settings, help, about, invite, reminders, push and inbox, community. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Rule
    public final TestRule tests = TestApp.settingsTests();

    // ------------------------------------------------------------------ the app's screens

    /** A signed-in subscribed user with a program: Splash opens Home. */
    static HomeActivity_ openHome() throws Exception {
        // Stores a user before Splash is built, so that Splash's decision sends it to Home rather
        // than to sign-in.
        TestApp.storeUserOnHome();
        // Splash is only set up, never kept. Its job here is to start Home, and the three seconds
        // of looper time give its delayed steps a chance to run.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The services Splash started are run by hand, since nothing else runs them in the test.
        TestApp.runStartedServices();
        Intent next = TestApp.nextScreen();
        assertNotNull(next);
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        HomeActivity_ home = (HomeActivity_) TestApp.open(next);
        // Opening Home queues further screens, such as permission requests. They are dropped so
        // that the next nextScreen call returns what the test itself triggers.
        drainScreens();
        return home;
    }

    /**
     * The Me tab's pages (Profile, Progress, Program, Settings) each keep one instance for the process;
     * a Home left by an earlier test of this JVM still holds them, so they are taken off it first.
     */
    static void releaseMePages() {
        // Each newInstance call here returns the single shared instance of its page. A page still
        // attached to an earlier test's Home is detached now, because otherwise it could not be
        // added to the new Home.
        for (Fragment page : new Fragment[]{ActivityFragment.newInstance(), ProgressFragment.newInstance(),
                ProgramFragment.newInstance(), SettingsFragment.newInstance()}) {
            // Only pages that are attached get removed. commitNowAllowingStateLoss applies the
            // removal at once, even when the old activity has already saved its state.
            if (page.isAdded()) {
                page.getParentFragmentManager().beginTransaction().remove(page).commitNowAllowingStateLoss();
            }
        }
    }

    /** Me tab, then one of its pages (0 Profile, 3 Settings). */
    static void meTab(HomeActivity_ home, int page) throws Exception {
        releaseMePages();
        home.findViewById(R.id.mMeTabLayout).performClick();
        // Waits for MyProfileFragment to be both current and laid out before its pager is reached
        // through getView.
        TestApp.waitFor(() -> shown(home) instanceof MyProfileFragment && shown(home).getView() != null, 10000);
        ((ViewPager) shown(home).getView().findViewById(R.id.workout_view_pager)).setCurrentItem(page);
        // Page 0 is ready once its help row exists. Any other page, 3 included, is ready once the
        // full-name field exists.
        int pageView = page == 0 ? R.id.my_p_a_help_me : R.id.my_p_info_full_name;
        TestApp.waitFor(() -> home.findViewById(pageView) != null, 10000);
        settle();
        drainScreens();
    }

    static Fragment shown(HomeActivity_ home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.homeContainer);
    }

    static void settle() throws InterruptedException {
        // The condition is never true, so the call always spends its whole 500 ms budget. That
        // pause lets pending work and posted messages run.
        TestApp.waitFor(() -> false, 500);
    }

    /** Forgets the screens started so far (Home's permission requests). */
    static void drainScreens() {
        // Relies on nextScreen handing back each queued intent once and returning null when none
        // are left. Without that, the loop would never end.
        while (TestApp.nextScreen() != null) {
            // dropped
        }
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String screen(Intent intent) {
        // A null intent returns "null" and an intent without a component returns its toString, so
        // an assertEquals failure still shows what was actually started.
        return intent == null || intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName();
    }

    static List<JsonObject> rows(String table, String... keyValues) throws Exception {
        Map<String, String> where = new HashMap<>();
        // Reads the arguments as key and value pairs. An odd count fails on the missing value, and
        // a repeated key keeps the last value given.
        for (int i = 0; i < keyValues.length; i += 2) {
            where.put(keyValues[i], keyValues[i + 1]);
        }
        return TestApp.server().getStore().query(table, where);
    }

    static UserData user() {
        // Reads the session's current user fresh on every call, so a waitFor that polls it sees
        // updates the app saves.
        return TransformApp.getInstance().getUserSession().get();
    }

    static void pickTime(int hour, int minute) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the time picker. Setting the time and pressing its positive
        // button goes through the same callback a user's choice would.
        assertTrue(dialog instanceof TimePickerDialog);
        ((TimePickerDialog) dialog).updateTime(hour, minute);
        ((TimePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the reminder worker as WorkManager runs it on its 30-minute period. */
    static ListenableWorker.Result runReminderWorker() {
        Context app = RuntimeEnvironment.getApplication();
        // Gives a random work id, empty input data, no tags and a run attempt count of 0.
        // Runnable::run as the executor means any task the worker hands to it runs inline on the
        // caller's thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, WorkerFactory.getDefaultWorkerFactory(), null, null);
        // Builds the worker by class name through the default factory, as WorkManager does, and
        // casts it to Worker so that doWork runs synchronously and returns its result directly.
        Worker worker = (Worker) WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app,
                LocalNotificationWorkerServiceImpl.class.getName(), params);
        return worker.doWork();
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Puts the device in the time zone where it is now {@code hour} o'clock and a few seconds, so the
     * hour does not change while a test runs.
     */
    static void localHourIs(int hour) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        // Offset in minutes that moves UTC now to hour:00 local. With hour 14 at 03:20 UTC it
        // gives (14−3)·60−20 = 640, a zone of +10:40, and local 14:00 plus the current seconds.
        int offset = (hour - now.getHour()) * 60 - now.getMinute();
        // Keeps the offset between −11 h and +14 h by moving it a full day. With hour 14 the raw
        // offset is always between −599 and 840, so neither adjustment ever applies.
        if (offset > 14 * 60) offset -= 24 * 60;
        if (offset < -11 * 60) offset += 24 * 60;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)));
    }

    static void layout(RecyclerView list) {
        // Measures and lays the list out at an exact 1080×1920. Without a layout pass the
        // RecyclerView creates no child views, and getChildCount would return 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    // ------------------------------------------------------------------ 51. Settings

    /** Job 51: wake-up time, a reminder off, a reminder frequency and the biometric toggle are saved. */
    @Test
    public void settingsSaveProfileRemindersAndToggles() throws Exception {
        HomeActivity_ home = openHome();
        meTab(home, 3);
        String programUid = user().getProgramUid();
        String userId = user().getUserId();
        assertEquals("Home User", text(home, R.id.my_p_info_full_name));

        home.findViewById(R.id.my_p_m_info_wake_up_time).performClick();
        pickTime(6, 30);
        // The user keeps the wake-up time as hour:minute without a leading zero on the minute
        // ("11:0" for 11:00). The field and the server row show a 12-hour form.
        TestApp.waitFor(() -> "6:30".equals(user().getUser().getWakeUpTime()), 10000);
        assertEquals("6:30 AM", text(home, R.id.my_p_m_info_wake_up_time));
        TestApp.waitFor(() -> MeJobsTest.rows("user_program_session", "udid", programUid).toString().contains("\"wake_up_time\":\"6:30 AM\""), 10000);
        assertEquals("6:30 AM", rows("user_program_session", "udid", programUid).get(0).get("wake_up_time").getAsString());

        // Tapping the hydration toggle turns it off; it was on before. The button's unselected
        // state has to match the saved flag.
        home.findViewById(R.id.apply_water_duration).performClick();
        TestApp.waitFor(() -> !user().getUser().getLocalNotification().getHydrationContent().isActive(), 10000);
        assertFalse(home.findViewById(R.id.apply_water_duration).isSelected());

        home.findViewById(R.id.notification_meal_frequency).performClick();
        settle();
        // The wheel dialog is looked up by tag in the child fragment manager of the shared
        // SettingsFragment instance, not in Home's manager.
        DialogFragment wheel = (DialogFragment) SettingsFragment.newInstance().getChildFragmentManager()
                .findFragmentByTag("CustomWheelDialog");
        ((com.JaldaTor.transform905009.spinnerwheel.AbstractWheel) wheel.getView().findViewById(R.id.wheel_view)).setCurrentItem(1);
        wheel.getView().findViewById(R.id.save).performClick();
        // The wheel's item 1 saves as id meals-2 and reads "Once a day".
        TestApp.waitFor(() -> "meals-2".equals(user().getUser().getLocalNotification().getMealsContent().getId()), 10000);
        assertEquals("Once a day", text(home, R.id.notification_meal_frequency));

        TestApp.waitFor(() -> MeJobsTest.rows("nutrition_notification_settings", "udid", userId).toString().contains("meals-2"), 10000);
        JsonObject saved = rows("nutrition_notification_settings", "udid", userId).get(0);
        assertEquals(0, saved.getAsJsonObject("hydration").get("is_active").getAsInt());
        assertEquals("meals-2", saved.getAsJsonObject("meal").get("id").getAsString());

        home.findViewById(R.id.settings_biometric_switch).performClick();
        // The biometric switch writes its flag straight to shared preferences, so the test reads
        // it back from there without waiting.
        assertTrue(SharedHelper.Companion.getBoolKey(home, "biometric_pref"));
    }

    /** Job 51: the links open their screens; the step provider goes to Fitbit; log out returns to Splash. */
    @Test
    public void settingsLinksStepProviderAndLogout() throws Exception {
        HomeActivity_ home = openHome();
        meTab(home, 3);
        Map<Integer, String> links = new HashMap<>();
        links.put(R.id.take_wellness_servey, WellnessServeyActivity.class.getName());
        links.put(R.id.rl_invite_friend, InviteFriendActivity.class.getName());
        links.put(R.id.my_p_other_about, AboutUsActivity_.class.getName());
        links.put(R.id.my_p_other_subscription, SubscriptionActivity_.class.getName());
        links.put(R.id.my_p_other_reset_password, ForgotPasswordActivity_.class.getName());
        // HashMap order is arbitrary, but each click's intent is checked at once, so the order of
        // the links does not matter.
        for (Map.Entry<Integer, String> link : links.entrySet()) {
            home.findViewById(link.getKey()).performClick();
            assertEquals(link.getValue(), screen(TestApp.nextScreen()));
        }

        // Update program: the server has newer content, so the icon shows and a tap offers the download.
        TestApp.waitFor(() -> home.findViewById(R.id.ivUpdateProgram).getVisibility() == View.VISIBLE, 10000);
        home.findViewById(R.id.ivUpdateProgram).performClick();
        // The update dialog is a field on the shared SettingsFragment instance. Remind-me-later
        // dismisses it without a download.
        Dialog update = ((SettingsFragment) SettingsFragment.newInstance()).dialog;
        assertTrue(update.isShowing());
        assertNotNull(update.findViewById(R.id.dialog_update));
        update.findViewById(R.id.tvRemind).performClick();
        assertFalse(update.isShowing());

        // The device counts steps itself; switching to Fitbit opens Fitbit's authorisation in the browser.
        home.findViewById(R.id.changeStepProviderTV).performClick();
        // A one-element array lets the lambda store the intent it polled, which a local variable
        // it captures could not do.
        Intent[] browser = new Intent[1];
        TestApp.waitFor(() -> (browser[0] = TestApp.nextScreen()) != null, 10000);
        assertEquals(getString(R.string.fitbit), text(home, R.id.stepProviderNameTV));
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        // The browser intent is an ACTION_VIEW whose URL ends with the authorize path plus the
        // user id.
        assertTrue(browser[0].getDataString().endsWith("/fitbit/authorize/" + user().getUserId()));

        home.findViewById(R.id.my_p_other_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        settle();
        assertEquals(SplashActivity.class.getName(), screen(TestApp.nextScreen()));
        // Confirming log out both starts Splash and clears the session's login flag.
        assertFalse(TransformApp.getInstance().getUserSession().getUserSessionDetail().isLogin());
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ------------------------------------------------------------------ 52. Help

    /** Job 52: Profile, Help: its content, the FAQ, starter guide and support links, a tutorial video. */
    @Test
    public void helpShowsContentLinksAndTutorials() throws Exception {
        HomeActivity_ home = openHome();
        meTab(home, 0);
        home.findViewById(R.id.my_p_a_help_me).performClick();
        Intent helpIntent = TestApp.nextScreen();
        assertEquals(HelpMeActivity_.class.getName(), screen(helpIntent));
        HelpMeActivity_ help = (HelpMeActivity_) TestApp.open(helpIntent);
        assertEquals("Tutorials", text(help, R.id.help_me_tutorial_section_title));
        assertEquals("FAQ", text(help, R.id.help_me_faq_title));
        assertEquals("Contact support", text(help, R.id.help_me_contact_support_title));
        assertEquals("Starter guide", text(help, R.id.tv_starter_guide));
        // Clears the screens queued while help opened, so that each link's intent is the next one
        // read.
        drainScreens();

        help.findViewById(R.id.help_me_faq).performClick();
        assertEquals("https://live.transform.example/help/faq.html", TestApp.nextScreen().getDataString());
        help.findViewById(R.id.rl_starter_guide).performClick();
        assertEquals("https://live.transform.example/help/starter-guide.html", TestApp.nextScreen().getDataString());

        // A device with a mail app: contact support composes a mail to the support address.
        android.content.ComponentName mailApp = new android.content.ComponentName("mail.app", "mail.app.Compose");
        // Registers a fake mail app with a SENDTO/mailto filter, so that the package manager can
        // resolve the support mail intent on the device.
        shadowOf(help.getPackageManager()).addActivityIfNotPresent(mailApp);
        android.content.IntentFilter mailto = new android.content.IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(help.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        help.findViewById(R.id.help_me_contact_support).performClick();
        Intent compose = TestApp.nextScreen();
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertEquals("support@transform.example", compose.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Help with the app", compose.getStringExtra(Intent.EXTRA_SUBJECT));

        // The tutorial list is bound but hidden by the screen; its rows open the video player.
        RecyclerView tutorials = help.findViewById(R.id.common_recycler_view);
        assertEquals(2, tutorials.getAdapter().getItemCount());
        // Calls the activity's item handler directly with the first tutorial, since the hidden
        // list cannot be clicked.
        help.onItemClick(0, help.findAll().get(0));
        Intent video = TestApp.nextScreen();
        assertEquals(PlayerPastStreamActivity_.class.getName(), screen(video));
        assertTrue(video.getStringExtra("mVideoUrl").endsWith("/videos/tutorial-planner.mp4"));
    }

    // ------------------------------------------------------------------ 53. About

    /** Job 53: Settings, About: the bundled page in a WebView; back closes it. */
    @Test
    public void aboutShowsTheBundledPage() throws Exception {
        HomeActivity_ home = openHome();
        meTab(home, 3);
        home.findViewById(R.id.my_p_other_about).performClick();
        Intent intent = TestApp.nextScreen();
        assertEquals(AboutUsActivity_.class.getName(), screen(intent));
        AboutUsActivity_ about = (AboutUsActivity_) TestApp.open(intent);
        WebView page = about.findViewById(R.id.mWebView);
        // Shows that the page loads from the app's assets and not from the network.
        assertEquals("file:///android_asset/about/aboutNew.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(getString(R.string.about_transform), text(about, R.id.mTitle));
        about.findViewById(R.id.mBack).performClick();
        assertTrue(about.isFinishing());
    }

    // ------------------------------------------------------------------ 54. Invite

    /** The device's contacts, as the contacts provider answers a phone-number query. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers every query, whatever its URI, projection or selection, with the same two
            // rows in the columns display_name and data1.
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name", "data1"});
            cursor.addRow(new Object[]{"Zoe Ray", "(555) 123-4567"});
            cursor.addRow(new Object[]{"Adam Bell", "555-765-4321"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Job 54: Settings, Invite: the counters, the contact picker sends invites, the counters grow. */
    @Test
    public void inviteFriendsFromContacts() throws Exception {
        HomeActivity_ home = openHome();
        meTab(home, 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The permission is granted and the provider registered under the contacts authority
        // before the invite screen opens, so the picker can read contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        home.findViewById(R.id.rl_invite_friend).performClick();
        Intent intent = TestApp.nextScreen();
        assertEquals(InviteFriendActivity.class.getName(), screen(intent));
        ActivityController<InviteFriendActivity> invite = Robolectric.buildActivity(InviteFriendActivity.class, intent).setup();
        TestApp.waitFor(() -> "0".equals(text(invite.get(), R.id.tvInvite)), 10000);
        assertEquals("0", text(invite.get(), R.id.tvInvite));

        invite.get().findViewById(R.id.tv_send_invite).performClick();
        Intent pickerIntent = TestApp.nextScreen();
        assertEquals(MainActivity.class.getName(), screen(pickerIntent));
        // The invite screen is paused and stopped while the picker is in front, as it would be on
        // a device. Its later restart and resume should reload the counters.
        invite.pause().stop();
        MainActivity picker = Robolectric.buildActivity(MainActivity.class, pickerIntent).setup().get();
        RecyclerView list = picker.findViewById(R.id.my_recycler_view);
        layout(list);
        // After layout there are two rows. They come out sorted by name, so the provider's second
        // row is listed first. Numbers are shown as digits only: "(555) 123-4567" becomes
        // 5551234567.
        assertEquals(2, list.getChildCount());
        assertEquals("Adam Bell", text(list.getChildAt(0), R.id.firstLine));
        assertEquals("5551234567", text(list.getChildAt(1), R.id.tv_phoneNumber));
        list.getChildAt(0).findViewById(R.id.simpleCheckedTextView).performClick();
        list.getChildAt(1).findViewById(R.id.simpleCheckedTextView).performClick();
        picker.findViewById(R.id.btn_send_invite).performClick();
        String userId = user().getUserId();
        TestApp.waitFor(() -> {
            try {
                return rows("invites", "user_id", userId).size() == 2;
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        assertEquals(2, rows("invites", "user_id", userId).size());
        // Both contacts were sent one invite each. The number written with hyphens is stored as
        // digits only.
        assertEquals(1, rows("invites", "user_id", userId, "receiver_phone", "5557654321").size());

        picker.onBackPressed();
        // Bringing the invite screen back refreshes its counters from the server: two invites
        // sent, and no installs or credit points yet.
        invite.restart().resume();
        TestApp.waitFor(() -> "2".equals(text(invite.get(), R.id.tvInvite)), 10000);
        assertEquals("2", text(invite.get(), R.id.tvInvite));
        assertEquals("0", text(invite.get(), R.id.tv_Install));
        assertEquals("0", text(invite.get(), R.id.tvCreditPoint));
    }

    // ------------------------------------------------------------------ 55. Reminders

    /** Job 55: with the wake-up time set in Settings, the worker posts the workout reminder; a tap opens Workouts. */
    @Test
    public void workerPostsDueReminderThatOpensItsTab() throws Exception {
        // Fixes the local clock at 14:00 before Home opens, so every reminder time below is
        // measured against that hour.
        localHourIs(14);
        HomeActivity_ home = openHome();
        // Home scheduled the reminder worker on WorkManager's 30-minute period.
        List<androidx.work.WorkInfo> scheduled = androidx.work.WorkManager.getInstance(home)
                .getWorkInfosForUniqueWork("worker_unique").get(10, java.util.concurrent.TimeUnit.SECONDS);
        // Exactly one unique work item is scheduled under the name worker_unique, and it is not in
        // a finished state.
        assertEquals(1, scheduled.size());
        assertFalse(scheduled.get(0).getState().isFinished());
        meTab(home, 3);
        // The workouts Splash asked for are downloaded.
        com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession workouts =
                com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_.getInstance_(RuntimeEnvironment.getApplication());
        TestApp.waitFor(workouts::hasWorkouts, 10000);
        assertTrue(workouts.hasWorkouts());

        // With an 11:50 wake-up the reminder comes at 14:50: nothing is posted at 14:00.
        home.findViewById(R.id.my_p_m_info_wake_up_time).performClick();
        pickTime(11, 50);
        TestApp.waitFor(() -> "11:50".equals(user().getUser().getWakeUpTime()), 10000);
        // Clears all notifications before each run of the worker, so only that run's posts are
        // checked.
        notifications().cancelAll();
        assertEquals(ListenableWorker.Result.success(), runReminderWorker());
        assertNull(shadowOf(notifications()).getNotification(3545));

        // Workout reminders come 180 minutes after waking ("Twice a day"): at 14:00 for an 11:00 wake-up.
        home.findViewById(R.id.my_p_m_info_wake_up_time).performClick();
        pickTime(11, 0);
        // For 11:00 the stored text is "11:0", because the minute is not zero-padded.
        TestApp.waitFor(() -> "11:0".equals(user().getUser().getWakeUpTime()), 10000);
        notifications().cancelAll();
        assertEquals(ListenableWorker.Result.success(), runReminderWorker());
        Notification reminder = shadowOf(notifications()).getNotification(3545);
        assertNotNull(reminder);
        assertEquals(getString(R.string.workout), reminder.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(reminder.extras.getString(Notification.EXTRA_TEXT).startsWith("Home User, "));
        assertNull(shadowOf(notifications()).getNotification(3546));

        // The notification's PendingIntent is opened as Home with the saved intent. Home then has
        // to select the workouts tab and show WorkoutFragment.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(HomeActivity_.class.getName(), screen(tap));
        HomeActivity_ opened = (HomeActivity_) TestApp.open(tap);
        settle();
        assertEquals("tab_c_identifier", opened.selected);
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.homeContainer) instanceof WorkoutFragment);
    }

    /** Job 55: on the program's progress day, a progress reminder switched off in Settings is not posted when due. */
    @Test
    public void workerSkipsProgressReminderSwitchedOff() throws Exception {
        localHourIs(14);
        HomeActivity_ home = openHome();
        // The program began six days ago: today is its progress day.
        UserData data = user();
        // Six days in milliseconds: 6·24·60·60·1000 = 518,400,000. The long literal keeps the
        // multiplication in long arithmetic.
        data.setProgramStartDate(new Date(System.currentTimeMillis() - 6 * 24L * 60 * 60 * 1000));
        data.setResetDay(-1);
        TransformApp.getInstance().getUserSession().save(data);
        meTab(home, 3);
        home.findViewById(R.id.apply_progress_update_duration).performClick();
        TestApp.waitFor(() -> !user().getUser().getLocalNotification().getProgressContent().isActive(), 10000);
        // Progress reminders come 120 minutes after waking: at 14:00 for a 12:00 wake-up.
        home.findViewById(R.id.my_p_m_info_wake_up_time).performClick();
        pickTime(12, 0);
        TestApp.waitFor(() -> "12:0".equals(user().getUser().getWakeUpTime()), 10000);
        // Confirms that the day counts as a progress day before the worker runs, so an empty
        // result can only come from the reminder being switched off.
        assertTrue(user().isProgressDay());
        TestApp.waitFor(com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_
                .getInstance_(RuntimeEnvironment.getApplication())::hasWorkouts, 10000);
        // The progress reminder is switched off and its time of 14:00 has come, so the worker
        // still reports success but posts nothing.
        notifications().cancelAll();
        assertEquals(ListenableWorker.Result.success(), runReminderWorker());
        assertNull(shadowOf(notifications()).getNotification(3548));
    }

    // ------------------------------------------------------------------ 56. Push and inbox

    static JsonObject publishNotification(String title, long sortKey, long publishedAgoMs, long expiresInMs) throws Exception {
        // Publish and expiry dates are written as UTC minutes. Anything below a minute is cut off.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject row = new JsonObject();
        row.addProperty("udid", UUID.randomUUID().toString());
        // sort_keyval is the key the app later reports back as noti_id when the notification is
        // deleted. Taking it from nanoTime keeps it unique for each test.
        row.addProperty("sort_keyval", sortKey);
        row.addProperty("title", title);
        row.addProperty("description", "<p>Drink <b>water</b> today</p>");
        row.addProperty("url_type", "text");
        // Published publishedAgoMs before now and expiring expiresInMs after now. With 3,600,000
        // ms the detail screen shows "1 hour ago".
        row.addProperty("publishDate", utc.format(new Date(System.currentTimeMillis() - publishedAgoMs)));
        row.addProperty("expireDate", utc.format(new Date(System.currentTimeMillis() + expiresInMs)));
        row.addProperty("company_id", "0");
        TestApp.server().getStore().put("app_notifications", row);
        return row;
    }

    /** Sign-in stores when the user signed in; the inbox shows what was published for them since. */
    static void signedInDaysAgo(int days) {
        // The date is formatted in the default time zone, unlike the UTC dates in
        // publishNotification. days·86,400,000 ms is computed in long, so 2 days is 172,800,000.
        PreferenceConnector.writeString("CURRENT_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                .format(new Date(System.currentTimeMillis() - days * 86400_000L)), RuntimeEnvironment.getApplication());
    }

    /** Job 56: a push opens its detail; the bell's inbox lists it, opens its detail and deletes it. */
    @Test
    public void pushShowsInInboxWithDetailAndDelete() throws Exception {
        HomeActivity_ home = openHome();
        signedInDaysAgo(2);
        long sortKey = System.nanoTime();
        JsonObject row = publishNotification("Coach says hi", sortKey, 3600_000L, 86400_000L);

        Bundle push = new Bundle();
        push.putString("udid", row.get("udid").getAsString());
        push.putString("sort_keyval", String.valueOf(sortKey));
        push.putString("title", "Coach says hi");
        push.putString("body", "Drink water today");
        // Hands the push to the service directly, as a message delivered from Firebase Cloud
        // Messaging would arrive, with the row's udid, sort key, title and body.
        Robolectric.buildService(MyFcmService.class).create().get().onMessageReceived(new RemoteMessage(push));
        Notification posted = shadowOf(notifications()).getNotification(MyFcmService.NOTIFICATION_ID);
        assertEquals("Coach says hi", posted.extras.getString(Notification.EXTRA_TITLE));
        // Receiving the push also sets the CHECK_NOTIFICATION preference.
        assertTrue(PreferenceConnector.readBoolean("CHECK_NOTIFICATION", false, home));

        // The posted notification's content intent opens the bell activity, which shows the pushed
        // item's detail directly.
        NotificationBellActivity fromPush = Robolectric.buildActivity(NotificationBellActivity.class,
                shadowOf(posted.contentIntent).getSavedIntent()).setup().get();
        TestApp.waitFor(() -> "Coach says hi".equals(text(fromPush, R.id.tv_title)), 10000);
        assertEquals("Drink water today", text(fromPush, R.id.tv_description).trim());
        // The HTML description is shown without its tags. The time is relative to publishDate, one
        // hour ago.
        assertEquals("1 hour ago", text(fromPush, R.id.tv_time));

        home.findViewById(R.id.mHomeTabLayout).performClick();
        settle();
        home.findViewById(R.id.iv_bell).performClick();
        Intent bellIntent = TestApp.nextScreen();
        assertEquals(NotificationBellActivity.class.getName(), screen(bellIntent));
        NotificationBellActivity inbox = Robolectric.buildActivity(NotificationBellActivity.class, bellIntent).setup().get();
        RecyclerView list = inbox.findViewById(R.id.rv_bell_notification);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0, 10000);
        layout(list);
        // Other notifications can be listed too, so the loop searches the laid-out rows by title.
        View item = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Coach says hi".equals(text(list.getChildAt(i), R.id.tv_title))) item = list.getChildAt(i);
        }
        assertNotNull(item);
        item.findViewById(R.id.rlDesc).performClick();
        Intent detailIntent = TestApp.nextScreen();
        assertEquals(NotificationDetailActivity_.class.getName(), screen(detailIntent));
        Activity detail = TestApp.open(detailIntent);
        assertEquals("Coach says hi", text(detail, R.id.tv_title));
        assertEquals("Drink water today", text(detail, R.id.tv_description).trim());

        // The count before deletion is recorded, so the list can be checked to have shrunk by
        // exactly one.
        int before = list.getAdapter().getItemCount();
        item.findViewById(R.id.iv_trash).performClick();
        // Confirming the delete dialog records a deletion row on the server and removes the item
        // from the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        String userId = user().getUserId();
        TestApp.waitFor(() -> {
            try {
                return !rows("notification_deletions", "user_id", userId).isEmpty();
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        assertEquals(before - 1, list.getAdapter().getItemCount());
        // The deletion row carries the push's sort key as noti_id.
        assertEquals(String.valueOf(sortKey), rows("notification_deletions", "user_id", userId).get(0).get("noti_id").getAsString());

        // Rebuilding the inbox from the same intent fetches the list again. The deleted item must
        // stay gone, not reappear.
        NotificationBellActivity again = Robolectric.buildActivity(NotificationBellActivity.class, bellIntent).setup().get();
        RecyclerView relisted = again.findViewById(R.id.rv_bell_notification);
        settle();
        TestApp.waitFor(() -> relisted.getAdapter().getItemCount() == before - 1 && !again.isFinishing(), 10000);
        layout(relisted);
        for (int i = 0; i < relisted.getChildCount(); i++) {
            assertFalse("Coach says hi".equals(text(relisted.getChildAt(i), R.id.tv_title)));
        }
    }

    // ------------------------------------------------------------------ 57. Community

    /** What the WebView does when a page it loads is done: it keeps it in its history and tells the app's client. */
    static void pageLoaded(WebView web, String url) {
        // Robolectric's WebView neither keeps history nor calls back by itself. Both steps are
        // done here by hand after each simulated load, so that back navigation and the back icon
        // can react.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    /** Job 57: the community page loads in its WebView; Back walks its history, and the tab stays. */
    @Test
    public void communityPageAndBackHistory() throws Exception {
        HomeActivity_ home = openHome();
        home.findViewById(R.id.mCommunityTabLayout).performClick();
        settle();
        CommunityFragment community = (CommunityFragment) home.getSupportFragmentManager().findFragmentById(R.id.homeContainer);
        WebView web = community.getView().findViewById(R.id.wv_community);
        View back = community.getView().findViewById(R.id.imgBack);
        String group = getString(R.string.fbcommunityurl);
        assertEquals(group, shadowOf(web).getLastLoadedUrl());
        // On the first page there is no history to go back to, so the back icon stays invisible.
        pageLoaded(web, group);
        assertEquals(View.INVISIBLE, back.getVisibility());

        // The user follows a link in the page; the WebView hands it to the app's client, which loads it here.
        String post = group + "/posts/1";
        // Returning true means the app's client handles the link itself, and it loads the link in
        // the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post));
        assertEquals(post, shadowOf(web).getLastLoadedUrl());
        pageLoaded(web, post);
        assertEquals(View.VISIBLE, back.getVisibility());

        // Back on Home goes to the previous page in the WebView's history. The tab stays open, and
        // Home does not finish.
        home.onBackPressed();
        assertEquals(group, web.getUrl());
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homeContainer) instanceof CommunityFragment);
        assertFalse(home.isFinishing());
    }
}
