/*
 * Checks the validation and failure paths of sign-up, sign-in, password reset and Facebook login,
 * reusing LoginJobsTest's screen-driving helpers. Each form test fills in one row of inputs,
 * presses the button and compares the message from awaitDialogMessage, which also dismisses the
 * dialog so the next row starts clean. A null from TestApp.nextScreen afterwards confirms that no
 * failure started a screen.
 */
package com.JaldaTor.transform905009;

import static com.JaldaTor.transform905009.LoginJobsTest.accountExists;
import static com.JaldaTor.transform905009.LoginJobsTest.awaitDialogMessage;
import static com.JaldaTor.transform905009.LoginJobsTest.facebookProfile;
import static com.JaldaTor.transform905009.LoginJobsTest.awaitScreen;
import static com.JaldaTor.transform905009.LoginJobsTest.className;
import static com.JaldaTor.transform905009.LoginJobsTest.fill;
import static com.JaldaTor.transform905009.LoginJobsTest.openSignIn;
import static com.JaldaTor.transform905009.LoginJobsTest.openWelcomeThen;
import static com.JaldaTor.transform905009.LoginJobsTest.uniqueEmail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;


import com.JaldaTor.transform905009.aws.AppHelper;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.model.UserData;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The form checks and error paths the sign-up, sign-in and reset jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * The same per-test rule as LoginJobsTest, so both classes start each test from the same
     * state.
     */
    @Rule
    public final TestRule tests = TestApp.loginTests();

    /**
     * Resolves a string resource against the app, so the expected messages match the app's own
     * text.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void signUpFormChecksEachFieldAndATakenEmail() throws Exception {
        Activity signUp = openWelcomeThen(R.id.emailSignUp);
        // Each row holds first name, last name, email, password and the expected message. Each row
        // breaks one field; "12345" is one character short of the six-character "secret1" and
        // triggers the length rule.
        String[][] forms = {
                {"", "Lee", "a@example.com", "secret1", text(R.string.first_name_error)},
                {"Ann", "", "a@example.com", "secret1", text(R.string.last_name_error)},
                {"Ann", "Lee", "not-an-email", "secret1", text(R.string.email_error)},
                {"Ann", "Lee", "a@example.com", "", text(R.string.password_error)},
                {"Ann", "Lee", "a@example.com", "12345", text(R.string.password_length_error)},
        };
        // The same screen is reused, and fill overwrites every field, so no value carries over
        // from one row to the next.
        for (String[] form : forms) {
            fill(signUp, R.id.firstNameEditText, form[0]);
            fill(signUp, R.id.emailEditText, form[1]);
            fill(signUp, R.id.emailEditText2, form[2]);
            fill(signUp, R.id.passwordEditText, form[3]);
            signUp.findViewById(R.id.createAccountBtn).performClick();
            assertEquals(form[4], awaitDialogMessage());
        }
        assertNull(TestApp.nextScreen());

        // A registered email is then reused with an otherwise valid form, and the server's
        // duplicate-account error is shown as it comes.
        String email = uniqueEmail();
        accountExists("Ann", "Lee", email, "secret1");
        Activity again = openWelcomeThen(R.id.emailSignUp);
        fill(again, R.id.firstNameEditText, "Ann");
        fill(again, R.id.emailEditText, "Lee");
        fill(again, R.id.emailEditText2, email);
        fill(again, R.id.passwordEditText, "other12");
        again.findViewById(R.id.createAccountBtn).performClick();
        assertEquals("An account with the given email already exists.", awaitDialogMessage());
        assertNull(TestApp.nextScreen());
    }

    @Test
    public void signInFormChecksAndAnUnknownUser() throws Exception {
        Activity signIn = openSignIn();
        // The expected errors show that the password is trimmed: "  " counts as empty, and " 12345
        // " as five characters. The last row passes the form checks and reaches the server, which
        // answers that the user does not exist.
        String[][] forms = {
                {"not-an-email", "secret1", text(R.string.email_error)},
                {"a@example.com", "  ", text(R.string.password_error)},
                {"a@example.com", " 12345 ", text(R.string.password_length_error)},
                {uniqueEmail(), "secret1", "User does not exist."},
        };
        for (String[] form : forms) {
            fill(signIn, R.id.emailEditText, form[0]);
            fill(signIn, R.id.passwordEditText, form[1]);
            signIn.findViewById(R.id.emailSignInBtn).performClick();
            assertEquals(form[2], awaitDialogMessage());
        }
        assertNull(TestApp.nextScreen());
    }

    @Test
    public void resetPasswordChecksTheEmailTheCodeAndTheNewPassword() throws Exception {
        String email = uniqueEmail();
        accountExists("Eve", "Ray", email, "oldpass1");
        // clickFrom presses forgot password on a fresh sign-in screen, and the screen that press
        // started is opened.
        Activity forgot = TestApp.open(clickFrom(openSignIn(), R.id.forgotPasswordText));
        // Submitting with an empty email gives error_empty_email.
        forgot.findViewById(R.id.forgot_rest_bt).performClick();
        assertEquals(text(R.string.error_empty_email), awaitDialogMessage());

        fill(forgot, R.id.forgot_email_et, email);
        forgot.findViewById(R.id.forgot_rest_bt).performClick();
        // The screen started by the reset request is dropped so that the awaitScreen below sees
        // only a success screen.
        TestApp.nextScreen();
        String code = AppHelper.getPool().getDeliveredCode(email);
        // Submitting with no code entered gives code_error.
        forgot.findViewById(R.id.update_password_bt).performClick();
        assertEquals(text(R.string.code_error), awaitDialogMessage());
        fill(forgot, R.id.verification_code_et, code);
        // The right code with a five-character password still fails the length rule.
        fill(forgot, R.id.new_password_et, "12345");
        forgot.findViewById(R.id.update_password_bt).performClick();
        assertEquals(text(R.string.password_length_error), awaitDialogMessage());

        // A wrong code changes nothing: no success screen, the old password still signs in.
        fill(forgot, R.id.verification_code_et, "000000".equals(code) ? "111111" : "000000");
        fill(forgot, R.id.new_password_et, "newpass1");
        forgot.findViewById(R.id.update_password_bt).performClick();
        // A wrong code starts no screen, keeps the form open, and leaves the old password working.
        assertNull(awaitScreen());
        assertTrue(!forgot.isFinishing());
        Activity signIn = openSignIn();
        fill(signIn, R.id.emailEditText, email);
        fill(signIn, R.id.passwordEditText, "oldpass1");
        signIn.findViewById(R.id.emailSignInBtn).performClick();
        assertEquals(SplashActivity.class.getName(), className(awaitScreen()));
    }

    @Test
    public void facebookProfileWithoutEmailSignsUpWithTheIdAddress() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String id = String.valueOf(System.nanoTime());
        facebookProfile(new JSONObject().put("id", id).put("name", "No Mail"));
        openWelcomeThen(R.id.emailSignUp).findViewById(R.id.fbSignUpBtn).performClick();
        assertEquals(SplashActivity.class.getName(), className(awaitScreen()));
        UserData user = TransformApp.getInstance().getUserSession().get();
        assertEquals(id + "@gmail.com", user.getUser().getEmail());
    }

    @Test
    public void facebookWithoutAProfileStaysOnSignIn() throws Exception {
        // With a null profile the Facebook flow yields no user, so sign-in starts no screen and
        // stays open.
        facebookProfile(null);
        Activity signIn = openSignIn();
        signIn.findViewById(R.id.fbSignInBtn).performClick();
        assertNull(awaitScreen());
        assertTrue(!signIn.isFinishing());
    }

    private static android.content.Intent clickFrom(Activity screen, int id) {
        // Returns the screen the click started, or null if it started none.
        screen.findViewById(id).performClick();
        return TestApp.nextScreen();
    }
}
