/*
 * Callbacks a presenter uses to push results to the Me activity screen: the profile picture,
 * earned badges, user info and the mixed journal feed. The progress toggle the presenter also
 * calls comes from the base view.
 */
package com.JaldaTor.transform905009.me.options.my_activities.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.JournalEntriesDto;

import java.io.File;
import java.util.List;

public interface ActivityView extends TransformBaseView {
    void updateProfilePicture(String url, File file);

    void showBadges(List<Badges> mBadges);

    void showUserInfo(UserData mUserData);

    void showJournalsEntries(List<JournalEntriesDto> activitiesList);
}
