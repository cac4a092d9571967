/*
 * Lets the user choose male or female, holding the choice in isMale and showing it as the selected
 * state of two icons and two labels. Without mUserData the screen returns the choice as a result.
 * With it, the gender is written to the user object and the date-of-birth screen opens next in the
 * sign-up flow.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.widgets.CustomDotView;

import java.io.Serializable;

public class ChooseGenderActivity extends BaseActivity implements HeaderListener.OnBoardingListener {
    public static final int RC_GENDER = 107;
    private static final String TAG = "ChooseGenderActivity";
    CustomDotView mDotView;
    ImageView homeLogoIV;

    ImageView mImMen;
    ImageView mImWomen;

    TextView tvMale;
    TextView tvFemale;

    boolean isMale;
    Serializable mUserData;

    public static void openChooseGenderActivity(Context context, UserData userData) {
        // Preselects the user's stored gender and starts without a result.
        ChooseGenderActivity_.intent(context).mUserData(userData).isMale(userData.isMale()).start();
    }

    public static void openChooseGenderActivityForResult(Context context, boolean isMale) {
        // Result mode: no user object is passed, so next returns the choice under RC_GENDER.
        ChooseGenderActivity_.intent(context).isMale(isMale).startForResult(RC_GENDER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransformApp.getInstance().sendEvent(this, "Gender_Screen");

    }

    void onViewInjected() {
        setUserGymLogo(homeLogoIV);
        if (mUserData == null) {
            mDotView.createView(0, 0);
        } else {
            mDotView.createView(4, 0);
        }

        // This also runs on every selection change, so the logo and dots are set again each time.
        if (isMale)
            maleSelected();
        else femaleSelected();
    }

    private void maleSelected() {
        // The icon and its label get the same selected state, so both show the choice.
        mImMen.setSelected(true);
        mImWomen.setSelected(false);
        tvFemale.setSelected(false);
        tvMale.setSelected(true);
    }

    private void femaleSelected() {
        mImWomen.setSelected(true);
        mImMen.setSelected(false);
        tvFemale.setSelected(true);
        tvMale.setSelected(false);
    }

    void selectMale() {
        // Sets the flag, then re-runs onViewInjected to refresh the highlighting.
        isMale = true;
        onViewInjected();
    }

    void selectFemale() {
        isMale = false;
        onViewInjected();
    }

    void next() {

        if (mUserData == null) {
            setActivityForResult(isMale);
        } else {
            ((UserData) mUserData).setGender(isMale);
            // mUserData is held as Serializable and cast back to UserData; the DOB screen receives
            // the same object, now with the gender set.
            ChooseDobActivity.newInstance(this, (UserData) mUserData);
        }
    }

    private void setActivityForResult(boolean isMale) {
        Bundle bundle = new Bundle();
        // The choice goes back under "value", the same key the DOB screen uses for its age result.
        bundle.putBoolean("value", isMale);

        final Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    void back() {
        // Both back actions go straight to the inherited back handling.
        super.onBackPressed();
    }

    void cancelback() {
        super.onBackPressed();
    }

    @Override
    public void onHeaderUpdate(String title, int titleResourceId, boolean isBackButtonShown, boolean isInfoButtonShown) {
    }
}
