/*
 * Checks the onboarding rules that stop or redirect a user: the body-stats form, the goal-weight
 * step, the Maintenance and Custom plan choices, the Splash promo-code check and the start-day
 * calendar. Each test stores a session through TestApp and starts a screen from a bare host
 * Activity. next() picks up the intent that was started, and TestApp.open brings the screen up.
 * The test then clicks views and checks popups, finishing state and the result intent under the
 * "serializable_object" key. assertPopup idles the main looper, then walks the latest dialog's
 * view tree with containsText. storePromo writes the promo row that the Splash check reads from
 * the fake server's store.
 */
package com.JaldaTor.transform905009;

import static com.JaldaTor.transform905009.OnboardingJobsTest.clickRow;
import static com.JaldaTor.transform905009.OnboardingJobsTest.idle;
import static com.JaldaTor.transform905009.OnboardingJobsTest.newUser;
import static com.JaldaTor.transform905009.OnboardingJobsTest.next;
import static com.JaldaTor.transform905009.OnboardingJobsTest.splashNext;
import static com.JaldaTor.transform905009.OnboardingJobsTest.withProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.JaldaTor.transform905009.activites.SetCustomMacrosActivity_;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.CalenderActivity_;
import com.JaldaTor.transform905009.on_boarding.ChooseGenderBirthActivity;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity_;
import com.JaldaTor.transform905009.on_boarding.SubscriptionActivity_;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.widgets.RulerView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/** The rules and error paths jobs 8-15 rest on. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingRulesTest {

    /**
     * Every test below runs inside this rule, so any session, server or preference state it sets
     * up is in place before the first line of each test.
     */
    @Rule
    public final TestRule tests = TestApp.onboardingTests();

    // The one-screen form refuses to go on without gender, without date of birth, and under age 12.
    @Test
    public void bodyStatsFormRefusesMissingGenderMissingBirthDateAndChildren() throws Exception {
        // Both flags are false here, while the tests of existing users pass true; the form is
        // reached with no program or subscription set up.
        UserData user = TestApp.storeSession(newUser("form"), false, false);
        // The plain Activity only acts as the caller for the static starter; next() then returns
        // the intent that the starter fired.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseGenderBirthActivity.openChooseGenderActivity(host, user);
        Activity form = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ChooseGenderBirthActivity_.class));

        // Nothing is chosen yet, so the gender check fires first; its message must show before the
        // date-of-birth message can be reached.
        form.findViewById(R.id.next).performClick();
        assertPopup(form.getString(R.string.please_select_gender_first));
        form.findViewById(R.id.fl_male).performClick();
        form.findViewById(R.id.next).performClick();
        // The date message is compared as a literal rather than a resource string, so a reworded
        // string would fail here.
        assertPopup("Please select date of birth");

        // Going back five years from this year and picking March 3 gives an age of 4 or 5, which
        // is under 12. The age rule fires, not the missing-date rule.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 5;
        form.findViewById(R.id.tv_month).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, Calendar.MARCH, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Height and weight are filled so that age is the only check left to fail when Next is
        // pressed.
        OnboardingJobsTest.pick(form, R.id.fl_height, R.id.spinnerHeightList, "Feet & inches", R.id.npPounds, 4);
        OnboardingJobsTest.pick(form, R.id.fl_weight, R.id.spinnerList, "Pounds", R.id.npPounds, 60);
        form.findViewById(R.id.next).performClick();
        // The same dialog-reading helper checks that the child-age message replaces the earlier
        // ones.
        assertPopup(form.getString(R.string.info_select_dob_message));
        // No screen was started, which shows the form stayed put after all three refusals.
        assertNull(TestApp.nextScreen());
    }

    // A goal weight above the current weight is refused for weight loss; the user stays on the step.
    @Test
    public void weightLossGoalAboveCurrentWeightIsRefused() throws Exception {
        // Gender, a 72-inch height and a 120 lb weight are set before the session is stored, so
        // the step sees a complete profile.
        UserData user = newUser("goal");
        user.setGender(true);
        user.setHeight(72);
        user.setWeight(120);
        TestApp.storeSession(user, false, false);
        // The step is opened in the sign-up state: both the preference and the static flag are set
        // before it starts.
        com.JaldaTor.transform905009.preferences.PreferenceConnector.writeBoolean("USER_NEW_SIGN_UP", true, RuntimeEnvironmentHolder.app());
        Constants.CHECK_BODY_GOAL_SIGN_UP = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Body goal 0 is the goal this test treats as weight loss; the other tests start the step
        // without a goal.
        NutritionActivity.startForResult(host, user,
                com.JaldaTor.transform905009.model.BodyGoals.Helper.getBodyGoal(0));
        NutritionActivity_ step = (NutritionActivity_) TestApp.open(next(NutritionActivity_.class));
        // The suggested 163 lb is above the stored 120 lb, so a weight-loss goal must be refused
        // when Next is pressed.
        step.findViewById(R.id.tvAutoSuggest).performClick();       // 72 in suggests 163 lb
        step.findViewById(R.id.next).performClick();

        assertPopup(step.getString(R.string.profile_weight_goal_loose_permission));
        // isFinishing staying false, together with no next screen, proves the refusal kept the
        // user on the same step.
        assertFalse(step.isFinishing());
        assertNull(TestApp.nextScreen());
    }

    // An existing user choosing Maintenance skips the goal weight step: the goal weight is the current
    // weight and the Fit plan comes back.
    @Test
    public void maintainGoalSkipsTheWeightStep() throws Exception {
        // withProgram plus the two true flags give an existing user, for whom picking a goal row
        // can finish the step directly.
        UserData user = TestApp.storeSession(withProgram(newUser("maintain")), true, true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NutritionActivity.startForResult(host, user);
        NutritionActivity_ goals = (NutritionActivity_) TestApp.open(next(NutritionActivity_.class));
        clickRow(goals, R.id.common_recycler_view, "Maintenance");
        // The row click is followed by a 600 ms wait, which lets the step handle the choice and
        // set its result before the checks.
        idle(600);

        assertTrue(goals.isFinishing());
        UserData result = (UserData) shadowOf(goals).getResultIntent().getSerializableExtra("serializable_object");
        // With no weight step shown, the goal weight must equal the stored current weight.
        assertEquals(user.getWeight(), result.getGoalWeight());
        assertEquals("Fit", result.getNutritionPlanDetail().getEatingCycle());
    }

    // An existing user gaining weight picks a goal weight on the ruler, then "Custom" opens the macro
    // screen, whose targets come back as the plan.
    @Test
    public void customPlanGoesToTheMacroScreenAndComesBack() throws Exception {
        // The user starts with a default plan from the helper, with the arguments 2 and false, so
        // the step has a plan to replace.
        UserData user = newUser("custom");     // a new transformation: no program picked yet
        user.setGender(true);
        user.setHeight(70);
        user.setWeight(180);
        user.setNutritionPlanDetail(NutritionPlanDetail.Helper.getDefaultNutritionPlan(2, false));
        TestApp.storeSession(user, true, true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NutritionActivity.startForResult(host, user);
        NutritionActivity_ nutrition = (NutritionActivity_) TestApp.open(next(NutritionActivity_.class));
        clickRow(nutrition, R.id.common_recycler_view, "Muscle Gain");
        idle(600);
        ((RulerView) nutrition.findViewById(R.id.rulerView)).smoothScrollToValue(200);
        nutrition.findViewById(R.id.next).performClick();
        // The check reads the test's own user object, so it passes only if the step's goal weight
        // reaches that same instance.
        assertEquals(200, user.getGoalWeight());
        clickRow(nutrition, R.id.common_recycler_view, "Custom");
        nutrition.findViewById(R.id.next).performClick();

        // The Custom choice must start the macro screen carrying the plan under "mPlanDetail"
        // rather than finishing at once.
        Intent toMacros = next(SetCustomMacrosActivity_.class);
        NutritionPlanDetail custom = (NutritionPlanDetail) toMacros.getSerializableExtra("mPlanDetail");
        assertEquals("Custom", custom.getTitle());
        // An IWantTo value of 1 is what this test expects for the gain goal picked above.
        assertEquals(1, custom.getIWantTo());
        // The plan is handed back unchanged as if the macro screen had confirmed it; Robolectric
        // does not return results on its own, so receiveResult delivers it.
        Intent back = new Intent().putExtra("serializable_object", custom);
        shadowOf(nutrition).receiveResult(toMacros, Activity.RESULT_OK, back);
        assertTrue(nutrition.isFinishing());
        UserData result = (UserData) shadowOf(nutrition).getResultIntent().getSerializableExtra("serializable_object");
        assertEquals("Custom", result.getNutritionPlanDetail().getTitle());
    }

    // The daily Splash check passes on an active, unexpired promo code and refuses an expired one.
    @Test
    public void splashDailyCheckAcceptsAnActivePromoCodeOnly() throws Exception {
        // An active promo (is_active 1) that expires 30 days from today lets the check pass,
        // sending the user on to the calendar and marking the session subscribed.
        UserData active = TestApp.storeSession(withProgram(newUser("promo")), true, false);
        storePromo(active, 1, 30);
        splashNext(CalenderActivity_.class);
        assertTrue(TransformApp.getInstance().getUserSession().get().getUser().isSubscribed());

        UserData expired = TestApp.storeSession(withProgram(newUser("expired")), true, false);
        // Minus one day puts the expiry at yesterday, so the same active flag is refused and the
        // user is sent to the subscription screen.
        storePromo(expired, 1, -1);
        splashNext(SubscriptionActivity_.class);
        assertFalse(TransformApp.getInstance().getUserSession().get().getUser().isSubscribed());
    }

    // Next without a picked day asks for one and stays on the calendar.
    @Test
    public void calendarNeedsADay() throws Exception {
        // An existing user with a program reaches the calendar straight from Splash.
        TestApp.storeSession(withProgram(newUser("noday")), true, true);
        Activity calendar = TestApp.open(splashNext(CalenderActivity_.class));
        // No day has been tapped, so Next must show the calendar message and start nothing.
        calendar.findViewById(R.id.nextBtn).performClick();
        assertPopup(calendar.getString(R.string.calender_message));
        assertNull(TestApp.nextScreen());
    }

    /**
     * Builds one promo row for the user. The days argument is added to today's date and formatted
     * as yyyy-MM-dd; for example, 30 gives a date one month ahead and -1 gives yesterday. The
     * random udid keeps every stored row distinct.
     */
    private static void storePromo(UserData user, int active, int days) throws Exception {
        Calendar expires = Calendar.getInstance();
        expires.add(Calendar.DATE, days);
        JsonObject promo = new JsonObject();
        promo.addProperty("udid", UUID.randomUUID().toString());
        promo.addProperty("user_id", user.getUserId());
        promo.addProperty("is_active", active);
        // SimpleDateFormat uses the device's default locale and time zone, which are the same ones
        // the Calendar above used.
        promo.addProperty("expires_date", new SimpleDateFormat("yyyy-MM-dd").format(expires.getTime()));
        TestApp.server().getStore().put("user_promo_codes", promo);
    }

    /** The latest dialog shows the message (the app's info popups). */
    private static void assertPopup(String message) {
        // Dialogs posted to the main looper only appear once it has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed, so isShowing is also
        // required.
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue("popup should say: " + message, containsText(dialog.getWindow().getDecorView(), message));
        // Dismissing it means the next assertPopup passes only if a new dialog has shown.
        dialog.dismiss();
    }

    /**
     * Walks the view tree depth-first and returns true on the first TextView whose text contains
     * the message as a substring.
     */
    private static boolean containsText(android.view.View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (containsText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hands out the Robolectric application context for the preference write.
     */
    private static final class RuntimeEnvironmentHolder {
        static android.content.Context app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
