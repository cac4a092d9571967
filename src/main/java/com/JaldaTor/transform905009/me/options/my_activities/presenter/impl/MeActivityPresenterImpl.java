/*
 * Loads and caches a user's earned badges, completed workouts and journals, merges them into one
 * journal feed, and pushes the results to an attached ActivityView. setRequirements must come
 * first, because it attaches the view and reads mUserData, whose user id every fetch needs.
 * fetchBadgesActivitiesAndJournalEntries starts up to three independent loads, and each completion
 * rebuilds the whole feed from the three cached lists, so the view sees partial feeds as results
 * arrive. Every callback checks the shared view reference, which onDestroy clears before
 * cancelling requests tagged with TAG. Profile image upload, renaming and sharing run separately.
 */
package com.JaldaTor.transform905009.me.options.my_activities.presenter.impl;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.me.options.my_activities.presenter.ActivityView;
import com.JaldaTor.transform905009.me.options.my_activities.presenter.MeActivityPresenter;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.Journals;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDto;
import com.JaldaTor.transform905009.model.dto.JournalEntriesDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.model.dto.UserBadgesDto;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.webservice.services.impl.UploadImageServicesImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

public class MeActivityPresenterImpl implements MeActivityPresenter {
    private static final String TAG = "MeActivityPresenterImpl";
    /**
     * These four dependencies are package-visible so MeActivityPresenterImpl_ can assign them, and
     * they stay null until it does.
     */
    ProgramWorkoutSession mProgramWorkoutSession;
    WorkoutServices mWorkoutServices;
    UserServices mUserServices;
    UserSession mUserSession;
    private ActivityView mActivityView;
    private UserData mUserData;
    /**
     * Holds the unique badge definitions for the badge grid and also serves as the cache test in
     * fetchBadgesActivitiesAndJournalEntries. It stays empty, and badges are fetched again, while
     * the user has no earned badge that resolves to a definition.
     */
    private List<Badges> mBadges = new ArrayList<>();
    /**
     * Raw earned-badge records with duplicates kept; each record appears once in the journal feed.
     */
    private List<UserBadgesDto> mEarnedBadges = new ArrayList<>();
    private List<CompletedWorkoutDto> mCompletedWorkoutDtos = new ArrayList<>();
    private List<Journals> mJournals = new ArrayList<>();
    /**
     * The combined feed handed to the view; updateJournalEntries rebuilds it from scratch each
     * time.
     */
    private List<JournalEntriesDto> mJournalEntries = new ArrayList<>();


    @Override
    public void showUserData() {
        if (mActivityView == null) return;
        mActivityView.showUserInfo(mUserData);
    }

    private void updateJournalEntries() {
        // Feed order is earned badges, then completed workouts, then journals, with no sort across
        // types. The progress indicator is hidden only after a view receives the feed.
        mJournalEntries.clear();
        mJournalEntries.addAll(mEarnedBadges);
        mJournalEntries.addAll(mCompletedWorkoutDtos);
        mJournalEntries.addAll(mJournals);
        if (mActivityView == null) return;
        mActivityView.showJournalsEntries(mJournalEntries);
        showProgressDialog(false);
    }

    @Override
    public void fetchBadgesActivitiesAndJournalEntries() {

        // An empty list means the data is not loaded yet; otherwise the cached data is shown again
        // without a request. The three blocks are independent, so up to three requests may be in
        // flight at once, and each one ends in updateJournalEntries.
        if (mBadges.size() <= 0) {
            getUserBadges();
        } else {
            updateJournalEntries();
            showUniqueEarnedBadges();
        }

        if (mCompletedWorkoutDtos.size() <= 0) {
            getCompletedWorkout();
        } else {
            updateCompletedWorkout();
        }

        if (mJournals.size() <= 0) {
            fetchJournals();
        } else {
            updateJournalEntries();
        }
    }

    @Override
    public void setRequirements(ActivityView progressView) {
        this.mActivityView = progressView;
        // Reads the current user from the session. mUserData must be non-null before any fetch,
        // upload or rename, because all of them dereference it.
        mUserData = mUserSession.get();
    }

    @Override
    public void onDestroy() {
        // Progress is hidden before the view reference is dropped, since showProgressDialog does
        // nothing once mActivityView is null.
        showProgressDialog(false);
        mActivityView = null;
        mUserServices.cancel(TAG);
        mWorkoutServices.cancel(TAG);
    }

    private void showProgressDialog(boolean show) {
        if (null == mActivityView) return;
        mActivityView.showHideProgress(show);
    }

    private void updateCompletedWorkout() {
        showProgressDialog(false);
        mCompletedWorkoutDtos.clear();
        // Replaces the cache with whatever the session now holds, so repeated calls never
        // duplicate entries.
        mCompletedWorkoutDtos.addAll(mProgramWorkoutSession.getCompletedWorkout());
        updateJournalEntries();
    }

    private void getCompletedWorkout() {
        showProgressDialog(true);
        // Uses the workouts already held in the session when there are any; only a null or empty
        // session list triggers a remote fetch. On success that fetch reads the list back from the
        // session instead of using the callback value.
        if (mProgramWorkoutSession.getCompletedWorkout() != null && mProgramWorkoutSession.getCompletedWorkout().size() > 0) {
            updateCompletedWorkout();
        } else {
            mProgramWorkoutSession.fetchUserWorkoutActivities(new ResponseCallback2<String>() {
                @Override
                public void onResult(String value) {
                    updateCompletedWorkout();
                }

                @Override
                public void onError(String message) {
                    showProgressDialog(false);
                }
            });
        }
    }

    private void showUniqueEarnedBadges() {
        mBadges.clear();
        // The TreeSet keeps one record per group the comparator ranks equal, and add returns false
        // for later members, so only the first record of each group is looked up. Example: records
        // A, A' and B, where A and A' compare equal, give two lookups and at most two badges. Ids
        // with no known definition are skipped.
        Set<UserBadgesDto> uniqueEarnedBadges = new TreeSet<>(UserBadgesDto::compare);
        for (UserBadgesDto userBadgesDto : mEarnedBadges) {
            if (uniqueEarnedBadges.add(userBadgesDto)) {
                Badges badge = Badges.Helper.getBadgeById(userBadgesDto.getId());
                if (badge != null)
                    mBadges.add(badge);
            }
        }
        if (mActivityView == null) return;
        mActivityView.showBadges(mBadges);
    }


    private void updateJournals(List<Journals> value) {
        showProgressDialog(false);
        mJournals.clear();
        mJournals.addAll(value);
        updateJournalEntries();
    }

    private void fetchJournals() {
        showProgressDialog(true);
        mUserServices.getJournals(mUserData.getUserId(), new ResponseCallback2<List<Journals>>() {
            @Override
            public void onResult(List<Journals> value) {
                // Journals are sorted by their natural ordering before caching, so they keep that
                // order at the end of the feed.
                Collections.sort(value);
                updateJournals(value);
            }

            @Override
            public void onError(String message) {
                // On failure the feed is still rebuilt from the cached badges and workouts, which
                // also hides the progress indicator if a view is attached.
                updateJournalEntries();
            }
        }, TAG);
    }

    private void updateEarnBadges(List<UserBadgesDto> list) {
        showProgressDialog(false);
        // An empty result returns early, leaving the earlier earned badges and the feed unchanged.
        if (list.size() <= 0) return;
        mEarnedBadges.clear();
        mEarnedBadges.addAll(list);

        updateJournalEntries();
        showUniqueEarnedBadges();
    }

    private void getUserBadges() {
        showProgressDialog(true);
        mUserServices.getUserBadges(mUserData.getUserId(), new ResponseCallback2<List<UserBadgesDto>>() {
            @Override
            public void onResult(List<UserBadgesDto> userBadgesDtos) {
                showProgressDialog(false);
                updateEarnBadges(userBadgesDtos);
            }

            @Override
            public void onError(String message) {
                showProgressDialog(false);
            }
        }, TAG);

    }

    @Override
    public void uploadImage(Context context, final File file) {
        showProgressDialog(true);
        // The S3 key comes only from the user id, so every upload for a user targets the same key.
        final String userProfileImage = ServerUrls.Aws.getUserProfileImageS3key(mUserData.getUserId());
        UploadImageServicesImpl.startService(context, userProfileImage, file, new ResponseCallback2<String>() {
            @Override
            public void onResult(String value) {
                // The view is shown the local file right away, with a null URL, before the program
                // record is updated with the key.
                if (mActivityView != null)
                    mActivityView.updateProfilePicture(null, file);
                updateProfile(userProfileImage);
                showProgressDialog(false);
            }

            @Override
            public void onError(String message) {
                showProgressDialog(false);
            }

            @Override
            public void onProgress(int progress) {
                AppLogger.Logger.debug("Progress ", "- " + progress);
            }
        });
    }

    private void updateProfile(final String userProfileImage) {
        // Skipped when the view has gone, so an upload that finishes after onDestroy does not
        // record its key on the program.
        if (mActivityView == null) return;
        showProgressDialog(true);
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        updateProgramDto.setProfilePic(userProfileImage);
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder value) {
                showProgressDialog(false);
                // The key is saved into the cached user and persisted in the session only after
                // the server accepts the change.
                mUserData.setProfileImage(userProfileImage);
                mUserSession.save(mUserData);
            }

            @Override
            public void onError(String message) {
                AppLogger.showToastForDebug(TAG, message);
            }
        });
    }

    private void shareViaChooser2(final Context context, final String badgeName, final String fullThumbUrl, View imageView) {
        showProgressDialog(true);
        // Downloads the image first so it can be attached to the share; a null uri falls back to a
        // text-only share with the same message.
        ImageLoading.download2(context, fullThumbUrl, uri -> {
            showProgressDialog(false);
            if (uri != null) {
                Utility.ExternalHelpers.shareImagesThroughChoose(context, badgeName, uri);
            } else {
                Utility.ExternalHelpers.shareTextThroughChoose(context, badgeName);
            }
        }, ImageLoading.BADGE_IMAGE, imageView);
    }


    @Override
    public void onShare(final Context context, Object object, View imageView) {
        String[] shareData = getShareableContent(object);
        // shareData holds the message at index 0 and the image URL at index 1, and a null URL
        // means a text-only share.
        if (shareData[1] == null) {
            Utility.ExternalHelpers.shareTextThroughChoose(context, shareData[0]);
        } else {
            shareViaChooser2(context, shareData[0], shareData[1], imageView);
        }
    }

    @Override
    public String[] getShareableContent(Object object) {
        // Returns {message, imageUrl}, and unknown object types give an empty message and a null
        // URL. Example: a CompletedWorkoutDto without a selfie yields {title, null}, which onShare
        // sends as text.
        String imageUrl = null;
        String message = "";
        if (object instanceof CompletedWorkoutDto) {
            CompletedWorkoutDto completedWorkoutDto = ((CompletedWorkoutDto) object);
            message = completedWorkoutDto.getTitle();
            WorkoutSelfie workOutSelfie = completedWorkoutDto.getWorkOutSelfie();
            if (workOutSelfie != null) {
                imageUrl = workOutSelfie.getAnySelfieUrl();
            }
        } else if (object instanceof Badges) {
            Badges badges = ((Badges) object);
            message = badges.getFormattedTitle();
            imageUrl = badges.getFullThumbUrl();
        } else if (object instanceof Journals) {
            Journals journalEntriesDto = ((Journals) object);
            message = journalEntriesDto.getContent();
            imageUrl = journalEntriesDto.getImageUrl();

        }

        return new String[]{message, imageUrl};
    }

    @Override
    public void saveUserNewName(String newName) {
        showProgressDialog(true);
        mUserServices.saveUserNewName(createSaveNameRequest(newName), new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder value) {
                showProgressDialog(false);
                // The new name is applied and persisted locally only once the server succeeds, and
                // the view is refreshed if it is still attached.
                mUserData.getUser().setFullName(newName);
                mUserSession.save(mUserData);
                if (mActivityView != null) {
                    mActivityView.showUserInfo(mUserData);
                }
            }

            @Override
            public void onError(String message) {
                showProgressDialog(false);
                AppLogger.showToastForDebug(TAG, message);
            }
        }, TAG);
    }

    private JSONObject createSaveNameRequest(String name) {
        // Builds the rename request body from the new name, the user's email as user_name, and a
        // fixed action. If a put fails, the error is logged and the partly filled object is still
        // returned.
        JSONObject object = new JSONObject();
        try {
            object.put("new_name", name);
            object.put("user_name", mUserData.getUser().getEmail());
            object.put("action", "Update_Attributes");
        } catch (Exception e) {
            Log.e("JSON_ERROR", "" + e.toString());
            e.printStackTrace();
        }
        return object;
    }

}
