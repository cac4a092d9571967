/*
 * Shows one lesson as a card with its title and thumbnail, both taken from the fragment arguments.
 * onCreate picks the callback target and reads the arguments. onViewInjected fills the views once
 * they are bound. onClick closes the card through the callback, or opens TipsDetailActivity for
 * the lesson with the tip flag and the lesson index.
 */
package com.JaldaTor.transform905009.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.activites.TipsDetailActivity;
import com.JaldaTor.transform905009.interfaces.FragmentEventCallBack;
import com.JaldaTor.transform905009.model.Lesson;
import com.JaldaTor.transform905009.utils.ImageLoading;

public class DashboardLearnFragment extends BaseFragment {
    ImageView thumbVideo;
    TextView mTvVideoTitle;
    private String title;
    private Lesson mCurrentLesson;
    private boolean isTip;
    private HomeActivity activity;
    private FragmentEventCallBack frgCallBacks;

    /**
     * Creates the generated subclass; the bundle is expected to carry LEARN_TITLE, CURRENT_LESSON
     * (serializable) and IS_TIP.
     */
    public static DashboardLearnFragment newInstance(Bundle bundle) {
        DashboardLearnFragment fragment = new DashboardLearnFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback target is chosen before the arguments are read, and the nesting decides
        // which object is used.
        onAttachFragment(getContext(), getParentFragment());
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("LEARN_TITLE");
            mCurrentLesson = (Lesson) arguments.getSerializable("CURRENT_LESSON");
            isTip = arguments.getBoolean("IS_TIP");
        }
    }

    void onAttachFragment(Context context, Fragment parentFragment) {
        // When nested, the parent fragment receives the callbacks and must implement
        // FragmentEventCallBack, or the cast throws. Otherwise the activity field is used.
        if (parentFragment == null) {
            frgCallBacks = (FragmentEventCallBack) activity;
        } else {
            frgCallBacks = (FragmentEventCallBack) parentFragment;
        }
    }

    void onViewInjected() {
        TransformApp.getInstance().sendEvent(getActivity(), "DashboardLearnFragmentScreen");
        // The host activity is cast to HomeActivity, so this fragment expects to live in that
        // activity.
        activity = (HomeActivity) getActivity();
        mTvVideoTitle.setText(title);
        // The thumbnail is loaded only when a lesson was passed; the title is set either way, even
        // if null.
        if (mCurrentLesson != null)
            ImageLoading.load(getContext(), mCurrentLesson.getThumbnailUrl(), thumbVideo);
    }

    void onClick(View view) {
        switch (view.getId()) {
            // The close button reports an empty string to the callback when one is set.
            case R.id.imgCloseLive:
                if (frgCallBacks != null)
                    frgCallBacks.onCloseSelectedFragment("");
                break;
            case R.id.playbtn:
            // Play and "view more" share a branch, and both open the detail screen for the current
            // lesson's index.
            case R.id.viewMore:
                if(mCurrentLesson!=null)
                    TipsDetailActivity.startActivity(this, isTip, mCurrentLesson.getIndex());
                break;
        }
    }
}
