/*
 * Shows one journal entry: the signed-in user's name and profile picture, the entry text, and its
 * image when it has one. It also lets the user share the text and image. The
 * MyJournalsDetailFragment_ subclass fills its members. The no-argument onCreate() runs first and
 * caches the context, activity and user data. The views are then bound and onViewInjected() fills
 * them, so onViewInjected relies on mUserData, mContext and mJournal already being set. The share
 * view's click is wired to share().
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.Journals;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;

/**
 * Use the {@link MyJournalsDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyJournalsDetailFragment extends MeBaseFragment implements TransformBaseView {

    /**
     * Holds the same string as MyJournalsFragment.TAG.
     */
    public static final String TAG = "MyJournalsFragment";

    TextView mTvOwnerName;

    /**
     * Owner Profile.
     */
    ImageView mImvOwnerProfile;

    TextView mTvDescription;

    /**
     * Journal image.
     */
    CustomImageWithLoader mImageWithLoader;

    UserSession mUserSession;

    /**
     * Filled from the fragment argument that newInstance writes; read by onViewInjected and share.
     */
    Journals mJournal;

    CustomProgressDialog mProgressDialog;

    private UserData mUserData;
    private Context mContext;
    private Activity mActivity;

    /**
     * The journal is stored as a serializable argument, so MyJournalsDetailFragment_ reads it back
     * into mJournal from the arguments bundle each time the fragment is created, including after
     * recreation.
     */
    public static MyJournalsDetailFragment newInstance(Journals journal) {
        return MyJournalsDetailFragment_.builder()
                .mJournal(journal)
                .build();
    }

    /**
     * Hook that the subclass calls inside onCreate(Bundle), after mUserSession and mProgressDialog
     * are injected. It must run before onViewInjected, which reads mUserData and mContext.
     */
    public void onCreate() {
        mContext = getContext();
        mActivity = getActivity();
        mUserData = mUserSession.get();
        TransformApp.getInstance().sendEvent(getActivity(), "Journal_Detail_Screen");
    }

    /**
     * The image view is hidden first and made visible only for a non-empty URL, so an entry with a
     * null or empty image URL shows only its text.
     */
    void onViewInjected() {
        ImageLoading.load(mContext, mUserData.getFormattedProfileUrl(), mImvOwnerProfile,
                R.drawable.user);
        mTvOwnerName.setText(mUserData.getUser().getFullName());

        mTvDescription.setText(mJournal.getContent());
        mImageWithLoader.setVisibility(View.GONE);
        String imageUrl = mJournal.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            mImageWithLoader.setShowPlay(false);
            mImageWithLoader.setUrl(imageUrl);
            mImageWithLoader.setCanSeeFullScreen(true);
            mImageWithLoader.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the progress dialog and posts its dismissal 2000 ms later on the current thread's
     * Handler, whatever the share callback reports. The delayed step does nothing once the
     * activity captured in onCreate() is null or finishing.
     */
    void share() {
        showHideProgress(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing()) return;
                showHideProgress(false);
            }
        }, 2000);
        shareViaChooser(mContext, mJournal.getContent(), mJournal.getImageUrl(), new
                ResponseCallback<String>() {
                    @Override
                    public void onResult(ResponseHolder<String> value) {

                    }

                    @Override
                    public void onError(String message) {

                    }
                });
    }

    @Override
    public void showHideProgress(boolean show) {
        if (show) {
            mProgressDialog.showDialog();
        } else {
            mProgressDialog.dismissDialog();
        }
    }
}
