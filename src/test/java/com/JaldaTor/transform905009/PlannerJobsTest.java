/*
 * Drives the app's nutrition planner end to end under Robolectric, against the in-process backend
 * from TestApp: each test signs a stored user in through the splash screen, opens the planner tab
 * and works its day rows and slots by clicking views. Results are checked in three places: the
 * server store's tables (planner rows keyed by session uid, favourites, saved days and custom
 * foods keyed by user id), the local Realm database through RealmHelper, and the planner adapter's
 * day list. Screens the app starts are taken from TestApp's queue and opened by hand. Their
 * results are fed back with receiveResult, so a chain of screens closes the way the app closes it.
 * The static helpers find views by id across whole trees, and slot keys are built as the day's
 * week number plus "-1-" and the slot's 1-based number.
 */
package com.JaldaTor.transform905009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.JaldaTor.transform905009.activites.AddFoodActivity_;
import com.JaldaTor.transform905009.activites.AddMealsActivity_;
import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.activites.NutritionIXPlannerMealDetail;
import com.JaldaTor.transform905009.activites.QuickAddMealActivity_;
import com.JaldaTor.transform905009.savetheday.SaveTheDayActivity;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.fragments.PlannerFragment;
import com.JaldaTor.transform905009.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 22-28: the meal planner, the options sheet, meals, recipes, the food library and custom foods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PlannerJobsTest {

    /** How long a wait for the app or the server may take. */
    static final long WAIT = 30000;

    /**
     * Static so the static helpers (rows, row, favourites) can reach the store. It is set again in
     * every setUp, before any test body runs.
     */
    static BackendServer server;

    /**
     * The signed-in user stored by openPlanner. Planner rows are looked up by its session uid,
     * while favourites, saved days and custom foods are looked up by its user id.
     */
    private UserData user;

    /**
     * Runs before each test: it takes the server from TestApp and turns wifi on, so the app's
     * calls in the test reach that server.
     */
    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.wifiOn();
    }

    /** Job 22: the planner's week strip and day of five slots; suggest, mark eaten, remove, save the day. */
    @Test
    public void plannerSuggestEatRemoveAndSaveTheDay() throws Exception {
        // Each test starts from the splash screen and waits until the planner adapter holds seven
        // days, so the strip and day rows below are laid out.
        HomeActivity_ home = openPlanner();
        View strip = home.findViewById(R.id.recyclerViewWeeks);
        // The week strip's adapter must offer twelve items for the signed-in user's plan.
        assertEquals(12, ((androidx.recyclerview.widget.RecyclerView) strip).getAdapter().getItemCount());
        PlannerDayMealData today = plannerDays(home).get(0);
        int targetCal = today.getTotal_calorie_col();
        assertTrue(targetCal > 0);
        // The day row shows the day's calorie target as a plain integer string, the same value the
        // data model holds.
        assertEquals(String.valueOf(targetCal), text(dayRow(home), R.id.mealCal));

        // Suggest meals fills the day: the app writes one server row per slot, so five rows under
        // the session uid show that every slot was sent.
        dayRow(home).findViewById(R.id.llsuggestmeal).performClick();
        String udid = user.getmNutritionSessionUid();
        assertTrue(TestApp.waitFor(() -> rows(udid).size() == 5, WAIT));
        // The server rows and the adapter's flag are filled separately, so the test waits for each
        // one rather than assuming one follows the other.
        assertTrue(TestApp.waitFor(() -> plannerDays(home).get(0).isDayMealsFilled(), WAIT));
        today = plannerDays(home).get(0);
        assertTrue(today.isSuggestedContains());
        assertTrue(today.getCalFilled() > 0);
        List<View> slots = slotRows(home);
        assertEquals(5, slots.size());
        // Once suggested meals are in, the same button reads the remove-suggested string in upper
        // case.
        assertEquals(home.getString(R.string.removesuggested).toUpperCase(), text(dayRow(home), R.id.tvSuggestRemove));

        // Planned meals count as eaten; the check mark takes the first one off and puts it back.
        String first = today.getWeekNo() + "-1-1";
        // Index 3 of the eaten-macros array is compared with getCalFilled just below. Because
        // every planned meal starts as eaten, both hold the same calorie total here.
        int eaten = today.getTotal_eaten_macros().optInt(3);
        assertEquals(today.getCalFilled(), eaten);
        slots.get(0).findViewById(R.id.imgMealIsCompleted).performClick();
        // The tap clears the local flag first. The test then waits for the day's eaten total to
        // drop and checks the server row, all for the key week-1-1.
        assertTrue(TestApp.waitFor(() -> RealmHelper.getInstance().fetchPlannerMeals(first).getIsMealCompleted() == 0, WAIT));
        assertTrue(TestApp.waitFor(() -> plannerDays(home).get(0).getTotal_eaten_macros().optInt(3) < eaten, WAIT));
        assertEquals(0, row(udid, first).get("isMealCompleted").getAsInt());
        // The slot list is fetched again because the adapter may have rebuilt its rows after the
        // first tap.
        slotRows(home).get(0).findViewById(R.id.imgMealIsCompleted).performClick();
        assertTrue(TestApp.waitFor(() -> RealmHelper.getInstance().fetchPlannerMeals(first).getIsMealCompleted() == 1, WAIT));
        assertEquals(1, row(udid, first).get("isMealCompleted").getAsInt());

        // The delete on the second slot row (key week-1-2) removes the Realm row and the server
        // row, and the day is no longer counted as filled.
        slotRows(home).get(1).findViewById(R.id.delete).performClick();
        String second = today.getWeekNo() + "-1-2";
        assertTrue(TestApp.waitFor(() -> RealmHelper.getInstance().fetchPlannerMeals(second) == null, WAIT));
        assertTrue(TestApp.waitFor(() -> !plannerDays(home).get(0).isDayMealsFilled(), WAIT));
        assertTrue(TestApp.waitFor(() -> row(udid, second) == null, WAIT));

        // Save the day opens a dialog that asks for a name. The latest dialog is the one just
        // shown.
        dayRow(home).findViewById(R.id.tvSaveDay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNameOfDay)).setText("Training day");
        dialog.findViewById(R.id.tvSaveTheDay).performClick();
        // Saved days are keyed by user id, not by the session uid used for planner rows. The test
        // waits until exactly one saved row exists.
        assertTrue(TestApp.waitFor(() -> server.getStore().query("nutrition_save_day_meals",
                Collections.singletonMap("udid", user.getUserId())).size() == 1, WAIT));
        JsonObject saved = server.getStore().query("nutrition_save_day_meals",
                Collections.singletonMap("udid", user.getUserId())).get(0);
        assertEquals("Training day", saved.get("mealName").getAsString());
        // The saved mealData holds one entry per remaining slot: five suggested, minus the one
        // deleted above, gives 4.
        assertEquals(4, new org.json.JSONArray(saved.get("mealData").getAsString()).length());
        // The saved day must also reach the local Realm list of saved days.
        assertTrue(TestApp.waitFor(() -> RealmHelper.getInstance().getAllTheSavedDayData().size() >= 1, WAIT));
    }

    /** Job 22: a slot past the day's calories, taken off as eaten, is marked eaten again on opening its detail only if the user confirms. */
    @Test
    public void slotOverItsCaloriesStaysUneatenWhenOpened() throws Exception {
        // Builds a day by hand, then quick-adds 3000 calories into slot 1 so that slot alone
        // exceeds the day's calories.
        HomeActivity_ home = openPlanner();
        dayRow(home).findViewById(R.id.llbuildmeal).performClick();
        String slot = plannerDays(home).get(0).getWeekNo() + "-1-1";
        RecipeJobsTest.quickAdd(home, slot, "20", "5", "30", "3000");
        // receiveResult stands in for the quick-add screen returning RESULT_OK, which makes the
        // planner reload its days.
        shadowOf(home).receiveResult(new Intent(home, QuickAddMealActivity_.class), android.app.Activity.RESULT_OK, null);
        assertTrue(TestApp.waitFor(() -> plannerDays(home).get(0).getCalFilled() == 3000, WAIT));
        // Unticking the check mark sets the slot as not eaten in Realm before the detail screen is
        // opened.
        slotRows(home).get(0).findViewById(R.id.imgMealIsCompleted).performClick();
        assertTrue(TestApp.waitFor(() -> RealmHelper.getInstance().fetchPlannerMeals(slot).getIsMealCompleted() == 0, WAIT));

        // Opens the slot's detail directly with its key and position 0. On opening, the detail
        // screen asks whether to mark the meal complete.
        NutritionIXPlannerMealDetail.openIxPlannerMealDetailActivity(home, slot, 0);
        TestApp.open(TestApp.nextScreen());
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.areyousuremarkmealcomplete),
                ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        ask.findViewById(R.id.dialog_cancel).performClick();
        // After cancel, the flag must stay 0: the five-second wait is expected to time out and
        // return false. The server row is checked as well.
        assertFalse(TestApp.waitFor(() -> RealmHelper.getInstance().fetchPlannerMeals(slot).getIsMealCompleted() == 1, 5000));
        assertEquals(0, row(user.getmNutritionSessionUid(), slot).get("isMealCompleted").getAsInt());
    }

    /** Job 22: a custom macro user whose goal leaves out today gets today's meals suggested from the day's plan. */
    @Test
    public void suggestOnDayWithoutCustomMacroGoal() throws Exception {
        HomeActivity_ home = openPlanner();
        // Builds a custom macro goal whose only day is the one 86400000 ms (24 hours) from now, so
        // today is left out of it.
        com.JaldaTor.transform905009.model.MacrosGoals goals = new com.JaldaTor.transform905009.model.MacrosGoals();
        goals.setGoal1(goals.new Goal());
        goals.getGoal1().setMacros(goals.new Macros());
        goals.getGoal1().getDays().add(com.JaldaTor.transform905009.utils.DateHelper.getDayFromDate(new java.util.Date(System.currentTimeMillis() + 86400000L)));
        user.setCustomMacrosData(goals);
        // The changed user is written back into the session so the planner reads the new goal when
        // suggesting.
        TestApp.storeSession(user, true, true);

        dayRow(home).findViewById(R.id.llsuggestmeal).performClick();
        // Suggest still fills all five slots on a day the custom goal does not cover.
        assertTrue(TestApp.waitFor(() -> rows(user.getmNutritionSessionUid()).size() == 5, WAIT));
    }

    /** Job 23: an empty slot's options sheet and where each way leads; the planner refreshes on return. */
    @Test
    public void emptySlotOptionsSheetLeadsToEachWayOn() throws Exception {
        // Build meal shows the day's five slots, and the test waits for them before opening slot
        // index 2 (key week-1-3).
        HomeActivity_ home = openPlanner();
        dayRow(home).findViewById(R.id.llbuildmeal).performClick();
        assertTrue(TestApp.waitFor(() -> slotRows(home).size() == 5, WAIT));
        String week = plannerDays(home).get(0).getWeekNo() + "-1-";
        // options[i] and screens[i] pair up. The food library and the saved meals both open
        // AddFoodActivity_, and only the IS_FOR_SAVED_MEALS extra tells them apart.
        int[] options = {R.id.rlTransformmMeals, R.id.rl_foodlib, R.id.rl_quickadd, R.id.rl_saved_meals};
        String[] screens = {AddMealsActivity_.class.getName(), AddFoodActivity_.class.getName(),
                QuickAddMealActivity_.class.getName(), AddFoodActivity_.class.getName()};
        // Each pass opens the sheet again from slot index 2, checks that the saved-days entry is
        // hidden in it, and follows one way.
        for (int i = 0; i < options.length; i++) {
            slotRows(home).get(2).findViewById(R.id.llAddMeal).performClick();
            idle();
            androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                    home.getSupportFragmentManager().findFragmentByTag("NutritionOptionsBottomDialogFrag");
            assertNotNull(sheet);
            View content = sheet.getView();
            assertEquals(View.GONE, content.findViewById(R.id.ll_saved_days).getVisibility());
            content.findViewById(options[i]).performClick();
            Intent next = TestApp.nextScreen();
            assertNotNull(next);
            assertEquals(screens[i], next.getComponent().getClassName());
            // Each screen carries the slot key under its own extra name, so the three names are
            // tried in turn. Every one must read week-1-3.
            String slot = next.hasExtra("weekDayMeal") ? next.getStringExtra("weekDayMeal")
                    : next.hasExtra("week_day_meal") ? next.getStringExtra("week_day_meal")
                    : next.getStringExtra(QuickAddMealActivity_.WEEK_DAY_MEAL_EXTRA);
            assertEquals(week + "3", slot);
            // Opening each screen checks that it starts with the extras it was given.
            assertNotNull(TestApp.open(next));
            if (i == 3) {
                assertTrue(next.getBooleanExtra("IS_FOR_SAVED_MEALS", false));
            }
        }
        // The fifth way, saved days, is the day's own "Saved days" link.
        dayRow(home).findViewById(R.id.llsaveddays).performClick();
        // DAY_NUMBER is the day's number as a string, "1" for the plan's first day shown here.
        Intent savedDays = TestApp.nextScreen();
        assertEquals(SaveTheDayActivity.class.getName(), savedDays.getComponent().getClassName());
        assertEquals("1", savedDays.getStringExtra("DAY_NUMBER"));
        assertNotNull(TestApp.open(savedDays));

        // A meal put in the slot elsewhere shows once the screen answers with the planner's result code.
        RealmHelper.getInstance().insertNutritionIxMealsInPlanner(
                "[{\"mainMealType\":3,\"pro\":20,\"carb\":30,\"fat\":10,\"cal\":290}]",
                week + "3", 0, 0, 550, "", "", 1, "", new java.util.Date().getTime());
        shadowOf(home).receiveResult(new Intent(home, QuickAddMealActivity_.class), android.app.Activity.RESULT_OK, null);
        // 290 is the cal of the single meal item inserted above, so the day's filled calories must
        // equal it.
        assertTrue(TestApp.waitFor(() -> plannerDays(home).get(0).getCalFilled() == 290, WAIT));
    }

    /** Job 24: the app's meals for a slot: browse, search, favourite and unfavourite, add to the slot. */
    @Test
    public void mealsListSearchFavouriteAndAddToSlot() throws Exception {
        // Opens the app's meals for slot index 2 (key week-1-3) and waits until the list has rows.
        HomeActivity_ home = openPlanner();
        android.app.Activity meals = openSlotOption(home, 2, R.id.rlTransformmMeals);
        androidx.recyclerview.widget.RecyclerView list = meals.findViewById(R.id.recyclerViewFoods);
        // The adapter may be null until the first answer lands, so it is checked before its count.
        assertTrue(TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, WAIT));
        // The favourites answer loads the list once more: let it land before searching.
        TestApp.waitFor(() -> false, 1000);
        // The slot's type (high carb, 550 calories) picks the meals.
        assertEquals(java.util.Arrays.asList("Chicken Rice Bowl", "Turkey Pasta"), texts(list, R.id.tvTitle));
        ((EditText) meals.findViewById(R.id.edtSearch)).setText("pasta");
        // idle runs the search's posted work so the list is filtered before the titles are read.
        idle();
        assertEquals(Collections.singletonList("Turkey Pasta"), texts(list, R.id.tvTitle));
        // A search that matches nothing shows no meals.
        ((EditText) meals.findViewById(R.id.edtSearch)).setText("quinoa");
        idle();
        assertTrue(texts(list, R.id.tvTitle).isEmpty());
        // Cancel clears the search and brings back both meals.
        meals.findViewById(R.id.btnCancelSearch).performClick();
        idle();
        assertEquals(2, texts(list, R.id.tvTitle).size());

        String userId = user.getUserId();
        // The first row's star favourites Chicken Rice Bowl: the server row, the Realm check by
        // nutrition id and the star drawable are each awaited.
        findAll(list, R.id.imgFav).get(0).performClick();
        assertTrue(TestApp.waitFor(() -> favourites(userId).size() == 1, WAIT));
        assertEquals("meal-550-chicken-rice", favourites(userId).get(0).get("nutrition_id").getAsString());
        assertTrue(TestApp.waitFor(() -> RealmHelper.getInstance().checkIfNutritionIdExistsInFavourites("meal-550-chicken-rice"), WAIT));
        assertTrue(TestApp.waitFor(() -> star(list, 0) == R.drawable.yellow_star, WAIT));
        // "Show favourites" reloads them from the server and lists only the starred meal; its label
        // then leads back to all meals.
        TextView showFav = meals.findViewById(R.id.tvShowFavMeals);
        // The label toggles. After the favourites list shows, it reads the view-meals string in
        // upper case, and a second tap restores all meals and the show-favourites label.
        showFav.performClick();
        // Its progress dialog shows until the answer is in Realm and the list.
        Dialog reload = ShadowDialog.getLatestDialog();
        assertTrue(reload instanceof android.app.ProgressDialog && reload.isShowing());
        assertTrue(TestApp.waitFor(() -> !reload.isShowing()
                && texts(list, R.id.tvTitle).equals(Collections.singletonList("Chicken Rice Bowl")), WAIT));
        assertEquals(meals.getString(R.string.view_meals).toUpperCase(), showFav.getText().toString());
        showFav.performClick();
        // After going back to all meals, the second row (Turkey Pasta) keeps a white star, since
        // only the first was starred.
        assertTrue(TestApp.waitFor(() -> texts(list, R.id.tvTitle).size() == 2 && star(list, 1) == R.drawable.white_star, WAIT));
        assertEquals(meals.getString(R.string.showfavourites).toUpperCase(), showFav.getText().toString());
        // The star again takes it off: on the server, in Realm and on the row.
        findAll(list, R.id.imgFav).get(0).performClick();
        assertTrue(TestApp.waitFor(() -> favourites(userId).isEmpty(), WAIT));
        assertTrue(TestApp.waitFor(() -> !RealmHelper.getInstance().checkIfNutritionIdExistsInFavourites("meal-550-chicken-rice"), WAIT));
        assertTrue(TestApp.waitFor(() -> star(list, 0) == R.drawable.white_star, WAIT));
        // With no starred meal, "Show favourites" lists no meals.
        showFav.performClick();
        assertTrue(TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && texts(list, R.id.tvTitle).isEmpty(), WAIT));
        showFav.performClick();
        assertTrue(TestApp.waitFor(() -> texts(list, R.id.tvTitle).size() == 2, WAIT));

        // The filter screen leaves out meals that include gluten.
        meals.findViewById(R.id.btnFilter).performClick();
        Intent filterIntent = TestApp.nextScreen();
        android.app.Activity filters = TestApp.open(filterIntent);
        androidx.recyclerview.widget.RecyclerView filterList = filters.findViewById(R.id.recyclerViewFilters);
        idle();
        View gluten = null;
        // Finds the Gluten row by its name view. The row itself is the clickable parent, and the
        // last match wins. Gluten must be present, or the click below fails.
        for (View name : findAll(filterList, R.id.tvFilterName)) {
            if (((TextView) name).getText().toString().equalsIgnoreCase("Gluten")) gluten = (View) name.getParent();
        }
        gluten.performClick();
        // Back press sets the filter screen's result, which is handed to the meals list through
        // receiveResult as the system would.
        filters.onBackPressed();
        shadowOf(meals).receiveResult(filterIntent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        // With gluten left out, only Chicken Rice Bowl remains.
        assertTrue(TestApp.waitFor(() -> texts(list, R.id.tvTitle).equals(Collections.singletonList("Chicken Rice Bowl")), WAIT));

        // Adding from the list writes the meal id to the server row for week-1-3 and finishes the
        // meals screen.
        findAll(list, R.id.add_meal_btn).get(0).performClick();
        String slot = plannerDays(home).get(0).getWeekNo() + "-1-3";
        assertTrue(TestApp.waitFor(() -> meals.isFinishing(), WAIT));
        assertEquals("meal-550-chicken-rice", row(user.getmNutritionSessionUid(), slot).get("meal_id").getAsString());
        // The meals screen's own result is passed to the planner, which then reads the slot's meal
        // name from its reload (position 2 in the day's meal data).
        shadowOf(home).receiveResult(new Intent(home, AddMealsActivity_.class),
                shadowOf(meals).getResultCode(), shadowOf(meals).getResultIntent());
        assertTrue(TestApp.waitFor(() -> plannerDays(home).get(0).getPlannerMealData().get(2).getMultipleMealsName().equals("Chicken Rice Bowl"), WAIT));
    }

    /**
     * Reads which drawable resource the row's star ImageView was created from, via its Robolectric
     * shadow, so yellow and white stars can be told apart. The position counts star views in tree
     * order, which here is row order.
     */
    static int star(View list, int position) {
        return shadowOf(((android.widget.ImageView) findAll(list, R.id.imgFav).get(position)).getDrawable()).getCreatedFromResId();
    }

    /** Job 25: a meal's recipe from the meal list: ingredients, includes, favourite, share, add to the slot; then opened from the planner. */
    @Test
    public void mealRecipeFavouriteShareAndAddToPlanner() throws Exception {
        HomeActivity_ home = openPlanner();
        // Opens the meals list for slot index 2 and, below, the recipe detail of its second row,
        // Turkey Pasta.
        android.app.Activity meals = openSlotOption(home, 2, R.id.rlTransformmMeals);
        androidx.recyclerview.widget.RecyclerView list = meals.findViewById(R.id.recyclerViewFoods);
        // A favourites answer that reloads the list leaves its rows without a position until laid out again.
        assertTrue(TestApp.waitFor(() -> texts(list, R.id.tvTitle).size() == 2 && !list.hasPendingAdapterUpdates(), WAIT));
        ((View) findAll(list, R.id.tvTitle).get(1).getParent()).performClick();
        idle();
        Intent detailIntent = TestApp.nextScreen();
        android.app.Activity detail = TestApp.open(detailIntent);
        idle();
        assertEquals("Turkey Pasta", text(detail.getWindow().getDecorView(), R.id.tvMealName));
        androidx.recyclerview.widget.RecyclerView ingredients = detail.findViewById(R.id.recyclerViewIngredients);
        androidx.recyclerview.widget.RecyclerView includes = detail.findViewById(R.id.recyclerViewMealIncludes);
        // The recipe shows two ingredients, two includes and 550 calories.
        assertEquals(2, ingredients.getAdapter().getItemCount());
        assertEquals(2, includes.getAdapter().getItemCount());
        assertEquals("550", text(detail.getWindow().getDecorView(), R.id.tvCal));
        // Print takes a picture of the recipe as shown, its lists included, for a PDF (Robolectric has
        // no PDF natives: its document reads as closed, so the picture ends the test).
        assertTrue(ingredients.getHeight() > 0 && includes.getHeight() > 0);
        // Not a shake: no Buy now; the blank planner button stays hidden; each include keeps a gap from the next.
        ArrayList<View> buyNow = new ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(buyNow, "Buy now", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(buyNow.isEmpty() && !detail.findViewById(R.id.btn_add_remove_meal).isShown());
        // Includes are laid out side by side, so the second child's left edge must lie past the
        // first child's right edge.
        assertTrue(includes.getChildAt(1).getLeft() > includes.getChildAt(0).getRight());
        try {
            detail.findViewById(R.id.print).performClick();
        } catch (IllegalStateException noPdf) {
            assertEquals("document is closed!", noPdf.getMessage());
        }
        // The recipe picture is written as a .jpg under files/Signature before the PDF step, so it
        // exists even when printing stops.
        assertTrue(new java.io.File(detail.getFilesDir(), "Signature").list((d, n) -> n.endsWith(".jpg")).length > 0);

        // The favourite button on the detail screen writes one server favourite and turns its own
        // drawable yellow.
        detail.findViewById(R.id.tvAddRemoveFav).performClick();
        assertTrue(TestApp.waitFor(() -> favourites(user.getUserId()).size() == 1, WAIT));
        assertTrue(TestApp.waitFor(() -> shadowOf(((android.widget.ImageView) detail.findViewById(R.id.tvAddRemoveFav)).getDrawable())
                .getCreatedFromResId() == R.drawable.yellow_star, WAIT));

        // Storage permissions are granted up front, so share goes on to send an ACTION_SEND intent
        // carrying a stream.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.rlShare).performClick();
        Intent share = TestApp.nextScreen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Adding from the detail writes the Turkey Pasta meal id to week-1-3 and finishes the
        // detail screen.
        detail.findViewById(R.id.btnAdRemoveMeal).performClick();
        String slot = plannerDays(home).get(0).getWeekNo() + "-1-3";
        assertTrue(TestApp.waitFor(() -> row(user.getmNutritionSessionUid(), slot) != null, WAIT));
        assertEquals("meal-550-turkey-pasta", row(user.getmNutritionSessionUid(), slot).get("meal_id").getAsString());
        assertTrue(TestApp.waitFor(detail::isFinishing, WAIT));
        // Passing the detail's result back to the meals list makes the list finish too, closing
        // both screens.
        shadowOf(meals).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(meals.isFinishing());
    }

    /** Job 26: the food library for a slot: a Nutritionix search through the replacement, then the chosen food. */
    @Test
    public void foodLibrarySearchAndChooseFood() throws Exception {
        // Searches the food library for slot index 2. The search runs on the button press and
        // lists results in the sticky view.
        HomeActivity_ home = openPlanner();
        android.app.Activity library = openSlotOption(home, 2, R.id.rl_foodlib);
        idle();
        ((EditText) library.findViewById(R.id.edtSearch)).setText("apple");
        library.findViewById(R.id.btnSearch).performClick();
        View results = library.findViewById(R.id.addFoodStickyView);
        assertTrue(TestApp.waitFor(() -> texts(results, R.id.tvTitle).stream().anyMatch(t -> t.equalsIgnoreCase("apple")), WAIT));
        // Picks the title that reads exactly "apple" in any case. If several match, the last one
        // wins.
        View apple = null;
        for (View title : findAll(results, R.id.tvTitle)) {
            if (((TextView) title).getText().toString().equalsIgnoreCase("apple")) apple = title;
        }
        apple.performClick();
        Intent serving = TestApp.nextScreen();
        // Choosing a food opens the serving screen with the slot key and the food as a JSON string
        // in common_food.
        assertEquals(com.JaldaTor.transform905009.activites.AddFoodDetailActivity_.class.getName(), serving.getComponent().getClassName());
        assertEquals(plannerDays(home).get(0).getWeekNo() + "-1-3", serving.getStringExtra("week_day_meal"));
        assertTrue(serving.getStringExtra("common_food").contains("apple"));
    }

    /** Job 26: typed text also asks the community over socket.io; a shared food found there goes to the slot. */
    @Test
    public void communitySearchOverSocketOffersASharedFood() throws Exception {
        HomeActivity_ home = openPlanner();
        // Builds a unique word of letters only: nanoTime in base 36 with its digits stripped, so
        // "1k3zq9" becomes "kzq". The test then searches a name no earlier stored food shares.
        String word = "granola" + Long.toString(System.nanoTime(), 36).replaceAll("[0-9]", "");
        JsonObject shared = new JsonObject();
        shared.addProperty("food_id", "cf-" + word);
        shared.addProperty("user_id", "other-cook");
        shared.addProperty("user_name", "Ana Cook");
        shared.addProperty("community", 1);
        shared.addProperty("food_name", "Nutty " + word);
        shared.addProperty("brand_name", "Ana's");
        shared.addProperty("serving_size", "cup");
        shared.addProperty("number_of_servings", 1);
        shared.addProperty("calories", 180);
        shared.addProperty("protein", 5);
        shared.addProperty("carbs", 22);
        shared.addProperty("fat", 8);
        shared.addProperty("language", "English");
        shared.addProperty("food_category", "[]");
        shared.addProperty("food_ingredients", "[]");
        shared.addProperty("image_name", "no");
        shared.addProperty("created_at", System.currentTimeMillis());
        shared.addProperty("created", "2026-01-01 10:00:00");
        // The shared food is put straight into the server's community table, with community set to
        // 1, so a search can find it.
        server.getStore().put("community_foods", shared);

        android.app.Activity library = openSlotOption(home, 2, R.id.rl_foodlib);
        ((EditText) library.findViewById(R.id.edtSearch)).setText(word);
        View results = library.findViewById(R.id.addFoodStickyView);
        assertTrue(TestApp.waitFor(() -> titled(results, "Nutty " + word) != null, WAIT));
        titled(results, "Nutty " + word).performClick();
        // A one-slot array lets the lambda below store the found intent, since a lambda may only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        // nextNamedScreen drains the queue, so each poll takes the next named intent until one
        // appears.
        assertTrue(TestApp.waitFor(() -> (opened[0] = nextNamedScreen()) != null, WAIT));
        assertEquals(com.JaldaTor.transform905009.activites.CustomFoodDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(plannerDays(home).get(0).getWeekNo() + "-1-3", opened[0].getStringExtra("week_day_meal"));
        assertTrue(opened[0].getStringExtra("custom_food").contains("Nutty " + word));
        android.app.Activity detail = TestApp.open(opened[0]);
        // The custom food's add button writes a server row for week-1-3 whose meal JSON holds the
        // food's name.
        detail.findViewById(R.id.btnAdRemoveMealCF).performClick();
        String slot = plannerDays(home).get(0).getWeekNo() + "-1-3";
        assertTrue(TestApp.waitFor(() -> row(user.getmNutritionSessionUid(), slot) != null, WAIT));
        assertTrue(row(user.getmNutritionSessionUid(), slot).get("meal").getAsString().contains("Nutty " + word));
    }

    /**
     * Job 26: the library's tabs: the user's recipe and custom food kept on the server come in,
     * both chosen in Recent go to the slot together; then a saved meal goes to the next slot.
     */
    @Test
    public void libraryTabsAddChosenItemsToSlots() throws Exception {
        HomeActivity_ home = openPlanner();
        String me = user.getUserId();
        // Clears local custom foods and common items, so the library's tabs can only show what is
        // fetched from the server below.
        io.realm.Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods.class);
            r.delete(com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem.class);
        });
        JsonObject food = new JsonObject();
        food.addProperty("udid", me);
        food.addProperty("food_id", "food-" + me);
        food.addProperty("food_udid", me);
        food.addProperty("food_name", "Trail Mix");
        food.addProperty("brand_name", "Home");
        food.addProperty("serving_size", "cup");
        food.addProperty("number_of_servings", 1);
        food.addProperty("protein", 6);
        food.addProperty("fat", 12);
        food.addProperty("carbs", 20);
        food.addProperty("calories", 210);
        food.addProperty("language", "English");
        food.add("ingredients", new com.google.gson.JsonArray());
        // The custom food (210 calories) and the recipe (400 calories) are stored on the server
        // under this user's id.
        server.getStore().put("nutrition_custom_foods", food);
        JsonObject recipe = new JsonObject();
        recipe.addProperty("udid", me);
        recipe.addProperty("food_udid", me);
        recipe.addProperty("recipeID", "recipe-" + me);
        recipe.addProperty("recipe_name", "Oat Bake");
        recipe.addProperty("recipe_servings", 1);
        recipe.addProperty("recipe_measurement", "slice");
        recipe.addProperty("recipe_instructions", "Bake.");
        recipe.addProperty("recipe_ingredients", "[{\"mainMealType\":3,\"pro\":15,\"fat\":10,\"carb\":60,\"cal\":400}]");
        recipe.addProperty("calories", 400);
        recipe.addProperty("carbs", 60);
        recipe.addProperty("fat", 10);
        recipe.addProperty("protein", 15);
        recipe.addProperty("language", "English");
        recipe.addProperty("recipe_category", "[]");
        recipe.addProperty("image_name", "no");
        recipe.addProperty("created_at", System.currentTimeMillis());
        server.getStore().put("nutrition_user_recipes", recipe);
        // Setting this flag to true asks the library to fetch custom foods. The wait below treats
        // the app setting it back to false as the fetch being done.
        com.JaldaTor.transform905009.preferences.PreferenceConnector.writeBoolean("fetch_custom_foods", true, home0());

        android.app.Activity library = openSlotOption(home, 2, R.id.rl_foodlib);
        assertTrue(TestApp.waitFor(() -> !com.JaldaTor.transform905009.preferences.PreferenceConnector
                .readBoolean("fetch_custom_foods", true, home0()), WAIT));
        // The Recipe tab loads recipes into Realm, and the test waits for exactly one. My recipes
        // then lists Oat Bake.
        library.findViewById(R.id.tvRecipe).performClick();
        assertTrue(TestApp.waitFor(() -> RealmHelper.getInstance().fatchRecipesListData().size() == 1, WAIT));
        library.findViewById(R.id.tvMyRecipe).performClick();
        View foods = library.findViewById(R.id.addFoodRecyclerView);
        assertTrue(TestApp.waitFor(() -> texts(foods, R.id.mealName).equals(Collections.singletonList("Oat Bake")), WAIT));
        // In Recent, both items are ticked through the check box in each title's row. After that,
        // the add button is visible.
        library.findViewById(R.id.tvRecent).performClick();
        for (String name : java.util.Arrays.asList("Trail Mix", "Oat Bake")) {
            assertTrue(TestApp.waitFor(() -> titled(foods, name) != null, WAIT));
            parentWith(titled(foods, name), R.id.imgItemChecked).findViewById(R.id.imgItemChecked).performClick();
        }
        assertEquals(View.VISIBLE, library.findViewById(R.id.btnAddMeals).getVisibility());
        library.findViewById(R.id.btnAddMeals).performClick();
        String week = plannerDays(home).get(0).getWeekNo() + "-1-";
        assertTrue(TestApp.waitFor(library::isFinishing, WAIT));
        // Both picks land in slot 3 as two meal entries. Their calories add up to 210 + 400 = 610,
        // within 0.5.
        org.json.JSONArray slot3 = new org.json.JSONArray(row(user.getmNutritionSessionUid(), week + "3").get("meal").getAsString());
        assertEquals(2, slot3.length());
        assertEquals(610, slot3.getJSONObject(0).getDouble("cal") + slot3.getJSONObject(1).getDouble("cal"), 0.5);
        assertEquals(2, new org.json.JSONArray(RealmHelper.getInstance().fetchPlannerMeals(week + "3").getMealsModels()).length());
        // The library's result code is passed on with no data, which makes the planner reload
        // before the next slot is used.
        shadowOf(home).receiveResult(new Intent(home, AddFoodActivity_.class), shadowOf(library).getResultCode(), null);

        // A meal saved before, from the Saved meals tab, into the next slot.
        com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods saved =
                new com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods();
        saved.setSavedSingleMeal(true);
        saved.setRecipeMeal(false);
        saved.setCustomFood(false);
        saved.setCustomFood("");
        saved.setFoodId("saved-" + me);
        saved.setSingleDayMealName("Lunch Box");
        saved.setMeal("[{\"mainMealType\":3,\"pro\":20,\"fat\":5,\"carb\":30,\"cal\":245}]");
        saved.setCal(245);
        saved.setPro(20);
        saved.setFat(5);
        saved.setCarb(30);
        saved.setDateCreated(new java.util.Date());
        RealmHelper.getInstance().openDB().insertObj(saved);
        // After the reload, the five slot rows must be back before slot index 3 (key week-1-4) is
        // opened. The day is already built, so openSheetOption is used here.
        assertTrue(TestApp.waitFor(() -> slotRows(home).size() == 5, WAIT));
        android.app.Activity second = openSheetOption(home, 3, R.id.rl_foodlib);
        second.findViewById(R.id.tvSavedMeal).performClick();
        View meals = second.findViewById(R.id.addFoodRecyclerView);
        assertTrue(TestApp.waitFor(() -> texts(meals, R.id.mealName).contains("Lunch Box"), WAIT));
        // The first saved meal's row is ticked through its check view. The add button then
        // appears, and adding puts one 245-calorie entry in slot 4.
        parentWith(findAll(meals, R.id.mealName).get(0), R.id.imgMealIsCompleted).findViewById(R.id.imgMealIsCompleted).performClick();
        assertTrue(TestApp.waitFor(() -> second.findViewById(R.id.btnAddMeals).getVisibility() == View.VISIBLE, WAIT));
        second.findViewById(R.id.btnAddMeals).performClick();
        assertTrue(TestApp.waitFor(second::isFinishing, WAIT));
        org.json.JSONArray slot4 = new org.json.JSONArray(row(user.getmNutritionSessionUid(), week + "4").get("meal").getAsString());
        assertEquals(1, slot4.length());
        assertEquals(245, slot4.getJSONObject(0).getInt("cal"));
    }

    /**
     * ScannerActivity, from the library's scan button: a frame holding a product's UPC-A barcode
     * (the camera's preview callback) is decoded, looked up, and the food is offered for the slot;
     * adding it closes the scanner and the library.
     */
    @Test
    public void scannedBarcodeFoodAddedToSlot() throws Exception {
        HomeActivity_ home = openPlanner();
        android.app.Activity library = openSlotOption(home, 2, R.id.rl_foodlib);
        // The camera permission is granted before the scan button is pressed, so the scanner
        // screen starts instead of asking.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        library.findViewById(R.id.btnScanner).performClick();
        Intent scanIntent = TestApp.nextScreen();
        assertEquals(com.JaldaTor.transform905009.activites.ScannerActivity.class.getName(), scanIntent.getComponent().getClassName());
        android.app.Activity scanner = TestApp.open(scanIntent);
        // Reads the scanner's private mCamera field to get the camera whose preview callback it
        // listens on.
        android.hardware.Camera camera = org.robolectric.util.ReflectionHelpers.getField(scanner, "mCamera");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // Draws the UPC-A code 20 pixels narrower than the preview and half its height, leaving a
        // 10-pixel margin on each side.
        com.google.zxing.common.BitMatrix code = new com.google.zxing.oned.UPCAWriter()
                .encode("041234500010", com.google.zxing.BarcodeFormat.UPC_A, size.width - 20, size.height / 2);
        // A YUV 4:2:0 frame holds width*height luminance bytes plus half as many chroma bytes. For
        // a 640x480 preview that is 460800 bytes in all.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255, so the luminance plane is white. Bars are set to 0 in that
        // plane, offset 10 pixels right and height/4 rows down, which centres the code vertically.
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[(y + size.height / 4) * size.width + x + 10] = 0;
            }
        }
        // Delivers the frame as if from the camera. The scanner decodes it, looks the code up and
        // opens the serving screen.
        shadowOf(camera).invokePreviewCallback(frame);
        Intent[] opened = new Intent[1];
        assertTrue(TestApp.waitFor(() -> (opened[0] = nextNamedScreen()) != null, WAIT));
        assertEquals(com.JaldaTor.transform905009.activites.AddFoodDetailActivity_.class.getName(), opened[0].getComponent().getClassName());
        String slot = plannerDays(home).get(0).getWeekNo() + "-1-3";
        assertEquals(slot, opened[0].getStringExtra("week_day_meal"));
        // The test expects the lookup for this code to offer a food whose JSON contains "whole
        // milk", for slot week-1-3.
        assertTrue(opened[0].getStringExtra("common_food").contains("whole milk"));

        android.app.Activity serving = TestApp.open(opened[0]);
        serving.findViewById(R.id.btnAdRemoveMeal).performClick();
        assertTrue(TestApp.waitFor(() -> row(user.getmNutritionSessionUid(), slot) != null, WAIT));
        assertTrue(row(user.getmNutritionSessionUid(), slot).get("meal").getAsString().contains("whole milk"));
        assertTrue(TestApp.waitFor(serving::isFinishing, WAIT));
        // Results are passed back in order, serving to scanner and then scanner to library, and
        // each one finishes the screen before it.
        shadowOf(scanner).receiveResult(opened[0], shadowOf(serving).getResultCode(), shadowOf(serving).getResultIntent());
        assertTrue(scanner.isFinishing());
        shadowOf(library).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(library.isFinishing());
    }

    /** The next screen started by its class name (the system's permission requests, which name none, are passed over). */
    static Intent nextNamedScreen() {
        // Takes queued intents one by one and returns the first with a component. Those without
        // one are dropped, and null comes back when the queue runs out.
        for (Intent next = TestApp.nextScreen(); next != null; next = TestApp.nextScreen()) {
            if (next.getComponent() != null) return next;
        }
        return null;
    }

    /** The title view among a list's rows that reads the name (any case), or null. */
    static View titled(View list, String name) {
        // Returns the first matching title in tree order, not the last like the loops in the
        // library tests.
        for (View title : findAll(list, R.id.tvTitle)) {
            if (((TextView) title).getText().toString().equalsIgnoreCase(name)) return title;
        }
        return null;
    }

    /** Job 27: the serving of a library food: two apples go to the slot with twice the macros. */
    @Test
    public void servingOfLibraryFoodAddedToSlot() throws Exception {
        // Searches apples and opens the first result's serving screen for slot index 2.
        HomeActivity_ home = openPlanner();
        android.app.Activity library = openSlotOption(home, 2, R.id.rl_foodlib);
        idle();
        ((EditText) library.findViewById(R.id.edtSearch)).setText("apple");
        library.findViewById(R.id.btnSearch).performClick();
        View results = library.findViewById(R.id.addFoodStickyView);
        assertTrue(TestApp.waitFor(() -> !findAll(results, R.id.tvTitle).isEmpty(), WAIT));
        findAll(results, R.id.tvTitle).get(0).performClick();
        Intent servingIntent = TestApp.nextScreen();
        // A finger on the screen: the window is in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        android.app.Activity serving = TestApp.open(servingIntent);
        idle();
        // View more nutrients starts closed: the first tap opens its list.
        OnboardingJobsTest.tap(serving.getWindow().getDecorView(), serving.findViewById(R.id.rlViewMore));
        assertTrue(serving.findViewById(R.id.viewMoreRecyclerView).isShown());
        EditText servings = serving.findViewById(R.id.edtnoofservings);
        servings.requestFocus();
        // A lone decimal point is no number of servings: add asks for one and adds nothing.
        servings.setText(".");
        serving.findViewById(R.id.btnAdRemoveMeal).performClick();
        idle();
        assertEquals(serving.getString(R.string.errorenternoofservings), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!serving.isFinishing() && RealmHelper.getInstance().fetchPlannerMeals(plannerDays(home).get(0).getWeekNo() + "-1-3") == null);
        servings.setText("2");
        // The Done action makes the screen reread the servings. It rewrites "2" as "2.0" and
        // doubles the shown carbs to "50g".
        servings.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertTrue(TestApp.waitFor(() -> text(serving.getWindow().getDecorView(), R.id.tvCarbs).equals("50g"), WAIT));
        assertEquals("2.0", servings.getText().toString());
        serving.findViewById(R.id.btnAdRemoveMeal).performClick();
        String slot = plannerDays(home).get(0).getWeekNo() + "-1-3";
        assertTrue(TestApp.waitFor(() -> row(user.getmNutritionSessionUid(), slot) != null, WAIT));
        // The stored food holds the title apple, 2 servings and mainMealType 2.
        org.json.JSONObject food = new org.json.JSONArray(row(user.getmNutritionSessionUid(), slot).get("meal").getAsString()).getJSONObject(0);
        assertEquals("apple", food.getString("title"));
        assertEquals(2, food.getDouble("nutritionServingQuantity"), 0.001);
        assertEquals(2, food.getInt("mainMealType"));
        assertTrue(TestApp.waitFor(serving::isFinishing, WAIT));
        shadowOf(library).receiveResult(servingIntent, shadowOf(serving).getResultCode(), shadowOf(serving).getResultIntent());
        // The stored carbs are 50.2, while the screen above shows the rounded "50g".
        assertEquals(50.2, food.getDouble("carb"), 0.01);
        assertNotNull(RealmHelper.getInstance().fetchPlannerMeals(slot));
        // The serving screen's result, passed to the library, finishes the library as well.
        assertTrue(library.isFinishing());
        // Back on the planner, the slot reads the food's name.
        shadowOf(home).receiveResult(new Intent(home, AddFoodActivity_.class), shadowOf(library).getResultCode(), null);
        // The planner reads the slot's name from position 2 of the day's meal data once the
        // library's result makes it reload.
        assertTrue(TestApp.waitFor(() -> "apple".equals(plannerDays(home).get(0).getPlannerMealData().get(2).getMultipleMealsName()), WAIT));
    }

    /** Job 27: a branded food measured in grams: 50 grams of it go to the slot weighing 50 g. */
    @Test
    public void brandedFoodInGramsAddedToSlot() throws Exception {
        HomeActivity_ home = openPlanner();
        android.app.Activity library = openSlotOption(home, 2, R.id.rl_foodlib);
        idle();
        ((EditText) library.findViewById(R.id.edtSearch)).setText("whole milk");
        library.findViewById(R.id.btnSearch).performClick();
        View results = library.findViewById(R.id.addFoodStickyView);
        // Opens the whole milk result. Its serving screen may be queued behind unnamed permission
        // intents, so nextNamedScreen is polled.
        assertTrue(TestApp.waitFor(() -> titled(results, "whole milk") != null, WAIT));
        titled(results, "whole milk").performClick();
        Intent[] opened = new Intent[1];
        assertTrue(TestApp.waitFor(() -> (opened[0] = nextNamedScreen()) != null, WAIT));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        android.app.Activity serving = TestApp.open(opened[0]);
        idle();
        // The measure wheel: the branded food's cup, then grams.
        serving.findViewById(R.id.tvservingsize).performClick();
        idle();
        // The measure wheel is a dialog fragment found by its tag. Item 1 on its wheel is grams,
        // and save writes it to the serving size label.
        androidx.fragment.app.DialogFragment wheel = (androidx.fragment.app.DialogFragment)
                ((androidx.appcompat.app.AppCompatActivity) serving).getSupportFragmentManager().findFragmentByTag("CustomWheelDialog");
        ((com.JaldaTor.transform905009.spinnerwheel.AbstractWheel) wheel.getDialog().findViewById(R.id.wheel_view)).setCurrentItem(1);
        wheel.getDialog().findViewById(R.id.save).performClick();
        idle();
        assertEquals("grams", text(serving.getWindow().getDecorView(), R.id.tvservingsize));
        EditText servings = serving.findViewById(R.id.edtnoofservings);
        servings.requestFocus();
        // 50 servings of a gram measure store grams as the serving size and 50 as
        // servingWeightGrams.
        servings.setText("50");
        servings.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        serving.findViewById(R.id.btnAdRemoveMeal).performClick();
        String slot = plannerDays(home).get(0).getWeekNo() + "-1-3";
        assertTrue(TestApp.waitFor(() -> row(user.getmNutritionSessionUid(), slot) != null, WAIT));
        org.json.JSONObject food = new org.json.JSONArray(row(user.getmNutritionSessionUid(), slot).get("meal").getAsString()).getJSONObject(0);
        assertEquals("grams", food.getString("nutritionServingSize"));
        assertEquals(50, food.getDouble("servingWeightGrams"), 0.001);
    }

    /** Job 28: a custom food: the form's checks, then creating it; it shows in My foods. */
    @Test
    public void customFoodCreatedAfterChecks() throws Exception {
        HomeActivity_ home = openPlanner();
        android.app.Activity library = openSlotOption(home, 2, R.id.rl_foodlib);
        idle();
        // Create food opens the form. Each submit below shows a toast for the first missing field,
        // in the order name, serving size, calories.
        library.findViewById(R.id.tvCreateFood).performClick();
        android.app.Activity create = TestApp.open(TestApp.nextScreen());
        idle();
        create.findViewById(R.id.tvCreateFoodCf).performClick();
        idle();
        assertEquals(create.getString(R.string.errorenterfoodname), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edtFoodNameCf)).setText("Protein bar");
        create.findViewById(R.id.tvCreateFoodCf).performClick();
        idle();
        assertEquals(create.getString(R.string.errorenterservingsize), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.tvservingsizeCFF)).setText("bar");
        ((EditText) create.findViewById(R.id.edtnoofservingsCFF)).setText("1");
        ((EditText) create.findViewById(R.id.edtProteinsCf)).setText("20");
        ((EditText) create.findViewById(R.id.edtCarboCf)).setText("25");
        ((EditText) create.findViewById(R.id.edtFatCF)).setText("8");
        create.findViewById(R.id.tvCreateFoodCf).performClick();
        idle();
        assertEquals(create.getString(R.string.errorentercals), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edtCaloriesCF)).setText("252");
        create.findViewById(R.id.tvCreateFoodCf).performClick();
        idle();
        // Shared with the community, with the user's credit.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertTrue(TestApp.waitFor(create::isFinishing, WAIT));
        // Exactly one custom food is stored for the user, with the typed name and 252 calories.
        List<JsonObject> mine = server.getStore().query("nutrition_custom_foods",
                Collections.singletonMap("udid", user.getUserId()));
        assertEquals(1, mine.size());
        assertEquals("Protein bar", mine.get(0).get("food_name").getAsString());
        assertEquals(252, mine.get(0).get("calories").getAsInt());
        String foodId = mine.get(0).get("food_id").getAsString();
        // Its food_id also appears in the community table, with community set to 1.
        assertTrue(TestApp.waitFor(() -> server.getStore().first("community_foods", Collections.singletonMap("food_id", foodId)) != null, WAIT));
        assertEquals(1, server.getStore().first("community_foods", Collections.singletonMap("food_id", foodId)).get("community").getAsInt());

        // Back in the library, My foods lists it.
        library.findViewById(R.id.tvCustomFoods).performClick();
        library.findViewById(R.id.tvMyFoods).performClick();
        View myFoods = library.findViewById(R.id.addFoodRecyclerView);
        assertTrue(TestApp.waitFor(() -> texts(myFoods, R.id.tvTitle).contains("Protein Bar"), WAIT));
    }

    /**
     * The user's favourite rows in the server store, keyed by user id.
     */
    static List<JsonObject> favourites(String userId) {
        return server.getStore().query("nutrition_user_favorite_meals", Collections.singletonMap("udid", userId));
    }

    /**
     * Presses build meal on the day row and waits for five slots before opening the options sheet
     * on slot index slot, so index 2 means key week-1-3.
     */
    static android.app.Activity openSlotOption(HomeActivity_ home, int slot, int option) throws Exception {
        dayRow(home).findViewById(R.id.llbuildmeal).performClick();
        assertTrue(TestApp.waitFor(() -> slotRows(home).size() == 5, WAIT));
        return openSheetOption(home, slot, option);
    }

    /** An empty slot's options sheet, and one of its ways on. */
    static android.app.Activity openSheetOption(HomeActivity_ home, int slot, int option) throws Exception {
        // Clicks the slot's add area, idles so the sheet is shown, finds it by tag, taps the
        // chosen option and opens the screen it starts.
        slotRows(home).get(slot).findViewById(R.id.llAddMeal).performClick();
        idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                home.getSupportFragmentManager().findFragmentByTag("NutritionOptionsBottomDialogFrag");
        sheet.getView().findViewById(option).performClick();
        return TestApp.open(TestApp.nextScreen());
    }

    /**
     * Collects the text of every view with the id under root, in tree order. Each view must be a
     * TextView.
     */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : findAll(root, id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The app sets WorkManager up in onCreate; the next test's app does it again in this JVM. */
    @After
    public void tearDown() {
        // Ends the test through TestApp, so the next test's app starts in the same JVM.
        TestApp.endTest();
    }

    // ---------------------------------------------------------------------------------------

    private HomeActivity_ openPlanner() throws Exception {
        // Stores a signed-in user for the home screen. Local meals and favourites are then cleared
        // so only the test's own data shows.
        user = TestApp.storeUserOnHome();
        io.realm.Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(MealsRealmModel.class);
            r.delete(com.JaldaTor.transform905009.database.realmobjectmodels.FavouritesRealmModel.class);
        });
        // What the start-date step writes once a program begins.
        com.JaldaTor.transform905009.preferences.PreferenceConnector.writeBoolean("fetch_favorite_meals", true, home0());
        // Starts the splash screen. Moving the main looper's clock three seconds ahead runs its
        // posted work, after which it must have queued the home screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = TestApp.nextScreen();
        assertNotNull(next);
        HomeActivity_ home = (HomeActivity_) TestApp.open(next);
        idle();
        // The nutrition tab is clicked, and the planner is ready once its adapter exists and holds
        // seven days.
        home.findViewById(R.id.mNutritionTabLayout).performClick();
        assertTrue(TestApp.waitFor(() -> plannerDays(home) != null && plannerDays(home).size() == 7, WAIT));
        return home;
    }

    /**
     * Returns the application context, used for preference reads and writes.
     */
    static android.content.Context home0() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * The planner fragment sits one level down, as a child fragment of a top-level fragment. The
     * first one found is returned, or null before it is added.
     */
    static PlannerFragment plannerFragment(HomeActivity_ home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof PlannerFragment) return (PlannerFragment) c;
            }
        }
        return null;
    }

    /**
     * Returns the adapter's own day list, not a copy, so later reads see updates. It is null until
     * the fragment, its list and the adapter all exist.
     */
    static ArrayList<PlannerDayMealData> plannerDays(HomeActivity_ home) {
        PlannerFragment planner = plannerFragment(home);
        if (planner == null || planner.getListViewStickyHeaders() == null
                || planner.getListViewStickyHeaders().getAdapter() == null) return null;
        return ((com.JaldaTor.transform905009.adapters.PlannerListAdapter)
                planner.getListViewStickyHeaders().getAdapter()).alPlannerMealDay;
    }

    /** The first day row of the planner list (today, the plan's first day). */
    static View dayRow(HomeActivity_ home) {
        // Idles first so pending layout lands. It then takes the first suggest-meal view and
        // climbs to the ancestor that also holds the save-the-day button.
        idle();
        return findAll(plannerFragment(home).getListViewStickyHeaders(), R.id.llsuggestmeal).get(0).getRootView() == null
                ? null : parentWith(findAll(plannerFragment(home).getListViewStickyHeaders(), R.id.llsuggestmeal).get(0), R.id.tvSaveDay);
    }

    static List<View> slotRows(HomeActivity_ home) {
        List<View> rows = new ArrayList<>();
        // Only shown slot views are kept, so slots hidden before the day is built or filled are
        // not counted.
        for (View v : findAll(dayRow(home), R.id.swipeMenuListView)) {
            if (v.isShown()) rows.add(v);
        }
        return rows;
    }

    /**
     * Climbs from v until a view's subtree (itself included) holds the id. The id must exist in
     * some ancestor's subtree.
     */
    static View parentWith(View v, int id) {
        View p = v;
        while (p.findViewById(id) == null) p = (View) p.getParent();
        return p;
    }

    /**
     * Depth-first search that checks root itself and then every child. Unlike findViewById, it
     * returns every match, not just the first.
     */
    static List<View> findAll(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /**
     * Text of the first view with the id under root. That view must be a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Planner rows in the server store for a session uid: one row per filled slot.
     */
    static List<JsonObject> rows(String udid) {
        return server.getStore().query("nutrition_day_meal_planner", Collections.singletonMap("udid", udid));
    }

    /**
     * The first row whose week_day_meal equals the key, such as week-1-3. Null means the slot has
     * no server row.
     */
    static JsonObject row(String udid, String weekDayMeal) {
        for (JsonObject r : rows(udid)) {
            if (weekDayMeal.equals(r.get("week_day_meal").getAsString())) return r;
        }
        return null;
    }

    /**
     * Runs main-looper tasks that are already due without moving the clock ahead. Delayed work
     * needs idleFor or waitFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
