/*
 * Shared test fixtures. server() lazily starts one BackendServer per JVM and puts its URL in the
 * SERVER_SETTING property. The rule factories wrap each test with that server, a per-suite set-up
 * and a clean-up. The other helpers drive Robolectric as the system would: the looper, started
 * activities and services, network state and a stored session. State that outlives a test's app in
 * this JVM (the session singleton, static flags in Constants, pending requests, WorkManager) is
 * reset by these rules. endTest must run after every test so nothing leaks into the next one.
 */
package com.JaldaTor.transform905009;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserSessionDetail;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity;
import com.JaldaTor.transform905009.server.BackendServer;
import com.JaldaTor.transform905009.utils.Constants;
import com.android.billingclient.api.GooglePlayStandIn;
import com.androidnetworking.AndroidNetworking;

import androidx.work.impl.WorkManagerImpl;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** What the tests share: the replacement server, the screens the app opens, a stored session. */
public final class TestApp {

    /**
     * One server for every test class in this JVM; it is only created inside the synchronized
     * server(), so two callers never start two servers.
     */
    private static BackendServer sServer;

    private TestApp() {
    }

    /** Starts the replacement server once and points the app at it (the transform.server setting). */
    public static synchronized BackendServer server() throws IOException {
        // Only the first call starts the server and sets the property; every later call returns
        // the same instance without touching the setting.
        if (sServer == null) {
            sServer = new BackendServer();
            System.setProperty(TransformApp.SERVER_SETTING, sServer.start(0, new File("src/main/assets/files")));
        }
        return sServer;
    }

    /** Each Login test starts signed out, on Wi-Fi, with no purchase. */
    public static TestRule loginTests() {
        // tests() calls server() before this lambda, so the server setting is already in place
        // when Wi-Fi and the session are reset.
        return tests(() -> {
            wifiOn();
            GooglePlayStandIn.clearPurchases();
            // The session singleton outlives each test's app in this JVM: every test starts signed out.
            TransformApp.getInstance().getUserSession().saveUserSessionDetail(null);
        }, () -> { });
    }

    /** Each Onboarding test starts with no purchase and the flow flags of a fresh process. */
    public static TestRule onboardingTests() {
        // Runs before every Onboarding test, after the server is up; its clean-up half does
        // nothing beyond endTest.
        return tests(() -> {
            // Framework date checks (the daily subscription check) read Robolectric's clock: set it to now.
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            GooglePlayStandIn.clearPurchases();
            // The app keeps these flow flags in statics; each test starts as a fresh process would.
            Constants.CHECK_BODY_GOAL_SIGN_UP = false;
            Constants.CHECK_BODY_GOAL_SELECTED = -1;
            Constants.SELECT_NEW_TRANSFORMATION_PROGRAM = false;
            Constants.SELECT_UPDATE_GOAL_WEIGHT = false;
            Constants.SELECT_PROGRAM_GOAL_WEIGHT = false;
            Constants.SELECT_RESET_TRANING = false;
            // NutritionActivity also keeps a chosen goal in a static field; null clears what an
            // earlier test left.
            NutritionActivity.mBodyGoal1 = null;
        }, () -> { });
    }

    /** Each Settings test runs on Wi-Fi and leaves the time zone and the Me pages as it found them. */
    public static TestRule settingsTests() {
        // The default zone is captured when the rule is built, and restored after each test, so a
        // test that changes the zone does not affect the next.
        TimeZone zone = TimeZone.getDefault();
        return tests(TestApp::wifiOn, () -> {
            TimeZone.setDefault(zone);
            SettingsJobsTest.releaseMePages();
        });
    }

    /**
     * The replacement server, then the tests' own set-up; after each test their clean-up, then
     * {@link #endTest()}.
     */
    private static TestRule tests(Runnable setUp, Runnable cleanUp) {
        // ExternalResource calls before() ahead of the test and after() once the test ends, even
        // when it fails. If before() throws, neither the test nor after() runs.
        return new ExternalResource() {
            @Override
            protected void before() throws IOException {
                server();
                setUp.run();
            }

            @Override
            protected void after() {
                // The suite's own clean-up runs before endTest, so it can still use anything
                // endTest tears down.
                cleanUp.run();
                endTest();
            }
        };
    }

    /**
     * What a test's app leaves in this JVM goes with it: the requests it left unanswered are dropped
     * (their answers would land in the next test's app), and WorkManager is unset (the app sets it
     * up in onCreate, and the next test's app does it again).
     */
    public static void endTest() {
        AndroidNetworking.forceCancelAll();
        WorkManagerImpl.setDelegate(null);
    }

    /** Puts the device on Wi-Fi (Robolectric's default mobile network counts as too slow for the app). */
    public static void wifiOn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available Wi-Fi NetworkInfo with subtype 0. The same instance is registered
        // for the Wi-Fi type and as the active network, because the app may look up either.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /**
     * Runs the main looper, moving its clock on so that frames and delayed posts run too, while the
     * background answers arrive, until the condition holds (a NullPointerException counts as not yet)
     * or the time is up.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is in real time, while each pass also moves the looper's own clock by 100
        // ms. For example, 15000 ms allows at most about 300 passes (50 ms sleep each), so the
        // looper can move up to roughly 30 s of its time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idleFor advances Robolectric's clock and runs every task that falls due within it,
            // including delayed posts and frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Only NullPointerException and IndexOutOfBoundsException count as not yet; any
                // other exception from the condition ends the wait and fails the caller.
                if (condition.getAsBoolean()) {
                    return true;
                }
            } catch (NullPointerException | IndexOutOfBoundsException notYet) {
                // a view, answer or server row that is not there yet
            }
            // The real sleep gives background threads (network answers) time to post their results
            // to the main looper before the next pass.
            Thread.sleep(50);
        }
        // A timeout returns false rather than throwing; callers either assert on it or ignore it
        // when they expect nothing to happen.
        return false;
    }

    /** Runs what is queued on the main thread and returns the next screen the app started, or null. */
    public static Intent nextScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // returned once; null means nothing new was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Does what the system does with the services the app started: creates each and gives it its intent. */
    public static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        // Drains the started-service queue; a service that starts another during its command is
        // picked up by the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Flags 0 and start id 1 are passed to onStartCommand for every service.
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Service.class), intent).create().startCommand(0, 1);
        }
    }

    /** Opens the screen an intent names, as the system would. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Stores a signed-in session the way the app keeps it; subscribed and checked today when asked,
     * so a test begins behind the daily subscription check instead of passing it.
     */
    public static UserData storeSession(UserData data, boolean profileDone, boolean subscribedToday) {
        // The session belongs to the application singleton, so what is stored here is what the
        // next screen reads.
        UserSession session = TransformApp.getInstance().getUserSession();
        data.getUser().setSubscribed(subscribedToday);
        // Subscribed users get the current time as subscription time, so Splash's daily check sees
        // it as today. Otherwise the time is 0, which is never today.
        data.getUser().setSubscriptionTime(subscribedToday ? System.currentTimeMillis() : 0);
        // The detail is read back after save, and the login and profile flags are set on it and
        // saved again, so these flags are the stored values whatever save recorded.
        session.save(data, profileDone);
        UserSessionDetail detail = session.getUserSessionDetail();
        detail.setLogin(true);
        detail.setProfileDone(profileDone);
        session.saveUserSessionDetail(detail);
        return data;
    }

    /**
     * A signed-in, subscribed user (male, 180 lb) with what onboarding and the start-date step leave:
     * the "Fit" nutrition plan, the first weight-loss program level, program and nutrition session
     * ids and today as start date. Splash then opens HomeActivity_. Each call makes a new user.
     */
    public static UserData storeUserOnHome() {
        // The framework (DateUtils.isToday, which Splash's daily check uses) reads Robolectric's
        // clock, which starts near 1970, while the app's Date and System.currentTimeMillis read the
        // real time: move the clock to the real time so both agree that the session was checked today.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        // A fresh UUID per call keeps each test's user id and email distinct, so server rows of
        // earlier tests in this JVM can be told apart by id.
        String id = UUID.randomUUID().toString();
        UserData data = new UserData(id, true);
        data.getUser().setEmail("home-" + id + "@example.com");
        data.getUser().setFullName("Home User");
        data.setAge(30);
        data.setWeight(180);
        data.setGoalWeight(170);
        data.setHeight(70);
        data.setNutritionPlanDetail(NutritionPlanDetail.Helper.getDefaultNutritionPlan(2, false));
        data.setProgramCategoryType(0);
        // Takes the first level the category returns for those arguments; get(0) throws if that
        // list is empty.
        SubProgram subProgram = data.getProgramCategoryTypeDetail().getSelectedProgramLevels(0, 2, true).get(0);
        data.setSubProgramLevel(subProgram, subProgram.getProgramLevels().get(0));
        // These two calls are made for their effect on data; their return values are not used.
        data.getNewProgramUid();
        data.getNewNutritionSessionUid();
        data.setProgramStartDate(new Date());
        data.setNutritionStartDate(new Date());
        // Profile done and subscribed today, so Splash goes past onboarding and the subscription
        // check.
        return storeSession(data, true, true);
    }
}
