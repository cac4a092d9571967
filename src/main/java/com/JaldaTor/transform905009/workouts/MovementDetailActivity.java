/*
 * Shows one movement: its title, its HTML description and a video chosen for the user's trainer,
 * plus optional lists of alternate movements and modifiers. Once the views are bound, init reads
 * the user from UserSession and setUpContent fills the screen. Each list gets its own
 * MovementDetailAdapter and reports taps back here, which opens another movement detail. The video
 * URL picked during setup plays on every resume, and the player is paused and released along with
 * the activity.
 */
package com.JaldaTor.transform905009.workouts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.workouts.adapters.MovementDetailAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.movement_detail_activity)
public class MovementDetailActivity extends BaseActivity implements HeaderListener, OnItemClickListener<MovementDetail> {

    public static final int RC_MOVEMENT_DETAIL = 1554;
    @ViewById
    CustomExoPlayerWithLoader mExoPlayerWithLoader;

    @ViewById
    LinearLayout mLlAlternateMovementContainer;
    @ViewById
    LinearLayout mLlAlternateModifiersContainer;

    @ViewById
    RecyclerView mRvModifiers, mRvMovements;
    @ViewById
    ImageView homeLogoIV;
    @Extra
    MovementDetail mMovementDetail;
    @ViewById
    TextView mTitle, mTvMovementTitle, mTvMovementDescription;
    @ViewById
    ImageView mBack;
    @ViewById
    TextView mTvModify;

    @Bean
    UserSession mUserSession;

    private MovementDetailAdapter mAlternateModifierAdapter;
    private MovementDetailAdapter mAlternateMovementAdapter;
    private UserData mUserData;

    private String mVideoUrl;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);

    }

    /**
     * Passes the movement as an extra and launches with CLEAR_TOP, without requesting a result.
     */
    public static void startActivity(Context context, MovementDetail movementDetail) {
        MovementDetailActivity_.intent(context)
                .mMovementDetail(movementDetail)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    @AfterViews
    void init() {
        mContext = this;
        mUserData = mUserSession.get();
        setUpContent();
        setUserGymLogo(homeLogoIV);
    }

    private void setUpContent() {
        TransformApp.getInstance().sendEvent(this, "Movement_Detail_Screen");
        // The URL is set only when the user has trainer info and a media entry exists for that
        // trainer; otherwise it stays null and onResume plays nothing.
        if (mUserData.getTrainerInfo() != null && mMovementDetail.getMovementMedia(mUserData.getTrainerInfo()) != null)
            mVideoUrl = mMovementDetail.getMovementMedia(mUserData.getTrainerInfo()).getVideo();

        mTvModify.setVisibility(View.GONE);

        // Passes an empty title when the movement should not show one, which blanks the header; -1
        // skips the resource id.
        onHeaderUpdate(mMovementDetail.hasToShowTitle() ? mMovementDetail.getTitle() : "", -1, false, true);
        mTvMovementTitle.setText(mMovementDetail.getTitle());
        mTvMovementDescription.setText(Html.fromHtml(mMovementDetail.getDescription()));

        // Both alternate sections start hidden. setUpMovements or setUpModifiers shows one only
        // when the movement has such entries.
        mLlAlternateMovementContainer.setVisibility(View.GONE);
        mLlAlternateModifiersContainer.setVisibility(View.GONE);


        if (mMovementDetail.hasAlternateMovements()) {
            setUpMovements(mMovementDetail.getAlternateMovements());
        }
        if (mMovementDetail.hasModifiers()) {
            setUpModifiers(mMovementDetail.getModifiersMovements());
        }

        // Program category type 3 turns on the tint of the full-screen icon; every other type
        // turns it off.
        if (mUserData.getProgramCategoryType() == 3) {
            mExoPlayerWithLoader.setTintofFullScreenIcon(true);
        } else {
            mExoPlayerWithLoader.setTintofFullScreenIcon(false);
        }


    }

    /**
     * Nested scrolling is turned off so the list scrolls with the page. The supplier given to the
     * adapter returns an empty list when the list is null, so the adapter never receives null.
     */
    private void setUpMovements(List<MovementDetail> list) {
        mLlAlternateMovementContainer.setVisibility(View.VISIBLE);
        mRvMovements.setLayoutManager(new LinearLayoutManager(mContext));
        mRvMovements.setNestedScrollingEnabled(false);
        mAlternateMovementAdapter = new MovementDetailAdapter(mContext);
        mAlternateMovementAdapter.init(() -> list == null ? new ArrayList<>() : list);
        mAlternateMovementAdapter.setUserData(mUserData);
        mAlternateMovementAdapter.setOnItemClick(MovementDetailActivity.this);
        mRvMovements.setAdapter(mAlternateMovementAdapter);
    }


    /**
     * Same setup as setUpMovements, applied to the modifier list and its container.
     */
    private void setUpModifiers(List<MovementDetail> list) {
        mLlAlternateModifiersContainer.setVisibility(View.VISIBLE);
        mRvModifiers.setLayoutManager(new LinearLayoutManager(mContext));
        mRvModifiers.setNestedScrollingEnabled(false);
        mAlternateModifierAdapter = new MovementDetailAdapter(mContext);
        mAlternateModifierAdapter.init(() -> list == null ? new ArrayList<>() : list);
        mAlternateModifierAdapter.setUserData(mUserData);
        mAlternateModifierAdapter.setOnItemClick(MovementDetailActivity.this);
        mRvModifiers.setAdapter(mAlternateModifierAdapter);

    }

    @Click
    void back() {
        super.onBackPressed();
    }

    @Override
    public void onHeaderUpdate(String title, int titleResourceId, boolean isButtonShown, boolean isBackButtonShown) {
        if (titleResourceId != -1)
            mTitle.setText(titleResourceId);
        if (title != null) {
            mTitle.setText(title);
        }

        mBack.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the tapped alternate or modifier in another detail screen, through the same launcher.
     */
    @Override
    public void onItemClick(int pos, MovementDetail movementDetail) {
        MovementDetailActivity.startActivity(mContext, movementDetail);
    }

    /**
     * Shows the modify label and gives the player the trainer's alternate videos.
     */
    private void handleAlternate() {
        mTvModify.setVisibility(View.VISIBLE);
        mExoPlayerWithLoader.setAlternateUrl(mMovementDetail.getAlternateVideos(mUserData.getTrainerInfo(), true, false));

    }

    /**
     * Keeps the URL returned by the player's modify call, so the next onResume plays that one.
     */
    void playAlternateVideo() {
        mVideoUrl = mExoPlayerWithLoader.modify();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty URL leaves the player idle.
        if (mVideoUrl != null && !mVideoUrl.isEmpty()) {
            Log.e("MOVEMENT_VIDEO", "( " + mMovementDetail.getTitle() + " ) " + mVideoUrl);
            mExoPlayerWithLoader.play(mVideoUrl);
        }
    }

    @Override
    protected void onPause() {
        // The player is paused here, and released in onDestroy, before the superclass callback
        // runs.
        mExoPlayerWithLoader.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mExoPlayerWithLoader.onDestroy();
        super.onDestroy();
    }
}
