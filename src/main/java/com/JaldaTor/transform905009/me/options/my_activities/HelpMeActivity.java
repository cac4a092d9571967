/*
 * Shows the help screen. A header, a tutorial section and three fixed rows (FAQ, contact support
 * and starter guide) are filled from the list returned by Constants.Programs.getHelpMe(): the
 * tutorial section from entry 0, and the three rows from positions 0, 1 and 2 of entry 1's content
 * list. The view fields are assigned by the HelpMeActivity_ subclass before showHelpMeContent
 * runs. The click handlers read the same mHelpMeDtos list, so they depend on it having been
 * loaded. The activity also acts as the tutorial adapter's item source through findAll and as its
 * click target through onItemClick, which plays the tapped tutorial video.
 */
package com.JaldaTor.transform905009.me.options.my_activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.activites.PlayerPastStreamActivity;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.helper.ChangeActivityHelper;
import com.JaldaTor.transform905009.model.dto.HelpMeDto;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;

import java.util.List;

/**
 * This activity displays content for the Help Me Section
 */
public class HelpMeActivity extends BaseActivity
        implements HeaderListener, ListFinder<HelpMeDto.HelpMeContent>,
        OnItemClickListener<HelpMeDto.HelpMeContent> {

    /**
     * Set to the activity itself in onCreate. setUpRecyclerView casts it to OnItemClickListener,
     * which holds because this class implements that interface.
     */
    private Context mContext;

    TextView mTitle;

    ImageView mBack;

    TextView mTvTutorialSectionTitle;

    RecyclerView mRView;

    TextView mTvFaqTitle;
    TextView mTvContactSupportTitle;
    ImageView homeLogoIV;
    TextView tv_starter_guide;
    private HelpMeTutorialAdapter mHelpMeTutorialAdapter;
    private List<HelpMeDto> mHelpMeDtos;

    /**
     * Launches the HelpMeActivity_ subclass, since only that subclass sets the layout and binds
     * the views. The context must be an Activity, or the cast throws ClassCastException.
     */
    public static void startActivity(Context context) {
        ChangeActivityHelper.changeActivity((Activity) context, com.JaldaTor.transform905009
                .me.options.my_activities.HelpMeActivity_.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only orientation and the Help_Screen event are handled here, because the layout has not
        // been set yet when this runs.
        Utility.SetPortraitOrientation(HelpMeActivity.this);
        mContext = this;
        TransformApp.getInstance().sendEvent(HelpMeActivity.this, "Help_Screen");
    }

    void showHelpMeContent() {
        // Passes R.string.help_me as the resource title and null as the text title, so only the
        // resource branch of onHeaderUpdate sets the header text.
        onHeaderUpdate(null, R.string.help_me, false, true);
        mHelpMeDtos = Constants.Programs.getHelpMe();
        // An empty list returns early, leaving the titles blank and the gym logo unset. A
        // non-empty list is read at indexes 0 and 1.
        if (mHelpMeDtos.size() > 0) {
            setTutorialSection(mHelpMeDtos.get(0));
            setOtherSections(mHelpMeDtos.get(1));
        } else {
            return;
        }
        setUserGymLogo(homeLogoIV);
    }

    private void setTutorialSection(HelpMeDto tutorialSection) {
        mTvTutorialSectionTitle.setText(tutorialSection.getTitle());
        setUpRecyclerView();
        // mRView is given its layout manager and adapter but is then hidden with GONE, so this
        // method shows no tutorial rows on screen.
        mRView.setVisibility(View.GONE);
    }

    private void setUpRecyclerView() {
        mRView.setLayoutManager(new LinearLayoutManager(mContext));
        mHelpMeTutorialAdapter = new HelpMeTutorialAdapter(mContext);
        // init(this) hands the activity to the adapter as its ListFinder, so the rows come from
        // findAll, which is the first help entry's content list.
        mHelpMeTutorialAdapter.init(this);
        mHelpMeTutorialAdapter.setOnItemClick((OnItemClickListener<HelpMeDto.HelpMeContent>) mContext);
        mRView.setAdapter(mHelpMeTutorialAdapter);
    }

    private void setOtherSections(HelpMeDto others) {
        // Positions are fixed: 0 is FAQ, 1 is contact support and 2 is starter guide. faq,
        // contactSupport and starterGuide read the same indexes, so reordering the data means
        // changing both places.
        HelpMeDto.HelpMeContent faq = others.getContentList().get(0);
        mTvFaqTitle.setText(faq.getName());
        HelpMeDto.HelpMeContent contactSupport = others.getContentList().get(1);
        mTvContactSupportTitle.setText(contactSupport.getName());
        HelpMeDto.HelpMeContent starterguide = others.getContentList().get(2);
        tv_starter_guide.setText(starterguide.getName());
    }

    @Override
    public void onHeaderUpdate(String Title, int titleResId, boolean canShareOrPrint,
                               boolean showBackButton) {
        // Both titles may be given; the text Title is applied second and overrides the resource
        // id. The back button is made visible on every call.
        if (titleResId != -1)
            mTitle.setText(titleResId);
        if (Title != null)
            mTitle.setText(Title);
        mBack.setVisibility(View.VISIBLE);
    }

    void back() {
        super.onBackPressed();
    }

    void faq() {
        // Reads the same index that setOtherSections used for the FAQ title, so the tapped row and
        // the opened link stay matched.
        HelpMeDto.HelpMeContent faq = mHelpMeDtos.get(1).getContentList().get(0);
        Utility.ExternalHelpers.openLinkInExternalBrowser(this, faq.getUrl());
    }

    void contactSupport() {
        HelpMeDto.HelpMeContent contactSupport = mHelpMeDtos.get(1).getContentList().get(1);
        // The contact entry's url field is used as the recipient address, passed as the only
        // element of the To array, together with its subject and an empty body.
        Utility.ExternalHelpers.composeEmail(this,
                new String[]{contactSupport.getUrl()},
                contactSupport.getSubject(), "");
    }

    void starterGuide() {
        HelpMeDto.HelpMeContent contactSupport = mHelpMeDtos.get(1).getContentList().get(2);
        Utility.ExternalHelpers.openLinkInExternalBrowser(this, contactSupport.getUrl());
    }


    @Override
    public void onItemClick(int pos, HelpMeDto.HelpMeContent helpMeContent) {
        // The item's url is converted to a playable address by ServerUrls before the player
        // activity is started with it.
        String url = ServerUrls.S3LiveUrls.getLiveGetVideoUrl(helpMeContent.getUrl());
        PlayerPastStreamActivity.startActivity(mContext, url);
    }

    @Override
    public List<HelpMeDto.HelpMeContent> findAll() {
        // Supplies the adapter's rows. It is only valid after showHelpMeContent has loaded
        // mHelpMeDtos; before that, it throws NullPointerException.
        return mHelpMeDtos.get(0).getContentList();
    }
}
