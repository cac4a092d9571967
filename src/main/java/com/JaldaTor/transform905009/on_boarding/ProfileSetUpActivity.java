/*
 * Drives the onboarding profile-setup screen, which shows and edits one UserData held in
 * mUserData: name, photo, gender, age, height, weight, body goal (nutrition plan), training style
 * and trainer. Each select* method opens a chooser screen, and the matching on*Update or on*Style
 * callback writes the returned value back into mUserData and redraws the affected views. The image
 * helpers choose pictures by matching the text already written into the text views, so the text
 * must be set before they run. startMyTransformation validates the profile, uploads it through
 * UserServices and, on success, saves the session and opens the subscription screen. Photo
 * uploads, name saves and user-data reloads go through MeActivityPresenter, which reports back
 * through the ActivityView callbacks.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.activites.HomeActivity_;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.interfaces.EditNamePopupListener;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.options.my_activities.presenter.ActivityView;
import com.JaldaTor.transform905009.me.options.my_activities.presenter.MeActivityPresenter;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.ProgramDetail;
import com.JaldaTor.transform905009.model.ResponseHolderGetCode;
import com.JaldaTor.transform905009.model.SubProgram;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.JournalEntriesDto;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.services.ResponseCallBackCode;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.widgets.CustomProfileCircularImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.camera.CameraActivity;
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1;
import com.JaldaTor.transform905009.widgets.dialogs.EdinUserNameDialogFragment;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own header listener, as the presenter's ActivityView (updateProfilePicture,
 * showUserInfo and two empty list callbacks) and as the listener for the edit-name dialog.
 */
public class ProfileSetUpActivity  extends BaseActivity implements HeaderListener.OnBoardingListener, ActivityView, EditNamePopupListener {
    /**
     * Wired to this activity in onCreate through setRequirements(this); it uploads the picture,
     * saves a new name and is asked for user data on every onResume.
     */
    MeActivityPresenter mActivityPresenter;
    private static final String TAG = "ProfileSetUpActivity";
    TextView mTvFullname;
    TextView mTvName;
    TextView mTvGender;
    TextView mTvAge;
    ImageView mBack;
    TextView mTitle;
    TextView mTvHeight;
    TextView mTvWeight;

    TextView mTvBodyGoal;
    TextView mTvBodyGoal1;
    ImageView ivBodyGoal;
    ImageView ivBodyGoal1;

    TextView mTvTraining;
    TextView mTvTraining1;
    ImageView ivtraining;
    ImageView ivtraining1;


    TextView mTvChris;
    ImageView mImChris;
    TextView mTvHeidi;
    ImageView mImHeidi;
    TextView mTvBoth;
    ImageView mImBoth;
    private Context mContext;
    /**
     * Taken from the user session in onCreate; onHeightUpdate and onWeightUpdate write the chosen
     * units into this object, and setWeight and selectWeight read the weight unit back from it.
     */
    private MeasuringUnits mMeasuringUnits;
    CustomProfileCircularImageWithLoader mProfilePic;
    ImageView homeLogoIV;
    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSessionOneDayWorkout;
    UserSession mUserSession;
    UserServices mUserServices;
    CommonServices mCommonServices;
    ProgramWorkoutSession mProgramWorkoutSession;
    CustomProgressDialog mCustomProgressDialog;

    /**
     * The profile being edited. It arrives through the intent builder in start/startWithBackButton
     * and is replaced as a whole by onBodyGoalUpdate and onTrainingStyle; most methods read it
     * without a null check, so it is expected to be present once the views are filled.
     */
    UserData mUserData;
    /**
     * True only when the screen was opened through startWithBackButton; it decides both whether
     * the back arrow is shown and whether the back key does anything.
     */
    boolean isActive;
    /**
     * Label showing the chosen trainer's name, filled by setTrainerData and hidden by
     * onTrainingStyle for category types 3 and above.
     */
    TextView trainer;

    /**
     * Opens the screen with the given profile and isActive left false, so the back arrow is hidden
     * and the back key is ignored.
     */
    public static void start(Context context, UserData data){
        ProfileSetUpActivity_.intent(context).mUserData(data).start();
    }

    /**
     * Same as start, but also sets isActive to true so the back arrow is shown and the back key
     * leads to HomeActivity_.
     */
    public static void startWithBackButton(Context context, UserData data){
        ProfileSetUpActivity_.intent(context).mUserData(data).isActive(true).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is kept in a field because the anonymous callbacks and Glide calls below use
        // mContext rather than this.
        mContext = this;
        mUserSession= TransformApp.getInstance().getUserSession();
        // The session is read before the presenter is set up, so mMeasuringUnits is available to
        // the height and weight helpers from the first frame.
        mMeasuringUnits = mUserSession.getMeasuringUnits();
        mActivityPresenter.setRequirements(this);
        // Reports a screen-view analytics event each time the activity is created.
        TransformApp.getInstance().sendEvent(this,"Profile_SetUp_Screen");
    }

    /**
     * Fills every view from mUserData. The gym logo and header title are set first, so they still
     * appear when mUserData is null and the rest of the method is skipped.
     */
    void onViewInjected() {
        setUserGymLogo(homeLogoIV);
        onHeaderUpdate(null, R.string.my_profile,false,true);
        if (mUserData == null){
            return;
        }
        setName();
        setGender();
        setAge();
        setHeight();
        setWeight();
        setBodyGoal();
        // Starts with the placeholder picture; the real photo arrives later through showUserInfo
        // once onResume asks the presenter for user data.
        mProfilePic.setUrl(R.drawable.dummy_profile);
        // Highlights the trainer already stored in the profile; a null trainer leaves all three
        // trainer choices unhighlighted.
        setSelectedTrainer(mUserData.getTrainerInfo());
        // Clears the new-transformation flag as soon as the screen is filled, and again after a
        // successful upload.
        PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION", false,this);
    }

    /**
     * rightVisible and backVisible are not read: a title resource of -1 is skipped, a non-null
     * title string overrides the resource, and back-arrow visibility follows isActive alone.
     */
    @Override
    public void onHeaderUpdate(String title, int titleRId, boolean rightVisible, boolean backVisible) {
        if (titleRId != -1){
            mTitle.setText(titleRId);
        }
        if (title != null){
            mTitle.setText(title);
        }
        if (isActive){
            mBack.setVisibility(View.VISIBLE);
        }else{
            mBack.setVisibility(View.GONE);
        }
    }

    /**
     * super is not called, so the system never finishes this screen on back. When isActive is
     * false the key does nothing; when true it starts HomeActivity_ without finishing this
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (isActive){
            startActivity(new Intent(this, HomeActivity_.class));
        }
    }

    /**
     * Only a non-empty full name overwrites the label; a null or empty name leaves whatever text
     * the layout or an earlier call set.
     */
    private void setName(){
        if (mUserData != null && mUserData.getUser() != null && mUserData.getUser().getFullName() != null && mUserData.getUser().getFullName().length()>0){
            mTvFullname.setText(mUserData.getUser().getFullName());
        }
    }
    /**
     * Shows the gender text with a male or female icon at the end of the label, chosen by
     * isMale(); a null or empty gender leaves the label unchanged.
     */
    private void setGender() {
        if (mUserData != null && mUserData.getGender() != null && mUserData.getGender().length() >0){
            mTvGender.setText(mUserData.getGender());
            Drawable image = getResources().getDrawable(R.drawable.ic_male_blue);
            Drawable right = (mUserData.isMale()) ? getResources().getDrawable(R.drawable.ic_male_blue) :
                    getResources().getDrawable(R.drawable.ic_female_blue);
            // Relative drawables are used so the icon sits at the end side in both left-to-right
            // and right-to-left layouts.
            mTvGender.setCompoundDrawablePadding(10);
            mTvGender.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, right, null);
        }
    }

    /**
     * Callback for the gender chooser; results other than RESULT_OK are ignored so a cancelled
     * chooser changes nothing.
     */
    void onGenderUpdate(int result, boolean isMale) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        // The gender is stored before the pictures are redrawn because the body-goal, training and
        // trainer pictures all pick male or female versions from isMale().
        if (mUserData != null) {
            mUserData.setGender(isMale);
            setGender();
            //do trainer automatic selection too.
            trainerAutoSelection();
            // The training pictures are redrawn from the text already shown in the two training
            // labels, so the categories are kept and only the gender-specific images change.
            setBodyGoalData();
            setTrainingData();
            setSubTrainingData(mTvTraining.getText().toString(),mTvTraining1.getText().toString());
        }
    }

    /**
     * Choosing gender again resets the training category to -1 and removes the nutrition plan, so
     * body goal and training style must be chosen again after the chooser returns.
     */
    void selectGender() {
        if (mUserData != null) {
            mUserData.setProgramCategoryType(-1);
            mUserData.setNutritionPlanDetail(null);
            // Clears the views before opening the chooser so the screen never shows goal or
            // training pictures for the previous gender.
            clearBodyGoalTrainingData();
            ChooseGenderActivity.openChooseGenderActivity(mContext, mUserData);
        }
    }

    /**
     * Empties both body-goal and both training labels, clears and hides their four images, and
     * resets the trainer choices and label.
     */
    private void clearBodyGoalTrainingData(){
        mTvBodyGoal.setText("");
        mTvBodyGoal1.setText("");
        ivBodyGoal.setImageDrawable(null);
        ivBodyGoal.setVisibility(View.GONE);

        ivBodyGoal1.setImageDrawable(null);
        ivBodyGoal1.setVisibility(View.GONE);

        mTvTraining.setText("");
        mTvTraining1.setText("");
        ivtraining.setImageDrawable(null);
        ivtraining.setVisibility(View.GONE);
        ivtraining1.setImageDrawable(null);
        ivtraining1.setVisibility(View.GONE);

        // setSelectedTrainer returns at once for null, so the trainer reset here is done by
        // setSelected(null), setSelectedImage(null, 0) and the blank label text that follow.
        setSelectedTrainer(null);
        setSelected(null);
        setSelectedImage(null, 0);
        trainer.setText("");

    }

    /**
     * Shows the age only when the formatted age is non-empty; otherwise the label keeps its
     * earlier text.
     */
    private void setAge() {
        if (mUserData != null && mUserData.getFormattedAge() != null && mUserData.getFormattedAge().length() >0){
            mTvAge.setText(mUserData.getFormattedAge());
        }
    }

    /**
     * Callback for the date-of-birth chooser: on RESULT_OK both the numeric age and the dob string
     * are stored, then the label is redrawn from getFormattedAge().
     */
    void onAgeUpdate(int result, String dob, int age) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        if (mUserData != null) {
            mUserData.setAge(age);
            mUserData.setDob(dob);
            setAge();
        }
    }

    void selectAge() {
        if (mUserData != null) {
            // Passes the stored dob so the chooser can open on the current value.
            ChooseDobActivity.newInstance(mContext, null, mUserData.getDob());
        }
    }


    /**
     * The label is formatted by passing the fixed unit string "ft", not the height unit kept in
     * mMeasuringUnits.
     */
    private void setHeight(){
        if (mUserData != null){
            mTvHeight.setText(mUserData.getFormattedHeightWithUnit("ft"));
        }
    }

    /**
     * Callback for the height chooser; on RESULT_OK the unit is saved to mMeasuringUnits even when
     * mUserData is null, and the value only when it is present.
     */
    void onHeightUpdate(int result,
                        String unit,
                        int val) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        mMeasuringUnits.setHeightUnit(unit);
        if (mUserData != null) {
            mUserData.setHeight(val);
            setHeight();
        }
    }

    void selectHeight() {
        if (mUserData != null) {
            // Opens the height chooser with the current height and the saved height unit.
            ChooseHeightActivity.startHeightSelection(mContext, null, mUserData.getHeight(), mMeasuringUnits.getHeightUnit());
        }
    }

    /**
     * Unlike setHeight, the weight label uses the unit saved in mMeasuringUnits.
     */
    private void setWeight(){
        if (mUserData != null){
            mTvWeight.setText(mUserData.getFormattedWeightWithUnit(mMeasuringUnits.getWeightUnit()));
        }
    }

    /**
     * Callback for the weight chooser, following the same steps as onHeightUpdate: unit first,
     * then the value if a profile is present, then a redraw.
     */
    void onWeightUpdate(int result,
                        String unit,
                        int val) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        mMeasuringUnits.setWeightUnit(unit);
        if (mUserData != null) {
            mUserData.setWeight(val);
            setWeight();
        }
    }

    void selectWeight() {
        if (mUserData != null) {
            // Opens the weight chooser with the current weight and the saved weight unit.
            ChooseWeightActivity.startWeightSelection(mContext, null, mUserData.getWeight(), mMeasuringUnits.getWeightUnit());
        }
    }

    ///////////START////////////Body goal/////////

    private void setBodyGoal(){
        // Fills both body-goal labels and then runs the picture helpers in this order.
        // setBodyGoalData and setEatingCycle read back the text just written, so the labels must
        // be set first; the goal weight is formatted in "lbs".
        NutritionPlanDetail nutritionPlanDetail = mUserData.getNutritionPlanDetail();
        if (nutritionPlanDetail != null && mUserData != null){
            mTvBodyGoal.setText(nutritionPlanDetail.getFormattedTitleBodyGoal(mUserData.getFormattedGoalWeightWithUnit("lbs")));
            mTvBodyGoal1.setText(nutritionPlanDetail.getTitle());

            // setTrainingStyle also runs here, so restoring a saved plan redraws the training
            // section too.
            setBodyGoalData();
            setEatingCycle();
            setTrainingStyle();

        }
    }


    /**
     * Picks the eating-cycle picture by comparing the plan title in mTvBodyGoal1, ignoring case,
     * with nine names. A title that matches none leaves the image view visible with whatever it
     * showed before.
     */
    private void setEatingCycle(){
        ivBodyGoal1.setVisibility(View.VISIBLE);
        // Each branch sets a 10 by 50 rectangle as the label's left drawable (setCompoundDrawables
        // needs explicit bounds, which setBounds provides) and places the plan's background in
        // ivBodyGoal1.
        if(mTvBodyGoal1.getText().toString()!=null && mTvBodyGoal1.getText().toString().equalsIgnoreCase("Slingshot")){
            Drawable SlingshotImage = getContext().getResources().getDrawable(R.drawable.nutrition_plan_slingshot_bg);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal1.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal1.setImageDrawable(SlingshotImage);
        }else if(mTvBodyGoal1.getText().toString()!=null &&  mTvBodyGoal1.getText().toString().equalsIgnoreCase("Fit")){
            Drawable SlingshotImage = getContext().getResources().getDrawable(R.drawable.nutrition_plan_fit_bg);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal1.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal1.setImageDrawable(SlingshotImage);

        }else if( mTvBodyGoal1.getText().toString()!=null &&  mTvBodyGoal1.getText().toString().equalsIgnoreCase("Easy")){
            Drawable SlingshotImage = getContext().getResources().getDrawable(R.drawable.nutrition_plan_easy_bg);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal1.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal1.setImageDrawable(SlingshotImage);

        }else if( mTvBodyGoal1.getText().toString()!=null && mTvBodyGoal1.getText().toString().equalsIgnoreCase("Extreme")){
            Drawable SlingshotImage = getContext().getResources().getDrawable(R.drawable.nutrition_plan_extreme_bg);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal1.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal1.setImageDrawable(SlingshotImage);

        }else if( mTvBodyGoal1.getText().toString()!=null &&mTvBodyGoal1.getText().toString().equalsIgnoreCase("Classic")){
            Drawable SlingshotImage = getContext().getResources().getDrawable(R.drawable.nutrition_plan_classic_bg);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal1.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal1.setImageDrawable(SlingshotImage);

        }else if( mTvBodyGoal1.getText().toString()!=null && mTvBodyGoal1.getText().toString().equalsIgnoreCase("Turbo")){
            Drawable SlingshotImage = getContext().getResources().getDrawable(R.drawable.nutrition_plan_turbo_bg);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal1.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal1.setImageDrawable(SlingshotImage);

        }else if(mTvBodyGoal1.getText().toString()!=null &&mTvBodyGoal1.getText().toString().equalsIgnoreCase("Ultra")){
            Drawable SlingshotImage = getContext().getResources().getDrawable(R.drawable.nutrition_plan_ultra_bg);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            // The "Ultra" branch puts the plan picture at the end of the label and clears
            // ivBodyGoal1 instead of showing the picture there.
            mTvBodyGoal1.setCompoundDrawables(rectangle,null,null,SlingshotImage);
            ivBodyGoal1.setImageDrawable(null);

        }else if(mTvBodyGoal1.getText().toString()!=null &&mTvBodyGoal1.getText().toString().equalsIgnoreCase("Keto")){
            Drawable SlingshotImage = getContext().getResources().getDrawable(R.drawable.nutrition_plan_keto_bg);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal1.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal1.setImageDrawable(SlingshotImage);

        }else if(mTvBodyGoal1.getText().toString()!=null &&mTvBodyGoal1.getText().toString().equalsIgnoreCase("Muscle")){
            Drawable SlingshotImage = getContext().getResources().getDrawable(R.drawable.nutrition_plan_muscle_bg);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal1.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal1.setImageDrawable(SlingshotImage);

        }else if(mTvBodyGoal1.getText().toString()!=null &&mTvBodyGoal1.getText().toString().equalsIgnoreCase("Custom")){
            Drawable SlingshotImage = getContext().getResources().getDrawable(R.drawable.nutrition_plan_custom_bg);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal1.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal1.setImageDrawable(SlingshotImage);

        }
    }

    /**
     * Picks the body-goal picture by comparing the text of mTvBodyGoal, ignoring case, with four
     * goal names; each one has a numbered male and female picture. Any other text leaves
     * ivBodyGoal visible but unchanged.
     */
    private void setBodyGoalData(){
        ivBodyGoal.setVisibility(View.VISIBLE);
        if(mTvBodyGoal.getText().toString()!=null && mTvBodyGoal.getText().toString().equalsIgnoreCase("Lose Weight")){
            Drawable res = getContext().getResources().getDrawable(R.drawable.body_goal_male_0);
            // Example: a female user whose label reads "Gain Weight" gets body_goal_female_3, and
            // a male user gets body_goal_male_3.
            Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.body_goal_male_0) :
                    getContext().getResources().getDrawable(R.drawable.body_goal_female_0);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal.setImageDrawable(SlingshotImage);
        }else if(mTvBodyGoal.getText().toString()!=null && mTvBodyGoal.getText().toString().equalsIgnoreCase("Lean & Shredded")){
            Drawable res = getContext().getResources().getDrawable(R.drawable.body_goal_male_1);
            Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.body_goal_male_1) :
                    getContext().getResources().getDrawable(R.drawable.body_goal_female_1);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal.setImageDrawable(SlingshotImage);
        }else if(mTvBodyGoal.getText().toString()!=null && mTvBodyGoal.getText().toString().equalsIgnoreCase("Maintain Weight")){
            Drawable res = getContext().getResources().getDrawable(R.drawable.body_goal_male_2);
            Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.body_goal_male_2) :
                    getContext().getResources().getDrawable(R.drawable.body_goal_female_2);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal.setImageDrawable(SlingshotImage);
        }else if(mTvBodyGoal.getText().toString()!=null && mTvBodyGoal.getText().toString().equalsIgnoreCase("Gain Weight")){
            Drawable res = getContext().getResources().getDrawable(R.drawable.body_goal_male_3);
            Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.body_goal_male_3) :
                    getContext().getResources().getDrawable(R.drawable.body_goal_female_3);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvBodyGoal.setCompoundDrawables(rectangle,null,null,null);
            ivBodyGoal.setImageDrawable(SlingshotImage);
        }
    }


    /**
     * Callback for the nutrition screen: on RESULT_OK the returned object replaces mUserData as a
     * whole, even when it is null, and the views are redrawn only for a non-null result.
     */
    void onBodyGoalUpdate(int result, UserData userData) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        mUserData = userData;
        if (userData != null) {
            setBodyGoal();
        }
    }
    void selectBodyGoal() {
        if (mUserData != null) {
            // The full profile is passed so the nutrition screen can return an updated copy to
            // onBodyGoalUpdate.
            NutritionActivity.startForResult(mContext, mUserData);
        }
    }

    ///////////END////////////Body goal/////////
    ///////////START////////////Training Style/////////

    private void setTrainingStyle(){
        // A category type of -1 means no training style is chosen, as set by selectGender; both
        // training labels are then emptied and no picture is changed.
        if(mUserData.getProgramCategoryType()==-1){
            mTvTraining.setText("");
            mTvTraining1.setText("");
        }else {
            // The labels are filled only when both the category detail and the sub-program level
            // exist; if either is missing, the labels keep their old text.
            ProgramDetail categoryTypeDetail = mUserData.getProgramCategoryTypeDetail();
            SubProgram subProgramDetail = mUserData.getSelectedSubProgramLevel();
            // The first label gets the sub-program name formatted with the category title, and
            // that same formatted string is what setTrainingData and setSubTrainingData match
            // against.
            if (categoryTypeDetail != null && subProgramDetail != null) {
                mTvTraining.setText(subProgramDetail.getFormattedName(categoryTypeDetail.getTitle()));
                mTvTraining1.setText(subProgramDetail.getName());
                setTrainingData();
                setSubTrainingData(subProgramDetail.getFormattedName(categoryTypeDetail.getTitle()), subProgramDetail.getName());
            }
        }
    }

    /**
     * Picks the sub-program picture from the category and level names, ignoring case. At Home and
     * Cross training match on both names, while Yoga, Dance and Iron Gym match on the category
     * alone; nothing happens beyond showing the image view if either name is null.
     */
    private void setSubTrainingData(String categoryName, String name) {
        ivtraining1.setVisibility(View.VISIBLE);

        if(categoryName!=null && name!=null) {
            // Example: category "At Home" and name "Bodyweight beginner" give
            // at_home_male_program_level_1_new for a male user and at_home_female_program_levels_0
            // for a female user.
            if (categoryName.equalsIgnoreCase("At Home") && name.equalsIgnoreCase("Bodyweight beginner")) {
                Drawable res = getContext().getResources().getDrawable(R.drawable.at_home_male_program_level_1_new);
                Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.at_home_male_program_level_1_new) :
                        getContext().getResources().getDrawable(R.drawable.at_home_female_program_levels_0);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                mTvTraining1.setCompoundDrawables(rectangle, null, null, null);
                ivtraining1.setImageDrawable(SlingshotImage);

            } else if (categoryName.equalsIgnoreCase("At Home") && name.equalsIgnoreCase("Bodyweight intermediate")) {
                Drawable res = getContext().getResources().getDrawable(R.drawable.at_home_male_program_level_3_new);
                Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.at_home_male_program_level_3_new) :
                        getContext().getResources().getDrawable(R.drawable.at_home_female_program_level_2);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                mTvTraining1.setCompoundDrawables(rectangle, null, null, null);
                ivtraining1.setImageDrawable(SlingshotImage);

            } else if (categoryName.equalsIgnoreCase("At Home") && name.equalsIgnoreCase("Bodyweight Advanced")) {
                Drawable res = getContext().getResources().getDrawable(R.drawable.at_home_male_program_levels_1);
                Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.at_home_male_program_levels_1) :
                        getContext().getResources().getDrawable(R.drawable.at_home_female_program_level_3);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                mTvTraining1.setCompoundDrawables(rectangle, null, null, null);
                ivtraining1.setImageDrawable(SlingshotImage);

            } else if (categoryName.equalsIgnoreCase("At Home") && name.equalsIgnoreCase("First steps")) {
                Drawable res = getContext().getResources().getDrawable(R.drawable.first_step_male_program_level_0);
                Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.first_step_male_program_level_0) :
                        getContext().getResources().getDrawable(R.drawable.first_step_female_program_level_0);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                mTvTraining1.setCompoundDrawables(rectangle, null, null, null);
                ivtraining1.setImageDrawable(SlingshotImage);

            } else if (categoryName.equalsIgnoreCase("At Home") && name.equalsIgnoreCase("Men's Physique")) {
                Drawable res = getContext().getResources().getDrawable(R.drawable.at_home_male_program_level_2_new);
                Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.at_home_male_program_level_2_new) :
                        getContext().getResources().getDrawable(R.drawable.first_step_female_program_level_0);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                mTvTraining1.setCompoundDrawables(rectangle, null, null, null);
                ivtraining1.setImageDrawable(SlingshotImage);

            } else if (categoryName.equalsIgnoreCase("At Home") && name.equalsIgnoreCase("Body Sculpting")) {
                Drawable res = getContext().getResources().getDrawable(R.drawable.at_home_male_program_level_2_new);
                Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.at_home_male_program_level_2_new) :
                        getContext().getResources().getDrawable(R.drawable.at_home_female_program_levels_1);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                mTvTraining1.setCompoundDrawables(rectangle, null, null, null);
                ivtraining1.setImageDrawable(SlingshotImage);

            }else if (categoryName.equalsIgnoreCase("SŌRA, \"A Yoga Movement\" ")) {
                Drawable SlingshotImage =  getContext().getResources().getDrawable(R.drawable.yoga_female_program_level_0);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                mTvTraining1.setCompoundDrawables(rectangle, null, null, null);
                ivtraining1.setImageDrawable(SlingshotImage);

            }else if (categoryName.equalsIgnoreCase("Dance")) {
                Drawable SlingshotImage =  getContext().getResources().getDrawable(R.drawable.dance_program_levels_0);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                // Here the picture is passed to setCompoundDrawables without setBounds being
                // called on it, unlike the rectangle.
                mTvTraining1.setCompoundDrawables(rectangle, null, null, SlingshotImage);
                ivtraining1.setImageDrawable(SlingshotImage);

            }else if (categoryName.equalsIgnoreCase("Iron Gym")) {
                Drawable res = getContext().getResources().getDrawable(R.drawable.physique_male_program_levels_0);
                Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.physique_male_program_levels_0) :
                        getContext().getResources().getDrawable(R.drawable.physique_female_program_levels_0);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                mTvTraining1.setCompoundDrawables(rectangle, null, null, null);
                ivtraining1.setImageDrawable(SlingshotImage);

            } else if (categoryName.equalsIgnoreCase("Cross training") && name.equalsIgnoreCase("Bodyweight")) {
                Drawable res = getContext().getResources().getDrawable(R.drawable.at_home_male_program_levels_1);
                Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.at_home_male_program_levels_1) :
                        getContext().getResources().getDrawable(R.drawable.cross_training_female_program_levels_0);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                mTvTraining1.setCompoundDrawables(rectangle, null, null, null);
                ivtraining1.setImageDrawable(SlingshotImage);

            } else if (categoryName.equalsIgnoreCase("Cross training") && name.equalsIgnoreCase("Equipped")) {
                Drawable res = getContext().getResources().getDrawable(R.drawable.cross_training_male_program_levels_1);
                Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.cross_training_male_program_levels_1) :
                        getContext().getResources().getDrawable(R.drawable.cross_training_female_program_levels_1);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                mTvTraining1.setCompoundDrawables(rectangle, null, null, null);
                ivtraining1.setImageDrawable(SlingshotImage);
            }  else {
                // Unknown category: load the category image from the server
                if ( mUserData != null && mUserData.getProgramCategoryTypeDetail().getImageUrl() != null) {
                    // Any other category loads its picture from the server, using the category's
                    // image URL followed by its back-image name.
                    String iconUrl = mUserData.getProgramCategoryTypeDetail().getImageUrl() + mUserData.getProgramCategoryTypeDetail().getBackImage();
                    // Glide skips the disk cache, so the picture is fetched again on each redraw,
                    // and it shows the user placeholder until loading ends.
                    Glide.with(mContext)
                            .load(iconUrl)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .placeholder(R.drawable.user)
                            .into(ivtraining1);
                }

                Drawable res = getContext().getResources().getDrawable(R.drawable.category_type_3);
                Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.category_type_3) :
                        getContext().getResources().getDrawable(R.drawable.category_type_3);
                Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
                rectangle.setBounds(0, 0, 10, 50);
                // The fallback still sets the rectangle marker on the label, so every branch gives
                // the label the same left mark.
                mTvTraining1.setCompoundDrawables(rectangle, null, null, null);
            }
        }
    }

    /**
     * Picks the training-category picture from the text of mTvTraining, which holds the formatted
     * sub-program name set in setTrainingStyle. Four names (At Home, Iron gym, Cross training,
     * Dance) and the Yoga title are matched, ignoring case.
     */
    private void setTrainingData(){
        ivtraining.setVisibility(View.VISIBLE);
        if(mTvTraining.getText().toString()!=null && mTvTraining.getText().toString().equalsIgnoreCase("At Home")){
            Drawable res = getContext().getResources().getDrawable(R.drawable.body_goal_male_0);
            Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.at_home_male_program_level_1_new) :
                    getContext().getResources().getDrawable(R.drawable.at_home_female_program_levels_0_n);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvTraining.setCompoundDrawables(rectangle,null,null,null);
            ivtraining.setImageDrawable(SlingshotImage);
        }else if(mTvTraining.getText().toString()!=null && mTvTraining.getText().toString().equalsIgnoreCase("Iron gym")){
            Drawable res = getContext().getResources().getDrawable(R.drawable.category_type_m_1);
            Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.category_type_m_1_n) :
                    getContext().getResources().getDrawable(R.drawable.category_type_f_1_n);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvTraining.setCompoundDrawables(rectangle,null,null,null);
            ivtraining.setImageDrawable(SlingshotImage);
        }else if(mTvTraining.getText().toString()!=null && mTvTraining.getText().toString().equalsIgnoreCase("SŌRA, \"A Yoga Movement\" ")){
            Drawable res = getContext().getResources().getDrawable(R.drawable.category_type_f_yoga_4);
            Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.category_type_f_yoga_4_n) :
                    getContext().getResources().getDrawable(R.drawable.category_type_f_yoga_4_n);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvTraining.setCompoundDrawables(rectangle,null,null,null);
            ivtraining.setImageDrawable(SlingshotImage);
        }else if(mTvTraining.getText().toString()!=null && mTvTraining.getText().toString().equalsIgnoreCase("Cross training")){
            Drawable res = getContext().getResources().getDrawable(R.drawable.category_type_m_2);
            Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.category_type_m_2_n) :
                    getContext().getResources().getDrawable(R.drawable.category_type_f_2_n);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvTraining.setCompoundDrawables(rectangle,null,null,null);
            ivtraining.setImageDrawable(SlingshotImage);
        }else if(mTvTraining.getText().toString()!=null && mTvTraining.getText().toString().equalsIgnoreCase("Dance")){
            Drawable res = getContext().getResources().getDrawable(R.drawable.category_type_3);
            Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.category_type_3_n) :
                    getContext().getResources().getDrawable(R.drawable.category_type_3_n);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvTraining.setCompoundDrawables(rectangle,null,null,null);
            ivtraining.setImageDrawable(SlingshotImage);
        }   else {
                // Unknown category: load the category image from the server
                if (mUserData != null &&  mUserData.getProgramCategoryTypeDetail().getImageUrl() != null) {
                    // Unknown categories load the category picture from the server, just as
                    // setSubTrainingData does, but into ivtraining.
                    String iconUrl = mUserData.getProgramCategoryTypeDetail().getImageUrl() + mUserData.getProgramCategoryTypeDetail().getBackImage();
                    Glide.with(mContext)
                            .load(iconUrl)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .placeholder(R.drawable.user)
                            .into(ivtraining);
                }
            Drawable res = getContext().getResources().getDrawable(R.drawable.category_type_3);
            Drawable SlingshotImage = (mUserData.isMale()) ? getContext().getResources().getDrawable(R.drawable.category_type_3) :
                    getContext().getResources().getDrawable(R.drawable.category_type_3);
            Drawable rectangle = getContext().getResources().getDrawable(R.drawable.rectangle);
            rectangle.setBounds(0, 0,10,50);
            mTvTraining.setCompoundDrawables(rectangle,null,null,null);
        }

    }

    /**
     * Callback for the training-style chooser; on RESULT_OK the returned profile replaces
     * mUserData, the training views are redrawn and all trainer highlights are cleared before a
     * trainer is chosen again.
     */
    void onTrainingStyle(int result, UserData userData) {
        if (result != Activity.RESULT_OK) {
            return;
        }
        mUserData = userData;
        Log.e("USER_DATA",""+mUserData);
        if (userData != null) {
            Log.e("USER_DATA_1",""+mUserData.getTrainerInfo());
            setTrainingStyle();
            setSelected(null);
            setSelectedImage(null, 0);
            // The test only passes for category types of 2 or less (types 3 and 4 are excluded and
            // anything above 4 fails the last part). Those types get an automatic trainer and a
            // visible trainer label.
            if(mUserData.getProgramCategoryType()!=3 && mUserData.getProgramCategoryType()!=4 && mUserData.getProgramCategoryType()<=4){
                trainerAutoSelection();
                trainer.setVisibility(View.VISIBLE);
            }else {
                // Types 3, 4 and above store the Both trainer and hide the label; setTrainerInfo
                // is called directly, so no trainer picture is highlighted.
                mUserData.setTrainerInfo(TrainerInfo.Helper.getBoth());
                trainer.setVisibility(View.GONE);
            }
            // Types above 4 then replace Both by gender. Example: type 5 for a male user gets Both
            // from the branch above, and that is then replaced here by Chris.
            if(mUserData.getProgramCategoryType()>4){
                if(mUserData.isMale()){
                    mUserData.setTrainerInfo(TrainerInfo.Helper.getChris());
                }else {
                    mUserData.setTrainerInfo(TrainerInfo.Helper.getHeidi());
                }

            }


        }
    }

    void selectTraining() {
        if (mUserData != null) {
            // A training style can only be chosen after a nutrition plan; without one an info
            // popup is shown and its OK button does nothing more.
            if(mUserData.getNutritionPlanDetail()==null){
                Utility.showPopupCustomInfoDialogBox(this,getString(R.string.message), getString(R.string.body_goal_goal_weight_nutrition_not_selected), new OnOkButtonPressedInterface() {
                    @Override
                    public void onOkPressed() {

                    }
                });
            }else {
                // Sets the shared Constants.click flag before the chooser opens.
                Constants.click = true;
                ChooseTrainingStyleActivity.startForResult(mContext, mUserData);
            }
        }
    }

    /**
     * Lets the profile pick its own trainer and then highlights that choice; setSelectedTrainer
     * stores it back into mUserData.
     */
    private void trainerAutoSelection(){
        mUserData.autoSelectTrainer();
        setSelectedTrainer(mUserData.getTrainerInfo());
    }

    /**
     * A trainer tapped by the user is applied only if the profile allows the change. If not, a
     * restriction popup appears for category types of 2 or less, and for types 3 and above the tap
     * is ignored with no message.
     */
    private void checkIfTrainerAllowedToChange(TrainerInfo trainerInfo){

        if (mUserData != null) {
            if (mUserData.isAllowedToChange(trainerInfo.getTrainerName())) {
                setSelectedTrainer(trainerInfo);
            } else if(mUserData.getProgramCategoryType() !=3 && mUserData.getProgramCategoryType() !=4 && mUserData.getProgramCategoryType()<5){
                Utility.showPopupCustomInfoDialogBox(this,getString(R.string.message), getString(R.string.trainer_update_restriction), new OnOkButtonPressedInterface() {
                    @Override
                    public void onOkPressed() {

                    }
                });
            }

        }
    }

    /**
     * Highlights the chosen trainer and stores it in the profile. Null returns before anything
     * changes, including the stored trainer.
     */
    private void setSelectedTrainer(TrainerInfo trainerInfo) {
        if(trainerInfo==null){
            return;
        }
        // Only the names "Chris", "Heidi" and "Random" match, with exact case. Any other name
        // highlights nothing but is still stored in mUserData below.
        switch (trainerInfo.getTrainerName()) {
            case "Chris":
                setSelected(mTvChris);
                setSelectedImage(mImChris, R.drawable.chris_active);
                setTrainerData("Chris", R.drawable.chris);
                break;
            case "Heidi":
                setSelected(mTvHeidi);
                setSelectedImage(mImHeidi, R.drawable.heidi_active);
                setTrainerData("Heidi", R.drawable.heid);
                break;
            case "Random":
                setSelected(mTvBoth);
                setSelectedImage(mImBoth, R.drawable.chris_heidi_active);
                setTrainerData("Random",R.drawable.both);
                break;
        }
        // The trainer is stored after the views are updated, so the highlighted chip and the
        // profile agree once this returns.
        if (mUserData != null) {
            mUserData.setTrainerInfo(trainerInfo);
        }
    }

    /**
     * Shows the trainer name on the label, with "random" in any letter case shown as "Both".
     */
    private void setTrainerData(String trainer_name,int resId){
        if(!trainer_name.equalsIgnoreCase("random")) {
            trainer.setText(trainer_name);
        }else {
            trainer.setText("Both");
        }
        trainer.setCompoundDrawablePadding(5);
        // All compound drawables are removed from the label, so resId does not appear on screen.
        trainer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,0,0);
    }


    /**
     * The three trainer buttons only react after both a nutrition plan and a sub-program level are
     * chosen; taps before that are ignored.
     */
    void selectChris() {
        if(mUserData.getNutritionPlanDetail()!=null && mUserData.getSelectedSubProgramLevel()!=null) {
            checkIfTrainerAllowedToChange(TrainerInfo.Helper.getChris());
        }
    }

    void selectHeidi() {
        if(mUserData.getNutritionPlanDetail()!=null && mUserData.getSelectedSubProgramLevel()!=null) {
            checkIfTrainerAllowedToChange(TrainerInfo.Helper.getHeidi());
        }
    }

    void selectBoth() {
        if(mUserData.getNutritionPlanDetail()!=null && mUserData.getSelectedSubProgramLevel()!=null){
            checkIfTrainerAllowedToChange(TrainerInfo.Helper.getBoth());
        }
    }

    /**
     * Works like a radio group: all three trainer labels are deselected first, then only the given
     * one is selected, and null leaves none selected.
     */
    private void setSelected(TextView selectedView) {
        mTvChris.setSelected(false);
        mTvHeidi.setSelected(false);
        mTvBoth.setSelected(false);

        if (selectedView != null) {
            selectedView.setSelected(true);
        }
    }

    /**
     * Resets all three trainer pictures to their inactive images with no padding, then shows the
     * active image with 3 pixels of padding on the chosen one only.
     */
    private void setSelectedImage(ImageView selectedView, int drawable) {
        System.gc();
        mImChris.setImageResource(R.drawable.chris_inactive);
        mImChris.setPadding(0,0,0,0);
        mImHeidi.setImageResource(R.drawable.heidi_inactive);
        mImHeidi.setPadding(0,0,0,0);
        mImBoth.setImageResource(R.drawable.chris_heidi_inactive);
        mImBoth.setPadding(0,0,0,0);
        if (selectedView != null) {
            selectedView.setImageResource(drawable);
            selectedView.setPadding(3,3,3,3);
        }
    }

    ///////////END////////////Training Style/////////

    private String validateFields() {
        // Returns null when the profile may be uploaded, otherwise the message to show. A null
        // mUserData also returns null.
        String message = null;
        // Example: every field is valid but there is no trainer. For category type 1 the
        // incomplete-profile message is returned, while for type 5 the check falls through to the
        // weight check below.
        if (mUserData != null){
            // A missing trainer is accepted for category types 3, 4 and above 4
            if ((((mUserData.getAge() <= 0 || mUserData.getWeight() <= 0 || mUserData.getHeight() <= 0
                || mUserData.getNutritionPlanDetail()==null || mUserData.getSelectedSubProgramLevel()==null || mUserData.getGoalWeight() <=0
                || mUserData.getTrainerInfo() == null)) && (mUserData.getTrainerInfo() != null || mUserData.getProgramCategoryType()!=3))
                    && (mUserData.getTrainerInfo() != null || mUserData.getProgramCategoryType()!=4) &&
                    (mUserData.getTrainerInfo() != null || mUserData.getProgramCategoryType()<=4)) {
                message = mContext.getString(R.string.complete_your_profile_before_transformation);
            }else{
                // checkWeight returns -1 when the weight is accepted; any other value is a string
                // resource id for the error message.
                int res = mUserData.checkWeight(mUserData.getWeight());
                if (res != -1){
                    message = getString(res);
                }

            }
        }
        return message;
    }

    void startMyTransformation() {
        // A failed check shows a toast and stops, so nothing is sent or reset.
        String error = validateFields();
        if (error != null){
            AppLogger.showToast(TAG,error);
            return;
        }
        TransformApp.getInstance().sendStartTransformation(getActivity(), "start_transformation");
        // The upload is asynchronous, so the preference resets and the one-day workout clear below
        // run right away, before the server answers and even if the upload later fails.
        uploadUserInfo();
        // Empties the saved date and clears Constants.dayOfProgramCompleted so program-day
        // tracking starts again for the new program.
        PreferenceConnector.writeString("GET_DATE", "", getActivity());
        Constants.dayOfProgramCompleted = null;
        PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE", true,getActivity());
        PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext());
        // The saved one-day workout is cleared only when it reports workouts and its list is not
        // null.
        if (mProgramWorkoutSessionOneDayWorkout.hasWorkouts() && mProgramWorkoutSessionOneDayWorkout.getProgramWorkouts() != null) {
            mProgramWorkoutSessionOneDayWorkout.ClearDataOneDay();
        }

    }

    private void uploadUserInfo(){
        mCustomProgressDialog.showDialog();
        // Sends the whole profile as a ProgramDto while a progress dialog blocks the screen; both
        // outcomes dismiss the dialog.
        mUserServices.saveProgram(ProgramDto.getProgramDto(mUserData), new ResponseCallback2() {
            @Override
            public void onResult(Object val) {
                mCustomProgressDialog.dismissDialog();
                // Only after the server accepts the program is the profile saved to the session,
                // the program marked as changed, nutrition reset, notifications rescheduled and
                // the device token sent.
                mUserSession.save(mUserData,true);
                mProgramWorkoutSession.onProgramChange(true,false);
                mCommonServices.resetNutrition(mContext,false,false,false);
                mCommonServices.saveNotifications(null,mUserData);
                showDeviceToken(mUserData.getUser().getUserId(),mUserData.getUser().getFullName(),mUserData.getUser().getEmail(),mUserData.getWeight(),mUserData.getHeight(),mUserData.getGoalWeight(),mUserData.getGender());
                // Iron Gym or category types above 4 may first show the accelerator-reset
                // question, but only for users who are not new sign-ups; all other paths open the
                // subscription screen directly.
                if(mUserData.getProgramCategoryTypeDetail().getTitle().equalsIgnoreCase("Iron Gym") || mUserData.getProgramCategoryTypeDetail().getCategoryType()>4){
                    // The new-sign-up flag is read here before it is set to false below, so it
                    // shows the value from before this upload.
                    if(!PreferenceConnector.readBoolean("USER_NEW_SIGN_UP",false,ProfileSetUpActivity.this)){
                        askToResetAcceleratorTime();
                    }else {
                        SubscriptionActivity.openSubscriptionsActivity(ProfileSetUpActivity.this,true);
                    }
                }else {
                    SubscriptionActivity.openSubscriptionsActivity(ProfileSetUpActivity.this,true);
                }
                // Both onboarding flags are cleared after the choice of next screen, so a later
                // upload takes the returning-user path.
                PreferenceConnector.writeBoolean("USER_NEW_SIGN_UP",false,ProfileSetUpActivity.this);
                PreferenceConnector.writeBoolean("BEGIN_NEW_TRANSFORMATION",false,ProfileSetUpActivity.this);
            }

            // On failure nothing is saved locally, so the user stays on this screen with their
            // edits and can try again.
            @Override
            public void onError(String msg) {
                mCustomProgressDialog.dismissDialog();
                AppLogger.showToastForDebug(TAG, msg);
            }
        });
    }
    /**
     * Either answer leads to the subscription screen; only "yes" saves the notifications again
     * before going on.
     */
    public void askToResetAcceleratorTime(){
        Utility.showPopupWithYesNo(this,getString(R.string.message), TransformApp.getAppContext().getString(R.string.reset_your_accelerators_with_minimum_time), new TwoButtonClick() {
            @Override
            public void ok() {
                mCommonServices.saveNotifications(null,mUserData);
                SubscriptionActivity.openSubscriptionsActivity(ProfileSetUpActivity.this,true);
            }

            @Override
            public void cancel() {
                SubscriptionActivity.openSubscriptionsActivity(ProfileSetUpActivity.this,true);
            }
        });
    }


    /**
     * Opens the crop screen with no fragment.
     */
    void changePick() {
        CropImageActivityV1.startCrop(mContext, null);
    }

    /**
     * The picked or captured picture is written to the file from CommonFuntions.getUserProfilePic.
     */
    void getProfileImage(final Sources source){
        getImage(source, getContext(), null, CommonFuntions.getUserProfilePic(mContext));
    }

    /**
     * Camera pictures go to CameraActivity without cropping; pictures from other sources are
     * picked through RxImagePicker and then sent to the crop screen, which writes into
     * pictureFile.
     */
    protected void getImage(final Sources source, final Context context, final Fragment fragment, final File pictureFile) {
        if (source == Sources.CAMERA) {
            //No need to crop image here (pass false as boolean)
            CameraActivity.startCameraActivity(context, fragment, pictureFile, false);
        } else {
            // Errors from the picker are only printed; the user gets no message and nothing else
            // changes.
            RxImagePicker.with(context).requestImage(source)
                    .subscribe(new Consumer<Uri>() {
                        @Override
                        public void accept(Uri uri) throws Exception {
                            CropImageActivityV1.startCrop(context, fragment, uri, Uri.fromFile(pictureFile));
                        }
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Camera result: only RESULT_OK with a non-null URI goes on, and the URI's path is turned into
     * a File for the confirmation step.
     */
    void imageFromCamera(int result, Uri url) {
        if (result != Activity.RESULT_OK){
            return;
        }
        if (url != null){
            askToChangeProfilePic(new File(url.getPath()));
        }
    }

    /**
     * Crop result, handled the same way as imageFromCamera.
     */
    void afterCrop(int result, Uri url) {
        if (result != Activity.RESULT_OK){
            return;
        }
        if (url != null){
            askToChangeProfilePic(new File(url.getPath()));
        }
    }

    /**
     * The picture is uploaded only when the user confirms; cancelling keeps the current picture.
     */
    private void askToChangeProfilePic(final File file){
        Utility.showPopup(getActivity(),getString(R.string.message),getStringFromResources(R.string.udpate_image_question), new TwoButtonClick() {
            @Override
            public void ok() {
                mActivityPresenter.uploadImage(mContext,file);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Reads the string through mContext, which onCreate sets to this activity.
     */
    protected String getStringFromResources(int rId){
        return mContext.getString(rId);
    }

    /**
     * A local file is published through Constants.HOME_SCREEN_IMAGE. A URL-only update clears that
     * field and saves the URL in the CHECK_USER_IMAGE preference.
     */
    @Override
    public void updateProfilePicture(String url, File file) {
        mProfilePic.setProfileUrl(url,file);
        if (file != null){
            Constants.HOME_SCREEN_IMAGE = file;
            Log.e("HOME_SCREEN_IMAGE","HOME_SCREEN_IMAGE");
        }else {
            Constants.HOME_SCREEN_IMAGE = null;
            PreferenceConnector.writeString("CHECK_USER_IMAGE",url,getActivity());
        }
    }

    /**
     * Presenter callback with the loaded profile: it fills the name and shows the server picture.
     * Since no file is passed, updateProfilePicture stores the URL in preferences.
     */
    @Override
    public void showUserInfo(UserData user) {
        // The user is logged before the null check; a null user is logged as "null" and then
        // reaches the return below.
        Log.e("userData","ckshdbcdjkscjb"+user);
        if (user == null){
            return;
        }
        // user.getUser() is used without a null check, while the earlier setName checks for it.
        mTvFullname.setText(user.getUser().getFullName());
        updateProfilePicture(user.getFormattedProfileUrl(),null);
    }

    @Override
    public void showBadges(List<Badges> badges) {
    }

    @Override
    public void showJournalsEntries(List<JournalEntriesDto> entries) {
    }

    /**
     * Opens the name dialog with the name currently shown, under the "PREVIOUS_NAME" key, and
     * registers this activity to receive the saved name.
     */
    void editName(){
        Bundle bundle = new Bundle();
        bundle.putString("PREVIOUS_NAME", mTvFullname.getText().toString());
        EdinUserNameDialogFragment fragment = EdinUserNameDialogFragment.newInstance(bundle);
        fragment.setListener(this);
        fragment.show(getSupportFragmentManager(), "EdinUserNameDialogFragment");
    }

    /**
     * The profile and label are updated before the presenter saves the name, so the screen shows
     * the new name even if the save later fails.
     */
    @Override
    public void onNewUserNameSave(String newName) {
        mUserData.getUser().setFullName(newName);
        mTvFullname.setText(newName);
        mActivityPresenter.saveUserNewName(newName);
    }

    /**
     * Only passes the result on to the base class; the chooser results above arrive through the
     * on*Update methods instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user data is requested on every resume, so the name and picture are reloaded each
        // time the user comes back to this screen.
        mActivityPresenter.showUserData();
    }

    /**
     * Posts the user id, weight, height and gender as a JSON body with high priority; the server's
     * answer and any error are only logged.
     */
    public void setWeightHeight(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",mUserData.getUserId());
            jsonObject.put("weight",mUserData.getWeight());
            jsonObject.put("height",mUserData.getHeight());
            jsonObject.put("gender",mUserData.getGender());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post("https://api.fitness-backend.example/api/update_weightandheight")
                .addJSONObjectBody(jsonObject)
                .setTag("tag")
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("UPDATE_WEIGHT_HEIGHT","onResponse "+response);

                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.e("UPDATE_WEIGHT_HEIGHT","onError "+anError);
                    }
                });
    }

    /**
     * Sends the device token together with the profile values given; the results are only logged,
     * and the request is tagged with this class name.
     */
    public void showDeviceToken(String user_id,String name,String email,int weight,int height,int target_weight,String gender){
        Log.e("companyId"," "+ mUserData.getUser().getHomeHeaderLogoUrl());
        JSONObject getTokenRequest = createGetTokenRequest(user_id,name,email,weight,height,target_weight,gender);
        mUserServices.sendDeviceToken(getTokenRequest,new ResponseCallBackCode<Object>() {
            @Override
            public void onResult(boolean val) {

            }

            @Override
            public void onError(String msg) {
                Log.e("PROGRESS_ERROR",""+msg);
            }

            @Override
            public void onResult(ResponseHolderGetCode val) {
                Log.e("value","value "+val.getMessage());
            }
        },"ProfileSetUpActivity");
    }

    /**
     * Builds the device-token request: the device type is the fixed "android", the token comes
     * from the current session and the rest from the arguments.
     */
    private JSONObject createGetTokenRequest(String user_id,String name,String email,int weight,int height,int target_weight,String gender){
        JSONObject obj = new JSONObject();
        try{
            obj.put("device_type","android");
            obj.put("device_token", TransformApp.getInstance().getUserSession().getDeviceToken());
            obj.put("user_id", user_id);
            obj.put("email",email);
            obj.put("user_name", name);
            obj.put("weight", weight);
            obj.put("height", height);
            obj.put("target_weight", target_weight);
            obj.put("gender", gender);
            // company_relation_id is filled with the value returned by getHomeHeaderLogoUrl().
            obj.put("company_relation_id", mUserData.getUser().getHomeHeaderLogoUrl());
            Log.e("createGetTokenRequest",""+obj.names());
        }catch (Exception e){
            Log.e("JSON_ERROR",""+e.toString());
            e.printStackTrace();
        }
        return obj;
    }
}
