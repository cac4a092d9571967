/*
 * Hosts a WorkoutOneDayFragment as its content, adding it once views are bound, and raises the
 * shared Constants.CLICK_BACK_PRESS flag whenever back is pressed.
 */
package com.JaldaTor.transform905009.activites;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.workouts.WorkoutOneDayFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class OneDayWorkoutActivity extends BaseActivity {

    public static final String TAG = "OneDayWorkoutActivity";
    private WorkoutOneDayFragment mForgotPasswordFragment;
    private Context mContext;

    @Extra
    boolean moveToSignIn = true;

    @AfterViews
    void init() {
        mContext = this;
        showForgotPassword();
    }

    public static void startActivity(Context context) {
        OneDayWorkoutActivity_.intent(context).start();
    }

    public static void startActivity(Fragment fragment) {
        OneDayWorkoutActivity_.intent(fragment).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    private void showForgotPassword() {
        // The fragment is created only on the first call and reused afterwards, so repeated calls
        // place the same instance.
        if (mForgotPasswordFragment == null) {
            mForgotPasswordFragment = WorkoutOneDayFragment.newInstance();
        }
        setFragment(mForgotPasswordFragment, "WorkoutFragment", false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A static field, so it stays true after this screen closes, for other code to read, until
        // some other code resets it.
        Constants.CLICK_BACK_PRESS = true;
        Log.e("CLICK_BACK_PRESS"," CLICK_BACK_PRESS");
    }
}
