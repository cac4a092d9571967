/*
 * Contract for the Me activity presenter, bound to an ActivityView: loading badges, workouts and
 * journals, uploading a profile image, renaming the user, and building share content from feed
 * items.
 */
package com.JaldaTor.transform905009.me.options.my_activities.presenter;

import android.content.Context;
import android.view.View;

import com.JaldaTor.transform905009.me.presenter.BasePresenter;

import java.io.File;

public interface MeActivityPresenter extends BasePresenter<ActivityView> {

    void fetchBadgesActivitiesAndJournalEntries();

    void uploadImage(Context context, final File file);

    void showUserData();

    void onShare(Context context, Object object, View view);

    String[] getShareableContent(Object object);

    void saveUserNewName(String newName);
}
