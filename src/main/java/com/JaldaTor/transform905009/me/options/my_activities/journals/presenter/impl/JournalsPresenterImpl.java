/*
 * Turns journal actions from a view into web-service calls and reports each outcome back to that
 * view. Saving runs text, then a new Journals, then update, which uploads an attached image first
 * and only then posts the entry, so a save with an image makes two network steps in sequence. Each
 * request shows progress before it starts and hides it in both success and error callbacks.
 * Callbacks recheck the view reference because onDestroy clears it and cancels requests tagged
 * with TAG. The session user is read once in onInit and reused for ids and badge saving.
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals.presenter.impl;

import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.me.options.my_activities.journals.presenter.JournalsPresenter;
import com.JaldaTor.transform905009.me.options.my_activities.journals.presenter.JournalsView;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.Journals;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.webservice.CommonServices;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.webservice.services.impl.UploadImageServicesImpl;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class JournalsPresenterImpl implements JournalsPresenter {

    /**
     * Every user-service request passes this tag, so onDestroy can cancel all of them at once.
     */
    private static final String TAG = "JournalsPresenterImpl";

    CommonServices mCommonServices;

    UserServices mUserServices;

    UserSession mUserSession;

    private JournalsView mJournalsView;
    private UserData mUserData;

    /**
     * Caches the session user and needs mUserSession to be set first; fetch sends no request if
     * this leaves the user null.
     */
    void onInit() {
        mUserData = mUserSession.get();
    }

    @Override
    public void setRequirements(JournalsView progressView) {
        mJournalsView = progressView;

    }

    @Override
    public UserData getUserData() {
        return mUserData;
    }

    @Override
    public void onDestroy() {
        this.mJournalsView.showHideProgress(false);
        this.mJournalsView = null;
        this.mUserServices.cancel(TAG);
    }

    /**
     * Progress toggles are dropped once the view is detached, so callbacks that arrive after
     * onDestroy change nothing on screen.
     */
    private void showProgressDialog(boolean isToShow) {
        if (mJournalsView == null) {
            return;
        }
        mJournalsView.showHideProgress(isToShow);
    }

    /**
     * With an image, the entry is saved only from the upload callback; without one, it is saved
     * straight away.
     */
    @Override
    public void update(Journals journals, File image) {
        if (image != null) {
            uploadImage(image, journals);
        } else {
            save(journals);
        }
    }

    @Override
    public void save(String data, File image) {
        // Empty text creates nothing, so a blank form never reaches the server.
        if (data.isEmpty()) {
            return;
        }
        // The new entry takes its user id and program id from the cached session user.
        Journals journals = new Journals(mUserData.getUserId(), mUserData.getProgramUid());
        journals.setContent(data);
        update(journals, image);
    }

    private void save(final Journals journals) {
        showProgressDialog(true);
        mUserServices.saveJournals(journals, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder serverAuthObject) {
                showProgressDialog(false);
                if (mJournalsView != null) {
                    mJournalsView.clearForm();
                    // The entry is stamped with the current device time, not a time from the
                    // server, before it is handed to the view.
                    journals.setUpdatedTime(System.currentTimeMillis());
                    mJournalsView.addJournal(journals);
                }
            }

            @Override
            public void onError(String msg) {
                showProgressDialog(false);
            }
        }, TAG);
    }

    @Override
    public void fetch() {
        if (mUserData == null) {
            return;
        }
        showProgressDialog(true);
        mUserServices.getJournals(mUserData.getUserId(), new ResponseCallback2<List<Journals>>() {
            @Override
            public void onResult(List<Journals> result) {
                showProgressDialog(false);
                if (mJournalsView != null) {
                    // Sorts the server list in place by the natural order of Journals before the
                    // view gets it.
                    Collections.sort(result);
                    mJournalsView.updateJournalsRecyclerView(result);
                }
            }

            @Override
            public void onError(String msg) {
                showProgressDialog(false);
            }
        }, TAG);
    }

    @Override
    public Badges checkBadges(int count) {
        // A null badge means this count earns nothing and nothing is saved; otherwise the badge is
        // stored for the session user as a deep-thinker badge together with the count.
        Badges badgeObj = Badges.Helper.getBadgeDeepThinker(count);
        if (badgeObj != null) {
            mCommonServices.saveBadges(badgeObj, getUserData(), -1, Badges.Helper.BadgeTypes.DEEP_THINKER, count);
        }
        return badgeObj;
    }

    public void uploadImage(final File image, final Journals journals) {
        // The upload needs the view's context, so when no view is attached neither the upload nor
        // the save happens.
        if (mJournalsView == null) {
            return;
        }
        showProgressDialog(true);
        // The storage key for the image is built from the session user's id.
        final String fileNameToUpload = ServerUrls.Aws.getJournalImageS3key(mUserData.getUser().getUserId());
        UploadImageServicesImpl.startService(mJournalsView.getContext(), fileNameToUpload, image, new ResponseCallback2<String>() {
            @Override
            public void onResult(String result) {
                showProgressDialog(false);
                // Only a successful upload links the stored key to the entry.
                journals.setImageName(fileNameToUpload);
                save(journals);
            }

            @Override
            public void onError(String msg) {
                showProgressDialog(false);
                // A failed upload still saves the entry, just without an image name.
                save(journals);
            }

            @Override
            public void onProgress(int progress) {
                AppLogger.Logger.debug("Progress ", "-" + " " + progress);
            }
        });
    }

    @Override
    public void delete(Journals journals, final int pos) {
        showProgressDialog(true);
        mUserServices.deleteJournals(journals.getJournalId(), new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder serverAuthObject) {
                showProgressDialog(false);
                if (mJournalsView != null) {
                    mJournalsView.deleteJournal(pos);
                }
            }

            @Override
            public void onError(String msg) {
                showProgressDialog(false);
            }
        }, TAG);
    }

}
