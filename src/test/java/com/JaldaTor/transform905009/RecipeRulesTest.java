/*
 * Exercises the refusal and error paths of the meal planner screens under Robolectric: quick add,
 * a slot's meal detail, saved days, the recipe form and the shopping list. Each test drives real
 * activities by clicking their views, flushes the main looper or polls with await, and then checks
 * two things: what the screen shows (toast text, a dialog still up, the activity not finishing)
 * and the rows in the test server's store, which must stay empty or become empty. The helpers and
 * constants come from RecipeJobsTest. setUp prepares the signed-in user and tearDown ends the test
 * through TestApp, so every test starts from that prepared user.
 */
package com.JaldaTor.transform905009;

import static com.JaldaTor.transform905009.RecipeJobsTest.SLOT;
import static com.JaldaTor.transform905009.RecipeJobsTest.TARGET;
import static com.JaldaTor.transform905009.RecipeJobsTest.await;
import static com.JaldaTor.transform905009.RecipeJobsTest.quickAdd;
import static com.JaldaTor.transform905009.RecipeJobsTest.row;
import static com.JaldaTor.transform905009.RecipeJobsTest.rows;
import static com.JaldaTor.transform905009.RecipeJobsTest.slotMeals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.activites.AddFoodActivity;
import com.JaldaTor.transform905009.activites.CreateRecipeActivity;
import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.activites.NutritionIXPlannerMealDetail;
import com.JaldaTor.transform905009.activites.QuickAddMealActivity;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.savetheday.SaveTheDayActivity;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The checks and error paths jobs 29-35 rest on. */
@RunWith(RobolectricTestRunner.class)
public class RecipeRulesTest {

    /**
     * The prepared user, kept so that server rows can be queried by its user id or by its
     * nutrition session uid.
     */
    private UserData user;

    @Before
    public void setUp() throws Exception {
        // RecipeJobsTest.prepare runs before every test, so each test starts from the state it
        // sets up rather than from what an earlier test left behind.
        user = RecipeJobsTest.prepare();
    }

    @After
    public void tearDown() {
        // TestApp.endTest runs even when an assertion failed, so the next test does not inherit
        // this one's state.
        TestApp.endTest();
    }

    private Activity caller() {
        // A bare, fully set-up AppCompatActivity that serves as the launching screen. Each call
        // builds a new one, so the screens a test starts do not share a caller.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Quick add needs calories: without them nothing is sent and the screen stays. */
    @Test
    public void quickAddRefusesZeroCalories() throws Exception {
        // Starts quick add for the shared slot with target TARGET and the current time. The intent
        // it fires is taken from TestApp and opened as the real screen.
        QuickAddMealActivity.startForResult(caller(), SLOT, 4, System.currentTimeMillis(), TARGET);
        QuickAddMealActivity quick = (QuickAddMealActivity) TestApp.open(TestApp.nextScreen());
        ((EditText) quick.findViewById(R.id.edtPro)).setText("20g");
        ((EditText) quick.findViewById(R.id.edtCals)).setText("0");
        // Protein is filled in but calories are "0", so the refusal can only come from the calorie
        // check and not from an empty form.
        quick.findViewById(R.id.btnAdRemoveMeal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is read after the looper idles, because the screen may post the toast instead
        // of showing it at once.
        assertEquals(quick.getString(R.string.errorentercals), ShadowToast.getTextOfLatestToast());
        assertFalse(quick.isFinishing());
        // Nothing reached the slot on the server: its meal list is still empty.
        assertEquals(0, slotMeals(SLOT).length());
    }

    /** A slot's items are saved as a meal only under a name; the last item removed empties the slot. */
    @Test
    public void slotMealNeedsANameAndLastItemEmptiesTheSlot() throws Exception {
        Activity caller = caller();
        // Puts one item into the slot first, so the detail screen has something to save and
        // something to delete.
        quickAdd(caller, SLOT, "20", "5", "30", "245");
        // Opens the detail of entry 0 in the slot, the one just added.
        NutritionIXPlannerMealDetail.openIxPlannerMealDetailActivity(caller, SLOT, 0);
        NutritionIXPlannerMealDetail detail = (NutritionIXPlannerMealDetail) TestApp.open(TestApp.nextScreen());

        // Save-this-meal opens a naming dialog. Confirming it with the name left blank must be
        // refused.
        detail.findViewById(R.id.tvSaveThisMeal).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is clicked without any name typed.
        dialog.findViewById(R.id.rlSaveThisDay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter meal name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // No single-meal row exists for this user id, so the blank name sent nothing.
        assertTrue(rows("nutrition_save_single_meals", "udid", user.getUser().getUserId()).isEmpty());

        RecyclerView items = detail.findViewById(R.id.recyclerViewXMeals);
        // Deletes the only item in the slot. Since it is the last one, the whole slot must empty.
        row(items, 0).findViewById(R.id.delete).performClick();
        // Polls until the slot reads empty. An exception while reading counts as "not yet", so a
        // read that fails part way through the deletion is simply retried instead of failing the
        // test.
        await(() -> {
            try {
                return slotMeals(SLOT).length() == 0;
            } catch (Exception e) {
                return false;
            }
        });
        // The day planner row is keyed by the nutrition session uid, not by the user id, so this
        // query uses getmNutritionSessionUid.
        assertTrue(rows("nutrition_day_meal_planner", "udid", user.getmNutritionSessionUid()).isEmpty());
    }

    /**
     * Saved days come from the server when none are kept locally; adding needs a chosen day, a day
     * far over the target asks first (and cancel sends nothing), and a deleted day is gone from
     * the server too.
     */
    @Test
    public void savedDaysNeedAChoiceWarnOverTargetAndDelete() throws Exception {
        // A single meal of 400 g protein and 1800 kcal, wrapped as slot entry meal_number 1. It
        // exists to push the day well over the target so that adding it triggers the warning.
        JSONObject meal = new JSONObject().put("pro", 400).put("fat", 10).put("carb", 10).put("cal", 1800)
                .put("mainMealType", 3);
        JSONArray mealData = new JSONArray().put(new JSONObject().put("meal", new JSONArray().put(meal))
                .put("meal_number", 1).put("calorie_col", 4));
        // A saved-day row in the shape the server store keeps. mealData holds the meals as a JSON
        // string rather than a nested object, and mealID takes nanoTime so that runs do not
        // collide.
        JsonObject day = new JsonObject();
        day.addProperty("udid", user.getUser().getUserId());
        day.addProperty("mealID", "day-" + System.nanoTime());
        day.addProperty("mealName", "Heavy day");
        day.addProperty("mealData", mealData.toString());
        day.addProperty("protein", 400);
        day.addProperty("fat", 10);
        day.addProperty("carbs", 10);
        day.addProperty("calories", 1800);
        day.addProperty("created_at", System.currentTimeMillis());
        day.addProperty("target_macro_pattern", TARGET);
        // The day is written only to the server store, so the screen has no local copy and has to
        // fetch it.
        TestApp.server().getStore().put("nutrition_save_day_meals", day);

        // Opens the saved-days screen with day 1 of week 1, today's date, and IS_ANY_MEAL_ADDED
        // false.
        Intent intent = new Intent(caller(), SaveTheDayActivity.class)
                .putExtra("TARGET_MACRO_PATTERN", TARGET).putExtra("DAY_NUMBER", "1")
                .putExtra("WEEK_NUMBER", "1").putExtra("IS_ANY_MEAL_ADDED", false)
                .putExtra("SELECTED_DATE", new java.util.Date().toString());
        SaveTheDayActivity screen = Robolectric.buildActivity(SaveTheDayActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.savedDaysRecyclerView);
        // The list adapter is set after the fetch completes. The wait lasts until exactly the one
        // stored day is listed.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // Add to planner is tapped with no day chosen yet, and must be refused with the
        // select_save_day toast.
        screen.findViewById(R.id.tvaddtoplanner).performClick();
        assertEquals(screen.getString(R.string.select_save_day), ShadowToast.getTextOfLatestToast());

        // Choosing the day and adding again shows the over-target warning dialog instead of adding
        // straight away.
        row(list, 0).findViewById(R.id.imgSelectedMeal).performClick();
        screen.findViewById(R.id.tvaddtoplanner).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning.findViewById(R.id.dialog_cancel));
        // Cancelling the warning leaves the screen open and the slot empty, so nothing was added.
        warning.findViewById(R.id.dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals(0, slotMeals(SLOT).length());

        // Deleting the only listed day shows the empty-state view, and the day's row is also gone
        // from the server store.
        row(list, 0).findViewById(R.id.delete).performClick();
        await(() -> screen.findViewById(R.id.tvNoSaveDayFound).getVisibility() == View.VISIBLE);
        assertTrue(rows("nutrition_save_day_meals", "udid", user.getUser().getUserId()).isEmpty());
    }

    /** The recipe form needs a name, servings, a serving size, instructions and an ingredient. */
    @Test
    public void recipeFormRefusesMissingFields() throws Exception {
        // Opens the food library through AddFoodActivity and then moves to its recipe tab, whose
        // create button leads to the recipe form.
        AddFoodActivity.startActivityAddFood((AppCompatActivity) caller(), "kmeal", "Lunch", 4, "1-1-3",
                System.currentTimeMillis(), TARGET, false, 3, false, false);
        Activity library = TestApp.open(TestApp.nextScreen());
        library.findViewById(R.id.tvRecipe).performClick();
        library.findViewById(R.id.tvCreateFood).performClick();
        CreateRecipeActivity recipe = (CreateRecipeActivity) TestApp.open(TestApp.nextScreen());

        // The required fields in the order they are filled. Each pair holds a view id name and the
        // text to type into it.
        String[][] steps = {{"edtRecipeName", "Soup"}, {"edtnoofservingsCF", "2"}, {"tvservingsizeCF", "bowl"},
                {"tvAddInstructions", "Boil."}};
        // Every pass taps Create before filling its own field. So the first tap has nothing
        // filled, the second has only the name, and so on: four taps, each with one more field
        // present, and each must be refused.
        for (String[] step : steps) {
            recipe.findViewById(R.id.tvCreateRecipe).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(recipe.isFinishing());
            assertTrue(rows("nutrition_user_recipes", "udid", user.getUser().getUserId()).isEmpty());
            // Resolves the view id from its name at runtime, so the steps table can hold plain
            // strings.
            int id = recipe.getResources().getIdentifier(step[0], "id", recipe.getPackageName());
            ((EditText) recipe.findViewById(id)).setText(step[1]);
        }
        // Every field filled, but no ingredient: still nothing is sent.
        recipe.findViewById(R.id.tvCreateRecipe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep between two idles leaves time for work started off the main thread to post
        // back, so a late send would still show up in the checks below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recipe.isFinishing());
        assertTrue(rows("nutrition_user_recipes", "udid", user.getUser().getUserId()).isEmpty());
    }

    /** Shopping list: a blank custom item is refused, a duplicate too; deleting needs a checked item. */
    @Test
    public void shoppingListRefusesBlankAndDuplicateItemsAndEmptyDelete() throws Exception {
        HomeActivity_ home = RecipeJobsTest.openHome();
        home.findViewById(R.id.mNutritionTabLayout).performClick();
        // Switching to the nutrition tab is given two seconds of looper time before the shopping
        // list button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(R.id.btnShoppingList).performClick();
        // The week holds nothing planned: its list is built, empty, before an item is added.
        await(() -> ((StickyListHeadersListView) home.findViewById(R.id.slvShoppingList)).getAdapter() != null);
        TextView empty = home.findViewById(R.id.tvEmptyShopping);
        // The empty-state text is both visible and non-empty while the week holds nothing.
        assertTrue(empty.isShown() && empty.getText().length() > 0);

        home.findViewById(R.id.btnAddItems).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtIng)).setText("   ");
        // The ingredient text is only spaces, and it is refused with the same toast as an empty
        // field.
        add.findViewById(R.id.tvSave).performClick();
        assertEquals("Enter Ingredient", ShadowToast.getTextOfLatestToast());

        // Adds "Milk" twice. The first add is accepted; the second must raise the already-added
        // toast, which is the latest toast once the loop ends.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.btnAddItems).performClick();
            add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.edtIng)).setText("Milk");
            add.findViewById(R.id.tvSave).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(home.getString(R.string.customing_item_already_added), ShadowToast.getTextOfLatestToast());

        // Counts the dialogs shown so far, so the delete tap can be shown to open exactly one more
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.findViewById(R.id.btnDeleteChecked).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing checked, delete only shows one dialog and removes nothing.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        // Nothing was checked: Milk is still listed, once.
        StickyListHeadersListView list = home.findViewById(R.id.slvShoppingList);
        await(() -> {
            // Row 0 of the sticky list is taken to hold the custom items. Its inner list must have
            // exactly one row, and that row must read Milk, which proves that neither the
            // duplicate nor the delete changed it.
            RecyclerView custom = list.getAdapter().getView(0, null, list.getWrappedList()).findViewById(R.id.rvIngredients);
            return list.getVisibility() == View.VISIBLE && custom.getAdapter().getItemCount() == 1
                    && "Milk".equals(((TextView) row(custom, 0).findViewById(R.id.tvFilterName)).getText().toString());
        });
    }
}
