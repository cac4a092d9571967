/*
 * Robolectric tests of the rules behind the settings screens: the master reminder switch, an
 * offline profile edit, gating of the hydration reminder, inbox filtering plus a malformed push,
 * and inviting without contacts access. Each test stores a signed-in user, drives a screen, worker
 * or service, then checks three places: the saved session, rows in the fake server store, and
 * posted notifications. Setup and lookup helpers come from SettingsJobsTest and TestApp. The tests
 * assume that data saved to the server reaches the store asynchronously, which is why they poll
 * with a 10000 ms limit instead of reading once.
 */
package com.JaldaTor.transform905009;

import static com.JaldaTor.transform905009.SettingsJobsTest.meTab;
import static com.JaldaTor.transform905009.SettingsJobsTest.notifications;
import static com.JaldaTor.transform905009.SettingsJobsTest.openHome;
import static com.JaldaTor.transform905009.SettingsJobsTest.pickTime;
import static com.JaldaTor.transform905009.SettingsJobsTest.publishNotification;
import static com.JaldaTor.transform905009.SettingsJobsTest.rows;
import static com.JaldaTor.transform905009.SettingsJobsTest.runReminderWorker;
import static com.JaldaTor.transform905009.SettingsJobsTest.signedInDaysAgo;
import static com.JaldaTor.transform905009.SettingsJobsTest.text;
import static com.JaldaTor.transform905009.SettingsJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.activites.NotificationBellActivity;
import com.JaldaTor.transform905009.adapters.NotificationBellAdapter;
import com.JaldaTor.transform905009.me.options.my_settings.InviteFriendActivity;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserSessionDetail;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.model.notification_data.NotificationModule;
import com.JaldaTor.transform905009.notifications.MyFcmService;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The rules and error paths jobs 51-57 rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /**
     * Every test runs under the rule returned by TestApp.settingsTests().
     */
    @Rule
    public final TestRule tests = TestApp.settingsTests();

    /** The master switch turns every reminder off, then on again, and each time the choice is saved. */
    @Test
    public void masterSwitchSetsEveryReminder() throws Exception {
        HomeActivity_ home = openHome();
        // Switches to the tab at index 3, which holds the settings views looked up below.
        meTab(home, 3);
        String userId = user().getUserId();
        View master = home.findViewById(R.id.settings_notifications_switch);
        // Precondition: the switch starts checked, so the first click turns every reminder off and
        // the second turns them back on.
        assertTrue(((android.widget.Checkable) master).isChecked());

        master.performClick();
        // Polls the session for up to 10000 ms until the workout reminder reads inactive, then
        // checks the other four reminders at that moment.
        TestApp.waitFor(() -> !user().getUser().getLocalNotification().getWorkoutContent().isActive(), 10000);
        LocalNotification off = user().getUser().getLocalNotification();
        assertFalse(off.getHydrationContent().isActive() || off.getMealsContent().isActive()
                || off.getWorkoutContent().isActive() || off.getProgressContent().isActive()
                || off.getInviteNotificationContent().isActive());
        // The UI must reflect the off state as well: the meal duration chip is no longer selected.
        assertFalse(home.findViewById(R.id.apply_meal_duration).isSelected());
        // Polls the server store until some row for this user has workout.is_active equal to 0, so
        // the save is confirmed on the server side and not only in the session.
        TestApp.waitFor(() -> MeJobsTest.rows("nutrition_notification_settings", "udid", userId).stream()
                .anyMatch(row -> row.getAsJsonObject("workout").get("is_active").getAsInt() == 0), 10000);
        JsonObject saved = rows("nutrition_notification_settings", "udid", userId).get(0);
        assertEquals(0, saved.getAsJsonObject("workout").get("is_active").getAsInt());

        master.performClick();
        TestApp.waitFor(() -> user().getUser().getLocalNotification().getWorkoutContent().isActive(), 10000);
        LocalNotification on = user().getUser().getLocalNotification();
        assertTrue(on.getHydrationContent().isActive() && on.getMealsContent().isActive()
                && on.getProgressContent().isActive());
        // After switching back on, the water duration chip is selected again, as the UI
        // counterpart of the restored state.
        assertTrue(home.findViewById(R.id.apply_water_duration).isSelected());
    }

    /** Offline, a profile change is not sent or kept: the user is told there is no connection. */
    @Test
    public void offlineProfileChangeIsNotSaved() throws Exception {
        HomeActivity_ home = openHome();
        String programUid = user().getProgramUid();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // One disconnected WiFi NetworkInfo stands in for every network.
        NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, none);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, none);
        // Marks WiFi, mobile and the active network as disconnected, so a connectivity check by
        // network type or by active network finds no connection.
        shadowOf(cm).setActiveNetworkInfo(none);
        meTab(home, 3);

        home.findViewById(R.id.my_p_m_info_wake_up_time).performClick();
        // Picks 05:15 as the new wake-up time; if the change went through, the saved value would
        // differ from 07:00.
        pickTime(5, 15);
        SettingsJobsTest.settle();
        // The newest dialog must show the internet_error message.
        assertEquals(home.getString(R.string.internet_error),
                text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        // The session keeps its old "07:00" value.
        assertEquals("07:00", user().getUser().getWakeUpTime());
        // The store holds the same time in a different format, "7:00 AM". The loop passes
        // trivially if no rows exist.
        for (JsonObject row : rows("user_program_session", "udid", programUid)) {
            assertEquals("7:00 AM", row.get("wake_up_time").getAsString());
        }
    }

    /** A reminder is posted only when due, switched on and for a signed-in user; its text carries the day's numbers. */
    @Test
    public void hydrationReminderFollowsSettings() throws Exception {
        // The local hour is fixed at 14, so the wake-up times below decide whether the reminder is
        // due.
        SettingsJobsTest.localHourIs(14);
        UserData data = TestApp.storeUserOnHome();
        // Hydration reminders ("Twice a day") come 120 minutes after waking: at 14:00 for a 12:00 wake-up.
        data.getUser().setWakeUpTime("12:0");
        // The changed user is saved to the session before the worker runs, because the worker
        // reads the saved state.
        TransformApp.getInstance().getUserSession().save(data);

        runReminderWorker();
        // The hydration reminder is looked up by notification id 3546.
        Notification hydration = shadowOf(notifications()).getNotification(3546);
        assertNotNull(hydration);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hydration),
                hydration.extras.getString(Notification.EXTRA_TITLE));
        // The text has 0 ounces consumed and the day's total from data.getTotalOunce().
        assertEquals("Home User, drink some water: 0 of " + data.getTotalOunce() + " oz so far.",
                hydration.extras.getString(Notification.EXTRA_TEXT));

        // Not yet due: woken at 13:00, the first one comes at 15:00.
        notifications().cancelAll();
        // A 13:00 wake-up puts the first reminder at 15:00, one hour after the current time.
        data.getUser().setWakeUpTime("13:0");
        TransformApp.getInstance().getUserSession().save(data);
        runReminderWorker();
        assertNull(shadowOf(notifications()).getNotification(3546));

        // Switched off in Settings.
        data.getUser().setWakeUpTime("12:0");
        // The wake-up time is back at 12:00 so that the switch is the only reason the reminder is
        // withheld.
        data.getUser().getLocalNotification().getHydrationContent().setIsActive(false);
        TransformApp.getInstance().getUserSession().save(data);
        runReminderWorker();
        assertNull(shadowOf(notifications()).getNotification(3546));

        // Signed out: nothing at all.
        data.getUser().getLocalNotification().getHydrationContent().setIsActive(true);
        // The switch is turned back on before signing out so that sign-out is the only blocking
        // condition.
        TransformApp.getInstance().getUserSession().save(data);
        UserSessionDetail detail = TransformApp.getInstance().getUserSession().getUserSessionDetail();
        detail.setLogin(false);
        TransformApp.getInstance().getUserSession().saveUserSessionDetail(detail);
        runReminderWorker();
        // This checks that no notifications at all are posted, not only that id 3546 is absent.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    /**
     * The inbox shows what is published and not expired for the user since sign-in, minus what they
     * deleted; a push without its keys posts nothing.
     */
    @Test
    public void inboxFiltersAndBadPush() throws Exception {
        UserData data = TestApp.storeUserOnHome();
        // Sign-in is placed 2 days back; the inbox only counts items since sign-in.
        signedInDaysAgo(2);
        // An 8-character random tag keeps titles unique, so items left in the store by other runs
        // cannot match.
        String tag = UUID.randomUUID().toString().substring(0, 8);
        // One day in milliseconds: 86,400,000.
        long day = 86400_000L;
        // Each title names the case that its pair of time offsets is meant to produce.
        publishNotification("live " + tag, System.nanoTime(), 3600_000L, day);
        publishNotification("expired " + tag, System.nanoTime(), 5 * day, -3 * day);
        publishNotification("scheduled " + tag, System.nanoTime(), -day, 3 * day);
        // The key is kept so the deletion row below can point at this notification.
        long deletedKey = System.nanoTime();
        publishNotification("deleted " + tag, deletedKey, 3600_000L, day);
        JsonObject deletion = new JsonObject();
        deletion.addProperty("user_id", data.getUser().getUserId());
        deletion.addProperty("noti_id", deletedKey);
        // A deletion row pairing this user with deletedKey should hide that item from the inbox.
        TestApp.server().getStore().put("notification_deletions", deletion);

        NotificationBellActivity inbox = Robolectric.buildActivity(NotificationBellActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.rv_bell_notification);
        // Waits until the live item appears. Only after the list has loaded do the absence checks
        // below mean anything.
        TestApp.waitFor(() -> titles(list).contains("live " + tag), 10000);
        List<String> shown = titles(list);
        assertTrue(shown.contains("live " + tag));
        assertFalse(shown.contains("expired " + tag));
        assertFalse(shown.contains("scheduled " + tag));
        assertFalse(shown.contains("deleted " + tag));
        // The stored badge count must equal the number of items shown.
        assertEquals(shown.size(), PreferenceConnector.readInteger("NOTIFICATION_COUNT", 0, inbox));

        Bundle push = new Bundle();
        push.putString("title", "No id");
        // The push carries only a title and a body, without the keys the body text names.
        push.putString("body", "Missing udid and sort key");
        Robolectric.buildService(MyFcmService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // A push without those keys must not post a notification under the service's id.
        assertNull(shadowOf(notifications()).getNotification(MyFcmService.NOTIFICATION_ID));
    }

    /**
     * Reads the current items from the adapter, so the list's adapter must be a
     * NotificationBellAdapter that is already set; otherwise the cast or the call fails.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (NotificationModule item : ((NotificationBellAdapter) list.getAdapter()).getListItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /** Without contacts access, Send invite opens the app's settings page instead of the contact picker. */
    @Test
    public void inviteWithoutContactsOpensAppSettings() throws Exception {
        // No contacts permission is granted, which makes the click take the fallback path.
        TestApp.storeUserOnHome();
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // Queued screens are drained before the click so the invite view is the one that responds.
        SettingsJobsTest.drainScreens();
        invite.findViewById(R.id.tv_send_invite).performClick();
        // The settings page is started for a result, so it is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        Intent next = shadowOf(invite).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The data URI targets this app's own details page, as "package:" followed by its package
        // name.
        assertEquals("package:" + invite.getPackageName(), next.getDataString());
    }
}
