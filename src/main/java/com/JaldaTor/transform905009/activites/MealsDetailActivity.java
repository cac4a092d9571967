/*
 * Shows one meal's details (name, macro values, preparation text, image, optional video, includes
 * and ingredients) and lets the user add or remove it from a planner or saved-day list, mark it as
 * a favourite, share it, print it or attach a photo. Callers open the screen through the static
 * start methods, which put the meal and a set of boolean flags into the intent. onViewInjected
 * passes that intent to MealsDetailPresenter, and the icon choices and button actions that follow
 * read those flags back from the presenter. Photos that come back from the camera or crop screens
 * are shown in rlimg and kept in mFilePath for sharing.
 */
package com.JaldaTor.transform905009.activites;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.interactor.MealsDetailInterator;
import com.JaldaTor.transform905009.activites.presenter.MealsDetailPresenter;
import com.JaldaTor.transform905009.adapters.MealsIncludesAdapter;
import com.JaldaTor.transform905009.adapters.MealsIngredientsAdapter;
import com.JaldaTor.transform905009.fragments.HomeFragment;
import com.JaldaTor.transform905009.fragments.MealsFragment;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity;
import com.JaldaTor.transform905009.savetheday.SaveDayDetailMealManagerActivity;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.camera.CameraActivity;
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.io.File;

import permissions.dispatcher.NeedsPermission;

@EActivity(R.layout.activity_meals_detail)
public class MealsDetailActivity extends BaseActivity implements MealsDetailInterator {

    @ViewById(R.id.ll_buy_now)
    LinearLayout llBuyNow;
    @ViewById(R.id.btn_add_remove_meal)
    ImageButton btnAdRemoveMeal;
    @ViewById(R.id.recycler_meal_includes)
    RecyclerView recyclerViewMealIncludes;
    @ViewById(R.id.recycler_meals_ingredients)
    RecyclerView recyclerViewIngredients;
    @ViewById(R.id.tv_carb)
    TextView tvCarb;
    @ViewById(R.id.iv_meal)
    ImageView ivMeal;
    @ViewById(R.id.tv_cal)
    TextView tvCal;
    @ViewById(R.id.tv_protein)
    TextView tvProtein;
    @ViewById(R.id.tv_fat)
    TextView tvFat;
    @ViewById(R.id.tv_meal_name)
    TextView tvMealName;
    @ViewById(R.id.tv_preparation)
    TextView tvPreparation;

    @ViewById(R.id.img_video)
    ImageView imgVideo;
    /**
     * The video player stays hidden until the video icon is tapped, and it is paused and destroyed
     * along with the activity's lifecycle.
     */
    @ViewById(R.id.video_play)
    CustomExoPlayerWithLoader dance_accelerate_video;
    @ViewById(R.id.img_cross)
    ImageView imgCross;

    @ViewById(R.id.closeimg)
    ImageView closeimg;

    @ViewById(R.id.home_logo_imageView)
    ImageView homeLogoIV;
    @ViewById(R.id.imgBack)
    ImageButton imgBack;
    @ViewById(R.id.tv_add_remove_meal)
    ImageView tvAddRemoveFav;
    @ViewById(R.id.tv_buy_now)
    TextView tvBuyNow;

    @ViewById(R.id.shareimg)
    ImageView shareimg;
    @ViewById(R.id.tvheader)
    TextView tvHeader;
    /**
     * The photo preview container, visible only while a captured or cropped photo is shown;
     * onClickShareMeal checks its visibility to decide whether to share that photo or the meal
     * itself.
     */
    @ViewById(R.id.rlimg)
    RelativeLayout rlimg;
    private MealsDetailPresenter presenter;
    private LinearLayoutManager linearLayoutManagerIncludes;
    private LinearLayoutManager linearLayoutManagerIngredients;
    private MealsIncludesAdapter includesAdapter;
    private MealsIngredientsAdapter ingredientsAdapter;

    /**
     * Holds the Uri of the last photo returned by the camera or crop screen and stays null until
     * one arrives; hiding the preview does not reset it, so the next capture simply overwrites it.
     */
    Uri mFilePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    /**
     * Sets isPlanner, so initViews shows the add/remove button; the result returns to the given
     * activity under request code 6445.
     */
    public static void startActivityFromPlanner(String weekDayMeal, MealsModels meal, AppCompatActivity fragmentManager) {
        // Intents target MealsDetailActivity_, the AndroidAnnotations subclass that does the view
        // injection; starting this class directly would leave the @ViewById fields null.
        Intent mIntent = new Intent(fragmentManager, MealsDetailActivity_.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("meal", meal);
        mIntent.putExtra("isPlanner", true);
        mIntent.putExtras(mBundle);
        mIntent.putExtra("week_day_meal", weekDayMeal);

        // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task has the activities above
        // it finished instead of a second detail screen being stacked on top.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragmentManager.startActivityForResult(mIntent, 6445);
    }


    /**
     * Same extras as the planner launch, plus the fromUpdateMeals flag and the list position of
     * the meal being shown.
     */
    public static void startActivityFromUpdateMeals(String weekDayMeal, MealsModels meal, UpdateMealsActivity updateMealsActivity, boolean isFromUpdateMeals, int position) {
        Intent mIntent = new Intent(updateMealsActivity, MealsDetailActivity_.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("meal", meal);
        mIntent.putExtra("isPlanner", true);
        mIntent.putExtras(mBundle);
        mIntent.putExtra("week_day_meal", weekDayMeal);
        mIntent.putExtra("fromUpdateMeals", isFromUpdateMeals);
        mIntent.putExtra("fromUpdateMealsPosition", position);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        updateMealsActivity.startActivityForResult(mIntent, 6445);
    }

    /**
     * Uses startActivity, so no result comes back to the caller; isPlanner is never set, so
     * initViews takes its non-planner branch.
     */
    public static void startActivityFromSaveDayDetail(MealsModels meal, SaveDayDetailActivity saveDayDetailActivity) {
        Intent mIntent = new Intent(saveDayDetailActivity, MealsDetailActivity_.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("meal", meal);
        mIntent.putExtras(mBundle);
        mIntent.putExtra("FROMSAVEDAYMEALDETAILUPDATE", true);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        saveDayDetailActivity.startActivity(mIntent);
    }

    /**
     * Same as the save-day launch, but with the meal-manager flag, and likewise no result is
     * returned.
     */
    public static void startActivityFromSaveDayDetailMealManager(MealsModels meal, SaveDayDetailMealManagerActivity saveDayDetailMealManagerActivity) {
        Intent mIntent = new Intent(saveDayDetailMealManagerActivity, MealsDetailActivity_.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("meal", meal);
        mIntent.putExtras(mBundle);
        mIntent.putExtra("FROMSAVEDAYMEALDETAILUPDATEMEALMANAGER", true);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        saveDayDetailMealManagerActivity.startActivity(mIntent);
    }

    /**
     * isHomeSuggested is added only when true, so it is absent rather than false otherwise; the
     * result goes to homeFragment, and the activity argument only serves as the intent's context.
     */
    public static void startActivityFromHomeFragment(String weekDayMeal, MealsModels meal, AppCompatActivity fragmentManager, boolean isSuggested, HomeFragment homeFragment) {
        Intent mIntent = new Intent(fragmentManager, MealsDetailActivity_.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("meal", meal);
        mIntent.putExtra("isPlanner", true);
        if (isSuggested) {
            mIntent.putExtra("isHomeSuggested", true);
        }
        mIntent.putExtras(mBundle);
        mIntent.putExtra("week_day_meal", weekDayMeal);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeFragment.startActivityForResult(mIntent, 6445);
    }

    /**
     * Sets isShopping instead of isPlanner and uses request code 6446, keeping shopping-list
     * results separate from the 6445 planner launches.
     */
    public static void startActivityFromShoppingList(String weekDayMeal, MealsModels meal, AppCompatActivity fragmentManager) {
        Intent mIntent = new Intent(fragmentManager, MealsDetailActivity_.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("meal", meal);

        mIntent.putExtra("isShopping", true);
        mIntent.putExtras(mBundle);
        mIntent.putExtra("week_day_meal", weekDayMeal);

        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragmentManager.startActivityForResult(mIntent, 6446);
    }


    /**
     * Every boolean flag is written, whatever its value; the week, calorie, macro and createdAt
     * extras are added only in planner mode. Routing: a planner launch without isChangeMeal
     * returns its result to the host activity under GET_RESULT_DETAIL_ACTIVITY, and every other
     * case returns it to mealsFragment under code 11.
     */
    public static void startActivityMealsFragment(int currentPosition, boolean isPlanner,
                                                  MealsFragment mealsFragment, AppCompatActivity fragmentManager,
                                                  MealsModels meal, int calorieCounter, boolean isAddMeal, boolean isChangeMeal,
                                                  String weekDayMeal, String tvTodaysTopPBF, long createdAt, boolean isFromRecipe, boolean isFromUpdateMeals, boolean isSaveDayDetailUpdate, boolean isSaveDayDetailMealManager) {
        Intent mIntent = new Intent(fragmentManager, MealsDetailActivity_.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("meal", meal);
        mIntent.putExtra("isPlanner", isPlanner);
        mIntent.putExtra("is_add_meal", isAddMeal);
        mIntent.putExtra("FROMRECIPE", isFromRecipe);
        mIntent.putExtra("fromUpdateMeals", isFromUpdateMeals);
        mIntent.putExtra("FROMSAVEDAYMEALDETAIL", isSaveDayDetailUpdate);
        mIntent.putExtra("FROMSAVEDAYMEALDETAILMEALMANGER", isSaveDayDetailMealManager);
        mIntent.putExtras(mBundle);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isPlanner) {
            // In planner mode the host must be an AddMealsActivity; any other activity makes this
            // cast throw ClassCastException.
            AddMealsActivity addMealsActivity = (AddMealsActivity) fragmentManager;
            mIntent.putExtra("week_day_meal", weekDayMeal);
            mIntent.putExtra("changeMeal", isChangeMeal);
            mIntent.putExtra("calorie_col", calorieCounter);
            mIntent.putExtra("targetMacros", tvTodaysTopPBF);
            mIntent.putExtra("createdAt", createdAt);
            if (isChangeMeal) {
                mealsFragment.startActivityForResult(mIntent, 11);
            } else {
                fragmentManager.startActivityForResult(mIntent, addMealsActivity.GET_RESULT_DETAIL_ACTIVITY);
            }
        } else {
            mealsFragment.startActivityForResult(mIntent, 11);
        }
    }

    @AfterViews
    void onViewInjected() {
        TransformApp.getInstance().sendEvent(this, "MealsDetailActivityScreen");
        tvHeader.setText(getResources().getString(R.string.details));
        tvHeader.setAllCaps(true);
        imgBack.setVisibility(View.VISIBLE);

        tvAddRemoveFav.setVisibility(View.VISIBLE);
        presenter = new MealsDetailPresenter(this);
        // The presenter must read the intent before initViews runs, because every icon and
        // visibility choice there depends on the flags it extracts.
        presenter.getIntentExtras(getIntent());
        initViews();
        // The null check comes first so equals cannot throw; a null or empty link leaves imgVideo
        // at its layout visibility.
        if (presenter.getVideoLink() != null && !presenter.getVideoLink().equals("")) {
            imgVideo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * In planner mode, add or change shows the check icon and every other case shows the cross.
     * Outside planner mode, only the two save-day update flags show the cross; otherwise the
     * button is made INVISIBLE, so it still takes up its layout space.
     */
    private void initViews() {
        if (presenter.isPlanner()) {
            btnAdRemoveMeal.setVisibility(View.VISIBLE);
            if (presenter.isAddMeal()) {
                btnAdRemoveMeal.setImageResource(R.drawable.ic_check_app_to_planner);

            } else if (presenter.isChangeMeal()) {
                btnAdRemoveMeal.setImageResource(R.drawable.ic_check_app_to_planner);

            } else if (presenter.isKMeal()) {
                btnAdRemoveMeal.setImageResource(R.drawable.cross);
            } else {
                btnAdRemoveMeal.setImageResource(R.drawable.cross);
            }
        } else {
            if (presenter.getSaveDayDetailUpdate()) {
                btnAdRemoveMeal.setImageResource(R.drawable.cross);
            } else if (presenter.getSaveDayDetailUpdateMealManager()) {
                btnAdRemoveMeal.setImageResource(R.drawable.cross);
            } else
                btnAdRemoveMeal.setVisibility(View.INVISIBLE);
        }


        // A filled star means the meal is already a favourite, so the next tap removes it; a grey
        // star means the next tap adds it.
        if (presenter.isRemoveFav()) {
            tvAddRemoveFav.setImageResource(R.drawable.yellow_star);
            tvAddRemoveFav.setImageResource(R.drawable.yellow_star);
        } else {
            tvAddRemoveFav.setImageResource(R.drawable.star_grey);
            tvAddRemoveFav.setImageResource(R.drawable.star_grey);
        }
        tvMealName.setText(presenter.getMealName());
        // The buy-now link is only shown for meals whose name mentions "transform"
        boolean showText = tvMealName.getText().toString().toLowerCase().contains("transform");

        if (showText) {
            llBuyNow.setVisibility(View.VISIBLE);
            tvBuyNow.setOnClickListener(view -> {
                Utility.openExternalBrowser(MealsDetailActivity.this, Constants.ShoppingBuyNow);
            });
        } else {
            llBuyNow.setVisibility(View.GONE);
        }

        tvCarb.setText(presenter.getMealCarbValue());
        tvCal.setText(presenter.getMealCalValue());
        tvFat.setText(presenter.getMealFatValue());
        tvProtein.setText(presenter.getMealProteinValue());
        // The preparation text is stored as HTML markup and is turned into styled text for
        // display.
        tvPreparation.setText(Html.fromHtml(presenter.getMealPreparation()));
        // The image loads asynchronously; when the bitmap arrives, it is shown and also passed to
        // the presenter for later use.
        ImageLoading.load(this, presenter.getMealImage(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                ivMeal.setImageBitmap(bitmap);
                presenter.setImgBitmap(bitmap);
            }
        });
        setUserGymLogo(homeLogoIV);
        // Ingredients use the default vertical list, and includes are switched to a horizontal
        // row.
        setLayoutManagers();
        setIncludesAdapter();
        setIngredientAdapter();
    }

    @Click({R.id.shareimg, R.id.shareimg1})
    void onClickShareMeal(View v) {
        // A visible preview means the user has a photo, so that photo's Uri is shared; otherwise
        // the presenter shares the meal itself.
        if (rlimg.getVisibility() == View.VISIBLE)
            presenter.shareownMeal(mFilePath);
        else
            presenter.shareAMeal();
    }

    @Click(R.id.closeimg)
    void onClickClose(View v) {
        // Hides only the preview; mFilePath keeps the last Uri, but sharing ignores it while rlimg
        // is hidden.
        rlimg.setVisibility(View.GONE);
    }

    /**
     * AndroidAnnotations pulls the FILE_PATH extra out of the result intent; a cancelled capture
     * returns before any view changes.
     */
    @OnActivityResult(CameraActivity.REQUEST_CODE)
    void imageFromCamera(int resultCode, @OnActivityResult.Extra(value = CameraActivity.FILE_PATH)
            Uri mImageCaptureUri) {
        if (resultCode != RESULT_OK)
            return;
        if (mImageCaptureUri != null) {
            rlimg.setVisibility(View.VISIBLE);
            shareimg.setImageURI(mImageCaptureUri);
            mFilePath = mImageCaptureUri;
        }
    }

    /**
     * Same handling as a camera result, but for the cropped image's Uri; a new crop replaces any
     * earlier photo in mFilePath.
     */
    @OnActivityResult(CropImageActivityV1.REQUEST_CODE_CROP)
    void afterCrop(int resultCode, @OnActivityResult.Extra(value = CropImageActivityV1.CROPPED_PATH) Uri uri) {
        if (resultCode != RESULT_OK)
            return;
        if (uri != null) {
            rlimg.setVisibility(View.VISIBLE);
            shareimg.setImageURI(uri);
            mFilePath = uri;
        }
    }

    /**
     * Runs only after the permission dispatcher confirms CAMERA; it opens the crop screen with no
     * source image.
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    void onClickMealPic(View v) {
        CropImageActivityV1.startCrop(this, null);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void getProfileImage(Sources source) {
        getImage(source, this, null, CommonFuntions.getFileWithUniqueName(null, this));
    }

    /**
     * A CAMERA source opens CameraActivity directly. Any other source picks an image through
     * RxImagePicker and then opens the crop screen with the destination file's Uri; a failed pick
     * only prints the stack trace.
     */
    protected void getImage(final Sources source, final Context context, final Fragment fragment, final File file) {
        if (source == Sources.CAMERA) {
            CameraActivity.startCameraActivity(context, fragment, file, false);
        } else {
            RxImagePicker.with(context).requestImage(source).subscribe(uri ->
                    CropImageActivityV1.startCrop(context, fragment, uri, Uri.fromFile(file)), Throwable::printStackTrace);
        }
    }

    @Click(R.id.btn_print)
    void onClickPrint(View view) {
        getPrint();
    }


    void getPrint() {
        getScreenShot();
    }

    void getScreenShot() {
        // Captures the llprint layout, which must exist in activity_meals_detail, or the cast
        // receives null.
        Utility.takeScreenShot((LinearLayout) findViewById(R.id.llprint), this);
    }

    @Click(R.id.imgBack)
    void onClickBack(View v) {
        onBackPressed();
    }

    /**
     * The flags are tested in a fixed order (recipe, update meals, the two save-day flags, then
     * the two save-day update flags), and only the first true one acts. Planner add or remove is
     * the fallback when none is set.
     */
    @Click(R.id.btn_add_remove_meal)
    void onCLickAddToPlanner(View v) {
        if (presenter.getFromRecipe()) {
            presenter.addRecipe();
        } else if (presenter.getUpdateMeals()) {
            presenter.addMealsData();
        } else if (presenter.getSaveDayDetail()) {
            presenter.addSaveDayDetail();
        } else if (presenter.getSaveDayDetailMealManager()) {
            presenter.addSaveDayDetailMealManager();
        } else if (presenter.getSaveDayDetailUpdate()) {
            presenter.addSaveDayDetailUpdate();
        } else if (presenter.getSaveDayDetailUpdateMealManager()) {
            presenter.addSaveDayDetailUpdateMealManager();
        } else {
            // Only a meal with isKMeal set, and neither add nor change, is removed from the
            // planner; every other case adds it.
            if (presenter.isAddMeal()) {
                presenter.addMealToPlanner();
            } else if (presenter.isChangeMeal()) {
                presenter.addMealToPlanner();
            } else if (presenter.isKMeal()) {
                presenter.removeMealFromPlanner();
            } else {
                presenter.addMealToPlanner();
            }
        }
    }

    @Click(R.id.tv_add_remove_meal)
    void onCLickAddRemoveFromFavourite(View v) {
        // The star icon is not changed here; it flips only when the presenter calls
        // onMealAddedToFavourite or onMealRemovedFromFavourite.
        if (presenter.isRemoveFav()) {
            presenter.removeMealFromFavourites();
        } else {
            presenter.addMealToFavourite(this);
        }
    }

    private void setIngredientAdapter() {
        ingredientsAdapter = new MealsIngredientsAdapter(this, presenter.getIngredientsItems());
        recyclerViewIngredients.setAdapter(ingredientsAdapter);
    }

    private void setIncludesAdapter() {
        includesAdapter = new MealsIncludesAdapter(this, presenter.getIncludesList());
        recyclerViewMealIncludes.setAdapter(includesAdapter);
    }

    private void setLayoutManagers() {
        linearLayoutManagerIngredients = new LinearLayoutManager(this);
        recyclerViewIngredients.setLayoutManager(linearLayoutManagerIngredients);
        linearLayoutManagerIncludes = new LinearLayoutManager(this);
        linearLayoutManagerIncludes.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewMealIncludes.setLayoutManager(linearLayoutManagerIncludes);
    }

    /**
     * Callback from the presenter once the meal has been added, keeping the star in step with the
     * stored state.
     */
    @Override
    public void onMealAddedToFavourite() {
        tvAddRemoveFav.setImageResource(R.drawable.yellow_star);
        tvAddRemoveFav.setImageResource(R.drawable.yellow_star);
    }

    @Override
    public void onMealRemovedFromFavourite() {
        tvAddRemoveFav.setImageResource(R.drawable.star_grey);
        tvAddRemoveFav.setImageResource(R.drawable.star_grey);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the launching screen would
        // not receive it in onActivityResult.
        presenter.setActivityResult();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity is torn down, so playback does not outlive
        // the screen.
        dance_accelerate_video.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        dance_accelerate_video.onPause();
        super.onPause();
    }

    @Click(R.id.img_video)
    void onCLickVideoPlay(View v) {
        // The still image is swapped for the player, and the cross icon is shown so the user can
        // return to it.
        ivMeal.setVisibility(View.GONE);
        imgCross.setVisibility(View.VISIBLE);
        dance_accelerate_video.setVisibility(View.VISIBLE);
        // The player is shown even when no base URL is available; only the play call is skipped.
        if (presenter.getCommonUrl() != null && !presenter.getCommonUrl().equals("")) {
            // Plain concatenation, so a base of "B/" and a link of "m.mp4" give "B/videos/m.mp4";
            // the base must end with a slash.
            String videoUrl = presenter.getCommonUrl() + "videos/" + presenter.getVideoLink();
            dance_accelerate_video.play(videoUrl);
        }
    }

    @Click(R.id.img_cross)
    void onCLickCross(View v) {
        // Pauses rather than releases the player, so it can be reused if the video icon is tapped
        // again.
        imgCross.setVisibility(View.GONE);
        dance_accelerate_video.onPause();
        dance_accelerate_video.setVisibility(View.GONE);
        ivMeal.setVisibility(View.VISIBLE);
        // Reloads the meal image and passes the bitmap to the presenter again, just as initViews
        // does.
        ImageLoading.load(this, presenter.getMealImage(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                ivMeal.setImageBitmap(bitmap);
                presenter.setImgBitmap(bitmap);
            }
        });
    }
}
