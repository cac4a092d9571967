/*
 * Shows the workout selfies of one pose type in two pagers so progress can be compared: one pager
 * lists them in the given order and the other lists them reversed. Callers launch it through
 * startActivity, which passes the workout list and the pose type as extras. Once the views are
 * bound, init sets the header, fills both pagers, applies the gym logo and records an analytics
 * event.
 */
package com.JaldaTor.transform905009.widgets.camera;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EActivity(R.layout.activity_image_preview)
public class ImagePreviewActivity extends BaseActivity implements HeaderListener {
    @ViewById
    RelativeLayout mrlBeforePicks;
    @ViewById
    RelativeLayout mrlAfterPicks;
    @ViewById
    ImageView homeLogoIV;

    @ViewById
    ImageView mBack;
    @ViewById
    TextView mTitle;
    @ViewById
    ImagePreviewCustomPager mAfterPager;
    @ViewById
    ImagePreviewCustomPager mBeforePager;
    @Extra
    ArrayList<WorkoutDetail> mWeekProgress;

    @Extra
    String mType = "none";

    @AfterViews
    void init() {
        // Passing a null title makes the header show the progress_comparison string resource.
        onHeaderUpdate(null, R.string.progress_comparison, false, true);
        previewForProgress();
        setUserGymLogo(homeLogoIV);
        TransformApp.getInstance().sendEvent(this, "Image_Preview_Screen");
    }

    /**
     * Keeps only the workouts whose selfie has a URL for mType. For example, with weeks w1, w2 and
     * w3 where only w2 lacks a front URL, "frontImg" gives [w1, w3] to the after pager and [w3,
     * w1] to the before pager.
     */
    private void previewForProgress() {
        List<WorkoutSelfie> imageUrls = new ArrayList<>();
        for (int i = 0; i < mWeekProgress.size(); i++) {
            WorkoutDetail nextData = mWeekProgress.get(i);
            if(nextData!=null && nextData.getWorkoutSelfie()!=null) {

                WorkoutSelfie selfie = nextData.getWorkoutSelfie();
                // This mapping (pose to back URL, side to custom URL) has to match the switch in
                // the pager adapter, or pages could load a null URL.
                switch (mType) {
                    case "frontImg":
                        if(selfie.getFrontSelfieUrl() != null) {
                            imageUrls.add(selfie);
                        }
                        break;
                    case "poseImg":
                        if(selfie.getBackSelfieUrl() != null) {
                            imageUrls.add(selfie);
                        }
                        break;
                    case "sideImg":
                        if(selfie.getCustomSelfieUrl() != null) {
                            imageUrls.add(selfie);
                        }
                        break;
                }
            }
        }
        mAfterPager.updatePager(imageUrls,mType);
        // The copy is reversed so that the list already handed to the after pager keeps its order.
        ArrayList<WorkoutSelfie> imagesForBefore = new ArrayList<>(imageUrls);
        Collections.reverse(imagesForBefore);
        mBeforePager.updatePager(imagesForBefore,mType);
    }

    @Override
    public void onHeaderUpdate(String title, int titleResourceId, boolean isButtonShown, boolean isBackButtonShown) {
        // A value of -1 means there is no resource. If a title string is also given, it is set
        // second and wins.
        if(titleResourceId != -1) {
            mTitle.setText(titleResourceId);
        }
        if(title != null) {
            mTitle.setText(title);
        }
        // The back button is made visible whatever isBackButtonShown says.
        mBack.setVisibility(View.VISIBLE);
    }

    @Click(R.id.mBack)
    void back() {
        // Calls super directly, so the back arrow behaves the same as the system back key.
        super.onBackPressed();
    }

    /**
     * Copies the list into an ArrayList because the extra field is declared as ArrayList, and
     * opens the screen with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void startActivity(Context context, String type,
                                     List<WorkoutDetail> weekProgress) {
        ImagePreviewActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                mWeekProgress(new ArrayList<>(weekProgress)).mType(type).start();
    }
}
