/*
 * Preview frames from the camera are handed one at a time to a single decoder thread. The flags
 * mDecoding and mFound, shared by the camera callback, the decoder and the UI thread, keep frames
 * from piling up and stop scanning once a code is found. A decoded code is looked up on the UI
 * thread, and the reply is turned into a CommonItem for the serving screen. When that screen
 * returns RESULT_OK, this screen passes it on to Add Food and closes. onResume opens the camera
 * and re-arms scanning; onPause releases the camera.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.interfaces.WebServiceResponseCallback;
import com.JaldaTor.transform905009.model.BrandedFoodModels;
import com.JaldaTor.transform905009.model.scanner_new_data.ScannedFoodModelsNewData;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.TransformRxWebCall;
import com.JaldaTor.transform905009.widgets.camera.CameraPreview;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Barcode scanner of Add Food. The camera preview is read for a product barcode, the code is
 * looked up on Nutritionix (item search by UPC) and the food opens in the serving screen with the
 * planner slot it was opened for; an added food closes this screen and Add Food.
 */
public class ScannerActivity extends BaseActivity implements WebServiceResponseCallback {

    /**
     * Request code given to the web call and handed back to onResult and onError.
     */
    private static final int WEB_ID_SCAN = 1020;

    private FrameLayout mPreviewContainer;
    private Camera mCamera;
    private CameraPreview mPreview;
    /**
     * Used only on the single decoder thread, so its state is never touched by two frames at once.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final ExecutorService mDecoder = Executors.newSingleThreadExecutor();
    /**
     * True from the moment a frame is queued until its decode finishes; frames that arrive
     * meanwhile are dropped.
     */
    private volatile boolean mDecoding;
    /**
     * Stops decoding from a successful read until the look-up is abandoned, the error dialog is
     * closed or the screen resumes.
     */
    private volatile boolean mFound;

    /**
     * Uses Add Food's request code, so Add Food's onActivityResult receives this screen's result.
     */
    public static void startActivity(Activity activity, String weekDayMeal, int calorieCol, String mealName,
                                     String header, long createdAt, String targetMacros, boolean fromRecipe) {
        Intent intent = new Intent(activity, ScannerActivity.class);
        intent.putExtra("week_day_meal", weekDayMeal);
        intent.putExtra("calorie_col", calorieCol);
        intent.putExtra("meal_name", mealName);
        intent.putExtra("type_meals", header);
        intent.putExtra("created_at", createdAt);
        intent.putExtra("target_macros", targetMacros);
        intent.putExtra("FROMRECIPE", fromRecipe);
        activity.startActivityForResult(intent, AddFoodActivity.GET_RESULT_DETAIL_ACTIVITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        mPreviewContainer = findViewById(R.id.scanner_preview);
        findViewById(R.id.scanner_back).setOnClickListener(v -> finish());

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The reader tries only these four retail formats.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8));
        mReader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so coming back to the screen after a look-up scans again.
        mFound = false;
        startCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mDecoder.shutdownNow();
        super.onDestroy();
    }

    private void startCamera() {
        try {
            // Camera.open returns null on a device with no back camera and throws when the camera
            // is in use; either way the screen stays without a preview.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            return;
        }
        // Rotates only the on-screen preview for portrait; the frames given to the decoder keep
        // the sensor orientation.
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewCallback((data, camera) -> {
            // Checked on the camera thread for every preview frame.
            if (mFound || mDecoding) {
                return;
            }
            mDecoding = true;
            Camera.Size size = camera.getParameters().getPreviewSize();
            mDecoder.execute(() -> decode(data, size.width, size.height));
        });
        mPreview = new CameraPreview(this, mCamera);
        mPreviewContainer.removeAllViews();
        mPreviewContainer.addView(mPreview);
    }

    /**
     * The callback is cleared before release so no frame reaches a released camera; mPreview is
     * set whenever mCamera is.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mPreview.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void decode(byte[] data, int width, int height) {
        try {
            // The first width * height bytes of the preview frame are read as the luminance plane
            // over the whole frame, with no crop or rotation.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Set before the look-up is posted, so frames decoded in the meantime are skipped.
            mFound = true;
            runOnUiThread(() -> lookUp(result.getText()));
        } catch (Exception e) {
            // No barcode in this frame.
        } finally {
            // reset clears the reader's state between frames; mDecoding is released last so the
            // next frame starts on a fresh reader.
            mReader.reset();
            mDecoding = false;
        }
    }

    private void lookUp(String upc) {
        // Abandons the look-up and re-arms scanning when the screen is closing or there is no
        // connection.
        if (isFinishing() || !hasInternet()) {
            mFound = false;
            return;
        }
        new TransformRxWebCall(this, null, this).makeGetCallNutritionX(true, WEB_ID_SCAN,
                "https://trackapi.nutritionix.com/v2/search/item?upc=" + upc, this);
    }

    @Override
    public void onResult(String result, int requestCode) {
        ScannedFoodModelsNewData scanned = new Gson().fromJson(result, ScannedFoodModelsNewData.class);
        // A missing or empty foods list is reported with the not-found text.
        if (scanned == null || scanned.getFoods() == null || scanned.getFoods().isEmpty()) {
            onError(getString(R.string.scanned_food_not_found), requestCode);
            return;
        }
        // The serving screen reads a branded food's nutrients and grams as Add Food's branded
        // look-up fills them (AddFoodPresenter.getBrandedFoodDetail) from the same item reply.
        CommonItem item = scanned.getIxFoodObjFromScannedObj();
        // Parses the same reply a second time to take the first food's nutrients and serving
        // grams.
        BrandedFoodModels.Foods food = new Gson().fromJson(result, BrandedFoodModels.class).getFoods().get(0);
        item.setFullNutrients(food.getFull_nutrients());
        item.setServingWeightGrams(food.getServing_weight_grams());
        openFoodDetail(item);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Closing the dialog clears mFound, so scanning resumes only after the message is
        // dismissed.
        Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message),
                TextUtils.isEmpty(errorMessage) ? getString(R.string.scanned_food_not_found) : errorMessage,
                () -> mFound = false);
    }

    @Override
    public void onException(String exceptionMessage, int errorCode) {
        onError(exceptionMessage, errorCode);
    }

    // Same bundle as Add Food gives a Nutritionix food.
    private void openFoodDetail(CommonItem commonItem) {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", commonItem.getTagId());
        // Serialised with the every-field Gson, so the item's fields are kept even without @Expose
        // marks.
        bundle.putString("common_food", TransformApp.getNewGsonBuilder().toJson(commonItem));
        String weekDayMeal = intent.getStringExtra("week_day_meal");
        boolean fromRecipe = intent.getBooleanExtra("FROMRECIPE", false);
        bundle.putBoolean("FROMRECIPE", fromRecipe);
        // With a planner slot the detail screen opens for a result with the slot's extras;
        // otherwise the recipe flag picks the meal-manager route or the plain one. Missing numbers
        // default to 0.
        if (!TextUtils.isEmpty(weekDayMeal)) {
            bundle.putString("week_day_meal", weekDayMeal);
            bundle.putInt("calorie_col", intent.getIntExtra("calorie_col", 0));
            bundle.putString("meal_name", intent.getStringExtra("meal_name"));
            bundle.putString("type_meals", intent.getStringExtra("type_meals"));
            bundle.putLong("created_at", intent.getLongExtra("created_at", 0));
            bundle.putString("target_macros", intent.getStringExtra("target_macros"));
            AddFoodDetailActivity.startActivityForResultAddFoodDetail(this, bundle);
        } else if (fromRecipe) {
            AddFoodDetailActivity.startActivityAddFoodDetailMealManager(this, bundle);
        } else {
            AddFoodDetailActivity.startActivityAddFoodDetail(this, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK ends the scanner; after any other result onResume re-arms scanning.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
