/*
 * Presenter contract for the stats screen, where onTabSelection recomputes every statistic for the
 * chosen tab position.
 */
package com.JaldaTor.transform905009.me.options.my_activities.stats.presenter;

import com.JaldaTor.transform905009.me.presenter.BasePresenter;

public interface StatsPresenter extends BasePresenter<StatsActivityView> {

    void onTabSelection(int position);
}
