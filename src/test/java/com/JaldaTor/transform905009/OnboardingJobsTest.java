/*
 * Robolectric tests that walk the sign-up and onboarding screens end to end and check what they
 * leave behind. Each test seeds a session with TestApp.storeSession, takes the intents the app
 * queues through TestApp.nextScreen and opens them itself, then drives each screen with clicks,
 * dispatched touches, dialogs and ruler or picker values. A screen does not start the next one by
 * itself here, so a test opens each queued intent with TestApp.open, and hands a finished screen's
 * result to its caller with receiveResult. Checks read the session, the result intents and the
 * rows the app wrote to TestApp.server()'s table store. The helpers at the end either read a
 * screen already queued (next) or poll real time while HTTP answers arrive (waitForNext, waitFor,
 * sleepIdle).
 */
package com.JaldaTor.transform905009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.model.User;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.CalenderActivity_;
import com.JaldaTor.transform905009.on_boarding.ChooseGenderBirthActivity_;
import com.JaldaTor.transform905009.on_boarding.ChooseSubProgramActivity_;
import com.JaldaTor.transform905009.on_boarding.ChooseTrainingStyleActivity;
import com.JaldaTor.transform905009.on_boarding.ChooseTrainingStyleActivity_;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity_;
import com.JaldaTor.transform905009.on_boarding.SubscriptionActivity_;
import com.android.billingclient.api.GooglePlayStandIn;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Jobs 8-15: onboarding, body stats, training style, profile hub, paywall, start date, macros, gym logo. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    @Rule
    public final TestRule tests = TestApp.onboardingTests();

    // Jobs 8, 9 (one-screen form) and 10 on first sign-up: from Splash a new sign-up picks a body goal,
    // enters body stats in metric, gets a goal weight suggested from height and the "Fit" plan, picks
    // a training style, and reaches the paywall with the program saved.
    @Test
    public void newSignUpChoosesGoalEntersStatsAndGetsSuggestedGoalAndFitPlan() throws Exception {
        // The session is stored before Splash is built, so Splash routes this user to the body
        // goal list.
        TestApp.storeSession(newUser("signup"), false, false);
        NutritionActivity_ goals = (NutritionActivity_) TestApp.open(splashNext(NutritionActivity_.class));
        // A dialog may be up while the goals load; tapping before it closes could miss the list.
        // This checks only the latest dialog.
        waitFor(() -> !anyDialogShowing());

        clickRow(goals, R.id.common_recycler_view, "Weight Loss");
        // Advances the looper clock by 600 ms so any delayed step after the tap runs before the
        // next queued screen is read.
        idle(600);
        ChooseGenderBirthActivity_ stats = (ChooseGenderBirthActivity_) TestApp.open(next(ChooseGenderBirthActivity_.class));

        // The touch goes through the decor view, not performClick, so the tap lands wherever the
        // layout routes a real touch.
        tap(stats.getWindow().getDecorView(), stats.findViewById(R.id.tvFemale));
        stats.findViewById(R.id.tv_month).performClick();
        // tv_month opens a DatePickerDialog, and the latest dialog is taken as that picker.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, Calendar.JUNE, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both picks pass the unit label shown in the spinner; the number picker then holds a
        // value in that unit, here 170 cm and 80 kg.
        pick(stats, R.id.fl_height, R.id.spinnerHeightList, "Centimeters", R.id.npCentemrter, 170);
        pick(stats, R.id.fl_weight, R.id.spinnerList, "Kilograms", R.id.npPounds, 80);
        assertTrue(((TextView) stats.findViewById(R.id.tvWeightSelect)).getText().toString().contains("80.0 kg"));
        stats.findViewById(R.id.next).performClick();

        Intent toGoalWeight = next(NutritionActivity_.class);
        UserData entered = (UserData) toGoalWeight.getSerializableExtra("serializable_object");
        assertEquals("Female", entered.getGender());
        // Calendar.JUNE is 5, yet the stored month is 6, and neither month nor day is zero-padded.
        assertEquals("1990-6-20", entered.getDob());
        // The int cast truncates, so the stored height is the whole inches of 170 cm, and the test
        // computes it the same way.
        assertEquals((int) com.JaldaTor.transform905009.utils.Utility.HeightConversions.centimeterToInches(170f),
                entered.getHeight());                   // kept in inches
        assertEquals(176, entered.getWeight());         // 80 kg in lbs
        NutritionActivity_ goalWeight = (NutritionActivity_) TestApp.open(toGoalWeight);
        goalWeight.findViewById(R.id.tvAutoSuggest).performClick();
        // At a height of 66 in this gives 115 + 4 × 6 = 139, so the label must start with "139.0
        // lb".
        int suggested = 115 + 4 * (entered.getHeight() - 60);     // 4 lb an inch above 5 ft
        assertTrue(text(goalWeight, R.id.tvWeightSelect), text(goalWeight, R.id.tvWeightSelect).startsWith(suggested + ".0 lb"));
        goalWeight.findViewById(R.id.next).performClick();

        // The goal weight screen ends with a result rather than opening a screen, so the data is
        // read from its result intent.
        assertTrue(goalWeight.isFinishing());
        UserData result = (UserData) shadowOf(goalWeight).getResultIntent().getSerializableExtra("serializable_object");
        assertEquals(suggested, result.getGoalWeight());
        assertEquals("Fit", result.getNutritionPlanDetail().getEatingCycle());
        assertEquals(0, result.getNutritionPlanDetail().getIWantTo());

        // Yoga has a single level: on first sign-up the program is saved and the paywall follows.
        Activity style = TestApp.open(next(ChooseTrainingStyleActivity_.class));
        clickRow(style, R.id.training_style_recycler_view, "Yoga");
        // The 1100 ms of looper time lets any delayed step after the style tap run before the test
        // waits for the paywall.
        idle(1100);
        waitForNextOf(SubscriptionActivity_.class);
        UserData saved = TransformApp.getInstance().getUserSession().get();
        // Yoga is saved as category 4, the same value withProgram uses by default.
        assertEquals(4, saved.getProgramCategoryType());
        assertTrue(TransformApp.getInstance().getUserSession().getUserSessionDetail().isProfileDone());
        // The program row is looked up by user_id; a first sign-up must have written it before the
        // paywall opens.
        assertNotNull(TestApp.server().getStore().first("user_program_session",
                Collections.singletonMap("user_id", saved.getUserId())));
    }

    // Job 9 (step-by-step form, imperial, then result mode): from the profile screen gender, date of
    // birth, height in inches and weight in lbs are entered one step at a time; then the height is
    // changed in centimetres from the profile, which keeps it in inches.
    @Test
    public void stepByStepStatsInImperialThenHeightInCentimetresFromTheProfile() throws Exception {
        // Category 0 is passed so the profile screen starts from a program with sub-category 0.
        UserData user = TestApp.storeSession(withProgram(newUser("steps"), 0), true, true);
        // A bare Activity is set up only to serve as the context that launches the profile screen.
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.JaldaTor.transform905009.me.options.my_program.presenter.impl.ProgramPresenterImpl.Helper.openProfileSetUp(host, user, false);
        Activity profile = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ProfileSetUpActivity_.class));

        profile.findViewById(R.id.gender).performClick();
        Activity gender = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ChooseGenderActivity_.class));
        tap(gender.getWindow().getDecorView(), gender.findViewById(R.id.tvFemale));
        gender.findViewById(R.id.next).performClick();
        Activity dob = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ChooseDobActivity_.class));
        // The date of birth is left as shown, so the default "1990-1-1" is what comes back.
        dob.findViewById(R.id.next).performClick();
        Activity height = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ChooseHeightActivity_.class));
        // The unit is switched to inches before scrolling, so the ruler value 64 means 64 in.
        height.findViewById(R.id.height_unit_inch).performClick();
        ((com.JaldaTor.transform905009.widgets.RulerView) height.findViewById(R.id.rulerView)).smoothScrollToValue(64);
        height.findViewById(R.id.next).performClick();
        Activity weight = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ChooseWeightActivity_.class));
        weight.findViewById(R.id.mTvUnitLbs).performClick();
        ((com.JaldaTor.transform905009.widgets.RulerView) weight.findViewById(R.id.rulerView)).smoothScrollToValue(150);
        weight.findViewById(R.id.next).performClick();

        Intent back = next(com.JaldaTor.transform905009.on_boarding.ProfileSetUpActivity_.class);
        UserData entered = (UserData) back.getSerializableExtra("serializable_object");
        assertEquals("Female", entered.getGender());
        assertEquals("1990-1-1", entered.getDob());
        assertEquals(64, entered.getHeight());
        assertEquals(150, entered.getWeight());
        // Choosing lbs on the weight step is kept in the session's measuring units, not just on
        // the screen.
        assertEquals("lbs", TransformApp.getInstance().getUserSession().getMeasuringUnits().getWeightUnit());

        Activity profile2 = TestApp.open(back);
        // Each follow-up screen's intent is kept, because receiveResult must be given the same
        // intent the profile started.
        profile2.findViewById(R.id.height).performClick();
        Intent toHeight = next(com.JaldaTor.transform905009.on_boarding.ChooseHeightActivity_.class);
        Activity heightCm = TestApp.open(toHeight);
        heightCm.findViewById(R.id.height_unit_cm).performClick();
        ((com.JaldaTor.transform905009.widgets.RulerView) heightCm.findViewById(R.id.rulerView)).smoothScrollToValue(180);
        heightCm.findViewById(R.id.next).performClick();
        assertTrue(heightCm.isFinishing());
        Intent result = shadowOf(heightCm).getResultIntent();
        // The result carries the unit picked ("cm") while "value" stays in whole inches.
        assertEquals("cm", result.getStringExtra("unit"));
        int inches = (int) com.JaldaTor.transform905009.utils.Utility.HeightConversions.centimeterToInches(180f);
        assertEquals(inches, result.getIntExtra("value", 0));
        // The result is handed to the profile by hand, and the profile then shows the height from
        // inches in feet.
        shadowOf(profile2).receiveResult(toHeight, Activity.RESULT_OK, result);
        assertEquals(com.JaldaTor.transform905009.utils.Utility.HeightConversions.getFormattedHeightWithUnit(inches, "ft"),
                text(profile2, R.id.height));
    }

    // Job 9 on first sign-up (step by step): the height screen also asks the goal weight; a height
    // picked in centimetres leaves the weight step's kilograms as the goal-weight unit, and the
    // weight is kept in lbs.
    @Test
    public void firstSignUpHeightInCentimetresKeepsTheGoalWeightInKilograms() throws Exception {
        UserData user = TestApp.storeSession(withProgram(newUser("signupcm"), 0), true, true);
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // This flag makes the step-by-step flow use the sign-up height screen, which also asks the
        // weight.
        com.JaldaTor.transform905009.preferences.PreferenceConnector.writeBoolean("USER_FIRST_TIME_SIGNUP", true, host); // set by the body goal step
        com.JaldaTor.transform905009.me.options.my_program.presenter.impl.ProgramPresenterImpl.Helper.openProfileSetUp(host, user, false);
        Activity profile = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ProfileSetUpActivity_.class));
        profile.findViewById(R.id.gender).performClick();
        Activity gender = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ChooseGenderActivity_.class));
        gender.findViewById(R.id.next).performClick();
        Activity dob = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ChooseDobActivity_.class));
        dob.findViewById(R.id.next).performClick();
        Activity stats = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ChooseHeightSignUpActivity_.class));
        stats.findViewById(R.id.tv_kg).performClick();
        // Idling after the unit tap lets the ruler switch to kilograms before it is scrolled, so
        // 80 is read as kg.
        shadowOf(Looper.getMainLooper()).idle();
        ((com.JaldaTor.transform905009.widgets.RulerView) stats.findViewById(R.id.rulerViewWeight)).smoothScrollToValue(80);
        stats.findViewById(R.id.height_unit_cm).performClick();
        // The same idle lets the ruler's unit change to cm settle before 180 is scrolled to.
        shadowOf(Looper.getMainLooper()).idle();
        ((com.JaldaTor.transform905009.widgets.RulerView) stats.findViewById(R.id.rulerView)).smoothScrollToValue(180);
        stats.findViewById(R.id.next).performClick();

        UserData entered = (UserData) next(com.JaldaTor.transform905009.on_boarding.ProfileSetUpActivity_.class)
                .getSerializableExtra("serializable_object");
        // Choosing kilograms on this screen sets the goal-weight unit even though the height was
        // then picked in centimetres.
        assertEquals("kg", TransformApp.getInstance().getUserSession().getMeasuringUnits().getGoalWeightUnit());
        // The weight is stored in lbs; the test converts 80 kg with the same int cast.
        assertEquals((int) com.JaldaTor.transform905009.utils.Utility.WeightConversion.kgsToLbs(80f), entered.getWeight());
        assertEquals((int) com.JaldaTor.transform905009.utils.Utility.HeightConversions.centimeterToInches(180f), entered.getHeight());
    }

    // Job 10: a style then a sub-program and level are chosen; both come back set on the user.
    @Test
    public void choosingTrainingStyleAndLevelSetsThemOnTheUser() throws Exception {
        // withProgram without a category gives category 4, and this test then switches to Cross
        // Training.
        UserData user = TestApp.storeSession(withProgram(newUser("style")), true, true);
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        ChooseTrainingStyleActivity.startForResult(host, user);
        ChooseTrainingStyleActivity_ style = (ChooseTrainingStyleActivity_) TestApp.open(next(ChooseTrainingStyleActivity_.class));
        // Cross Training has several levels, so instead of closing the list opens the sub-program
        // screen.
        clickRow(style, R.id.training_style_recycler_view, "CROSS TRAINING");
        idle(1100);
        Intent toLevels = next(ChooseSubProgramActivity_.class);
        ChooseSubProgramActivity_ levels = (ChooseSubProgramActivity_) TestApp.open(toLevels);
        RecyclerView list = levels.findViewById(R.id.valuesRecyclerView);
        // The first row's heading is tapped, which picks that level and finishes the level screen
        // at once.
        tap(levels.getWindow().getDecorView(), list.getChildAt(0).findViewById(R.id.heading));
        assertTrue(levels.isFinishing());
        // The level screen's result is handed back to the style screen, which then finishes with
        // the chosen user.
        shadowOf(style).receiveResult(toLevels, Activity.RESULT_OK, shadowOf(levels).getResultIntent());

        assertTrue(style.isFinishing());
        UserData chosen = (UserData) shadowOf(style).getResultIntent().getSerializableExtra("serializable_object");
        // Cross Training is category 2, on both the user and the selected level.
        assertEquals(2, chosen.getProgramCategoryType());
        assertNotNull(chosen.getSelectedSubProgramLevel());
        assertEquals(2, chosen.getSelectedSubProgramLevel().getCategoryType());
        assertEquals("level-cross-training-1", chosen.getSelectedSubProgramLevel().getProgramLevel().getId());
    }

    // Job 10 on first sign-up: the level screen shows the program's summary, and its Select saves the
    // program and phase and opens the paywall.
    @Test
    public void firstSignUpSelectsTheLevelAndReachesThePaywall() throws Exception {
        // Both first sign-up flags are set, which makes the level screen save the program and open
        // the paywall instead of just returning.
        UserData user = TestApp.storeSession(withProgram(newUser("level")), false, false);
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.JaldaTor.transform905009.preferences.PreferenceConnector.writeBoolean("USER_FIRST_TIME_SIGNUP", true, host);
        com.JaldaTor.transform905009.preferences.PreferenceConnector.writeBoolean("USER_NEW_SIGN_UP", true, host);
        ChooseTrainingStyleActivity.startForResult(host, user);
        Activity style = TestApp.open(next(ChooseTrainingStyleActivity_.class));
        clickRow(style, R.id.training_style_recycler_view, "CROSS TRAINING");
        idle(1100);
        Intent toLevels = next(ChooseSubProgramActivity_.class);
        Activity levels = TestApp.open(toLevels);
        // tvSelect on the level screen picks the level shown in its summary.
        tap(levels.getWindow().getDecorView(), levels.findViewById(R.id.tvSelect));
        assertTrue(levels.isFinishing());
        // Only after the style screen gets this result does it save the program and queue the
        // paywall.
        shadowOf(style).receiveResult(toLevels, Activity.RESULT_OK, shadowOf(levels).getResultIntent());
        waitForNextOf(SubscriptionActivity_.class);
        JsonObject program = TestApp.server().getStore().first("user_program_session",
                Collections.singletonMap("user_id", user.getUserId()));
        assertEquals("Cross Training", program.get("program").getAsString());
        assertEquals("level-cross-training-1", program.get("program_id").getAsString());
        // A newly saved program starts at phase 1.
        assertEquals(1, program.get("phase").getAsInt());
        assertEquals("level-cross-training-1",
                TransformApp.getInstance().getUserSession().get().getSelectedSubProgramLevel().getProgramLevel().getId());
    }

    // The program info box is one shared instance: shown again while it is up (a quick double tap),
    // it stays the one box showing.
    @Test
    public void programInfoShownTwiceWhileUpStaysOneBox() throws Exception {
        // An AppCompatActivity host is needed because the box is shown with this activity.
        Activity host = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        com.JaldaTor.transform905009.widgets.dialogs.ProgramInfoDialogBox info =
                com.JaldaTor.transform905009.widgets.dialogs.ProgramInfoDialogBox.newInstance();
        // The 100 ms idles between and after the two calls let each show settle, so the second
        // call meets a box that is already up.
        info.show(host);
        idle(100);
        info.show(host);
        idle(100);
        assertTrue(info.getDialog().isShowing());
    }

    // Job 12: the paywall lists the three products; nothing bought keeps the user there, also after
    // "Already paid?" asks the server again; the test's own purchase passes and routes on.
    @Test
    public void paywallRefusesUntilTheUserBuysThenRoutesToStartDate() throws Exception {
        // The session is stored as not subscribed, so Splash routes to the paywall.
        UserData user = TestApp.storeSession(withProgram(newUser("paywall")), true, false);
        SubscriptionActivity_ paywall = (SubscriptionActivity_) TestApp.open(splashNext(SubscriptionActivity_.class));
        waitFor(() -> !anyDialogShowing());
        // The three prices come from the product details; each is checked in its own field.
        assertEquals("$14.99", text(paywall, R.id.tv_pricing));
        assertEquals("$38.99", text(paywall, R.id.tv_quarterly_price));
        assertEquals("$119.99", text(paywall, R.id.tv_yearly));
        // Nothing is queued until a purchase goes through.
        assertNull(TestApp.nextScreen());

        paywall.findViewById(R.id.ll_free_trail).performClick();
        idle(100);
        // The monthly row launches a purchase flow for the monthly product, but with no purchase
        // made no screen follows.
        assertEquals("com.transform.month", GooglePlayStandIn.getLaunchedProductId());
        assertNull(TestApp.nextScreen());

        paywall.findViewById(R.id.already_paid).performClick();
        waitFor(() -> !anyDialogShowing());
        // "Already paid?" asks the server; the 500 ms of real time with the looper drained lets
        // that answer arrive and be handled.
        sleepIdle(500);
        assertNull(TestApp.nextScreen());
        // The server finds no purchase, so the user stays unsubscribed and on the paywall.
        assertFalse(TransformApp.getInstance().getUserSession().get().getUser().isSubscribed());

        GooglePlayStandIn.purchase("com.transform.threemonth");
        // A completed three-month purchase marks the user subscribed and routes to the start-date
        // calendar.
        Intent calendar = waitForNext();
        assertEquals(CalenderActivity_.class.getName(), calendar.getComponent().getClassName());
        assertTrue(TransformApp.getInstance().getUserSession().get().getUser().isSubscribed());
        // The payment is sent on its own, with nothing waiting for its answer.
        waitFor(() -> !MeJobsTest.rows("user_payments", "udid", user.getUserId()).isEmpty());
        JsonObject payment = TestApp.server().getStore().first("user_payments",
                Collections.singletonMap("udid", user.getUserId()));
        assertNotNull(payment);
        assertEquals("com.transform.threemonth", payment.get("product_id").getAsString());
    }

    // Job 13: a start date three days ahead is saved and Home shows the countdown.
    @Test
    public void pickingAStartDateSavesItAndHomeShowsTheCountdown() throws Exception {
        UserData user = TestApp.storeSession(withProgram(newUser("start")), true, true);
        CalenderActivity_ calendar = (CalenderActivity_) TestApp.open(splashNext(CalenderActivity_.class));
        GridView grid = calendar.findViewById(R.id.gridview1);
        // DAY_OF_WEEK runs from 1 for Sunday; minus 1 gives the cell of today when cells count
        // days from Sunday of this week.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // On a Wednesday (DAY_OF_WEEK 4) today is cell 3 and this taps cell 6, the Saturday three
        // days on.
        grid.getAdapter().getView(today + 3, null, grid).findViewById(R.id.tv_calender_date).performClick();
        // Picking a date shows the start-date text, which confirms the tap was taken.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.tv_start_date_text).getVisibility());
        calendar.findViewById(R.id.nextBtn).performClick();

        Intent home = waitForNext();
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 3);
        // The session keeps the start date as MM/dd/yyyy, so the expected day three days ahead is
        // formatted the same way.
        String day = new java.text.SimpleDateFormat("MM/dd/yyyy").format(expected.getTime());
        assertEquals(day, TransformApp.getInstance().getUserSession().get().getProgramStartDate());
        JsonObject program = TestApp.server().getStore().first("user_program_session",
                Collections.singletonMap("udid", user.getProgramUid()));
        assertNotNull(program);
        Activity homeScreen = TestApp.open(home);
        // Home loads after it opens; the 500 ms of real time lets that finish before the
        // active-program box is checked.
        sleepIdle(500);
        assertEquals(View.VISIBLE, homeScreen.findViewById(R.id.containerActiveProgram).getVisibility());
    }

    // Job 15: a gym promo row for the user makes onboarding fetch that gym's logo into the header.
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void gymMemberSeesTheGymLogo() throws Exception {
        UserData user = TestApp.storeSession(newUser("gym"), false, false);
        // The promo row ties the user to the gym through invited_by, and onboarding looks for it
        // to find the logo.
        JsonObject promo = new JsonObject();
        promo.addProperty("udid", UUID.randomUUID().toString());
        promo.addProperty("user_id", user.getUserId());
        promo.addProperty("ref_promo", "GYM_MEMBER");
        promo.addProperty("invited_by", "ironworks-gym");
        TestApp.server().getStore().put("user_promo_codes", promo);
        // The gym's logo where the gym keeps it.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8 × 8 PNG is enough to give the header a real image to decode.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(
                com.JaldaTor.transform905009.webservice.ServerUrls.S3LiveUrls.getGymLogoImageUrl("ironworks-gym")).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(png.toByteArray());
        // The logo is uploaded by HTTP PUT to the gym's logo URL, and 200 confirms it is stored
        // before onboarding starts.
        assertEquals(200, put.getResponseCode());

        NutritionActivity_ goals = (NutritionActivity_) TestApp.open(splashNext(NutritionActivity_.class));
        // The session's header logo field holds the gym id once the promo lookup finishes, and
        // only then is the flow moved on.
        waitFor(() -> "ironworks-gym".equals(TransformApp.getInstance().getUserSession().get().getUser().getHomeHeaderLogoUrl()));
        clickRow(goals, R.id.common_recycler_view, "Weight Loss");
        idle(600);
        // The stats screen is built with its intent through a controller so that setup drives it
        // through its whole start-up, where the header loads the logo.
        org.robolectric.android.controller.ActivityController<ChooseGenderBirthActivity_> controller =
                org.robolectric.Robolectric.buildActivity(ChooseGenderBirthActivity_.class, next(ChooseGenderBirthActivity_.class));
        // The header reads the saved logo back through a file descriptor (java.io opened to the
        // tests) and decodes it with Robolectric's native graphics.
        Activity stats = controller.setup().get();
        android.widget.ImageView logo = stats.findViewById(R.id.home_logo);
        java.io.File logoFile = new java.io.File(stats.getFilesDir(), com.JaldaTor.transform905009.utils.ImageLoading.HOME_LOGO_IMAGE);
        // Up to 30 s is allowed for the download, the file write and the decode; the file must
        // also be non-empty.
        assertTrue(TestApp.waitFor(() -> logo.getDrawable() != null, 30000));
        assertTrue(logoFile.length() > 0);
    }

    // Job 15 on to the paywall: the gym logo the session got while the onboarding screens passed the
    // user along stays in the session when the training style step saves that user.
    @Test
    public void gymLogoStaysInTheSessionThroughTheTrainingStyleStep() throws Exception {
        UserData user = TestApp.storeSession(withProgram(newUser("gymstyle")), false, false);
        // The logo is set on the stored session directly, as the promo check would, and saved
        // before the flow starts.
        UserData session = TransformApp.getInstance().getUserSession().get();
        session.getUser().setHomeHeaderLogoUrl("ironworks-gym");                       // the promo check
        TransformApp.getInstance().getUserSession().save(session, false);
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.JaldaTor.transform905009.preferences.PreferenceConnector.writeBoolean("USER_FIRST_TIME_SIGNUP", true, host);
        ChooseTrainingStyleActivity.startForResult(host, user);
        Activity style = TestApp.open(next(ChooseTrainingStyleActivity_.class));
        clickRow(style, R.id.training_style_recycler_view, "Yoga");
        idle(1100);
        waitForNextOf(SubscriptionActivity_.class);
        // The style step saves the user it was given, and the logo must still be in the session
        // afterwards.
        assertEquals("ironworks-gym", TransformApp.getInstance().getUserSession().get().getUser().getHomeHeaderLogoUrl());
    }


    // Job 11: on the profile hub the user picks a trainer and a name, then Start my transformation
    // saves the program, resets the nutrition planner, saves notification settings, and opens the paywall.
    @Test
    public void profileHubStartsTheTransformationAndOpensThePaywall() throws Exception {
        // Category 0 matters because the trainer choice in the next test depends on the
        // sub-category.
        UserData user = withProgram(newUser("hub"), 0);
        TestApp.storeSession(user, true, false);
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.JaldaTor.transform905009.me.options.my_program.presenter.impl.ProgramPresenterImpl.Helper.openProfileSetUp(host, user, false);
        Activity hub = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ProfileSetUpActivity_.class));

        hub.findViewById(R.id.my_p_a_program_trainer_heidi).performClick();
        hub.findViewById(R.id.my_p_a_full_name).performClick();
        // Idling lets the name dialog fragment be added, so it can then be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment nameDialog = (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) hub).getSupportFragmentManager().findFragmentByTag("EdinUserNameDialogFragment");
        ((TextView) nameDialog.getDialog().findViewById(R.id.et_user_name)).setText("Dana Hub");
        nameDialog.getDialog().findViewById(R.id.btn_save_user_name).performClick();
        assertEquals("Dana Hub", text(hub, R.id.my_p_a_full_name));

        // The planner active day is set so that its reset to "" can be seen afterwards.
        com.JaldaTor.transform905009.preferences.PreferenceConnector.writeString(
                com.JaldaTor.transform905009.preferences.PreferenceConnector.PLANNER_ACTIVE_DAY, "1-3", hub);
        hub.findViewById(R.id.start_my_transformation).performClick();
        waitForNextOf(SubscriptionActivity_.class);
        com.JaldaTor.transform905009.server.TableStore store = TestApp.server().getStore();
        // Notification settings are written in the background, so the row is polled for before the
        // program row is read.
        waitFor(() -> !store.query("nutrition_notification_settings", Collections.singletonMap("udid", user.getUserId())).isEmpty());
        JsonObject program = store.first("user_program_session", Collections.singletonMap("user_id", user.getUserId()));
        assertNotNull(program);
        // The trainer tapped on the hub is saved on the program by name.
        assertEquals(com.JaldaTor.transform905009.model.TrainerInfo.Helper.getHeidi().getTrainerName(),
                program.get("trainer").getAsString());
        assertFalse(store.query("nutrition_notification_settings", Collections.singletonMap("udid", user.getUserId())).isEmpty());
        // The name was sent when typed, with nothing waiting for its answer.
        waitFor(() -> store.first("user_attributes", Collections.singletonMap("user_name", user.getUser().getEmail())) != null);
        assertNotNull(store.first("user_attributes", Collections.singletonMap("user_name", user.getUser().getEmail())));
        // Reading with the default "unset" tells an empty value, the reset, apart from a key that
        // is missing.
        assertEquals("", com.JaldaTor.transform905009.preferences.PreferenceConnector.readString(   // planner reset
                com.JaldaTor.transform905009.preferences.PreferenceConnector.PLANNER_ACTIVE_DAY, "unset", hub));
    }

    // Job 11 on a physique program (sub-category 1): a man can pick his own trainer on the profile
    // hub without the restriction popup.
    @Test
    public void physiqueUserPicksHisOwnTrainerOnTheProfileHub() throws Exception {
        // Category 1 is the physique sub-category that lets a man choose this trainer.
        UserData user = TestApp.storeSession(withProgram(newUser("physique"), 1), true, false);
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.JaldaTor.transform905009.me.options.my_program.presenter.impl.ProgramPresenterImpl.Helper.openProfileSetUp(host, user, false);
        Activity hub = TestApp.open(next(com.JaldaTor.transform905009.on_boarding.ProfileSetUpActivity_.class));
        hub.findViewById(R.id.my_p_a_program_trainer_chris).performClick();
        // Only the latest dialog is checked, which is where a restriction popup would be.
        assertFalse(anyDialogShowing());                                          // no restriction popup
    }

    // Job 14: new per-day targets set from the planner week are saved on the program and the planner
    // takes them as its targets.
    @Test
    public void customMacrosAreSavedAndBecomeThePlannerTargets() throws Exception {
        UserData user = withProgram(newUser("macros"), 0);
        // Start dates are set so that the planner has an active program week to take targets for.
        user.setProgramStartDate(new Date());
        user.setNutritionStartDate(new Date());
        TestApp.storeSession(user, true, true);
        // A program row is put under the program uid, the same key the final lookup uses, so
        // saving the macros updates a row that exists.
        JsonObject row = new JsonObject();
        row.addProperty("udid", user.getProgramUid());
        row.addProperty("user_id", user.getUserId());
        TestApp.server().getStore().put("user_program_session", row);
        com.JaldaTor.transform905009.planner.PlannerCalculation planner = com.JaldaTor.transform905009.planner.PlannerCalculation.getInstance();
        // Monday has no active macro targets before the custom macros are set.
        assertNull(planner.getActiveMacroGoalDict("monday"));

        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // The 1 passed in is the one argument the macros screen's start method takes here.
        com.JaldaTor.transform905009.activites.SetCustomMacrosActivity.startActivity(host, 1);
        Activity macros = TestApp.open(next(com.JaldaTor.transform905009.activites.SetCustomMacrosActivity_.class));
        type(macros.findViewById(R.id.edtPro), "180");
        type(macros.findViewById(R.id.edtCarb), "200");
        type(macros.findViewById(R.id.edtFats), "60");
        // Idling lets the text watchers' posted work run before Set is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        macros.findViewById(R.id.tvSetNewMacros).performClick();
        // Saving goes to the server before the screen closes, so finishing is polled for; the
        // latest toast is shown if the check fails.
        waitFor(macros::isFinishing);

        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), macros.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(macros).getResultCode());
        UserData saved = TransformApp.getInstance().getUserSession().get();
        assertTrue(saved.isCustomMacros());
        com.JaldaTor.transform905009.model.MacrosGoals.Macros target = null;
        // Every day of the week must have targets; target ends as the last listed day in goal 1's
        // day list.
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            com.JaldaTor.transform905009.model.MacrosGoals.Macros m = planner.getActiveMacroGoalDict(day);
            assertNotNull(day, m);
            if (saved.getCustomMacrosData().getGoal1().getDays().contains(day)) {
                target = m;
            }
        }
        assertNotNull(target);
        // Protein is compared after Math.round, so a stored 180.0 or 179.6 passes while 179.4
        // fails.
        assertEquals(180, Math.round(target.getCustomMacroProtein()));
        JsonObject program = TestApp.server().getStore().first("user_program_session",
                Collections.singletonMap("udid", user.getProgramUid()));
        // The program row only has to contain "180" somewhere in its JSON after saving.
        assertTrue(program.toString(), program.toString().contains("180"));
    }

    // Job 9 on a new transformation: the body stats come back filled in, 158 cm reads 5 ft 2 in, and
    // a height of 5 ft 9 in picked in feet and inches is kept as 69 in, labelled with its 175.3 cm.
    @Test
    public void heightPickedInFeetAndInchesIsKeptInInches() throws Exception {
        UserData user = TestApp.storeSession(withProgram(newUser("feet")), true, true);
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // This starts a new transformation that goes through the body goal list and then the body
        // stats screen.
        com.JaldaTor.transform905009.me.options.my_program.presenter.impl.ProgramPresenterImpl.Helper.beginNewWithProfileSetUp(host, user);
        Activity goals = TestApp.open(next(NutritionActivity_.class));
        waitFor(() -> !anyDialogShowing());
        clickRow(goals, R.id.common_recycler_view, "Weight Loss");
        idle(600);
        Activity stats = TestApp.open(next(ChooseGenderBirthActivity_.class));
        stats.findViewById(R.id.fl_height).performClick();
        Dialog cm = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ((NumberPicker) cm.findViewById(R.id.npCentemrter)).setValue(158);           // Centimeters is preset
        cm.findViewById(R.id.btnOk).performClick();
        assertEquals("5 ft 2 in / 158.0 cm", text(stats, R.id.tvHeightSelect));
        stats.findViewById(R.id.fl_height).performClick();
        Dialog height = ShadowDialog.getLatestDialog();
        ((Spinner) height.findViewById(R.id.spinnerHeightList)).setSelection(1);     // Feet & inches
        shadowOf(Looper.getMainLooper()).idle();
        ((NumberPicker) height.findViewById(R.id.npPoint)).setValue(9);              // 5 ft is preset
        height.findViewById(R.id.btnOk).performClick();
        // 5 ft 9 in is 69 in, and 69 × 2.54 = 175.26, shown as 175.3 cm.
        assertEquals("5 ft 9 in / 175.3 cm", text(stats, R.id.tvHeightSelect));
        stats.findViewById(R.id.next).performClick();
        // The height leaves the screen in whole inches: 69.
        assertEquals(69, ((UserData) next(NutritionActivity_.class).getSerializableExtra("serializable_object")).getHeight());
    }

    // Job 12 on the first sign-up: the training style step saves the program starting today, and
    // the paywall, once the user buys, opens Home, which finds that start date.
    @Test
    public void firstSignUpThatBuysReachesHomeStartingToday() throws Exception {
        UserData user = TestApp.storeSession(withProgram(newUser("first")), false, false);
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        // With this flag the style step saves the program with today as its start date before the
        // paywall.
        com.JaldaTor.transform905009.preferences.PreferenceConnector.writeBoolean("USER_FIRST_TIME_SIGNUP", true, host); // set by the body goal step
        ChooseTrainingStyleActivity.startForResult(host, user);
        Activity style = TestApp.open(next(ChooseTrainingStyleActivity_.class));
        clickRow(style, R.id.training_style_recycler_view, "Yoga");
        idle(1100);
        TestApp.open(waitForNextOf(SubscriptionActivity_.class));
        waitFor(() -> !anyDialogShowing());
        // A completed monthly purchase sends the user straight to Home, since the start date is
        // already set.
        GooglePlayStandIn.purchase("com.transform.month");
        waitForNextOf(HomeActivity_.class);
        // Both start dates use the session's MM/dd/yyyy form.
        String today = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new Date());
        UserData saved = TransformApp.getInstance().getUserSession().get();
        assertEquals(today, saved.getProgramStartDate());
        assertEquals(today, saved.getNutritionStartDate());
        JsonObject program = TestApp.server().getStore().first("user_program_session",
                Collections.singletonMap("udid", saved.getProgramUid()));
        // The server row holds the start date in the form getProgramStartDateInServerWay gives.
        assertEquals(program.toString(), saved.getProgramStartDateInServerWay(), program.get("program_start_date").getAsString());
    }

    // ---- fixtures ----

    static UserData newUser(String name) {
        // A random id gives each test its own user, so rows in the shared server store never match
        // another test's user.
        String id = UUID.randomUUID().toString();
        User user = new User(id);
        // The email takes the given name and the first 8 characters of the id, so it differs
        // between runs.
        user.setEmail(name + "-" + id.substring(0, 8) + "@mail.example");
        user.setFullName("Test " + name);
        UserData data = new UserData();
        data.setUser(user);
        return data;
    }

    /** A user who finished onboarding: body stats, Fit plan, a program level, no start date. */
    static UserData withProgram(UserData data) {
        // Category 4 is the value Yoga is saved as in the first sign-up test.
        return withProgram(data, 4);
    }

    /**
     * Fills the body stats, the default Fit nutrition plan for 2 and the first level of the first
     * sub-program of the given category, plus a fresh program uid; the user is returned with no
     * start date.
     */
    static UserData withProgram(UserData data, int category) {
        data.setGender(true);
        data.setDob("1990-06-20");
        data.setAge(35);
        data.setHeight(70);
        data.setWeight(180);
        data.setGoalWeight(170);
        data.setNutritionPlanDetail(com.JaldaTor.transform905009.model.NutritionPlanDetail.Helper.getDefaultNutritionPlan(2, false));
        data.setProgramCategoryType(category);
        com.JaldaTor.transform905009.model.ProgramDetail detail = data.getProgramCategoryTypeDetail();
        List<com.JaldaTor.transform905009.model.SubProgram> subs = detail.getSelectedProgramLevels(category, 2, true,
                detail.getSelectedImageResources(category, true));
        // subs must hold at least one sub-program with at least one level, or get(0) throws.
        data.setSubProgramLevel(subs.get(0), subs.get(0).getProgramLevels().get(0));
        data.setProgramUid(UUID.randomUUID().toString());
        return data;
    }

    /**
     * Setting up Splash runs its routing; the screen it queues is then polled for, since routing
     * can wait on HTTP answers.
     */
    static Intent splashNext(Class<?> expected) {
        org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup();
        return waitForNextOf(expected);
    }

    /**
     * Reads the screen already queued, without waiting, and fails unless it is there and is of the
     * expected class.
     */
    static Intent next(Class<?> expected) {
        Intent intent = TestApp.nextScreen();
        assertNotNull("expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Polls like waitForNext, then applies the same two checks as next, so a timeout fails on the
     * null check.
     */
    static Intent waitForNextOf(Class<?> expected) {
        Intent intent = waitForNext();
        assertNotNull("expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next screen the app opens, waiting for HTTP answers (up to 10 s). */
    static Intent waitForNext() {
        // Polls every 50 ms until a screen is queued or 30 000 ms have passed, and returns null on
        // timeout.
        long end = System.currentTimeMillis() + 30000;
        Intent intent;
        while ((intent = TestApp.nextScreen()) == null && System.currentTimeMillis() < end) {
            sleep(50);
        }
        return intent;
    }

    /**
     * Waits up to 30 s; the boolean TestApp.waitFor returns is dropped here, so a timeout is
     * caught by the assertions that follow.
     */
    static void waitFor(BooleanSupplier condition) {
        try {
            TestApp.waitFor(condition, 30000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sleeps in real time in 50 ms steps and drains the main looper after each, so work on other
     * threads can finish and its posted callbacks run.
     */
    static void sleepIdle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Advances Robolectric's clock by ms and runs the main-looper tasks that fall due, without
     * real waiting; tasks posted later than ms stay queued.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Turns an interrupt into an unchecked exception so the callers need no throws clause.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only the most recent dialog is looked at; an older dialog still showing is not seen.
     */
    static boolean anyDialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * The view at id is cast to TextView, so id must name a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out and taps the title of the row that reads the given text. */
    static void clickRow(Activity activity, int listId, String title) {
        // Idling first lets posted adapter updates land before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        // Without a layout the RecyclerView may have no child rows, and the search would end in
        // the AssertionError.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowTitle = row.findViewById(R.id.title);
            // Only rows with a R.id.title child whose text equals the given title in full match;
            // the first such row is tapped.
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                tap(row, rowTitle);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Touches the middle of a view and lifts, as a finger does: the touch goes where the views around it send it. */
    static void tap(View around, View view) {
        // from and at are window positions; their difference places the view's centre in around's
        // coordinates.
        int[] from = new int[2], at = new int[2];
        around.getLocationInWindow(from);
        view.getLocationInWindow(at);
        // With around at (0, 50) and a 40 × 20 view at (100, 200), the touch goes to x = 120, y =
        // 160.
        float x = at[0] - from[0] + view.getWidth() / 2f, y = at[1] - from[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp, which makes a quick tap; each event is recycled after
        // dispatch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x, y, 0);
            around.dispatchTouchEvent(touch);
            touch.recycle();
        }
        // Click handlers posted by the touch run in this idle, before the caller looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text one key at a time, as the keyboard does. */
    static void type(TextView field, String text) {
        // Each prefix is set in turn ("1", "18", "180"), so text watchers see every step as they
        // would from a keyboard.
        for (int i = 1; i <= text.length(); i++) {
            field.setText(text.substring(0, i));
        }
    }

    /**
     * The list is measured at exactly 1080 wide and at most 8000 high, then laid out in that box,
     * so up to 8000 px of rows exist as children.
     */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
    }

    /** Opens a picker dialog, chooses the unit and value and presses OK. */
    static void pick(Activity activity, int opener, int spinnerId, String unit, int pickerId, int value) {
        // The opener's click must show the dialog, which is then taken as the latest one.
        activity.findViewById(opener).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(spinnerId);
        // Every item whose label equals unit is selected, so with duplicates the last one stays
        // chosen; with no match the spinner keeps its unit.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (unit.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
            }
        }
        // The idle lets the spinner's selection swap the pickers before the value is set on
        // pickerId.
        shadowOf(Looper.getMainLooper()).idle();
        ((NumberPicker) dialog.findViewById(pickerId)).setValue(value);
        dialog.findViewById(R.id.btnOk).performClick();
    }
}
