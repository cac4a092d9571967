/*
 * Drives the app's food library, recipe, saved-meal, quick-add, slot-detail, saved-day,
 * shopping-list and fast-food screens end to end under Robolectric, checking both the local Realm
 * planner and the rows the test server stores. Before each test, prepare() stores a user on Home,
 * turns Wi-Fi on, grants the camera and empties the Realm tables and the activities' static
 * companion lists and flags that outlive a screen. Each test starts a screen, takes the next
 * started intent with TestApp.nextScreen(), opens it, types into fields and taps views, then polls
 * with await until a screen is finishing or a server row appears. Photo tests pass through the
 * camera and crop screens with a generated JPEG, run the upload service by hand with runUpload,
 * and read the bytes back with uploaded. tearDown calls TestApp.endTest() after every test.
 */
package com.JaldaTor.transform905009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.activites.AddFoodActivity;
import com.JaldaTor.transform905009.activites.CreateCustomfoodActivity;
import com.JaldaTor.transform905009.activites.CreateRecipeActivity;
import com.JaldaTor.transform905009.activites.CustomFoodDetailActivity;
import com.JaldaTor.transform905009.activites.FastFoodActivity_;
import com.JaldaTor.transform905009.activites.FastFoodDetailActivity_;
import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.activites.NutritionIXPlannerMealDetail;
import com.JaldaTor.transform905009.activites.NutritionIXPlannerMealDetail_;
import com.JaldaTor.transform905009.activites.QuickAddMealActivity;
import com.JaldaTor.transform905009.activites.QuickAddMealActivity_;
import com.JaldaTor.transform905009.activites.UpdateMealsActivity;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.database.realmobjectmodels.SaveDayMealsRealmModel;
import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity;
import com.JaldaTor.transform905009.savetheday.SaveTheDayActivity;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.impl.UploadImageServicesImpl_;
import com.JaldaTor.transform905009.widgets.camera.CameraActivity_;
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Jobs 28-35 of jobs.md section D: custom foods (edit, like, suggest, photo), recipes, saved meals, quick add, a slot's items, saved days,
 * the shopping list and fast food, each followed from the screen the app opens for it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeJobsTest {

    /** Today's slot of a program that starts today: week 1, day 1, breakfast. */
    static final String SLOT = "1-1-1";
    /**
     * Passed unchanged as the target argument wherever a quick-add or library screen is started;
     * no test reads its values back.
     */
    static final String TARGET = "[150,60,200,1900]";

    /**
     * Set afresh by setUp before every test; tests use its user id and its nutrition session uid
     * as the keys when querying server rows.
     */
    private UserData user;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with the same stored user and empty local
        // tables.
        user = prepare();
    }

    /**
     * A user on Home with a program starting today, the device on Wi-Fi, and an empty planner,
     * saved meals, saved days and shopping lists (the Realm stand-in keeps its rows for the JVM).
     */
    static UserData prepare() throws Exception {
        // The server is obtained first and its result discarded; wherever rows are read later, it
        // is fetched again through TestApp.server().
        TestApp.server();
        UserData user = TestApp.storeUserOnHome();
        TestApp.wifiOn();
        // A device with a camera that the user lets the app use.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Granted up front so the app finds the camera permission already held when it starts the
        // camera screen in photoThroughCrop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        // Cleared in one transaction: the assertions count rows, such as exactly one meal in a
        // slot or one saved day, so rows left by an earlier test would change those counts.
        realm.executeTransaction(r -> {
            r.delete(MealsRealmModel.class);
            r.delete(com.JaldaTor.transform905009.database.realmobjectmodels.RealmCustomFoods.class);
            r.delete(com.JaldaTor.transform905009.database.realmobjectmodels.SaveDayMealsRealmModel.class);
            r.delete(com.JaldaTor.transform905009.database.realmobjectmodels.RealmShoppingData.class);
        });
        // Companion state lives on the class, not the screen, so it survives from one test to the
        // next; the ingredient list must start empty for the recipe tests' size checks of 1 and 2.
        CreateRecipeActivity.Companion.getArrayList().clear();
        // Both image flags start false so no screen begins a test with its picture already marked
        // as changed.
        CreateRecipeActivity.Companion.setImageChanged(false);
        CreateCustomfoodActivity.Companion.setImageChanged(false);
        // Replaced with a new empty list, so the saved-meal test's count of 1 and then 2 items
        // starts from zero.
        UpdateMealsActivity.Companion.setListItems(new java.util.ArrayList<>());
        return user;
    }

    /** The app sets WorkManager up in onCreate; the next test's app does it again in this JVM. */
    @After
    public void tearDown() {
        // Runs after every test, including failed ones, as JUnit's @After does.
        TestApp.endTest();
    }

    // ------------------------------------------------------------------ helpers

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls through TestApp.waitFor for up to 30000 ms and fails the test with this message
        // when the condition never holds; lambdas that query the server catch exceptions and
        // return false, so a failed query just counts as not yet.
        assertTrue("condition not reached in 30 s", TestApp.waitFor(condition, 30000));
    }

    static List<JsonObject> rows(String table, String key, String value) throws Exception {
        // Matches on a single column: only rows whose value under key equals value come back, for
        // example every planner row whose udid is the session uid.
        return TestApp.server().getStore().query(table, Collections.singletonMap(key, value));
    }

    static HomeActivity_ openHome() throws Exception {
        // The splash screen decides where to go; advancing the main looper by 3 s lets its delayed
        // work run so it starts the next screen, which must be Home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = TestApp.nextScreen();
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        // The Home screen is opened from the very intent the splash started, so it gets whatever
        // extras the splash put on it.
        return (HomeActivity_) TestApp.open(next);
    }

    /**
     * A RecyclerView creates and binds view holders only during layout, so without this measure
     * and layout findViewHolderForAdapterPosition has no holder to return.
     */
    static void layout(View view) {
        // Exactly 1080 px wide and at most 4000 px high: rows that fall beyond that height are not
        // laid out and have no view holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    static View row(RecyclerView list, int position) {
        layout(list);
        // Only valid for a position the layout bound; for a position outside the laid-out rows the
        // holder lookup yields null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Job 31 as the app runs it: quick add opened for a slot, the macros typed, Add tapped. */
    static QuickAddMealActivity quickAdd(Activity caller, String slot, String pro, String fat, String carbs,
                                         String cals) throws Exception {
        // Started from the caller for a result, as the app's planner starts it; the slot decides
        // which planner row the meal goes into.
        QuickAddMealActivity.startForResult(caller, slot, 4, System.currentTimeMillis(), TARGET);
        // The quick-add screen is the next activity the caller started; TestApp.open builds and
        // shows it from that intent.
        QuickAddMealActivity quick = (QuickAddMealActivity) TestApp.open(TestApp.nextScreen());
        ((EditText) quick.findViewById(R.id.edtPro)).setText(pro);
        ((EditText) quick.findViewById(R.id.edtFat)).setText(fat);
        ((EditText) quick.findViewById(R.id.edtCarbs)).setText(carbs);
        ((EditText) quick.findViewById(R.id.edtCals)).setText(cals);
        // Add is tapped after all four fields are set; the screen then saves and finishes, which
        // is polled for rather than assumed to happen at once.
        quick.findViewById(R.id.btnAdRemoveMeal).performClick();
        await(quick::isFinishing);
        // Returned so callers can check the result code the screen set before finishing.
        return quick;
    }

    static JSONArray slotMeals(String slot) throws Exception {
        // Reads the slot's planner row straight from Realm, not from the server.
        MealsRealmModel model = RealmHelper.getInstance().openDB().fetchPlannerMeals(slot);
        // No row for the slot becomes an empty array, so a caller can assert a length of 0;
        // otherwise the stored meals string is parsed as a JSON array of items.
        return model == null ? new JSONArray() : new JSONArray(model.getMealsModels());
    }

    static Dialog typeInLatestDialog(int field, String text) {
        // Dialogs are not found through a screen's views, so the last one the app showed is taken;
        // it fails here when none was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(field)).setText(text);
        // Returned so the caller can tap the dialog's own confirm button after typing.
        return dialog;
    }

    /**
     * The food library's community foods (or recipes): the row with that title is tapped, and the
     * screen the app opens for it (after fetching the item's details) is opened.
     */
    static Activity openCommunityItem(boolean recipe, String title) throws Exception {
        // A bare AppCompatActivity serves as the caller because startActivityAddFood needs one to
        // start the library from.
        Activity caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // Every library open in this file uses slot "1-1-3" with a lunch title, so recipes and
        // saved meals added from the library land in that slot.
        AddFoodActivity.startActivityAddFood((androidx.appcompat.app.AppCompatActivity) caller, "kmeal", "Lunch", 4,
                "1-1-3", System.currentTimeMillis(), TARGET, false, 3, false, false);
        Activity library = TestApp.open(TestApp.nextScreen());
        // The tab (custom foods or recipes) is chosen first, then its community list, since the
        // community control lives under that tab.
        library.findViewById(recipe ? R.id.tvRecipe : R.id.tvCustomFoods).performClick();
        library.findViewById(recipe ? R.id.tvCommunityRecipes : R.id.tvCommunityFoods).performClick();
        StickyListHeadersListView sections = library.findViewById(recipe ? R.id.addRecipeFoodStickyView
                : R.id.addCustomFoodStickyView);
        // A one-element array lets the polling lambda hand the found row back to this method.
        View[] item = new View[1];
        // The community list is filled from the server, so the row is looked for again on every
        // poll until a row with the title turns up.
        await(() -> (item[0] = communityRow(sections, title)) != null);
        item[0].findViewById(R.id.food_item_ll).performClick();
        Intent[] opened = new Intent[1];
        // The detail screen is started only after the item's details come back, so the next
        // started activity is polled for rather than read once.
        await(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals((recipe ? CreateRecipeActivity.class : CustomFoodDetailActivity.class).getName(),
                opened[0].getComponent().getClassName());
        // Returns the opened detail screen, which is the recipe form for recipes and the
        // custom-food detail otherwise.
        return TestApp.open(opened[0]);
    }

    /**
     * Each section of the sticky list wraps its own RecyclerView of items; the search walks every
     * section and every item in turn.
     */
    private static View communityRow(StickyListHeadersListView sections, String title) {
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            // Each section's view is built fresh from the adapter with no recycled view, then its
            // nested item list is taken from it.
            RecyclerView items = sections.getAdapter().getView(i, null, sections.getWrappedList()).findViewById(R.id.rvMeals);
            // A section whose inner list has no adapter yet contributes no rows and is skipped.
            for (int j = 0; items.getAdapter() != null && j < items.getAdapter().getItemCount(); j++) {
                // Each item is laid out through row so its view holder exists before its title is
                // read.
                View item = row(items, j);
                if (title.equals(((TextView) item.findViewById(R.id.tvTitle)).getText().toString())) {
                    // The first row whose title equals the given text wins; later duplicates are
                    // never seen.
                    return item;
                }
            }
        }
        // Null tells the polling caller the row has not loaded yet.
        return null;
    }

    /**
     * A photo as the app takes it: the camera screen it started for a result opens and its shutter
     * is tapped (Robolectric's camera gives no picture, so the test hands the shutter's JPEG
     * callback the bytes a sensor would), the app's crop screen opens from it and Done is tapped;
     * each screen's result goes back as the system hands it. Returns the cropped file.
     */
    static File photoThroughCrop(Activity screen) throws Exception {
        // Lets the screen's posted work run so its request to start the camera has been made.
        shadowOf(Looper.getMainLooper()).idle();
        // The camera screen must be the next one the screen started for a result; its request is
        // kept so the camera's result can later be sent back under it.
        ShadowActivity.IntentForResult cameraStart = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraActivity_.class.getName(), cameraStart.intent.getComponent().getClassName());
        // A back-facing camera is registered as camera 0, so the camera screen finds a device to
        // open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // Built from the intent the screen started it with, so the camera screen sees the same
        // extras.
        CameraActivity_ camera = Robolectric.buildActivity(CameraActivity_.class, cameraStart.intent).setup().get();
        // 300 ms of looper time lets the camera screen finish opening its camera before the
        // shutter is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        camera.findViewById(R.id.take_picture).performClick();
        // Reflection reaches the camera screen's own Camera object through its mCameraControl
        // field, the same device the shutter tapped.
        Camera device = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(camera, "mCameraControl"),
                "getCameraInstance");
        // The JPEG callback the shutter handed to the device is read back from the Camera object
        // so it can be called directly.
        Camera.PictureCallback jpeg = ReflectionHelpers.getField(device, "mJpegCallback");
        // A 400 x 300 green picture, compressed to JPEG at quality 90, becomes the bytes the
        // callback receives.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // Calling the callback lets the camera screen handle a taken picture exactly as if the
        // device had delivered one.
        jpeg.onPictureTaken(bytes.toByteArray(), device);

        // One-element array, again so the polling lambda can hand the found request back.
        ShadowActivity.IntentForResult[] cropStart = new ShadowActivity.IntentForResult[1];
        // Skips a screen the caller's list started again late under load (seen once: its detail).
        await(() -> (cropStart[0] = shadowOf(camera).getNextStartedActivityForResult()) != null
                && CropImageActivityV1.class.getName().equals(cropStart[0].intent.getComponent().getClassName()));
        // The crop screen is built from the camera's own request so it gets the picture's path
        // from that intent.
        CropImageActivityV1 crop = Robolectric.buildActivity(CropImageActivityV1.class, cropStart[0].intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Done is tapped after 300 ms of looper time so the crop screen has loaded the picture
        // first.
        crop.findViewById(R.id.crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The cropped file's path comes back as a Uri extra on the crop screen's result intent.
        File cropped = new File(((Uri) shadowOf(crop).getResultIntent().getParcelableExtra(CropImageActivityV1.CROPPED_PATH)).getPath());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, so the image's size is read without loading its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), size);
        assertEquals("the crop frame is square", size.outWidth, size.outHeight);
        // From the 400 x 300 picture, a square crop can be no wider than the shorter side, 300 px,
        // and must have some width.
        assertTrue(size.outWidth > 0 && size.outWidth <= 300);

        // Results travel back in the order the system uses: first the crop screen's result to the
        // camera, which then finishes.
        shadowOf(camera).receiveResult(cropStart[0].intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(camera.isFinishing());
        // Only then is the camera screen's result delivered to the caller under its original
        // request, since the camera sets that result after handling the crop.
        shadowOf(screen).receiveResult(cameraStart.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Lets the caller act on the result, for example showing the photo, before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
        return cropped;
    }

    /** Runs the image upload the app started (Robolectric runs no service by itself). */
    static void runUpload() throws Exception {
        // The app may start other services too, so started services are taken one at a time until
        // the upload service turns up.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Running out of started services without meeting the upload fails the test here.
            assertNotNull("no upload started", intent);
        } while (!UploadImageServicesImpl_.class.getName().equals(intent.getComponent().getClassName()));
        // The service is created and started with its own intent, flags 0 and start id 1, so its
        // upload runs within this call.
        Robolectric.buildService(UploadImageServicesImpl_.class, intent).create().startCommand(0, 1);
    }

    /** The bytes the S3 stand-in holds under that key (empty when none). */
    static byte[] uploaded(String key) throws Exception {
        // Asks the test server for the object under the bucket name and key, with a plain HTTP
        // GET.
        HttpURLConnection get = (HttpURLConnection) new URL(TestApp.server().getBaseUrl() + "/"
                + ServerUrls.Aws.S3_BUCKET_NAME + "/" + key).openConnection();
        // Any status other than 200 gives an empty array, so callers check for a length above 0.
        return get.getResponseCode() == 200 ? get.getInputStream().readAllBytes() : new byte[0];
    }

    // ------------------------------------------------------------------ job 28

    /** A shared custom food row as the community service keeps it. */
    static JsonObject communityFood(String userId, String name) {
        // Builds a row shaped like those the community foods table holds, for the test to put into
        // the server store itself.
        JsonObject food = new JsonObject();
        // The id comes from System.nanoTime(), so each call yields a fresh id and the test's
        // queries by that id find only this row.
        food.addProperty("food_id", "f" + System.nanoTime());
        food.addProperty("user_id", userId);
        food.addProperty("user_name", "Ana Cook");
        food.addProperty("email", "ana@example.com");
        // Marked as a community food, so the library's community list can show it.
        food.addProperty("community", 1);
        food.addProperty("food_name", name);
        food.addProperty("brand_name", "Home");
        food.addProperty("serving_size", "bar");
        food.addProperty("number_of_servings", 1);
        food.addProperty("protein", 10);
        food.addProperty("carbs", 30);
        food.addProperty("fat", 5);
        food.addProperty("calories", 205);
        food.addProperty("food_ingredients", "[]");
        food.addProperty("instructions", "");
        food.addProperty("language", "English");
        food.addProperty("food_category", "[]");
        food.addProperty("foodType", "High Carb");
        // The image name is set to the literal "no"; the edit test later checks that it is
        // replaced by an uploaded name.
        food.addProperty("image_name", "no");
        food.addProperty("created_at", System.currentTimeMillis());
        food.addProperty("created", "2026-01-01 10:00:00");
        return food;
    }

    /**
     * The user's own shared food, opened from the library's community foods, is edited: a new name
     * and a photo taken and cropped; the photo is uploaded and the food saved under its name.
     */
    @Test
    public void ownCustomFoodIsEditedWithACroppedPhoto() throws Exception {
        // The row is owned by the logged-in user, which is what the test expects to make the
        // update control appear.
        JsonObject food = communityFood(user.getUser().getUserId(), "Oat Bar");
        String foodId = food.get("food_id").getAsString();
        TestApp.server().getStore().put("community_foods", food);
        Activity detail = openCommunityItem(false, "Oat Bar");
        // The update control becoming visible is the signal that the detail has loaded.
        await(() -> detail.findViewById(R.id.tvUpdateFood).getVisibility() == View.VISIBLE);

        ((EditText) detail.findViewById(R.id.edtFoodNameCf)).setText("Oat Bar Plus");
        // Tapping the full image opens the picker sheet, whose camera option leads on to the
        // camera screen.
        detail.findViewById(R.id.imgFoodFullView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_image_picker_photo_camera).performClick();
        photoThroughCrop(detail);
        // Update is tapped with the new name and the cropped photo already in place.
        detail.findViewById(R.id.tvUpdateFood).performClick();
        // The upload the update started is run by hand here, before waiting for the screen to
        // finish.
        runUpload();
        await(detail::isFinishing);

        // Both tables are read by the same food id: the community row and the user's own custom
        // food row.
        JsonObject shared = rows("community_foods", "food_id", foodId).get(0);
        assertEquals("Oat Bar Plus", shared.get("food_name").getAsString());
        String image = shared.get("image_name").getAsString();
        // The uploaded image's name begins with the user id and an underscore.
        assertTrue(image, image.startsWith(user.getUser().getUserId() + "_"));
        // The object is looked up under the key the app builds for custom food images, and it must
        // hold bytes.
        assertTrue(uploaded(ServerUrls.Aws.getCustomImageS3key(image)).length > 0);
        JsonObject mine = rows("nutrition_custom_foods", "food_id", foodId).get(0);
        assertEquals("Oat Bar Plus", mine.get("food_name").getAsString());
        // The user's own row carries the same image name as the community row.
        assertEquals(image, mine.get("image_name").getAsString());
    }

    /** Another user's shared food, opened from the community foods, is liked and gets suggested macros. */
    @Test
    public void communityFoodIsLikedAndGetsASuggestion() throws Exception {
        // Owned by a different user id, so the detail shows the like control instead of the update
        // control.
        JsonObject food = communityFood("other-cook", "Rice Cake");
        String foodId = food.get("food_id").getAsString();
        TestApp.server().getStore().put("community_foods", food);
        Activity detail = openCommunityItem(false, "Rice Cake");
        await(() -> detail.findViewById(R.id.heart_button).getVisibility() == View.VISIBLE);

        // The like is sent to the server; the test polls until exactly one like row exists for
        // this food id.
        detail.findViewById(R.id.heart_button).performClick();
        await(() -> {
            try {
                return rows("food_likes", "food_id", foodId).size() == 1;
            } catch (Exception e) {
                return false;
            }
        });

        // Suggest opens its options; the nutrients entry then opens the dialog for suggested
        // macros.
        detail.findViewById(R.id.tvSuggestAnImprovement).performClick();
        detail.findViewById(R.id.rlNutrients).performClick();
        // Protein 12 and calories 215 are typed in the dialog before submitting.
        Dialog suggestion = typeInLatestDialog(R.id.etProtein, "12");
        ((EditText) suggestion.findViewById(R.id.etCals)).setText("215");
        suggestion.findViewById(R.id.dialog_submit).performClick();
        await(() -> {
            try {
                return rows("food_suggestions", "food_id", foodId).size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        // Exactly one suggestion row exists by then; it is read back to check what was sent.
        JsonObject sent = rows("food_suggestions", "food_id", foodId).get(0);
        // A nutrient suggestion is stored with the type "Macros" and its protein as the string
        // "12", together with the user who made it.
        assertEquals("Macros", sent.get("suggestion").getAsString());
        assertEquals("12", sent.get("protein").getAsString());
        assertEquals(user.getUser().getUserId(), sent.get("user_id").getAsString());
    }

    /** A food created from the library's custom foods and shared is typed by its carbs' calories: 10 g in 400 kcal is Low Carb. */
    @Test
    public void customFoodIsCreatedWithItsCarbType() throws Exception {
        // The create path starts from the custom foods tab of the same library, opened the way the
        // app opens it from a lunch slot.
        Activity caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        AddFoodActivity.startActivityAddFood((androidx.appcompat.app.AppCompatActivity) caller, "kmeal", "Lunch", 4,
                "1-1-3", System.currentTimeMillis(), TARGET, false, 3, false, false);
        Activity library = TestApp.open(TestApp.nextScreen());
        library.findViewById(R.id.tvCustomFoods).performClick();
        library.findViewById(R.id.tvCreateFood).performClick();
        Intent next = TestApp.nextScreen();
        // Create must lead to the custom food form itself.
        assertEquals(CreateCustomfoodActivity.class.getName(), next.getComponent().getClassName());
        CreateCustomfoodActivity create = (CreateCustomfoodActivity) TestApp.open(next);
        ((EditText) create.findViewById(R.id.edtFoodNameCf)).setText("Nut Mix");
        ((EditText) create.findViewById(R.id.tvservingsizeCFF)).setText("cup");
        ((EditText) create.findViewById(R.id.edtnoofservingsCFF)).setText("1");
        ((EditText) create.findViewById(R.id.edtCarboCf)).setText("10");
        ((EditText) create.findViewById(R.id.edtCaloriesCF)).setText("400");
        // Create opens a confirmation dialog before anything is sent.
        create.findViewById(R.id.tvCreateFoodCf).performClick();
        // Shared with the community, where the type is what other users filter by.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // Waits until the form has finished, by which time the food has been sent.
        await(create::isFinishing);

        List<JsonObject> sent = TestApp.server().getStore().query("community_foods",
                Collections.singletonMap("food_name", "Nut Mix"));
        // Exactly one community row carries the name, so a single create sends one shared row.
        assertEquals(1, sent.size());
        assertEquals("Low Carb", sent.get(0).get("foodType").getAsString());
    }

    // ------------------------------------------------------------------ job 31

    /** Raw macros typed on the quick-add screen land in the planner slot, here and on the server. */
    @Test
    public void quickAddPutsRawMacrosInTheSlot() throws Exception {
        // A bare caller activity is enough because quickAdd starts the quick-add screen from it.
        Activity caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        QuickAddMealActivity quick = quickAdd(caller, SLOT, "20", "5", "30", "245");
        // The quick-add screen reports success to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(quick).getResultCode());
        JSONArray meals = slotMeals(SLOT);
        assertEquals(1, meals.length());
        // The slot's only item carries the typed 245 kcal, with a tolerance of 0.01.
        assertEquals(245, meals.getJSONObject(0).getDouble("cal"), 0.01);
        // Quick adds are stored with main meal type 3.
        assertEquals(3, meals.getJSONObject(0).getInt("mainMealType"));
        // The planner row is keyed on the server by the nutrition session uid, and the slot key is
        // stored under week_day_meal.
        List<JsonObject> stored = rows("nutrition_day_meal_planner", "udid", user.getmNutritionSessionUid());
        assertEquals(1, stored.size());
        assertEquals(SLOT, stored.get(0).get("week_day_meal").getAsString());
    }

    // ------------------------------------------------------------------ job 32

    /**
     * A slot holding two quick adds: opening it marks it eaten, an item is removed, and the rest is
     * saved as a meal under a name.
     */
    @Test
    public void slotWithSeveralItemsRemovesMarksEatenAndSavesAsMeal() throws Exception {
        Activity caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // Two quick adds into the same slot are stored as two items of one slot: 245 kcal first,
        // then 100 kcal.
        quickAdd(caller, SLOT, "20", "5", "30", "245");
        quickAdd(caller, SLOT, "10", "2", "10", "100");
        assertEquals(2, slotMeals(SLOT).length());

        // The slot's detail is opened from the caller, with 0 as its last argument.
        NutritionIXPlannerMealDetail.openIxPlannerMealDetailActivity(caller, SLOT, 0);
        Intent next = TestApp.nextScreen();
        assertEquals(NutritionIXPlannerMealDetail_.class.getName(), next.getComponent().getClassName());
        NutritionIXPlannerMealDetail detail = (NutritionIXPlannerMealDetail) TestApp.open(next);
        RecyclerView items = detail.findViewById(R.id.recyclerViewXMeals);
        assertEquals(2, items.getAdapter().getItemCount());
        // Opening the detail is expected to mark the slot eaten: the server row's isMealCompleted
        // is polled until it reads 1.
        await(() -> rowCompleted() == 1);

        // Row 1 is the second quick add, the 100 kcal one, so only the 245 kcal item should
        // remain.
        row(items, 1).findViewById(R.id.delete).performClick();
        // The list shrinks first, then the stored slot is polled until it also holds one item.
        await(() -> items.getAdapter().getItemCount() == 1);
        await(() -> {
            try {
                return slotMeals(SLOT).length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        // The tapped quick add goes, here and on the server; the other stays.
        assertEquals(245, slotMeals(SLOT).getJSONObject(0).getDouble("cal"), 0.01);
        // The server's planner row holds the slot's meal list as a JSON string; its first item is
        // the remaining 245 kcal one.
        JsonObject stored = rows("nutrition_day_meal_planner", "udid", user.getmNutritionSessionUid()).get(0);
        assertEquals(245, new JSONArray(stored.get("meal").getAsString()).getJSONObject(0).getDouble("cal"), 0.01);

        // Save this meal opens a naming dialog whose confirm button saves the slot's items under
        // that name.
        detail.findViewById(R.id.tvSaveThisMeal).performClick();
        Dialog dialog = typeInLatestDialog(R.id.etNameOfDay, "Egg breakfast");
        dialog.findViewById(R.id.rlSaveThisDay).performClick();
        await(() -> savedMeals().size() == 1);
        JsonObject saved = savedMeals().get(0);
        assertEquals("Egg breakfast", saved.get("mealName").getAsString());
        // The saved meal holds the one item left after the delete, not both quick adds.
        assertEquals(1, new JSONArray(saved.get("meal").getAsString()).length());
        // The saved meal is also found in Realm under the mealID the server row carries.
        assertEquals(1, RealmHelper.getInstance().fetchSingleMealParticularData(saved.get("mealID").getAsString()) == null ? 0 : 1);
    }

    /** The slot's Add opens the options sheet placed at the add icon; its quick add leads on. */
    @Test
    public void slotDetailAddOpensTheOptionsSheet() throws Exception {
        Activity caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // The slot needs an item before its detail is opened.
        quickAdd(caller, SLOT, "20", "5", "30", "245");
        NutritionIXPlannerMealDetail.openIxPlannerMealDetailActivity(caller, SLOT, 0);
        NutritionIXPlannerMealDetail detail = (NutritionIXPlannerMealDetail) TestApp.open(TestApp.nextScreen());
        detail.findViewById(R.id.addIcon).performClick();
        // The options sheet is a dialog fragment, so the looper must run before the fragment
        // manager holds it.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                detail.getSupportFragmentManager().findFragmentByTag("NutritionOptionsBottomDialogFrag");
        // The quick-add entry sits in the sheet's own view.
        sheet.getView().findViewById(R.id.rl_quickadd).performClick();
        Intent[] next = new Intent[1];
        // The next started screen is polled for and must be the quick-add screen.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(QuickAddMealActivity_.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * Reads the completed flag of the first planner row for the session uid.
     */
    private int rowCompleted() {
        try {
            List<JsonObject> stored = rows("nutrition_day_meal_planner", "udid", user.getmNutritionSessionUid());
            // Gives -1 when there is no row or the row has no isMealCompleted field, so polling
            // for 1 keeps waiting.
            return stored.isEmpty() || !stored.get(0).has("isMealCompleted") ? -1
                    : stored.get(0).get("isMealCompleted").getAsInt();
        } catch (Exception e) {
            // A failed query also gives -1 rather than failing the test.
            return -1;
        }
    }

    /**
     * Saved single meals are keyed on the server by the user id, not by the session uid.
     */
    private List<JsonObject> savedMeals() {
        try {
            return rows("nutrition_save_single_meals", "udid", user.getUser().getUserId());
        } catch (Exception e) {
            // An empty list on a failed query lets the polling callers simply try again.
            return Collections.emptyList();
        }
    }

    // ------------------------------------------------------------------ job 30

    /**
     * A saved meal, opened from the Saved-meals tab of the food library, is edited (an item added
     * by quick add) and added to a slot.
     */
    @Test
    public void savedMealIsEditedAndAddedToASlot() throws Exception {
        Activity caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // A saved meal needs to exist first; it is made from a slot holding one 245 kcal quick
        // add, named "Lunch box".
        quickAdd(caller, SLOT, "20", "5", "30", "245");
        NutritionIXPlannerMealDetail.openIxPlannerMealDetailActivity(caller, SLOT, 0);
        NutritionIXPlannerMealDetail detail = (NutritionIXPlannerMealDetail) TestApp.open(TestApp.nextScreen());
        detail.findViewById(R.id.tvSaveThisMeal).performClick();
        typeInLatestDialog(R.id.etNameOfDay, "Lunch box").findViewById(R.id.rlSaveThisDay).performClick();
        await(() -> savedMeals().size() == 1);

        // The library is opened for slot "1-1-3" like elsewhere, but with the last argument true.
        AddFoodActivity.startActivityAddFood((androidx.appcompat.app.AppCompatActivity) caller, "kmeal", "Lunch", 4,
                "1-1-3", System.currentTimeMillis(), TARGET, false, 3, false, true);
        Activity library = TestApp.open(TestApp.nextScreen());
        // The saved-meal tab loads its list, so the looper runs and the list is polled until it
        // has a row.
        library.findViewById(R.id.tvSavedMeal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = library.findViewById(R.id.addFoodRecyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Tapping the first saved meal's name leads to the meal's edit screen.
        row(list, 0).findViewById(R.id.mealName).performClick();
        Intent next = TestApp.nextScreen();
        assertEquals(UpdateMealsActivity.class.getName(), next.getComponent().getClassName());
        // Built through a controller so the screen can later be paused and resumed as if the
        // quick-add screen had covered it.
        org.robolectric.android.controller.ActivityController<UpdateMealsActivity> mealScreen =
                Robolectric.buildActivity(UpdateMealsActivity.class, next).setup();
        UpdateMealsActivity update = mealScreen.get();
        assertEquals("Lunch box", ((TextView) update.findViewById(R.id.tvMealName)).getText().toString());
        // The edit screen fills the static list from the saved meal, which held one item.
        assertEquals(1, UpdateMealsActivity.Companion.getListItems().size());

        // Edit: one more item through quick add, started the way the meal screen starts it.
        QuickAddMealActivity.startForResultForUpdateMeals(update, "1-1-3", 4, System.currentTimeMillis(), TARGET, true);
        QuickAddMealActivity quick = (QuickAddMealActivity) TestApp.open(TestApp.nextScreen());
        ((EditText) quick.findViewById(R.id.edtCals)).setText("150");
        quick.findViewById(R.id.btnAdRemoveMeal).performClick();
        // The looper runs so the quick-add screen finishes within this step, then its finishing is
        // asserted at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quick.isFinishing());
        // Pausing and resuming makes the edit screen pick up the item the quick add put into the
        // static list.
        mealScreen.pause().resume();
        assertEquals(2, UpdateMealsActivity.Companion.getListItems().size());
        // The shown total is the sum of both items: 245 + 150 = 395.
        assertEquals("395", ((TextView) update.findViewById(R.id.edtCalories)).getText().toString());

        update.findViewById(R.id.btnAddMealToPlanner).performClick();
        // Waits until the edit screen finishes after adding the meal to the planner.
        await(update::isFinishing);
        // Both items of the edited meal land in slot "1-1-3".
        assertEquals(2, slotMeals("1-1-3").length());
        // The saved meal on the server is polled until its stored meal list also has two items, so
        // the edit was saved back, not only used once.
        await(() -> {
            JsonObject meal = savedMeals().get(0);
            try {
                return new JSONArray(meal.get("meal").getAsString()).length() == 2;
            } catch (Exception e) {
                return false;
            }
        });
    }

    // ------------------------------------------------------------------ job 29

    /**
     * A recipe made from two quick-add ingredients gets its macros computed, is saved to the
     * user's recipes, and lands in the food library's recipes.
     */
    @Test
    public void recipeIsCreatedWithComputedMacros() throws Exception {
        // Same library open as the other tests; the recipes tab is then chosen and its create
        // control tapped.
        Activity caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        AddFoodActivity.startActivityAddFood((androidx.appcompat.app.AppCompatActivity) caller, "kmeal", "Lunch", 4,
                "1-1-3", System.currentTimeMillis(), TARGET, false, 3, false, false);
        Activity library = TestApp.open(TestApp.nextScreen());
        library.findViewById(R.id.tvRecipe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        library.findViewById(R.id.tvCreateFood).performClick();
        Intent next = TestApp.nextScreen();
        assertEquals(CreateRecipeActivity.class.getName(), next.getComponent().getClassName());
        // A controller is kept so the form can be paused and resumed around each quick add.
        org.robolectric.android.controller.ActivityController<CreateRecipeActivity> controller =
                Robolectric.buildActivity(CreateRecipeActivity.class, next).setup();
        CreateRecipeActivity recipe = controller.get();

        // Two ingredients through the options sheet's quick add.
        for (String cals : new String[]{"200", "100"}) {
            // Add ingredient opens the options sheet; the looper must run before the sheet's
            // fragment exists.
            recipe.findViewById(R.id.addIngredientRecipe).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                    recipe.getSupportFragmentManager().findFragmentByTag("NutritionOptionsBottomDialogFrag");
            // Here the quick-add entry is found through the sheet's dialog.
            sheet.getDialog().findViewById(R.id.rl_quickadd).performClick();
            QuickAddMealActivity quick = (QuickAddMealActivity) TestApp.open(TestApp.nextScreen());
            ((EditText) quick.findViewById(R.id.edtPro)).setText("10");
            ((EditText) quick.findViewById(R.id.edtCarbs)).setText("5");
            ((EditText) quick.findViewById(R.id.edtCals)).setText(cals);
            quick.findViewById(R.id.btnAdRemoveMeal).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Resuming the form makes it pick up the new ingredient from the static list the quick
            // add filled.
            controller.pause().resume();
        }
        // Both ingredients are in the form's static list.
        assertEquals(2, CreateRecipeActivity.Companion.getArrayList().size());

        ((EditText) recipe.findViewById(R.id.edtRecipeName)).setText("Protein bowl");
        ((EditText) recipe.findViewById(R.id.edtnoofservingsCF)).setText("2");
        ((EditText) recipe.findViewById(R.id.tvservingsizeCF)).setText("bowl");
        ((EditText) recipe.findViewById(R.id.tvAddInstructions)).setText("Mix everything.");
        // The whole dish: the ingredients' sums.
        assertEquals("300", ((TextView) recipe.findViewById(R.id.edtCaloriesR)).getText().toString());
        // Protein sums to 10 + 10 = 20 g and calories to 200 + 100 = 300, shown with a "g" suffix
        // on protein only.
        assertEquals("20g", ((TextView) recipe.findViewById(R.id.edtProteins)).getText().toString());
        // A photo, taken and cropped, goes up with the recipe.
        recipe.findViewById(R.id.imgFoodCR).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_image_picker_photo_camera).performClick();
        photoThroughCrop(recipe);
        // Create is tapped after the photo is in place, so the upload carries the cropped picture.
        recipe.findViewById(R.id.tvCreateRecipe).performClick();
        // Recipes are shared with the community unless the user keeps them private: confirmed here.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // The upload is run by hand before waiting for the form to finish.
        runUpload();
        await(recipe::isFinishing);
        // Recipes are keyed on the server by the user id.
        List<JsonObject> stored = rows("nutrition_user_recipes", "udid", user.getUser().getUserId());
        assertEquals(1, stored.size());
        assertEquals("Protein bowl", stored.get(0).get("recipe_name").getAsString());
        String image = stored.get(0).get("image_name").getAsString();
        assertTrue(image, image.startsWith(user.getUser().getUserId() + "_"));
        // The object is looked up under the key the app builds for recipe images, and it must hold
        // bytes.
        assertTrue(uploaded(ServerUrls.Aws.getRecipeImageS3key(image)).length > 0);
        // The stored calories are the 300 kcal total, within 0.5.
        assertEquals(300, stored.get(0).get("calories").getAsDouble(), 0.5);
        // The stored ingredient list holds both quick adds.
        assertEquals(2, new JSONArray(stored.get(0).get("recipe_ingredients").getAsString()).length());
        // Shared: the community list has it too, typed by its carbs' calories: 10 g in 300 kcal is Low Carb.
        List<JsonObject> shared = TestApp.server().getStore().query("community_recipes",
                Collections.singletonMap("recipe_name", "Protein bowl"));
        assertEquals(1, shared.size());
        // Carbs total 5 + 5 = 10 g in 300 kcal for this type.
        assertEquals("Low Carb", shared.get(0).get("recipeType").getAsString());
    }

    /**
     * The recipe, back in the library's recipes, is opened by its owner, edited and added to the
     * planner slot through the edit form's button.
     */
    @Test
    public void recipeIsEditedAndAddedToThePlanner() throws Exception {
        Activity caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        AddFoodActivity.startActivityAddFood((androidx.appcompat.app.AppCompatActivity) caller, "kmeal", "Lunch", 4,
                "1-1-3", System.currentTimeMillis(), TARGET, false, 3, false, false);
        Intent open = TestApp.nextScreen();
        org.robolectric.android.controller.ActivityController<? extends Activity> libraryScreen = Robolectric
                .buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup();
        Activity library = libraryScreen.get();
        library.findViewById(R.id.tvRecipe).performClick();
        library.findViewById(R.id.tvCreateFood).performClick();
        Intent create = TestApp.nextScreen();
        // Paused as the system pauses a screen that another covers.
        libraryScreen.pause();
        org.robolectric.android.controller.ActivityController<CreateRecipeActivity> controller =
                Robolectric.buildActivity(CreateRecipeActivity.class, create).setup();
        CreateRecipeActivity recipe = controller.get();
        // One ingredient, added through the options sheet and quick add as in the other recipe
        // test.
        recipe.findViewById(R.id.addIngredientRecipe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) recipe.getSupportFragmentManager()
                .findFragmentByTag("NutritionOptionsBottomDialogFrag")).getDialog().findViewById(R.id.rl_quickadd).performClick();
        QuickAddMealActivity quick = (QuickAddMealActivity) TestApp.open(TestApp.nextScreen());
        ((EditText) quick.findViewById(R.id.edtCals)).setText("400");
        quick.findViewById(R.id.btnAdRemoveMeal).performClick();
        // Resuming lets the form take in the ingredient from the static list.
        controller.pause().resume();
        ((EditText) recipe.findViewById(R.id.edtRecipeName)).setText("Oat Bake");
        ((EditText) recipe.findViewById(R.id.edtnoofservingsCF)).setText("1");
        ((EditText) recipe.findViewById(R.id.tvservingsizeCF)).setText("slice");
        ((EditText) recipe.findViewById(R.id.tvAddInstructions)).setText("Bake.");
        // The keep-private control is tapped before create; no confirmation dialog is answered
        // after create here.
        recipe.findViewById(R.id.ivAddToKeepPrivateRecipe).performClick();
        recipe.findViewById(R.id.tvCreateRecipe).performClick();
        await(recipe::isFinishing);
        // The form's result is handed to the library under the create intent, as the system would,
        // before the library resumes.
        shadowOf(library).receiveResult(create, Activity.RESULT_OK, new Intent());
        libraryScreen.resume();
        // The user's own recipes are listed under this tab.
        library.findViewById(R.id.tvMyRecipe).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView recipes = library.findViewById(R.id.addFoodRecyclerView);
        // Exactly one recipe is listed: the one just made.
        assertEquals(1, recipes.getAdapter().getItemCount());
        View mine = row(recipes, 0);
        assertEquals("Oat Bake", ((TextView) mine.findViewById(R.id.mealName)).getText().toString());
        // Tapping its name opens the recipe form again, this time filled for editing.
        mine.findViewById(R.id.mealName).performClick();
        Intent edit = TestApp.nextScreen();
        assertEquals(CreateRecipeActivity.class.getName(), edit.getComponent().getClassName());
        CreateRecipeActivity form = (CreateRecipeActivity) TestApp.open(edit);
        assertEquals("Oat Bake", ((EditText) form.findViewById(R.id.edtRecipeName)).getText().toString());
        // The edit form refills the static list with the recipe's one ingredient.
        assertEquals(1, CreateRecipeActivity.Companion.getArrayList().size());
        ((EditText) form.findViewById(R.id.edtRecipeName)).setText("Oat Bake XL");
        // The form's update control is tapped after the rename.
        form.findViewById(R.id.updateRecipe).performClick();
        await(form::isFinishing);

        List<JsonObject> stored = rows("nutrition_user_recipes", "udid", user.getUser().getUserId());
        // Still one recipe for the user, now under the new name, so the update replaced the row
        // rather than adding one.
        assertEquals(1, stored.size());
        assertEquals("Oat Bake XL", stored.get(0).get("recipe_name").getAsString());
        JSONArray slot = slotMeals("1-1-3");
        // The recipe also lands in slot "1-1-3" as one item with main meal type 5 and its 400
        // kcal, within 0.5.
        assertEquals(1, slot.length());
        assertEquals(5, slot.getJSONObject(0).getInt("mainMealType"));
        assertEquals(400, slot.getJSONObject(0).getDouble("cal"), 0.5);
    }

    /** Another user's shared recipe, opened from the community recipes, is liked and gets a suggestion. */
    @Test
    public void communityRecipeIsLikedAndGetsASuggestion() throws Exception {
        // The id comes from System.nanoTime(), so the likes and suggestions queried by it belong
        // only to this recipe.
        String recipeId = "r" + System.nanoTime();
        JsonObject shared = new JsonObject();
        shared.addProperty("recipeID", recipeId);
        shared.addProperty("user_id", "other-cook");
        shared.addProperty("user_name", "Ana Cook");
        shared.addProperty("email", "ana@example.com");
        shared.addProperty("community", 1);
        shared.addProperty("recipe_name", "Green Salad");
        // One ingredient whose 120 kcal, 5 g protein, 3 g fat and 10 g carbs match the row's
        // totals.
        shared.addProperty("recipe_ingredients", "[{\"pro\":5,\"fat\":3,\"carb\":10,\"cal\":120,\"mainMealType\":3}]");
        shared.addProperty("recipe_instructions", "Toss.");
        shared.addProperty("recipe_servings", 1);
        shared.addProperty("recipe_measurement", "bowl");
        shared.addProperty("calories", 120);
        shared.addProperty("protein", 5);
        shared.addProperty("carbs", 10);
        shared.addProperty("fat", 3);
        shared.addProperty("language", "English");
        shared.addProperty("recipe_category", "[]");
        shared.addProperty("image_name", "no");
        shared.addProperty("created_at", System.currentTimeMillis());
        shared.addProperty("created", "2026-01-01 10:00:00");
        // Put straight into the server store, so the library's community recipes list can find it.
        TestApp.server().getStore().put("community_recipes", shared);

        // Another user's recipe opens in the recipe form.
        CreateRecipeActivity recipe = (CreateRecipeActivity) openCommunityItem(true, "Green Salad");
        // Lets the form finish loading the recipe before its controls are tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // Like is sent to the server; the test polls the likes table, keyed by recipe_id, until
        // one row exists.
        recipe.findViewById(R.id.heart_button).performClick();
        await(() -> {
            try {
                return rows("recipe_likes", "recipe_id", recipeId).size() == 1;
            } catch (Exception e) {
                return false;
            }
        });

        // Suggest opens its options, and the preparation entry opens the dialog for a preparation
        // suggestion.
        recipe.findViewById(R.id.suggestRecipe).performClick();
        recipe.findViewById(R.id.rlPreparation).performClick();
        Dialog suggestion = typeInLatestDialog(R.id.etPreparation, "Add lemon.");
        suggestion.findViewById(R.id.dialog_submit).performClick();
        await(() -> {
            try {
                // Suggestions are keyed by recipeID here, unlike the likes table's recipe_id.
                return rows("recipe_suggestions", "recipeID", recipeId).size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    // ------------------------------------------------------------------ job 33

    /**
     * A planned day is saved under a name from the planner, listed on the saved-days screen, and
     * copied back into today.
     */
    @Test
    public void savedDayIsListedAndCopiedIntoToday() throws Exception {
        // The helper leaves one saved day, named "Good Monday", holding today's 245 kcal quick
        // add.
        SaveTheDayActivity saved = savedDayScreen();
        View first = row(saved.findViewById(R.id.savedDaysRecyclerView), 0);
        assertEquals("Good Monday", ((TextView) first.findViewById(R.id.tvSaveTheDayTitle)).getText().toString());
        // The row's select control picks the day to copy.
        first.findViewById(R.id.imgSelectedMeal).performClick();
        saved.findViewById(R.id.tvaddtoplanner).performClick();
        // Today already holds a meal: the app asks before replacing it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        await(saved::isFinishing);
        // The saved-days screen reports success to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
        JSONArray meals = slotMeals(SLOT);
        // Today still holds one 245 kcal item: the saved day replaced today's quick add rather
        // than adding a second.
        assertEquals(1, meals.length());
        assertEquals(245, meals.getJSONObject(0).getDouble("cal"), 0.01);
    }

    /**
     * The saved day's title opens its detail, whose breakfast shows its meal's page; saved again
     * from there, the day keeps the program, macro pattern and owner it was saved with.
     */
    @Test
    public void savedDayDetailShowsItsMeals() throws Exception {
        SaveTheDayActivity saved = savedDayScreen();
        // Tapping the title area, not the select control, opens the saved day's detail.
        row(saved.findViewById(R.id.savedDaysRecyclerView), 0).findViewById(R.id.llSaveTheDayTitle).performClick();
        Intent next = TestApp.nextScreen();
        assertEquals(SaveDayDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = TestApp.open(next);
        // The first row's view pager shows one page, one for the day's single breakfast item.
        androidx.viewpager.widget.ViewPager pages = row(detail.findViewById(R.id.mSaveDayDetailRecyclerView), 0)
                .findViewById(R.id.vpImageMeals);
        assertEquals(1, pages.getChildCount());

        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        // copyFromRealm takes a detached copy, so the values from before the save stay fixed while
        // the live row is updated.
        SaveDayMealsRealmModel before = realm.copyFromRealm(realm.where(SaveDayMealsRealmModel.class).findFirst());
        // The saved day's owner is the logged-in user.
        assertEquals(user.getUser().getUserId(), before.getUidid());
        // The detail's update button saves the day again and finishes.
        detail.findViewById(R.id.tvSaveDayDetailUpdateMealButton).performClick();
        await(detail::isFinishing);
        // The live row is read again after the save, and must keep the owner, program and macro
        // pattern the copy had.
        SaveDayMealsRealmModel after = realm.where(SaveDayMealsRealmModel.class).findFirst();
        assertEquals(user.getUser().getUserId(), after.getUidid());
        assertEquals(before.getProgram_id(), after.getProgram_id());
        assertEquals(before.getTarget_macro_pattern(), after.getTarget_macro_pattern());
    }

    /** A quick add in today's breakfast, the day saved as "Good Monday" from the planner, and the saved-days screen. */
    private SaveTheDayActivity savedDayScreen() throws Exception {
        Activity caller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // Today's breakfast gets one 245 kcal quick add, so the day has something to save.
        quickAdd(caller, SLOT, "20", "5", "30", "245");
        // Home is reached through the splash as the app reaches it, then the nutrition tab is
        // chosen.
        HomeActivity_ home = openHome();
        home.findViewById(R.id.mNutritionTabLayout).performClick();
        // Two seconds of looper time let the planner build its day list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StickyListHeadersListView days = home.findViewById(R.id.listViewStickyHeaders);
        assertNotNull(days);
        await(() -> days.getAdapter() != null);
        ListAdapter adapter = days.getAdapter();
        // Today is the list's first entry; its view is built fresh from the adapter.
        View today = adapter.getView(0, null, days.getWrappedList());
        // When the save control is hidden, the build-meal control is tapped and today's view is
        // built again so it reflects the change.
        if (today.findViewById(R.id.rlSaveThisDay).getVisibility() != View.VISIBLE) {
            today.findViewById(R.id.llbuildmeal).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            today = adapter.getView(0, null, days.getWrappedList());
        }
        assertEquals(View.VISIBLE, today.findViewById(R.id.rlSaveThisDay).getVisibility());
        today.findViewById(R.id.tvSaveDay).performClick();
        // The day is named "Good Monday" in the naming dialog and saved.
        typeInLatestDialog(R.id.etNameOfDay, "Good Monday").findViewById(R.id.rlSaveThisDay).performClick();
        // The saved day is polled for on the server; exactly one must exist.
        await(() -> savedDays().size() == 1);
        assertEquals("Good Monday", savedDays().get(0).get("mealName").getAsString());

        // The saved-days control on today's entry opens the saved-days screen.
        today.findViewById(R.id.tvSavedDays).performClick();
        Intent next = TestApp.nextScreen();
        assertEquals(SaveTheDayActivity.class.getName(), next.getComponent().getClassName());
        SaveTheDayActivity saved = (SaveTheDayActivity) TestApp.open(next);
        RecyclerView list = saved.findViewById(R.id.savedDaysRecyclerView);
        // The list is polled until its adapter holds the one saved day.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        return saved;
    }

    /**
     * Saved days are keyed on the server by the user id.
     */
    private List<JsonObject> savedDays() {
        try {
            return rows("nutrition_save_day_meals", "udid", user.getUser().getUserId());
        } catch (Exception e) {
            // An empty list on a failed query keeps the polling callers waiting rather than
            // failing.
            return Collections.emptyList();
        }
    }

    // ------------------------------------------------------------------ job 34

    /**
     * The shopping list groups the week's planned meal ingredients by aisle; a custom item is
     * added, checked off and deleted; the list is saved under a name and shared.
     */
    @Test
    public void shoppingListGroupsChecksDeletesSavesAndShares() throws Exception {
        // The first meal from the app's bundled asset file, read from the source tree relative to
        // the working directory.
        JSONObject meal = new JSONArray(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("src/main/assets/files/meals.400.json")), "UTF-8")).getJSONObject(0);
        // The meal is given main meal type 1 and today's slot key before being stored.
        meal.put("mainMealType", 1);
        meal.put("week_day_meal", SLOT);
        // Inserted into the planner directly through RealmHelper, so its ingredients are in this
        // week's plan without going through a screen.
        RealmHelper.getInstance().insertNutritionIxMealsInPlanner(new JSONArray().put(meal).toString(), SLOT, 0, 0,
                400, "", "", 0, TARGET, System.currentTimeMillis());

        HomeActivity_ home = openHome();
        home.findViewById(R.id.mNutritionTabLayout).performClick();
        // Two seconds of looper time after the tab and again after the shopping-list button let
        // each view build.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(R.id.btnShoppingList).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StickyListHeadersListView list = home.findViewById(R.id.slvShoppingList);
        // The list is polled until it has entries.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // An aisle header from the bundled meal's ingredients must appear among the headers.
        assertTrue(headers(list).contains("Dairy and Eggs"));

        home.findViewById(R.id.btnAddItems).performClick();
        // A custom item is typed into the add dialog and saved.
        Dialog add = typeInLatestDialog(R.id.edtIng, "Paper towels");
        add.findViewById(R.id.tvSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The custom item's section is the list's first entry; its own RecyclerView holds the
        // item.
        View custom = list.getAdapter().getView(0, null, list.getWrappedList());
        RecyclerView ingredients = custom.findViewById(R.id.rvIngredients);
        View item = row(ingredients, 0);
        assertEquals("Paper towels", ((TextView) item.findViewById(R.id.tvFilterName)).getText().toString());
        // Tapping the item checks it, and delete-checked then removes every checked item.
        item.performClick();
        home.findViewById(R.id.btnDeleteChecked).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With its only item gone, the custom section's header disappears from the list.
        assertFalse(headers(list).contains(home.getString(R.string.customing)));

        home.findViewById(R.id.tvSave).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // The naming dialog comes filled with a name that begins with "Shopping List For Week
        // No.".
        assertTrue(((EditText) name.findViewById(R.id.edtIng)).getText().toString().startsWith("Shopping List For Week No."));
        name.findViewById(R.id.tvSave).performClick();
        // The saved list is polled for on the server, keyed by the user id.
        await(() -> {
            try {
                return !rows("nutrition_shopping_list", "udid", user.getUser().getUserId()).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });

        home.findViewById(R.id.btnShare).performClick();
        Intent share = TestApp.nextScreen();
        // Share starts a chooser, whose wrapped send intent carries the list as text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text contains the bundled meal's eggs.
        assertTrue(String.valueOf(send.getExtras().get(Intent.EXTRA_TEXT)).contains("Eggs"));
    }

    /**
     * Every position has a header view; positions under the same header give the same text, and
     * the set keeps each one once.
     */
    private static java.util.Set<String> headers(StickyListHeadersListView list) {
        java.util.Set<String> headers = new java.util.HashSet<>();
        se.emilsjolander.stickylistheaders.StickyListHeadersAdapter adapter =
                (se.emilsjolander.stickylistheaders.StickyListHeadersAdapter) list.getAdapter();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View header = adapter.getHeaderView(i, null, list.getWrappedList());
            // The header's text is read from its tvHeader view.
            headers.add(((TextView) header.findViewById(R.id.tvHeader)).getText().toString());
        }
        return headers;
    }

    // ------------------------------------------------------------------ job 35

    /** The fast-food button of the Meals tab lists the bundled restaurants; one opens its picks. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void fastFoodListsRestaurantsAndTheirPicks() throws Exception {
        // Runs on a 360 x 640 dp screen, so the Meals page is laid out at one fixed size for the
        // height check in fingerTap.
        HomeActivity_ home = openHome();
        home.findViewById(R.id.mNutritionTabLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The Meals button opens the meals page, and the looper then runs so the page builds.
        home.findViewById(R.id.btnMeals).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Show favourites and the page's own Fast food: scrolled to, a finger high, tapped by a finger.
        TextView showFav = home.findViewById(R.id.tvShowFavMeals);
        fingerTap(home, showFav);
        // After the tap, the favourites toggle reads the "view meals" string in capitals.
        assertEquals(home.getString(R.string.view_meals).toUpperCase(), showFav.getText().toString());
        fingerTap(home, home.findViewById(R.id.fastfood));
        Intent next = TestApp.nextScreen();
        assertEquals(FastFoodActivity_.class.getName(), next.getComponent().getClassName());
        Activity restaurants = TestApp.open(next);
        RecyclerView rv = restaurants.findViewById(R.id.rv_fast_food);
        // More than one restaurant is listed.
        assertTrue(rv.getAdapter().getItemCount() > 1);
        // Tapping the first restaurant's image opens its picks.
        row(rv, 0).findViewById(R.id.imgFood).performClick();
        next = TestApp.nextScreen();
        assertEquals(FastFoodDetailActivity_.class.getName(), next.getComponent().getClassName());
        Activity detail = TestApp.open(next);
        StickyListHeadersListView picks = detail.findViewById(R.id.lvFood);
        assertTrue(picks.getAdapter().getCount() > 0);
        // Location starts a view intent whose data is a maps search address.
        detail.findViewById(R.id.tvLocation).performClick();
        Intent maps = TestApp.nextScreen();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertTrue(maps.getDataString().startsWith("http://maps.google.co.in/maps?q="));
    }

    static void fingerTap(Activity activity, View view) {
        // Asks the view's parents to scroll the whole view on screen at once, so it sits where a
        // real tap can reach it.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // The view must be at least 48 px high, and the failure message gives its height.
        assertTrue(view.getHeight() + " px high", view.getHeight() >= 48);
        // The tap goes through OnboardingJobsTest.tap with the window's decor view as root, rather
        // than through performClick.
        OnboardingJobsTest.tap(activity.getWindow().getDecorView(), view);
    }
}
