package com.JaldaTor.transform905009;

import static org.junit.Assert.assertEquals;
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
import com.JaldaTor.transform905009.activites.QuickAddMealActivity_;
import com.JaldaTor.transform905009.savetheday.SaveTheDayActivity;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.fragments.PlannerFragment;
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
import java.util.concurrent.Callable;

/** Jobs 22-28: the meal planner, the options sheet, meals, recipes, the food library and custom foods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class PlannerJobsTest {

    private UserData user;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        // The device is on Wi-Fi.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** Job 22: the planner's week strip and day of five slots; suggest, mark eaten, remove, save the day. */
    @Test
    public void plannerSuggestEatRemoveAndSaveTheDay() throws Exception {
        HomeActivity_ home = openPlanner();
        View strip = home.findViewById(R.id.recyclerViewWeeks);
        assertEquals(12, ((androidx.recyclerview.widget.RecyclerView) strip).getAdapter().getItemCount());
        PlannerDayMealData today = plannerDays(home).get(0);
        int targetCal = today.getTotal_calorie_col();
        assertTrue(targetCal > 0);
        assertEquals(String.valueOf(targetCal), text(dayRow(home), R.id.mealCal));

        dayRow(home).findViewById(R.id.llsuggestmeal).performClick();
        String udid = user.getmNutritionSessionUid();
        waitUntil(() -> rows(udid).size() == 5);
        waitUntil(() -> plannerDays(home).get(0).isDayMealsFilled());
        today = plannerDays(home).get(0);
        assertTrue(today.isSuggestedContains());
        assertTrue(today.getCalFilled() > 0);
        List<View> slots = slotRows(home);
        assertEquals(5, slots.size());
        assertEquals(home.getString(R.string.removesuggested).toUpperCase(), text(dayRow(home), R.id.tvSuggestRemove));

        // Planned meals count as eaten; the check mark takes the first one off and puts it back.
        String first = today.getWeekNo() + "-1-1";
        int eaten = today.getTotal_eaten_macros().optInt(3);
        assertEquals(today.getCalFilled(), eaten);
        slots.get(0).findViewById(R.id.imgMealIsCompleted).performClick();
        waitUntil(() -> RealmHelper.getInstance().fetchPlannerMeals(first).getIsMealCompleted() == 0);
        waitUntil(() -> plannerDays(home).get(0).getTotal_eaten_macros().optInt(3) < eaten);
        assertEquals(0, row(udid, first).get("isMealCompleted").getAsInt());
        slotRows(home).get(0).findViewById(R.id.imgMealIsCompleted).performClick();
        waitUntil(() -> RealmHelper.getInstance().fetchPlannerMeals(first).getIsMealCompleted() == 1);
        assertEquals(1, row(udid, first).get("isMealCompleted").getAsInt());

        slotRows(home).get(1).findViewById(R.id.delete).performClick();
        String second = today.getWeekNo() + "-1-2";
        waitUntil(() -> RealmHelper.getInstance().fetchPlannerMeals(second) == null);
        waitUntil(() -> !plannerDays(home).get(0).isDayMealsFilled());
        waitUntil(() -> row(udid, second) == null);

        dayRow(home).findViewById(R.id.tvSaveDay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNameOfDay)).setText("Training day");
        dialog.findViewById(R.id.tvSaveTheDay).performClick();
        waitUntil(() -> TestApp.server().getStore().query("nutrition_save_day_meals",
                Collections.singletonMap("udid", user.getUserId())).size() == 1);
        JsonObject saved = TestApp.server().getStore().query("nutrition_save_day_meals",
                Collections.singletonMap("udid", user.getUserId())).get(0);
        assertEquals("Training day", saved.get("mealName").getAsString());
        assertEquals(4, new org.json.JSONArray(saved.get("mealData").getAsString()).length());
        waitUntil(() -> RealmHelper.getInstance().getAllTheSavedDayData().size() >= 1);
    }

    /** Job 23: an empty slot's options sheet and where each way leads; the planner refreshes on return. */
    @Test
    public void emptySlotOptionsSheetLeadsToEachWayOn() throws Exception {
        HomeActivity_ home = openPlanner();
        dayRow(home).findViewById(R.id.llbuildmeal).performClick();
        waitUntil(() -> slotRows(home).size() == 5);
        String week = plannerDays(home).get(0).getWeekNo() + "-1-";
        int[] options = {R.id.rlTransformmMeals, R.id.rl_foodlib, R.id.rl_quickadd, R.id.rl_saved_meals};
        String[] screens = {AddMealsActivity_.class.getName(), AddFoodActivity_.class.getName(),
                QuickAddMealActivity_.class.getName(), AddFoodActivity_.class.getName()};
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
            String slot = next.hasExtra("weekDayMeal") ? next.getStringExtra("weekDayMeal")
                    : next.hasExtra("week_day_meal") ? next.getStringExtra("week_day_meal")
                    : next.getStringExtra(QuickAddMealActivity_.WEEK_DAY_MEAL_EXTRA);
            assertEquals(week + "3", slot);
            assertNotNull(TestApp.open(next));
            if (i == 3) {
                assertTrue(next.getBooleanExtra("IS_FOR_SAVED_MEALS", false));
            }
        }
        // The fifth way, saved days, is the day's own "Saved days" link.
        dayRow(home).findViewById(R.id.llsaveddays).performClick();
        Intent savedDays = TestApp.nextScreen();
        assertEquals(SaveTheDayActivity.class.getName(), savedDays.getComponent().getClassName());
        assertEquals("1", savedDays.getStringExtra("DAY_NUMBER"));
        assertNotNull(TestApp.open(savedDays));

        // A meal put in the slot elsewhere shows once the screen answers with the planner's result code.
        RealmHelper.getInstance().insertNutritionIxMealsInPlanner(
                "[{\"mainMealType\":3,\"pro\":20,\"carb\":30,\"fat\":10,\"cal\":290}]",
                week + "3", 0, 0, 550, "", "", 1, "", new java.util.Date().getTime());
        shadowOf(home).receiveResult(new Intent(home, QuickAddMealActivity_.class), android.app.Activity.RESULT_OK, null);
        waitUntil(() -> plannerDays(home).get(0).getCalFilled() == 290);
    }

    /** Job 24: the app's meals for a slot: browse, search, favourite and unfavourite, add to the slot. */
    @Test
    public void mealsListSearchFavouriteAndAddToSlot() throws Exception {
        HomeActivity_ home = openPlanner();
        android.app.Activity meals = openSlotOption(home, 2, R.id.rlTransformmMeals);
        androidx.recyclerview.widget.RecyclerView list = meals.findViewById(R.id.recyclerViewFoods);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The slot's type (high carb, 550 calories) picks the meals.
        assertEquals(java.util.Arrays.asList("Chicken Rice Bowl", "Turkey Pasta"), texts(list, R.id.tvTitle));
        ((EditText) meals.findViewById(R.id.edtSearch)).setText("pasta");
        idle();
        assertEquals(Collections.singletonList("Turkey Pasta"), texts(list, R.id.tvTitle));
        meals.findViewById(R.id.btnCancelSearch).performClick();
        idle();
        assertEquals(2, texts(list, R.id.tvTitle).size());

        String userId = user.getUserId();
        findAll(list, R.id.imgFav).get(0).performClick();
        waitUntil(() -> favourites(userId).size() == 1);
        assertEquals("meal-550-chicken-rice", favourites(userId).get(0).get("nutrition_id").getAsString());
        waitUntil(() -> RealmHelper.getInstance().checkIfNutritionIdExistsInFavourites("meal-550-chicken-rice"));
        waitUntil(() -> star(list, 0) == R.drawable.yellow_star);
        // "Show favourites" reloads them from the server; the list keeps its meals and stars.
        meals.findViewById(R.id.tvShowFavMeals).performClick();
        waitUntil(() -> star(list, 0) == R.drawable.yellow_star && star(list, 1) == R.drawable.white_star);

        // The filter screen leaves out meals that include gluten.
        meals.findViewById(R.id.btnFilter).performClick();
        Intent filterIntent = TestApp.nextScreen();
        android.app.Activity filters = TestApp.open(filterIntent);
        androidx.recyclerview.widget.RecyclerView filterList = filters.findViewById(R.id.recyclerViewFilters);
        idle();
        View gluten = null;
        for (View name : findAll(filterList, R.id.tvFilterName)) {
            if (((TextView) name).getText().toString().equalsIgnoreCase("Gluten")) gluten = (View) name.getParent();
        }
        gluten.performClick();
        filters.onBackPressed();
        shadowOf(meals).receiveResult(filterIntent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        waitUntil(() -> texts(list, R.id.tvTitle).equals(Collections.singletonList("Chicken Rice Bowl")));

        findAll(list, R.id.add_meal_btn).get(0).performClick();
        String slot = plannerDays(home).get(0).getWeekNo() + "-1-3";
        waitUntil(() -> meals.isFinishing());
        assertEquals("meal-550-chicken-rice", row(user.getmNutritionSessionUid(), slot).get("meal_id").getAsString());
        shadowOf(home).receiveResult(new Intent(home, AddMealsActivity_.class),
                shadowOf(meals).getResultCode(), shadowOf(meals).getResultIntent());
        waitUntil(() -> plannerDays(home).get(0).getPlannerMealData().get(2).getMultipleMealsName().equals("Chicken Rice Bowl"));
    }

    static int star(View list, int position) {
        return shadowOf(((android.widget.ImageView) findAll(list, R.id.imgFav).get(position)).getDrawable()).getCreatedFromResId();
    }

    /** Job 25: a meal's recipe from the meal list: ingredients, includes, favourite, share, add to the slot; then opened from the planner. */
    @Test
    public void mealRecipeFavouriteShareAndAddToPlanner() throws Exception {
        HomeActivity_ home = openPlanner();
        android.app.Activity meals = openSlotOption(home, 2, R.id.rlTransformmMeals);
        androidx.recyclerview.widget.RecyclerView list = meals.findViewById(R.id.recyclerViewFoods);
        waitUntil(() -> texts(list, R.id.tvTitle).size() == 2);
        ((View) findAll(list, R.id.tvTitle).get(1).getParent()).performClick();
        idle();
        Intent detailIntent = TestApp.nextScreen();
        android.app.Activity detail = TestApp.open(detailIntent);
        idle();
        assertEquals("Turkey Pasta", text(detail.getWindow().getDecorView(), R.id.tvMealName));
        androidx.recyclerview.widget.RecyclerView ingredients = detail.findViewById(R.id.recyclerViewIngredients);
        androidx.recyclerview.widget.RecyclerView includes = detail.findViewById(R.id.recyclerViewMealIncludes);
        assertEquals(2, ingredients.getAdapter().getItemCount());
        assertEquals(2, includes.getAdapter().getItemCount());
        assertEquals("550", text(detail.getWindow().getDecorView(), R.id.tvCal));

        detail.findViewById(R.id.tvAddRemoveFav).performClick();
        waitUntil(() -> favourites(user.getUserId()).size() == 1);
        waitUntil(() -> shadowOf(((android.widget.ImageView) detail.findViewById(R.id.tvAddRemoveFav)).getDrawable())
                .getCreatedFromResId() == R.drawable.yellow_star);

        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.rlShare).performClick();
        Intent share = TestApp.nextScreen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        detail.findViewById(R.id.btnAdRemoveMeal).performClick();
        String slot = plannerDays(home).get(0).getWeekNo() + "-1-3";
        waitUntil(() -> row(user.getmNutritionSessionUid(), slot) != null);
        assertEquals("meal-550-turkey-pasta", row(user.getmNutritionSessionUid(), slot).get("meal_id").getAsString());
        waitUntil(detail::isFinishing);
        shadowOf(meals).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(meals.isFinishing());
    }

    /** Job 26: the food library for a slot: a Nutritionix search through the replacement, then the chosen food. */
    @Test
    public void foodLibrarySearchAndChooseFood() throws Exception {
        HomeActivity_ home = openPlanner();
        android.app.Activity library = openSlotOption(home, 2, R.id.rl_foodlib);
        idle();
        ((EditText) library.findViewById(R.id.edtSearch)).setText("apple");
        library.findViewById(R.id.btnSearch).performClick();
        View results = library.findViewById(R.id.addFoodStickyView);
        waitUntil(() -> texts(results, R.id.tvTitle).stream().anyMatch(t -> t.equalsIgnoreCase("apple")));
        View apple = null;
        for (View title : findAll(results, R.id.tvTitle)) {
            if (((TextView) title).getText().toString().equalsIgnoreCase("apple")) apple = title;
        }
        apple.performClick();
        Intent serving = TestApp.nextScreen();
        assertEquals(com.JaldaTor.transform905009.activites.AddFoodDetailActivity_.class.getName(), serving.getComponent().getClassName());
        assertEquals(plannerDays(home).get(0).getWeekNo() + "-1-3", serving.getStringExtra("week_day_meal"));
        assertTrue(serving.getStringExtra("common_food").contains("apple"));
    }

    /** Job 27: the serving of a library food: two apples go to the slot with twice the macros. */
    @Test
    public void servingOfLibraryFoodAddedToSlot() throws Exception {
        HomeActivity_ home = openPlanner();
        android.app.Activity library = openSlotOption(home, 2, R.id.rl_foodlib);
        idle();
        ((EditText) library.findViewById(R.id.edtSearch)).setText("apple");
        library.findViewById(R.id.btnSearch).performClick();
        View results = library.findViewById(R.id.addFoodStickyView);
        waitUntil(() -> !findAll(results, R.id.tvTitle).isEmpty());
        findAll(results, R.id.tvTitle).get(0).performClick();
        Intent servingIntent = TestApp.nextScreen();
        // A finger on the screen: the window is in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        android.app.Activity serving = TestApp.open(servingIntent);
        idle();
        EditText servings = serving.findViewById(R.id.edtnoofservings);
        servings.requestFocus();
        servings.setText("2");
        servings.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> text(serving.getWindow().getDecorView(), R.id.tvCarbs).equals("50g"));
        assertEquals("2.0", servings.getText().toString());
        serving.findViewById(R.id.btnAdRemoveMeal).performClick();
        String slot = plannerDays(home).get(0).getWeekNo() + "-1-3";
        waitUntil(() -> row(user.getmNutritionSessionUid(), slot) != null);
        org.json.JSONObject food = new org.json.JSONArray(row(user.getmNutritionSessionUid(), slot).get("meal").getAsString()).getJSONObject(0);
        assertEquals("apple", food.getString("title"));
        assertEquals(2, food.getDouble("nutritionServingQuantity"), 0.001);
        assertEquals(2, food.getInt("mainMealType"));
        waitUntil(serving::isFinishing);
        shadowOf(library).receiveResult(servingIntent, shadowOf(serving).getResultCode(), shadowOf(serving).getResultIntent());
        assertEquals(50.2, food.getDouble("carb"), 0.01);
        assertNotNull(RealmHelper.getInstance().fetchPlannerMeals(slot));
        assertTrue(library.isFinishing());
    }

    /** Job 28: a custom food: the form's checks, then creating it; it shows in My foods. */
    @Test
    public void customFoodCreatedAfterChecks() throws Exception {
        HomeActivity_ home = openPlanner();
        android.app.Activity library = openSlotOption(home, 2, R.id.rl_foodlib);
        idle();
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
        waitUntil(create::isFinishing);
        List<JsonObject> mine = TestApp.server().getStore().query("nutrition_custom_foods",
                Collections.singletonMap("udid", user.getUserId()));
        assertEquals(1, mine.size());
        assertEquals("Protein bar", mine.get(0).get("food_name").getAsString());
        assertEquals(252, mine.get(0).get("calories").getAsInt());
        String foodId = mine.get(0).get("food_id").getAsString();
        waitUntil(() -> TestApp.server().getStore().first("community_foods", Collections.singletonMap("food_id", foodId)) != null);
        assertEquals(1, TestApp.server().getStore().first("community_foods", Collections.singletonMap("food_id", foodId)).get("community").getAsInt());

        // Back in the library, My foods lists it.
        library.findViewById(R.id.tvCustomFoods).performClick();
        library.findViewById(R.id.tvMyFoods).performClick();
        View myFoods = library.findViewById(R.id.addFoodRecyclerView);
        waitUntil(() -> texts(myFoods, R.id.tvTitle).contains("Protein Bar"));
    }

    static List<JsonObject> favourites(String userId) throws Exception {
        return TestApp.server().getStore().query("nutrition_user_favorite_meals", Collections.singletonMap("udid", userId));
    }

    static android.app.Activity openSlotOption(HomeActivity_ home, int slot, int option) throws Exception {
        dayRow(home).findViewById(R.id.llbuildmeal).performClick();
        waitUntil(() -> slotRows(home).size() == 5);
        slotRows(home).get(slot).findViewById(R.id.llAddMeal).performClick();
        idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                home.getSupportFragmentManager().findFragmentByTag("NutritionOptionsBottomDialogFrag");
        sheet.getView().findViewById(option).performClick();
        return TestApp.open(TestApp.nextScreen());
    }

    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : findAll(root, id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The app sets WorkManager up in onCreate; the next test's app does it again in this JVM. */
    @After
    public void tearDown() {
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
    }

    // ---------------------------------------------------------------------------------------

    private HomeActivity_ openPlanner() throws Exception {
        user = TestApp.storeUserOnHome();
        io.realm.Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(MealsRealmModel.class);
            r.delete(com.JaldaTor.transform905009.database.realmobjectmodels.FavouritesRealmModel.class);
        });
        // What the start-date step writes once a program begins.
        com.JaldaTor.transform905009.preferences.PreferenceConnector.writeBoolean("fetch_favorite_meals", true, home0());
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = TestApp.nextScreen();
        assertNotNull(next);
        HomeActivity_ home = (HomeActivity_) TestApp.open(next);
        idle();
        home.findViewById(R.id.mNutritionTabLayout).performClick();
        waitUntil(() -> plannerDays(home) != null && plannerDays(home).size() == 7);
        return home;
    }

    static android.content.Context home0() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    static PlannerFragment plannerFragment(HomeActivity_ home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof PlannerFragment) return (PlannerFragment) c;
            }
        }
        return null;
    }

    static ArrayList<PlannerDayMealData> plannerDays(HomeActivity_ home) {
        PlannerFragment planner = plannerFragment(home);
        if (planner == null || planner.getListViewStickyHeaders() == null
                || planner.getListViewStickyHeaders().getAdapter() == null) return null;
        return ((com.JaldaTor.transform905009.adapters.PlannerListAdapter)
                planner.getListViewStickyHeaders().getAdapter()).alPlannerMealDay;
    }

    /** The first day row of the planner list (today, the plan's first day). */
    static View dayRow(HomeActivity_ home) {
        idle();
        return findAll(plannerFragment(home).getListViewStickyHeaders(), R.id.llsuggestmeal).get(0).getRootView() == null
                ? null : parentWith(findAll(plannerFragment(home).getListViewStickyHeaders(), R.id.llsuggestmeal).get(0), R.id.tvSaveDay);
    }

    static List<View> slotRows(HomeActivity_ home) {
        List<View> rows = new ArrayList<>();
        for (View v : findAll(dayRow(home), R.id.swipeMenuListView)) {
            if (v.isShown()) rows.add(v);
        }
        return rows;
    }

    static View parentWith(View v, int id) {
        View p = v;
        while (p.findViewById(id) == null) p = (View) p.getParent();
        return p;
    }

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

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<JsonObject> rows(String udid) throws Exception {
        return TestApp.server().getStore().query("nutrition_day_meal_planner", Collections.singletonMap("udid", udid));
    }

    static JsonObject row(String udid, String weekDayMeal) throws Exception {
        for (JsonObject r : rows(udid)) {
            if (weekDayMeal.equals(r.get("week_day_meal").getAsString())) return r;
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background answers run until the condition holds (10 s at most). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            Boolean ok;
            try {
                ok = condition.call();
            } catch (NullPointerException e) {
                ok = false;
            }
            if (Boolean.TRUE.equals(ok)) return;
            Thread.sleep(100);
        }
        throw new AssertionError("condition not reached");
    }
}
