/*
 * Base activity shared by the app's screens. onCreate fixes portrait orientation, creates a
 * progress dialog and reads the cached user session, and the class implements the
 * TransformBaseView callbacks presenters use to show progress and check connectivity. Resume and
 * pause toggle a global foreground flag and broadcast hydration-bubble show and hide requests;
 * pause also closes the Realm instance and clears the image cache unless the activity is
 * finishing. Helpers cover swapping fragments in the f_common container, returning result bundles,
 * Facebook profile parsing, service lookup, hiding the keyboard on outside touches and loading the
 * user's gym logo from a local file or by download.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.broadcasts.BroadcastHelper;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.User;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.utils.ConnectionCheck;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.facebook.GraphResponse;
import com.google.gson.Gson;

import java.io.File;
import java.util.Objects;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements TransformBaseView {

    private static final String TAG = "BaseActivity";
    /**
     * Resolved when the instance is constructed, so TransformApp.getInstance() must already be set
     * up before any subclass is created.
     */
    protected ConnectionCheck mConnectionCheck = TransformApp.getInstance().getConnectionCheck();
    public Gson gson;
    private CustomProgressDialog customProgressDialog;
    /**
     * Snapshot taken in onCreate; setUserGymLogo sees later session changes only after the
     * activity is recreated.
     */
    private UserData userData;

    static {
        // Runs once when the class loads, before any subclass inflates a layout that depends on
        // AppCompat vector resource support.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetPortraitOrientation(this);
        customProgressDialog = new CustomProgressDialog(this);
        userData = TransformApp.getInstance().getUserSession().get();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and is cleared in onPause, so when one screen replaces another the
        // final value follows lifecycle order.
        Constants.Status.APP_IN_FOREGROUD = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs after the resume work, so this show request follows the hide request
        // sent from the previous screen's onPause.
        addWindowHydrationBubble();
    }

    @Override
    protected void onPause() {
        Constants.Status.APP_IN_FOREGROUD = false;
        // When the activity is finishing, the whole block is skipped: no hide broadcast is sent
        // and the Realm instance and image cache are left as they are.
        if (!isFinishing()) {
            removeWindowHydrationBubble();
            try {
                RealmHelper.getInstance().closeDB();
                ImageLoading.clearCache(BaseActivity.this);
            } catch (Exception e) {
                Log.e("tag", "Close the instance of Realm Database gives an error");
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    /**
     * Method used to check if Internet is available or not
     *
     * @return true if a network connection is available
     */
    public boolean hasInternet() {

        // A false result has already been reported to the user through the info popup below.
        boolean connectionAvailable = mConnectionCheck.isNetworkConnected();

        if (!connectionAvailable) {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), getString(R.string.internet_error), () -> {
            });
        }

        return connectionAvailable;
    }

    /**
     * Parse Facebook Response and Set value in User Object
     *
     * @param response Graph API response
     * @return Facebook Specific User Object
     */
    protected User parseFacebookResponse(GraphResponse response) {

        // If getJSONObject yields null, the NullPointerException from has() is caught after the
        // User exists, so an empty User comes back; null is returned only when getJSONObject
        // itself throws.
        User user = null;
        try {
            JSONObject jsonObject = response.getJSONObject();
            user = new User();
            if (jsonObject.has("id")) {
                String fbId = jsonObject.optString("id");
                user.setFbId(fbId);
                user.setPassword("Fb@" + fbId);
            }
            if (jsonObject.has("name")) {
                user.setFullName(jsonObject.optString("name"));
            }
            if (jsonObject.has("email")) {
                user.setEmail(jsonObject.optString("email"));
            }
            if (TextUtils.isEmpty(user.getEmail())) {
                user.setEmail(user.getFbId() + "@gmail.com");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * This method is used to close bottom menu view with slide down animation effect
     *
     * @param menuLayout RelativeLayout
     */
    public void closeBottomMenu(final RelativeLayout menuLayout) {
        // Does nothing when the layout is already GONE or INVISIBLE, so the slide-down animation
        // never plays on a hidden menu.
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
            menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to verify a service is running or not by passing its class as param.
     *
     * @param serviceClass service class to look for
     * @return true if the service is running
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            // Manager is null
            return false;
        }
        // Integer.MAX_VALUE asks for every running service; matching uses the fully qualified
        // class name, so a same-named class in another package does not match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A bundle without the "visible" key signals hide; addWindowHydrationBubble sends the same
     * action with "visible" set to "1".
     */
    void removeWindowHydrationBubble() {
        Bundle b = new Bundle();
        BroadcastHelper.sendBroadcast(this, "ACTION_HYDRATION_BUBBLE", b);
    }

    void addWindowHydrationBubble() {
        Bundle b = new Bundle();
        b.putString("visible", "1");
        BroadcastHelper.sendBroadcast(this, "ACTION_HYDRATION_BUBBLE", b);
    }

    protected void setFragment(Fragment fragment, String tag, boolean isAddToBackStack) {
        if (fragment == null) {
            return;
        }
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Four animations: enter and exit for this replace, then pop-enter and pop-exit used
            // when the back stack is popped.
            transaction.setCustomAnimations(R.anim.slide_new_activity_from_right_to_left,
                    R.anim.slide_already_opened_activity_exit_to_left,
                    R.anim.slide_entering_activity_from_background_to_left,
                    R.anim.slide_exiting_activity_from_left_to_right_background);
            // The current layout must contain R.id.f_common. The same tag also becomes the
            // back-stack name, which getCurrentFragment relies on.
            transaction.replace(R.id.f_common, fragment, tag);
            if (isAddToBackStack) {
                transaction.addToBackStack(tag);
            }
            // commit throws IllegalStateException after state has been saved; the catch below only
            // logs it, and the fragment is not shown.
            transaction.commit();

        } catch (IllegalStateException | NullPointerException e) {
            AppLogger.Logger.error(TAG, e.getMessage(), e);
        }
    }

    protected Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Finds the fragment by the top back-stack entry's name, so it works only when setFragment
        // used the same string for tag and back-stack name; a fragment added without the back
        // stack is never returned.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            return fragmentManager.findFragmentByTag(fragmentTag);
        } else {
            return null;
        }
    }

    protected String getTextFromView(TextView v) {
        return v.getText().toString().trim();
    }

    /**
     * Method to return data to parent activity
     *
     * @param data extras to return
     */
    protected void setResult(Bundle data) {
        Intent intent = new Intent();
        intent.putExtras(data);
        // Always reports RESULT_OK; the caller still decides when to finish.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void showHideProgress(boolean toShow) {
        if (toShow) {
            customProgressDialog.showDialog();
        } else {
            customProgressDialog.dismissDialog();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            View v = getCurrentFocus();
            // Only touches that lift or move while an EditText holds focus are checked, and
            // editors inside WebView are excluded by their class-name prefix.
            if (v != null &&
                    (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                    v instanceof EditText &&
                    !v.getClass().getName().startsWith("android.webkit.")) {
                int scrcoords[] = new int[2];
                v.getLocationOnScreen(scrcoords);
                // Maps the raw screen point into the view's parent coordinates. For example, a
                // field at screen x 100 with left 20 turns a raw x of 50 into 50 + 20 - 100 = -30,
                // which is left of 20, so the keyboard hides.
                float x = ev.getRawX() + v.getLeft() - scrcoords[0];
                float y = ev.getRawY() + v.getTop() - scrcoords[1];

                // Hide the keyboard when the touch lands outside the focused field
                if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // requireNonNull throws if the service is missing; the outer catch absorbs it
                    // and the touch is still dispatched.
                    Objects.requireNonNull(inputMethodManager).hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always passes the event on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean hasInternet(Context context) {
        return hasInternet();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, so it cannot outlive the activity.
        customProgressDialog.dismissDialog();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return (Context) this;
    }

    /**
     * Uses the file named ImageLoading.HOME_LOGO_IMAGE in internal storage when it exists and is
     * non-empty; otherwise it downloads the image under that name for later calls. Nothing happens
     * without a user, a logo URL or an ImageView.
     */
    public void setUserGymLogo(final ImageView logoIV) {
        if (userData != null && userData.getUser() != null) {
            String homeHeaderLogoUrl = userData.getUser().getHomeHeaderLogoUrl();
            if (!TextUtils.isEmpty(homeHeaderLogoUrl) && logoIV != null) {
                final String imageUrl = ServerUrls.S3LiveUrls.getGymLogoImageUrl(homeHeaderLogoUrl);
                Log.e("Logo_URL", imageUrl + "");
                File gymLogo = new File(getFilesDir(), ImageLoading.HOME_LOGO_IMAGE);

                if (gymLogo.exists() && gymLogo.length() > 0) {
                    Uri uri = ImageLoading.getUriFromFile(gymLogo, this);
                    if (uri != null) {
                        logoIV.setImageURI(uri);
                    }
                } else {
                    ImageLoading.downloadHomeLogo(this, imageUrl, new ImageLoading.DownloadCallback<Uri>() {
                        @Override
                        public void onDownload(Uri uri) {
                            // logoIV is final so this callback can set the image whenever the
                            // download completes.
                            logoIV.setImageURI(uri);
                        }
                    }, ImageLoading.HOME_LOGO_IMAGE);
                }
            }
        }
    }

}
