/*
 * Shows the user's profile: name, joining date, program type, picture, a badge grid and a journal
 * list, filled by MeActivityPresenter through the ActivityView callbacks. Each resume while
 * visible updates the parent's header and asks the presenter for user data, badges and journal
 * entries; the first showUserInfo for a view builds both lists. Clicks wired by ActivityFragment_
 * open other screens, the name dialog or the crop screen, and a picked or cropped image is
 * confirmed in a popup before the presenter uploads it. ActivityFragment_ supplies the views,
 * presenter and dialog and calls beforeViews and then init.
 */
package com.JaldaTor.transform905009.me.options.my_activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.interfaces.EditNamePopupListener;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.options.my_activities.badges.BadgesActivity;
import com.JaldaTor.transform905009.me.options.my_activities.journals.MyJournalActivity;
import com.JaldaTor.transform905009.me.options.my_activities.my_lessons.MyLessonActivity;
import com.JaldaTor.transform905009.me.options.my_activities.presenter.ActivityView;
import com.JaldaTor.transform905009.me.options.my_activities.presenter.MeActivityPresenter;
import com.JaldaTor.transform905009.me.options.my_activities.stats.MyStatsActivity;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.JournalEntriesDto;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomProfileImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.camera.SingleImagePreviewActivity;
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1;
import com.JaldaTor.transform905009.widgets.dialogs.EdinUserNameDialogFragment;
import com.mlsdev.rximagepicker.Sources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityFragment extends MeBaseFragment implements ActivityView, OnItemClickListener<Badges>, JournalEntriesAdapter.JournalEntriesOptions, EditNamePopupListener {

    /**
     * Cached instance returned by newInstance; being static, the same fragment is handed out again
     * after its views are destroyed.
     */
    private static ActivityFragment mFragment;
    public static final String TAG = "ActivityFragment";

    /**
     * This view and those below are bound by ActivityFragment_.onViewChanged and set back to null
     * in its onDestroyView.
     */
    CustomProfileImageWithLoader mImProfilePic;

    TextView mTvFullName;

    TextView mTvJoiningDate;

    TextView mTvProgramType;

    LinearLayout mJournalSection;

    RecyclerView mRvJournalEntries;

    LinearLayout mBadgesSection;

    RecyclerView mRvBadgesList;

    /**
     * Injected by ActivityFragment_.init_ during onCreate, before any view exists, as is
     * mActivityPresenter.
     */
    CustomProgressDialog mProgressDialog;

    MeActivityPresenter mActivityPresenter;

    private UserBadgesAdapter mUserBadgesAdapter;
    private JournalEntriesAdapter mJournalEntriesAdapter;
    private Context mContext;

    /**
     * Taken from the parent fragment in onAttach and used by onResume without a null check.
     */
    private HeaderListener.MyProfileHeaderListener mHeaderListener;

    public ActivityFragment() {
        // Required empty public constructor
    }

    /**
     * Builds through ActivityFragment_'s builder so the subclass's injection and view binding run;
     * later calls return that first instance.
     */
    public static ActivityFragment newInstance() {
        if (mFragment == null) {
            mFragment = ActivityFragment_.builder().build();
        }
        return mFragment;
    }

    /**
     * An overload, not the lifecycle callback, fed the parent fragment from beforeViews. A parent
     * of another type raises RuntimeException; a null parent passes the cast and leaves
     * mHeaderListener null.
     */
    public void onAttach(Fragment childFragment) {
        try {
            mHeaderListener = (HeaderListener.MyProfileHeaderListener) childFragment;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    /**
     * Runs from ActivityFragment_.onViewChanged once views are bound; it logs the screen event and
     * gives this view to the presenter.
     */
    void init() {
        TransformApp.getInstance().sendEvent(getActivity(), "ActivityFragmentScreen");
        mActivityPresenter.setRequirements(this);
    }

    /**
     * Runs from ActivityFragment_.init_ during onCreate, so mContext and the header listener exist
     * before the views do.
     */
    void beforeViews() {
        mContext = getContext();
        onAttach(getParentFragment());
    }

    private void setJournalRecyclerView() {
        mRvJournalEntries.setLayoutManager(new LinearLayoutManager(mContext));

        mRvJournalEntries.setNestedScrollingEnabled(false);
        mRvJournalEntries.setHasFixedSize(false);

        mJournalEntriesAdapter = new JournalEntriesAdapter(mContext);
        // The adapter starts empty; showJournalsEntries later clears and refills it.
        mJournalEntriesAdapter.init(new ListFinder<JournalEntriesDto>() {
            @Override
            public List<JournalEntriesDto> findAll() {
                return new ArrayList<>();
            }
        });

        mJournalEntriesAdapter.setBadgesList(Badges.Helper.getList());
        mJournalEntriesAdapter.setJournalEntriesOptions(this);

        mRvJournalEntries.setAdapter(mJournalEntriesAdapter);
    }

    private void setBadgesRecyclerView() {
        // Badges are laid out five to a row.
        mRvBadgesList.setLayoutManager(new GridLayoutManager(mContext, 5));
        mRvBadgesList.setNestedScrollingEnabled(false);
        mRvBadgesList.setHasFixedSize(false);

        mUserBadgesAdapter = new UserBadgesAdapter(mContext);
        mUserBadgesAdapter.init(new ListFinder<Badges>() {
            @Override
            public List<Badges> findAll() {
                return new ArrayList<>();
            }
        });

        mUserBadgesAdapter.setOnItemClick(this);
        mRvBadgesList.setAdapter(mUserBadgesAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Changing the visible hint on an already resumed fragment brings no lifecycle resume, so
        // onResume is called here to refresh; onResume itself returns early while the hint is
        // false.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Builds both adapters on the first call for these views; later calls, such as after a new
     * name, keep the lists shown. Lists delivered before this has run would reach a null adapter
     * in showBadges or showJournalsEntries.
     */
    @Override
    public void showUserInfo(UserData userData) {

        // A null userData leaves the texts, picture and adapters untouched.
        if (userData == null)
            return;

        mTvFullName.setText(userData.getUser().getFullName());
        mTvJoiningDate.setText(mContext.getString(R.string.transforming_since, userData.getUser().getTransformingSince()));
        mTvProgramType.setText(userData.getProgramCategoryTypeDetail().getTitle());

        // With no file, updateProfilePicture also clears Constants.HOME_SCREEN_IMAGE and stores
        // this url under CHECK_USER_IMAGE.
        updateProfilePicture(userData.getFormattedProfileUrl(), null);
        Log.e("getFormattedProfileUrl", " " + userData.getFormattedProfileUrl());

        if (mRvBadgesList.getAdapter() == null) {
            setBadgesRecyclerView();
            setJournalRecyclerView();
        }
    }

    @Override
    public void showBadges(List<Badges> list) {
        // An empty list hides the section but the adapter is still cleared, so no old badges
        // remain inside it.
        int visibility = list.size() > 0 ? View.VISIBLE : View.GONE;
        mBadgesSection.setVisibility(visibility);
        mUserBadgesAdapter.clear();
        mUserBadgesAdapter.addAll(list);
        mUserBadgesAdapter.notifyDataSetChanged();
    }

    @Override
    public void showJournalsEntries(List<JournalEntriesDto> list) {
        int visibility = list.size() > 0 ? View.VISIBLE : View.GONE;
        mJournalSection.setVisibility(visibility);

        // Sorts the caller's list in place by JournalEntriesDto's natural order, so the list
        // passed in must be modifiable.
        Collections.sort(list);

        mJournalEntriesAdapter.clear();
        mJournalEntriesAdapter.addAll(list);
        mJournalEntriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHideProgress(boolean show) {
        if (show) mProgressDialog.showDialog();
        else mProgressDialog.dismissDialog();
    }

    @Override
    public void updateProfilePicture(String url, File imageFile) {
        mImProfilePic.setProfileUrl(url, imageFile, true);
        // A local file is kept in the shared Constants.HOME_SCREEN_IMAGE; a url-only update drops
        // that file and saves the url in preferences instead.
        if (imageFile != null) {
            Constants.HOME_SCREEN_IMAGE = imageFile;
            Log.e("HOME_SCREEN_IMAGE", "HOME_SCREEN_IMAGE");
        } else {
            Constants.HOME_SCREEN_IMAGE = null;
            PreferenceConnector.writeString("CHECK_USER_IMAGE", url, getActivity());
        }
    }

    void myJournals() {
        MyJournalActivity.startActivity(mContext);
    }

    void helpMe() {
        HelpMeActivity.startActivity(getActivity());
    }

    void allBadges() {
        BadgesActivity.startActivity(getActivity());
    }

    void showArchives() {
        MyLessonActivity.startActivity(mContext);
    }

    void editName() {
        Bundle bundle = new Bundle();
        // The dialog gets the name currently shown as PREVIOUS_NAME, and its save comes back
        // through onNewUserNameSave.
        bundle.putString("PREVIOUS_NAME", mTvFullName.getText().toString());

        EdinUserNameDialogFragment dialog = EdinUserNameDialogFragment.newInstance(bundle);
        dialog.setListener(this);
        dialog.show(getChildFragmentManager(), "EdinUserNameDialogFragment");
    }

    @Override
    public void onItemClick(int pos, Badges value) {
        BadgesActivity.startActivity(mContext, value);
    }

    /**
     * Only OK uploads the file; cancel drops it without any other effect.
     */
    private void askToChangeProfilePic(final File file) {
        Utility.showPopup(getActivity(), getString(R.string.message), getStringFromResources(R.string.udpate_image_question), new TwoButtonClick() {
            @Override
            public void ok() {
                mActivityPresenter.uploadImage(mContext, file);
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by ActivityFragment_.onActivityResult; a result other than RESULT_OK or a missing uri
     * ends quietly, otherwise the user is asked before the upload.
     */
    void imageFromCamera(int resultCode, Uri filePath) {
        if (resultCode != Activity.RESULT_OK) return;

        if (filePath != null) {
            askToChangeProfilePic(new File(filePath.getPath()));
        }
    }

    /**
     * Same handling as imageFromCamera, for the crop screen's result.
     */
    void afterCrop(int resultCode, Uri filePath) {
        if (resultCode != Activity.RESULT_OK) return;

        if (filePath != null) {
            askToChangeProfilePic(new File(filePath.getPath()));
        }
    }

    /**
     * ActivityFragment_ overrides this to check the camera permission first; its second pass calls
     * this body.
     */
    void getProfileImage(Sources sources) {
        getImage(sources, mContext, this, CommonFuntions.getUserProfilePic(mContext));
    }

    /**
     * The picture click comes here through ActivityFragment_; the crop screen's result returns to
     * afterCrop.
     */
    void changePick() {
        CropImageActivityV1.startCrop(mContext, this);
    }

    void goToUserStats(View v) {
        MyStatsActivity.startActivity(mContext);
    }

    @Override
    public void onShare(Object journalEntriesDto) {
        mActivityPresenter.onShare(mContext, journalEntriesDto, mTvProgramType);
    }

    @Override
    public void onImageZoom(Object journalEntriesDto) {
        // Element 1 of the presenter's array is the image url; a null there means nothing to
        // preview.
        String sourceImageUrl[] = mActivityPresenter.getShareableContent(journalEntriesDto);
        if (sourceImageUrl[1] == null) return;

        SingleImagePreviewActivity.startActivity(mContext, null, sourceImageUrl[1]);
    }

    @Override
    public void onDestroyView() {
        // The presenter is released while the view fields are still set, since ActivityFragment_
        // clears them only after this returns.
        mActivityPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An off-screen page skips the header update and the data requests.
        if (!getUserVisibleHint()) return;

        mHeaderListener.onHeaderUpdate(null, R.string.my_p_options_profile, false);
        mActivityPresenter.showUserData();
        mActivityPresenter.fetchBadgesActivitiesAndJournalEntries();
    }

    @Override
    public void onNewUserNameSave(String name) {
        // The new name is passed to the presenter only; the shown text is not changed here.
        mActivityPresenter.saveUserNewName(name);
    }
}
