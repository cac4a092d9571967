/*
 * Declares what a journals screen asks of its presenter: reading the session user, loading,
 * creating, editing and deleting journal entries, and checking the badge earned for a journal
 * count.
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals.presenter;

import com.JaldaTor.transform905009.me.presenter.BasePresenter;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.Journals;
import com.JaldaTor.transform905009.model.UserData;

import java.io.File;

public interface JournalsPresenter extends BasePresenter<JournalsView> {

    UserData getUserData();

    void fetch();

    void save(String content, File image);

    void delete(Journals journals, int position);

    void update(Journals journals, File image);

    Badges checkBadges(int journals);
}
