/*
 * Shows one badge in full: icon, title, description and HTML content. newInstance puts the badge
 * into the fragment arguments through BadgesDetailFragment_. That subclass reads it back into
 * mBadges during onCreate and calls onViewInjected once the four views are found. onAttach
 * requires the host to be a BadgesHeaderListener, and setUpView uses it to set the detail title
 * before filling the views.
 */
package com.JaldaTor.transform905009.me.options.my_activities.badges;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.Badges;
import com.bumptech.glide.Glide;

public class BadgesDetailFragment extends Fragment {

    public static final String TAG = "BadgesListFragment";

    private HeaderListener.BadgesHeaderListener mHeaderListener;
    private Context mContext;

    Badges mBadges;

    ImageView mImBadgeIcon;

    TextView mTvBadgeName;

    TextView mTvDescription;

    TextView mTvContent;

    public BadgesDetailFragment() {}

    public static BadgesDetailFragment newInstance(Badges badges) {
        return BadgesDetailFragment_.builder().mBadges(badges).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here when the fragment attaches,
            // instead of later inside setUpView.
            mHeaderListener = (HeaderListener.BadgesHeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for Glide in setUpView, which runs later, after the view is created.
        mContext = getContext();
        TransformApp.getInstance().sendEvent(getActivity(), "Badge_Detail_Screen");
    }

    void onViewInjected() {
        setUpView(mBadges);
    }

    private void setUpView(Badges badges) {
        // With no badge, the header and every view keep whatever the layout had.
        if (badges == null)
            return;

        mHeaderListener.onHeaderUpdate(null, R.string.title_badges_detail, true);

        mTvBadgeName.setText(badges.getTitle());
        mTvDescription.setText(badges.getDescription());
        // The content is parsed as HTML, so its markup shows as styled text and not as raw tags.
        mTvContent.setText(Html.fromHtml(badges.getContent()));

        Glide.with(mContext).load(badges.getFullThumbUrl()).into(mImBadgeIcon);
    }
}
