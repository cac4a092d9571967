/*
 * Drives the Home screen and the wellness survey under Robolectric to check three rules: a step
 * goal must be a positive number, the survey is saved only once its agreement box is ticked, and
 * hydration undo removes just the last logged glass. Each test starts from the state
 * HomeJobsTest.startClean sets up and ends through TestApp.endTest, so the tests can run one after
 * another in one JVM. Results are read from the screen, from Realm through RealmHelper, and from
 * the server tables through HomeJobsTest's table helper. waitFor polls until the background upload
 * has landed.
 */
package com.JaldaTor.transform905009;

import static com.JaldaTor.transform905009.HomeJobsTest.openHome;
import static com.JaldaTor.transform905009.HomeJobsTest.table;
import static com.JaldaTor.transform905009.HomeJobsTest.text;
import static com.JaldaTor.transform905009.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.wellness_servey.WellnessServeyActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the Home jobs rest on: the step goal check, the survey's agreement tick, hydration undo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeJobsTest.RecordingJobScheduler.class)
public class HomeRulesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each one sees the same starting user and data; the step-goal
        // test expects "2000" on screen, the goal present before any edit.
        HomeJobsTest.startClean();
    }

    /** The app sets WorkManager up in onCreate; the next test's app does it again in this JVM. */
    @After
    public void tearDown() {
        TestApp.endTest();
    }

    // An empty or zero step goal is refused with a message and the goal stays as it was.
    @Test
    public void stepGoalMustBeANumberAboveZero() throws Exception {
        HomeActivity_ home = openHome();
        ((TabLayout) home.findViewById(R.id.TabLayout)).getTabAt(2).view.performClick();
        // The step tab's views are built asynchronously, so the goal's edit button is polled for
        // up to 15 s; the assert fails the test if it never appears.
        assertTrue(waitFor(() -> home.findViewById(R.id.dailyStepGoalEditTV) != null, 15000));
        home.findViewById(R.id.dailyStepGoalEditTV).performClick();
        // The latest dialog is the goal editor that the click just opened.
        Dialog edit = ShadowDialog.getLatestDialog();

        // The first submit has the field empty and must raise the please_enter_daily_goal toast.
        edit.findViewById(R.id.dialog_submit).performClick();
        assertEquals(home.getString(R.string.please_enter_daily_goal), ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.dailyGoalET)).setText("0");
        // Then "0" is submitted, which gets the separate "valid" message, so zero is checked apart
        // from an empty field.
        edit.findViewById(R.id.dialog_submit).performClick();
        assertEquals(home.getString(R.string.please_enter_daily_goal_valid), ShadowToast.getTextOfLatestToast());

        // A refused goal leaves the editor open and the shown goal unchanged.
        assertTrue(edit.isShowing());
        assertEquals("2000", text(home, R.id.dailyStepGoalTV));
    }

    // Without the agreement tick the survey is not sent: a warning asks for it.
    @Test
    public void surveyIsNotSentWithoutTheAgreementTick() throws Exception {
        // The stored user's getmNutritionSessionUid is the udid the saved survey row is looked up
        // by.
        UserData user = TestApp.storeUserOnHome();
        WellnessServeyActivity survey = (WellnessServeyActivity) TestApp.open(
                new Intent(RuntimeEnvironment.getApplication(), WellnessServeyActivity.class));
        ExpandableListView list = survey.findViewById(R.id.expandableListView);
        // The first child row of group 0 is built straight from the adapter and clicked, answering
        // one item without expanding the list on screen.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list)
                .findViewById(R.id.expandedListMainView).performClick();
        // Save is pressed while the agreement box is still unticked.
        survey.findViewById(R.id.tvSaveWellnessServey).performClick();

        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(survey.getString(R.string.select_check_box),
                ((TextView) warning.findViewById(R.id.dialog_message)).getText().toString());
        // A condition that is never true makes waitFor sit out the full second, giving any stray
        // upload time to arrive before the table is checked to be empty.
        waitFor(() -> false, 1000);
        assertTrue(table("nutrition_wellness_survey", "udid", user.getmNutritionSessionUid()).isEmpty());

        ((CompoundButton) survey.findViewById(R.id.wellnessServeyCheckBox)).setChecked(true);
        survey.findViewById(R.id.tvSaveWellnessServey).performClick();
        // Once the box is ticked, the same save must write a row for this session within 15 s.
        assertTrue(waitFor(() -> !table("nutrition_wellness_survey", "udid", user.getmNutritionSessionUid()).isEmpty(), 15000));
    }

    // Undo takes back the last glass only, on the device and on the server.
    @Test
    public void hydrationUndoTakesBackTheLastGlass() throws Exception {
        HomeActivity_ home = openHome();
        // The session user's id keys both server tables checked at the end.
        UserData user = TransformApp.getInstance().getUserSession().get();
        ((TabLayout) home.findViewById(R.id.TabLayout)).getTabAt(0).getCustomView().performClick();
        // Tab 0 is clicked through its custom view, then the 16 oz button is polled for because
        // the hydration panel appears asynchronously.
        assertTrue(waitFor(() -> home.findViewById(R.id.rlOzsixteen) != null, 15000));
        // Two glasses are logged, 16 then 32, and are kept as a list in logging order: "[16,32]".
        home.findViewById(R.id.rlOzsixteen).performClick();
        home.findViewById(R.id.rlOzthirtytwo).performClick();
        assertEquals("[16,32]", RealmHelper.getInstance().getHydrationDataFromRealm(Utility.getActiveDateToFetchProg())
                .getHydrationData());

        // Undo drops only the last entry: "[16,32]" becomes "[16]".
        home.findViewById(R.id.tvundo).performClick();
        assertEquals("[16]", RealmHelper.getInstance().getHydrationDataFromRealm(Utility.getActiveDateToFetchProg())
                .getHydrationData());
        // Both server tables must show "[16]". lastValue reads the last matching row of each, so
        // an earlier upload holding "[16,32]" does not satisfy the wait.
        assertTrue(waitFor(() -> lastValue("nutrition_hydration_data", "udid", user.getUserId(), "hydrationData").equals("[16]")
                && lastValue("water_logs", "user_id", user.getUserId(), "water_intake").equals("[16]"), 15000));
    }

    /**
     * Returns the field from the last row in the list that matches column = value, or "" when
     * nothing matches, so a polling condition stays false until a row exists.
     */
    private static String lastValue(String tableName, String column, String value, String field) {
        java.util.List<com.google.gson.JsonObject> rows = table(tableName, column, value);
        return rows.isEmpty() ? "" : rows.get(rows.size() - 1).get(field).getAsString();
    }
}
