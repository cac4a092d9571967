/*
 * Hosts the badge screens. The one-argument startActivity opens the list; the two-argument one
 * passes the badge as an extra and sets mAction to SHOW_DETAIL. After the views are bound, init
 * sends a screen event, picks the list or the detail from mAction and loads the gym logo. Both
 * fragments call onHeaderUpdate to set the title and show the back button. Clicks in the list
 * arrive at onItemClick, which opens the detail.
 */
package com.JaldaTor.transform905009.me.options.my_activities.badges;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the list of badges, or the detail of a single badge when started with SHOW_DETAIL.
 */
@EActivity(R.layout.activity_badges)
public class BadgesActivity extends BaseActivity implements HeaderListener.BadgesHeaderListener, OnItemClickListener<Badges> {

    @Extra
    Badges mBadges;

    /**
     * Stays -1 when the intent carries no action, and init treats any value other than SHOW_DETAIL
     * as a request for the list.
     */
    @Extra
    int mAction = -1;

    public static final int SHOW_DETAIL = 1054;

    @ViewById
    ImageView homeLogoIV;

    @ViewById
    ImageView mBack;

    @ViewById
    TextView mTitle;

    public BadgesActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    public static void startActivity(Context context) {
        BadgesActivity_.intent(context).start();
    }

    public static void startActivity(Context context, Badges badges) {
        BadgesActivity_.intent(context).mBadges(badges).mAction(SHOW_DETAIL).start();
    }

    @AfterViews
    void init() {
         TransformApp.getInstance().sendEvent(this, "BadgesActivityScreen");

         if (mAction != SHOW_DETAIL) {
             showBadgeList();
         } else {
             // A SHOW_DETAIL start with a null badge shows no fragment; only the logo is set.
             if (mBadges != null)
                showBadgeDetail(mBadges, false);
         }

        setUserGymLogo(homeLogoIV);
    }

    void showBadgeList() {
        setFragment(BadgesListFragment.newInstance(), BadgesListFragment.TAG, false);
    }

    /**
     * addToStack is false when the detail is the first screen shown and true when it replaces the
     * list after a click.
     */
    private void showBadgeDetail(Badges badges, boolean addToStack) {
        setFragment(BadgesDetailFragment.newInstance(badges), BadgesListFragment.TAG, addToStack);
    }

    @Click(R.id.mBack)
    void back() {
        super.onBackPressed();
    }

    @Override
    public void onHeaderUpdate(String title, int titleResourceId, boolean isParentHeaderShown) {

        // -1 means no resource title. When both a resource id and a string are given, the string
        // is set last and wins.
        if (titleResourceId != -1) {
            mTitle.setText(titleResourceId);
        }

        if (title != null) {
            mTitle.setText(title);
        }

        mBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int pos, Badges badges) {
        // Clicks reach this method because BadgesListFragment registers its host context, this
        // activity, as the adapter's click listener.
        showBadgeDetail(badges, true);
    }
}
