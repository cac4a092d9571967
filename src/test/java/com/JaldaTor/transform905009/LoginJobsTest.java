/*
 * Robolectric tests that walk the app's sign-up, sign-in, password reset, biometric, Facebook,
 * logout and referral flows by clicking real views and checking which screen is started next. Each
 * test drives screens through TestApp, which hands back started intents via nextScreen and opens
 * them with open, while server-side effects are read from TestApp.server()'s store. The app's user
 * session and SharedHelper and PreferenceConnector values are inspected directly after each step.
 * An in-memory AES provider named "AndroidKeyStore" is registered before each test and removed
 * after it. The helper methods at the end are static and package-visible, so other test classes
 * can reuse them.
 */
package com.JaldaTor.transform905009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.widget.EditText;
import android.widget.TextView;

import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.aws.AppHelper;
import com.JaldaTor.transform905009.login.ForgotPasswordActivity_;
import com.JaldaTor.transform905009.login.IntroductionActivity;
import com.JaldaTor.transform905009.login.SignInActivity_;
import com.JaldaTor.transform905009.login.SignupFacebookBaseActivity;
import com.JaldaTor.transform905009.login.SignUpActivity_;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.login.SuccessActivity_;
import com.JaldaTor.transform905009.login.WelcomeActivity_;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity_;
import com.JaldaTor.transform905009.on_boarding.SubscriptionActivity_;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.SharedHelper;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.android.billingclient.api.GooglePlayStandIn;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;


import io.branch.referral.Branch;
import io.branch.referral.network.BranchRemoteInterfaceUrlConnection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** Jobs 1-7 of jobs.md section A, each followed from the screen the app opens for it. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Rule from TestApp that wraps every test in this class.
     */
    @Rule
    public final TestRule tests = TestApp.loginTests();

    /** A device has an Android Keystore; here its place is taken by {@link TestKeyStore}. */
    @Before
    public void addKeyStore() {
        // Appended to the installed providers, so code asking for the "AndroidKeyStore" provider
        // by name gets this in-memory one.
        Security.addProvider(new TestKeyStore());
    }

    @After
    public void removeKeyStore() {
        Security.removeProvider("AndroidKeyStore");
    }

    // ------------------------------------------------------------------ job 1

    @Test
    public void welcomeAndIntroLeadToSignUpAndSignIn() throws Exception {
        // With no session stored, Splash leads to Welcome, so this test starts from a signed-out
        // device.
        Activity welcome = openWelcome();
        // Each click only queues an intent; nextScreen takes it without opening it, so the same
        // Welcome activity keeps serving the next click.
        welcome.findViewById(R.id.emailSignUp).performClick();
        assertEquals(SignUpActivity_.class.getName(), className(TestApp.nextScreen()));
        welcome.findViewById(R.id.signInApp).performClick();
        assertEquals(SignInActivity_.class.getName(), className(TestApp.nextScreen()));

        welcome.findViewById(R.id.signIn).performClick();
        // Unlike the two buttons above, this one's screen is actually opened, so its own buttons
        // can be clicked.
        Activity intro = TestApp.open(TestApp.nextScreen());
        assertTrue(intro instanceof IntroductionActivity);
        // right_nav is clicked before the intro's buttons are pressed.
        intro.findViewById(R.id.right_nav).performClick();
        intro.findViewById(R.id.emailSignUpBtn).performClick();
        assertEquals(SignUpActivity_.class.getName(), className(TestApp.nextScreen()));
        intro.findViewById(R.id.signInBtn).performClick();
        assertEquals(SignInActivity_.class.getName(), className(TestApp.nextScreen()));
    }

    // ------------------------------------------------------------------ jobs 2 and 5 (new user)

    @Test
    public void signUpByEmailCreatesTheUserAndGoesOnToOnboarding() throws Exception {
        // A nanoTime-based address keeps this account apart from those made by earlier runs
        // against the same store.
        String email = uniqueEmail();
        Intent splash = signUp("Ann", "Lee", email, "secret1");
        // Sign-up's direct result is Splash, not onboarding; Splash decides the next screen.
        assertEquals(SplashActivity.class.getName(), className(splash));

        UserSession session = TransformApp.getInstance().getUserSession();
        assertTrue(session.getUserSessionDetail().isLogin());
        // The account exists and is logged in, but profileDone stays false until onboarding is
        // finished.
        assertFalse(session.getUserSessionDetail().isProfileDone());
        assertEquals(email, session.get().getUser().getEmail());
        assertEquals("Ann Lee", session.get().getUser().getFullName());
        assertNotNull(session.get().getUserId());
        assertNotNull(session.getAwsToken());

        // A new user has no program: Splash sends them on to onboarding.
        TestApp.open(splash);
        // awaitScreen rather than nextScreen, because Splash may pick its next screen only after
        // looper or network work.
        assertEquals(NutritionActivity_.class.getName(), className(awaitScreen()));
    }

    // ------------------------------------------------------------------ job 3

    @Test
    public void signInByEmailFailsWithTheWrongPasswordAndRestoresWithTheRightOne() throws Exception {
        String email = uniqueEmail();
        // accountExists signs the device out again, so the sign-in below starts with no session.
        accountExists("Bo", "Kim", email, "rightpw1");
        Context app = RuntimeEnvironment.getApplication();
        // Both prefs are blanked so the checks after a successful sign-in can only see values
        // written by that sign-in.
        SharedHelper.Companion.putKey(app, "email_pref", "");
        SharedHelper.Companion.putKey(app, "password_pref", "");

        Activity signIn = openSignIn();
        fill(signIn, R.id.emailEditText, email);
        fill(signIn, R.id.passwordEditText, "wrongpw1");
        signIn.findViewById(R.id.emailSignInBtn).performClick();
        assertEquals("Incorrect username or password.", awaitDialogMessage());
        // A failed sign-in starts no screen, so the queue is still empty after the error dialog.
        assertNull(TestApp.nextScreen());

        fill(signIn, R.id.passwordEditText, "rightpw1");
        signIn.findViewById(R.id.emailSignInBtn).performClick();
        Intent splash = awaitScreen();
        assertEquals(SplashActivity.class.getName(), className(splash));
        // A successful email sign-in keeps the address typed into the form.
        assertEquals(email, SharedHelper.Companion.getKey(app, "email_pref"));
        // Kept for the biometric sign-in only as sealed by the keystore, never as typed.
        String kept = SharedHelper.Companion.getKey(app, "password_pref");
        // The check fails if the stored value is empty or contains the plain password; the stored
        // value is passed as the failure message.
        assertTrue(kept, !kept.isEmpty() && !kept.contains("rightpw1"));
        assertEquals(email, TransformApp.getInstance().getUserSession().get().getUser().getEmail());
        TestApp.open(splash);
        assertEquals(NutritionActivity_.class.getName(), className(awaitScreen()));
    }

    /** Job 3's biometric shortcut: Home offers it once; then sign-in replays the stored credentials. */
    @Test
    public void biometricLoginIsOfferedOnceThenSignsIn() throws Exception {
        String email = uniqueEmail();
        accountExists("Gus", "Hale", email, "finger1");
        Activity signIn = openSignIn();
        fill(signIn, R.id.emailEditText, email);
        fill(signIn, R.id.passwordEditText, "finger1");
        signIn.findViewById(R.id.emailSignInBtn).performClick();
        assertEquals(SplashActivity.class.getName(), className(awaitScreen()));

        Context app = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(android.hardware.biometrics.BiometricManager.class)))
                .setCanAuthenticate(true);
        // TestApp.storeUserOnHome prepares the stored user so that Home can be opened directly
        // below.
        TestApp.storeUserOnHome();
        // Home, as Splash opens it for a subscribed user with a program.
        Intent home = new Intent(app, HomeActivity_.class);
        // Home is started directly instead of through Splash, so the test does not depend on
        // Splash's subscription check.
        TestApp.open(home);
        // getShownDialogs lists every dialog shown so far in this test, so a count of 1 means
        // exactly one alert has appeared.
        assertEquals(1, alertDialogs().size());
        AlertDialog offer = alertDialogs().get(0);
        assertTrue(offer.isShowing());
        // Accepting the offer writes biometric_pref; idling the main looper lets anything posted
        // by the click run before it is read.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedHelper.Companion.getBoolKey(app, "biometric_pref"));
        TestApp.open(home);
        // After a second open of Home the count is still 1: once biometric_pref is set, no new
        // alert is shown.
        assertEquals(1, alertDialogs().size());

        // Each nextScreen call takes one queued intent, so this loop empties the queue until it
        // returns null; the awaitScreen below then sees only what the biometric sign-in starts.
        while (TestApp.nextScreen() != null) {
            // What Home itself opened (its permission requests) is not part of this job.
        }
        // A null detail signs the device out, the same as accountExists does, while the
        // credentials kept for biometrics stay in SharedHelper.
        TransformApp.getInstance().getUserSession().saveUserSessionDetail(null);
        Activity again = openSignIn();
        // The prompt's answer shows the progress dialog: on the main thread, where views live.
        List<Thread> shownOn = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The progress dialog field is private and declared on SignupFacebookBaseActivity, so
        // reflection is used to reach it on the sign-in activity.
        Field progress = SignupFacebookBaseActivity.class.getDeclaredField("mCustomProgressDialog");
        progress.setAccessible(true);
        // The replacement still calls super.showDialog, so the dialog behaves as before; it only
        // records the thread each call arrives on.
        progress.set(again, new CustomProgressDialog(again) {
            @Override
            public void showDialog() {
                // shownOn is a CopyOnWriteArrayList because these calls can come from a thread
                // other than the test's.
                shownOn.add(Thread.currentThread());
                super.showDialog();
            }
        });
        // Lets the main thread's queued work run before the biometric prompt is answered
        // successfully.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // The shadow's successful answer makes the app replay the stored email and password, which
        // ends on Splash like a typed sign-in.
        assertEquals(SplashActivity.class.getName(), className(awaitScreen()));
        assertEquals(email, TransformApp.getInstance().getUserSession().get().getUser().getEmail());
        // Non-empty proves the dialog was shown at least once, so the thread loop below checks
        // something. For example, one call from a background thread would put a non-main thread in
        // the list and fail the assertEquals.
        assertFalse(shownOn.isEmpty());
        for (Thread thread : shownOn)
            assertEquals(Looper.getMainLooper().getThread(), thread);
    }

    // ------------------------------------------------------------------ job 4

    @Test
    public void facebookSignUpThenSignIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String id = String.valueOf(System.nanoTime());
        JSONObject profile = new JSONObject().put("id", id).put("name", "Cy Fox")
                .put("first_name", "Cy").put("last_name", "Fox").put("email", "fb" + id + "@example.com");
        // Set before any screen opens, so the Facebook button on sign-up receives this profile.
        facebookProfile(profile);

        Activity signUp = openWelcomeThen(R.id.emailSignUp);
        signUp.findViewById(R.id.fbSignUpBtn).performClick();
        assertEquals(SplashActivity.class.getName(), className(awaitScreen()));
        UserSession session = TransformApp.getInstance().getUserSession();
        assertEquals("fb" + id + "@example.com", session.get().getUser().getEmail());
        assertEquals("Cy Fox", session.get().getUser().getFullName());
        // A Facebook sign-up keeps a Facebook token in the session, alongside the user read from
        // the profile.
        assertNotNull(session.getFacebookToken());

        // Signed out again, so the Facebook sign-in below starts from no session and must restore
        // the same user.
        session.saveUserSessionDetail(null);
        Activity signIn = openSignIn();
        signIn.findViewById(R.id.fbSignInBtn).performClick();
        assertEquals(SplashActivity.class.getName(), className(awaitScreen()));
        // A Facebook sign-in records facebook_pref, as well as restoring the user made by the
        // sign-up.
        assertTrue(SharedHelper.Companion.getBoolKey(app, "facebook_pref"));
        assertEquals("fb" + id + "@example.com", session.get().getUser().getEmail());
    }

    // ------------------------------------------------------------------ job 5 (user with a program)

    @Test
    public void signInRestoresTheProgramSessionFromTheServer() throws Exception {
        String email = uniqueEmail();
        signUp("Dee", "Moss", email, "restore1");
        // The user id from the server is read now, because signing out below clears the local
        // session.
        String userId = TransformApp.getInstance().getUserSession().get().getUserId();
        TransformApp.getInstance().getUserSession().saveUserSessionDetail(null);
        // The program row is keyed to this user and has no nutrition_session_id. That lets the
        // test check that sign-in creates one and writes it back.
        JsonObject program = new JsonObject();
        program.addProperty("udid", "prog-" + userId);
        program.addProperty("user_id", userId);
        // created is a millisecond timestamp; the restored user must show this same number as
        // transforming-since.
        program.addProperty("created", 1700000000000L);
        program.addProperty("iWantTo", 0);
        program.addProperty("nutrition_program", 1);
        program.addProperty("eating_cycle", "Fit");
        program.addProperty("weight", "180");
        program.addProperty("height", "70");
        program.addProperty("goal_weight", "160");
        program.addProperty("gender", "female");
        program.addProperty("trainer", "Alex");
        // Written straight into the server's store, as if another device had finished onboarding
        // for this account.
        TestApp.server().getStore().put("user_program_session", program);
        JsonObject notifications = new JsonObject();
        // The notification settings row carries the user id as its udid.
        notifications.addProperty("udid", userId);
        TestApp.server().getStore().put("nutrition_notification_settings", notifications);

        Activity signIn = openSignIn();
        fill(signIn, R.id.emailEditText, email);
        fill(signIn, R.id.passwordEditText, "restore1");
        signIn.findViewById(R.id.emailSignInBtn).performClick();
        assertEquals(SplashActivity.class.getName(), className(awaitScreen()));

        UserSession session = TransformApp.getInstance().getUserSession();
        // A program found on the server marks the profile as done, unlike the fresh sign-up in job
        // 2.
        assertTrue(session.getUserSessionDetail().isProfileDone());
        UserData restored = session.get();
        assertEquals("prog-" + userId, restored.getProgramUid());
        assertEquals(1700000000000L, restored.getUser().getTransformingSinceTimeStamp());
        // The missing nutrition session id was made and written back to the program session.
        String nutritionId = restored.getmNutritionSessionUid();
        assertNotNull(nutritionId);
        // Both flags are read with a default of false, so true can only come from the restore
        // having written them.
        assertTrue(PreferenceConnector.readBoolean("fetch_custom_foods", false, RuntimeEnvironment.getApplication()));
        assertTrue(PreferenceConnector.readBoolean("ADD_PLANNER_MEAL", false, RuntimeEnvironment.getApplication()));
        // These server writes happen after Splash is started, so they are polled for up to 10 s
        // rather than checked once.
        awaitTrue(() -> !query("device_tokens", "user_id", userId).isEmpty()
                && !query("infusion_users", "email", email).isEmpty()
                && keapTagged(email));
        // The id made locally during the restore must equal the one stored on the server's program
        // row for this user.
        assertEquals(nutritionId, query("user_program_session", "user_id", userId).get(0)
                .get("nutrition_session_id").getAsString());
    }

    // ------------------------------------------------------------------ job 6

    @Test
    public void forgotPasswordSetsANewPassword() throws Exception {
        // A fresh account whose old password must stop working after the reset.
        String email = uniqueEmail();
        accountExists("Eve", "Ray", email, "oldpass1");

        Activity signIn = openSignIn();
        // The link only queues ForgotPassword; it is opened on the next lines.
        signIn.findViewById(R.id.forgotPasswordText).performClick();
        Intent forgotIntent = TestApp.nextScreen();
        assertEquals(ForgotPasswordActivity_.class.getName(), className(forgotIntent));
        Activity forgot = TestApp.open(forgotIntent);
        fill(forgot, R.id.forgot_email_et, email);
        // The screen started by the reset request is taken off the queue and not used, so that
        // awaitScreen below returns the success screen.
        forgot.findViewById(R.id.forgot_rest_bt).performClick();
        TestApp.nextScreen();
        // The code is read from the pool that was asked to send it, since the test has no mailbox
        // to read it from.
        String code = AppHelper.getPool().getDeliveredCode(email);
        assertNotNull(code);
        fill(forgot, R.id.verification_code_et, code);
        fill(forgot, R.id.new_password_et, "newpass1");
        forgot.findViewById(R.id.update_password_bt).performClick();
        Intent success = awaitScreen();
        assertEquals(SuccessActivity_.class.getName(), className(success));
        // The reset screen finishes itself when it starts Success, so Back does not return to it.
        assertTrue(forgot.isFinishing());
        Activity done = TestApp.open(success);
        // Next on the success screen only finishes it.
        done.findViewById(R.id.b_next).performClick();
        assertTrue(done.isFinishing());

        // A fresh sign-in screen proves the change is on the account, not in the screen that made
        // it.
        signIn = openSignIn();
        fill(signIn, R.id.emailEditText, email);
        fill(signIn, R.id.passwordEditText, "oldpass1");
        signIn.findViewById(R.id.emailSignInBtn).performClick();
        // The old password now fails with the same message as a wrong one in job 3.
        assertEquals("Incorrect username or password.", awaitDialogMessage());
        fill(signIn, R.id.passwordEditText, "newpass1");
        signIn.findViewById(R.id.emailSignInBtn).performClick();
        assertEquals(SplashActivity.class.getName(), className(awaitScreen()));
    }

    // ------------------------------------------------------------------ job 7

    @Test
    public void logOutFromThePaywallClearsTheSessionAndStartsAtWelcome() throws Exception {
        String email = uniqueEmail();
        // The signed-up user is kept signed in; the Splash intent is kept to open after the stored
        // session is changed.
        Intent splash = signUp("Fay", "Orr", email, "logout1");
        UserSession session = TransformApp.getInstance().getUserSession();
        // Past onboarding, not subscribed: Splash opens the paywall.
        TestApp.storeSession(session.get(), true, false);
        Context app = RuntimeEnvironment.getApplication();
        // Set true first so that false after logout shows logout cleared it, and not that it was
        // never set.
        PreferenceConnector.writeBoolean("fetch_custom_foods", true, app);
        TestApp.open(splash);
        Intent paywallIntent = awaitScreen();
        assertEquals(SubscriptionActivity_.class.getName(), className(paywallIntent));
        Activity paywall = TestApp.open(paywallIntent);

        paywall.findViewById(R.id.info).performClick();
        // The info button shows a dialog, and its OK button performs the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent again = awaitScreen();
        assertEquals(SplashActivity.class.getName(), className(again));
        assertTrue(paywall.isFinishing());
        assertFalse(session.getUserSessionDetail().isLogin());
        assertFalse(PreferenceConnector.readBoolean("fetch_custom_foods", false, app));
        // After logout the pool's current user has no user id.
        assertNull(AppHelper.getPool().getCurrentUser().getUserId());

        TestApp.open(again);
        // With the session cleared, Splash now leads to Welcome, as on a fresh install.
        assertEquals(WelcomeActivity_.class.getName(), className(awaitScreen()));
    }

    // ------------------------------------------------------------------ job 15 (referral)

    // Splash keeps the receiver code of the invitation link the app is opened with: Welcome reports
    // the install, and the paywall the purchase.
    @Test
    public void invitationLinkCodeIsReportedAsInstalledThenAsPaid() throws Exception {
        // A nanoTime-based receiver code keeps this run's invite row apart from rows left by
        // earlier runs.
        String code = "L" + System.nanoTime();
        JsonObject invite = new JsonObject();
        invite.addProperty("receiver_code", code);
        TestApp.server().getStore().put("invites", invite);
        String link = "https://transform.app.link/" + code;
        // Links this URL to data carrying the same receiver code, so opening the link yields the
        // code.
        BranchRemoteInterfaceUrlConnection.makeLink(link, new JSONObject().put("receiver_code", code));
        // The Branch SDK outlives each test's app in this JVM: here it starts anew, as on an install.
        java.lang.reflect.Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        Context app = RuntimeEnvironment.getApplication();
        // An ACTION_VIEW intent with the link as its data opens Splash the way tapping the link
        // would.
        TestApp.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link), app, SplashActivity.class));
        Intent welcome = awaitScreen();
        assertEquals(WelcomeActivity_.class.getName(), className(welcome));
        TestApp.open(welcome);
        // The install report is asynchronous, so the invite row is polled until it gains an
        // installed field.
        awaitTrue(() -> query("invites", "receiver_code", code).get(0).has("installed"));

        // A new user with a program, past onboarding but not subscribed, so Splash opens the
        // paywall.
        TestApp.storeSession(OnboardingJobsTest.withProgram(OnboardingJobsTest.newUser("invited")), true, false);
        TestApp.open(new Intent(app, SplashActivity.class));
        Intent paywall = awaitScreen();
        assertEquals(SubscriptionActivity_.class.getName(), className(paywall));
        TestApp.open(paywall);
        // Completes a purchase of this product id while the paywall is open; the paid mark on the
        // same invite row is then polled.
        GooglePlayStandIn.purchase("com.transform.month");
        awaitTrue(() -> query("invites", "receiver_code", code).get(0).has("paid"));
    }

    // ------------------------------------------------------------------ helpers

    /** The Android Keystore's AES keys, kept in memory: what the app asks of it, and no more. */
    public static class TestKeyStore extends Provider {
        /**
         * Static and shared by all provider instances and tests: Generator writes here and Store
         * reads here.
         */
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        /**
         * The provider name must be "AndroidKeyStore" because that is the name code asks for. The
         * KeyStore type and the AES KeyGenerator are mapped to the inner classes by class name.
         */
        public TestKeyStore() {
            super("AndroidKeyStore", "1", "Android Keystore AES keys in memory");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            /**
             * Set only by the init that takes a parameter spec; the other two inits leave it as it
             * was.
             */
            private String alias;
            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(int keySize, SecureRandom random) { }
            /**
             * The spec is cast to KeyGenParameterSpec, so a spec of any other type throws
             * ClassCastException.
             */
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            /**
             * Sixteen random bytes make a 128-bit AES key, kept under the alias from init. If that
             * init never ran, the alias is null, and ConcurrentHashMap rejects null keys with a
             * NullPointerException.
             */
            @Override protected SecretKey engineGenerateKey() {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        /**
         * Read-only view of KEYS: lookups, enumeration, size and delete work. There are no
         * certificates, so those lookups give null or false, and storing entries or the whole
         * store throws.
         */
        public static class Store extends KeyStoreSpi {
            /**
             * Nothing to load; the keys exist only in KEYS.
             */
            @Override public void engineLoad(InputStream stream, char[] password) { }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
            @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
        }
    }

    /**
     * nanoTime makes each address distinct within a run, so repeated sign-ups do not collide in
     * the shared store.
     */
    static String uniqueEmail() {
        return "user" + System.nanoTime() + "@example.com";
    }

    /**
     * A null intent gives null, so a timed-out awaitScreen fails the assertEquals cleanly instead
     * of throwing.
     */
    static String className(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Needs a signed-out device: the assertEquals fails if Splash picks any screen other than
     * Welcome.
     */
    static Activity openWelcome() throws Exception {
        TestApp.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent welcome = TestApp.nextScreen();
        assertEquals(WelcomeActivity_.class.getName(), className(welcome));
        return TestApp.open(welcome);
    }

    /**
     * Clicks a Welcome button and opens whatever screen that click queued.
     */
    static Activity openWelcomeThen(int button) throws Exception {
        openWelcome().findViewById(button).performClick();
        return TestApp.open(TestApp.nextScreen());
    }

    static Activity openSignIn() throws Exception {
        return openWelcomeThen(R.id.signInApp);
    }

    static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Signs up through Welcome and the sign-up form; returns the screen the app opens after. */
    static Intent signUp(String first, String last, String email, String password) throws Exception {
        Activity signUp = openWelcomeThen(R.id.emailSignUp);
        fill(signUp, R.id.firstNameEditText, first);
        fill(signUp, R.id.emailEditText, last);
        fill(signUp, R.id.emailEditText2, email);
        fill(signUp, R.id.passwordEditText, password);
        signUp.findViewById(R.id.createAccountBtn).performClick();
        return awaitScreen();
    }

    /** An account made through the app's sign-up; this device is then signed out again. */
    static void accountExists(String first, String last, String email, String password) throws Exception {
        assertEquals(SplashActivity.class.getName(), className(signUp(first, last, email, password)));
        TransformApp.getInstance().getUserSession().saveUserSessionDetail(null);
    }

    /**
     * The profile the Facebook stand-in answers with. The SDK keeps the first app context it was
     * given, and each test here has its own app, so the profile is stored for both.
     */
    static void facebookProfile(JSONObject profile) {
        FacebookSdk.setSignInProfile(RuntimeEnvironment.getApplication(), profile);
        if (FacebookSdk.getApplicationContext() != null)
            FacebookSdk.setSignInProfile(FacebookSdk.getApplicationContext(), profile);
    }

    /** Lets the main looper and the network run until the app starts a screen (up to 10 s). */
    static Intent awaitScreen() throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s limit; null is returned on timeout.
        for (int i = 0; i < 200; i++) {
            Intent next = TestApp.nextScreen();
            if (next != null)
                return next;
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Fails the test if the condition is not true within 10000 ms.
     */
    static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        assertTrue(TestApp.waitFor(condition, 10000));
    }

    /** The message of the app's info dialog once one is shown (up to 10 s); the dialog is then closed. */
    static String awaitDialogMessage() throws InterruptedException {
        // Idles the main looper every round so dialogs posted by background work get shown. The
        // same 200 by 50 ms loop as awaitScreen gives the 10 s limit.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog with a dialog_message view counts, so alert dialogs and progress
            // dialogs are passed over.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_message) != null) {
                // Dismissed before its text is read, so the next click on the screen is not
                // covered by it; the view can still be read afterwards.
                dialog.dismiss();
                return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Picks the appcompat alert dialogs out of every dialog shown so far in this test, in the
     * order they were shown.
     */
    private static List<AlertDialog> alertDialogs() {
        List<AlertDialog> found = new java.util.ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog)
                found.add((AlertDialog) dialog);
        return found;
    }

    /**
     * Filters rows of one table by a single field equal to the given value.
     */
    static List<JsonObject> query(String table, String name, String value) {
        try {
            return TestApp.server().getStore().query(table, Collections.singletonMap(name, value));
        } catch (Exception e) {
            // Checked exceptions are wrapped so this can be called inside BooleanSupplier lambdas,
            // which cannot throw them.
            throw new RuntimeException(e);
        }
    }

    /**
     * Scans every keap_contacts row and compares text. A row matches when its JSON text contains
     * the email and the text of its tag_ids array contains "1361".
     */
    private static boolean keapTagged(String email) {
        try {
            for (JsonObject contact : TestApp.server().getStore().query("keap_contacts", Collections.emptyMap())) {
                if (contact.toString().contains(email) && contact.getAsJsonArray("tag_ids").toString().contains("1361"))
                    return true;
            }
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
