/*
 * Checks two refusals on the Me tab under Robolectric: a blank user name or an empty journal
 * entry, and a goal weight above the current weight while the plan is to lose weight. Each test
 * opens Home through MeJobsTest's helpers and drives the views. It then checks both the screen and
 * the rows the test server holds, so a refusal must stop the local change and the send alike.
 * Fixed waits on a never-true condition give any background send time to arrive before the rows
 * are read.
 */
package com.JaldaTor.transform905009;

import static com.JaldaTor.transform905009.MeJobsTest.openMe;
import static com.JaldaTor.transform905009.MeJobsTest.openNext;
import static com.JaldaTor.transform905009.MeJobsTest.profileTab;
import static com.JaldaTor.transform905009.MeJobsTest.rows;
import static com.JaldaTor.transform905009.MeJobsTest.storeProgramOnServer;
import static com.JaldaTor.transform905009.MeJobsTest.user;
import static com.JaldaTor.transform905009.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.me.options.my_activities.journals.MyJournalActivity_;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.ChooseWeightActivity_;
import com.JaldaTor.transform905009.widgets.RulerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The rules the Me tab's jobs rest on: what is refused and not sent. */
@RunWith(RobolectricTestRunner.class)
public class MeRulesTest {

    /**
     * Each test starts with TestApp's server up and wifi on.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.server();
        TestApp.wifiOn();
    }

    @After
    public void tearDown() {
        // Leaves the app through MeJobsTest after every test.
        MeJobsTest.leaveApp();
    }

    // An empty name is refused on the dialog; an empty journal is not saved.
    @Test
    public void emptyNameAndEmptyJournalAreNotSaved() throws Exception {
        HomeActivity_ home = openMe(true);
        String userId = user().getUserId();
        String email = user().getUser().getEmail();
        TextView name = home.findViewById(R.id.my_p_a_full_name);
        name.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment activityTab = profileTab(home, 0);
        DialogFragment edit = (DialogFragment) activityTab.getChildFragmentManager().findFragmentByTag("EdinUserNameDialogFragment");
        EditText field = edit.getView().findViewById(R.id.et_user_name);
        // Whitespace only, so the refusal must cover blank text as well as an empty field.
        field.setText("   ");
        edit.getView().findViewById(R.id.btn_save_user_name).performClick();
        // A condition that is never true makes waitFor run its full 500 ms, so a send started by
        // the click would reach the server before the row check.
        waitFor(() -> false, 500);
        assertNotNull(field.getError());
        assertTrue(edit.isAdded());
        // The label must still show the name the stored user already had.
        assertEquals("Home User", name.getText().toString());
        assertTrue(rows("user_attributes", "user_name", email).isEmpty());

        home.findViewById(R.id.my_p_a_my_journal).performClick();
        Activity journals = openNext(MyJournalActivity_.class);
        // Add is pressed with nothing typed; after a 1 s wait neither a server row nor a list item
        // may exist.
        journals.findViewById(R.id.add_entry).performClick();
        waitFor(() -> false, 1000);
        assertTrue(rows("user_journals", "user_id", userId).isEmpty());
        assertEquals(0, ((RecyclerView) journals.findViewById(R.id.common_recycler_view)).getAdapter().getItemCount());
    }

    // Losing weight, the goal weight must stay below the weight: a higher goal is refused with a
    // message and not saved.
    @Test
    public void aGoalWeightAboveTheWeightIsRefusedWhenLosingWeight() throws Exception {
        UserData data = TestApp.storeUserOnHome();
        // getDefaultNutritionPlan(3, false) gives IWantTo 3, asserted next, which is the
        // losing-weight case the refusal depends on.
        data.setNutritionPlanDetail(NutritionPlanDetail.Helper.getDefaultNutritionPlan(3, false));
        TransformApp.getInstance().getUserSession().save(data);
        assertEquals(3, data.getNutritionPlanDetail().getIWantTo());
        // The program row must exist on the server so that its goal_weight can be read at the end.
        storeProgramOnServer(data);
        HomeActivity_ home = openMe(false);
        // The goal weight control sits on the profile tab at index 2; 500 ms lets it load.
        profileTab(home, 2);
        waitFor(() -> false, 500);
        home.findViewById(R.id.select_goal_weight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is started for a result, so its intent is kept and the same request is
        // answered below.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity weight = Robolectric.buildActivity(ChooseWeightActivity_.class, pick).setup().get();
        ((RulerView) weight.findViewById(R.id.rulerView)).smoothScrollToValue(190);
        // One second of looper time lets the ruler's smooth scroll settle on 190 before Next reads
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        weight.findViewById(R.id.next).performClick();
        shadowOf(home).receiveResult(pick, shadowOf(weight).getResultCode(), shadowOf(weight).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String message = home.getString(R.string.profile_weight_goal_loose_permission);
        boolean refused = false;
        // Every dialog shown during the test is scanned, since the refusal need not be the latest
        // one; a match must still be showing and hold the refusal string in its message view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView shown = dialog.findViewById(R.id.dialog_message);
            refused |= dialog.isShowing() && shown != null && message.contentEquals(shown.getText());
        }
        assertTrue(refused);
        waitFor(() -> false, 1000);
        // 170 is the goal already stored, and it must stay both in the session and in the program
        // row keyed by program uid.
        assertEquals(170, user().getGoalWeight());
        assertEquals(170, rows("user_program_session", "udid", data.getProgramUid()).get(0).get("goal_weight").getAsInt());
    }
}
