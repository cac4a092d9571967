/*
 * Hosts the journal screens. With no Journals extra it shows the list fragment; with one, it sets
 * the header title itself and goes straight to that journal's detail fragment. The list fragment
 * calls back through HeaderListener to set the title and through JournalEntriesOptions.onDetail to
 * open a detail. init sets the addToStack flag before any detail is shown, and that flag is passed
 * with every detail fragment.
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.Journals;
import com.JaldaTor.transform905009.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_journal)
public class MyJournalActivity extends BaseActivity implements HeaderListener,
        MyPreviousJournalsAdapter.JournalEntriesOptions {

    public static final int RC_JOURNALS = 10432;
    /**
     * Given as the third setFragment argument for every detail fragment. init sets it to true when
     * the activity opens on the list and false when it opens directly on a given journal.
     */
    boolean addToStack = true;
    @ViewById
    ImageView homeLogoIV;
    @ViewById
    TextView mTitle;
    @ViewById
    ImageView mBack;

    @Extra
    Journals mJournals;


    /**
     * Starts with no journal, so init finds mJournals null and shows the list.
     */
    public static void startActivity(Context context) {
        MyJournalActivity_.intent(context).start();
    }

    /**
     * Puts the journal in the intent as the mJournals extra, so init skips the list and opens this
     * journal's detail.
     */
    public static void startActivityJournalDetail(Context context, Journals journals) {
        MyJournalActivity_.intent(context).mJournals(journals).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(MyJournalActivity.this);
    }

    @AfterViews
    void init() {
        TransformApp.getInstance().sendEvent(MyJournalActivity.this, "Create_Journal_Screen");
        if (mJournals == null) {
            addToStack = true;
            showJournals();
        } else {
            addToStack = false;
            // The list fragment, which otherwise sets the header, is skipped on this path, so the
            // title is set here.
            onHeaderUpdate(null, R.string.my_journals, false, false);
            onDetail(mJournals);
        }

        setUserGymLogo(homeLogoIV);
    }

    void showJournals() {
        setFragment(MyJournalsFragment.newInstance(), MyJournalsFragment.TAG, false);
    }

    @Click(R.id.mBack)
    void back() {
        super.onBackPressed();
    }

    @Override
    public void onHeaderUpdate(String title,
                               int titleResourceId,
                               boolean isButtonShown, boolean isBackButtonShown) {
        // A -1 resource id leaves the resource title out. A non-null title string is applied after
        // it, so the string wins when both are given. isButtonShown and isBackButtonShown are not
        // read; mBack is made visible on every call.
        if (titleResourceId != -1) mTitle.setText(titleResourceId);
        if (title != null) mTitle.setText(title);
        mBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEdit(Journals journals, int pos) {

    }

    @Override
    public void onDelete(Journals journals, int pos) {

    }

    /**
     * Reached from init or from MyJournalsFragment.onDetail. addToStack, fixed by init, is passed
     * as the third setFragment argument.
     */
    @Override
    public void onDetail(Journals journals) {
        setFragment(MyJournalsDetailFragment.newInstance(journals), MyJournalsFragment.TAG, addToStack);
    }
}
