/*
 * Shows one lesson or tip from a bundled list, plays its video or shows its thumbnail, and lets
 * the user mark it as a favourite. onCreate resolves the lesson from two launch extras, fills the
 * views, then fetches the user's saved favourite lessons. That result is kept in mFavouritesDto
 * and sets the heart's first state. A tap flips the lesson's flag, updates the fetched list and
 * uploads the whole list. Video playback follows the screen's resume, pause and destroy.
 */
package com.JaldaTor.transform905009.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.Lesson;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.FavouritesDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;

/**
 * One life lesson or nutrition tip, picked by its position in the bundled list: video (or
 * thumbnail), title and text, and a favourite toggle saved to the user's favourite lessons.
 */
public class TipsDetailActivity extends BaseActivity {

    /**
     * The two extra keys below are written by startActivity and read back in onCreate.
     */
    private static final String TAG = "TipsDetailActivity";
    private static final String IS_TIP = "IS_TIP";
    private static final String POSITION = "POSITION";

    private CustomExoPlayerWithLoader mPlayer;
    private ImageView mFavourite;
    private Lesson mLesson;
    private FavouritesDto mFavouritesDto;
    private UserServices mUserServices;
    private UserData mUserData;

    /**
     * position must be a valid index into the tips list when isTip is true, or into the lessons
     * list otherwise, because onCreate indexes that list with it directly.
     */
    public static void startActivity(Fragment fragment, boolean isTip, int position) {
        Intent intent = new Intent(fragment.getContext(), TipsDetailActivity.class);
        intent.putExtra(IS_TIP, isTip);
        intent.putExtra(POSITION, position);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_detail);
        boolean isTip = getIntent().getBooleanExtra(IS_TIP, false);
        int position = getIntent().getIntExtra(POSITION, 0);
        // Missing extras fall back to the lessons list at index 0; an index beyond the chosen
        // list's size throws here.
        mLesson = (isTip ? Constants.Programs.getTips() : Constants.Programs.getLessons()).get(position);
        mUserServices = UserServicesImpl_.getInstance_(this);
        mUserData = TransformApp.getInstance().getUserSession().get();

        ((TextView) findViewById(R.id.commonHeader_TV_mTitle)).setText(isTip ? R.string.nutrition_tips : R.string.life_lessons);
        findViewById(R.id.commonHeader_IV_mBack).setOnClickListener(v -> finish());
        setUserGymLogo(findViewById(R.id.commonHeader_IV_logo));

        ((TextView) findViewById(R.id.tv_tip_title)).setText(mLesson.getTitle());
        TextView subTitle = findViewById(R.id.tv_tip_sub_title);
        // Tips hide the subtitle, while lessons show it.
        subTitle.setVisibility(isTip ? View.GONE : View.VISIBLE);
        subTitle.setText(mLesson.getSubTitle());
        ((TextView) findViewById(R.id.tv_tip_description)).setText(mLesson.getDescription());

        mPlayer = findViewById(R.id.exoPlayerWithLoader);
        ImageView thumbnail = findViewById(R.id.iv_tip_thumbnail);
        // A lesson with no video URL shows its thumbnail only; one with a video hides the
        // thumbnail and starts playback in onResume.
        if (mLesson.getVideoUrl() == null) {
            mPlayer.setVisibility(View.GONE);
            ImageLoading.load(this, mLesson.getThumbnailUrl(), thumbnail);
        } else {
            thumbnail.setVisibility(View.GONE);
        }

        mFavourite = findViewById(R.id.iv_tip_favourite);
        mFavourite.setOnClickListener(v -> toggleFavourite());
        // This runs last so that mFavourite is already set when the callback calls showFavourite.
        getFavourites();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats the null check from onCreate, so a thumbnail-only lesson never touches the
        // hidden player; play is called on each resume, after each onPause.
        if (mLesson.getVideoUrl() != null) {
            mPlayer.play(mLesson.getVideoUrl(), null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        mPlayer.onDestroy();
        super.onDestroy();
    }

    private void getFavourites() {
        showHideProgress(true);
        mUserServices.getFavouriteLessons(mUserData.getUserId(), new ResponseCallback2<FavouritesDto>() {
            @Override
            public void onResult(FavouritesDto value) {
                showHideProgress(false);
                mFavouritesDto = value;
                // Favourites are matched by title. For example, with the saved list ["Sleep"], a
                // lesson titled "Sleep" starts selected, while "Sleep well" does not.
                mLesson.setFavourite(value.getFavourites().contains(mLesson.getTitle()));
                showFavourite();
            }

            @Override
            public void onError(String message) {
                // The saved favourites are unknown, so mFavouritesDto stays null and the toggle
                // does nothing rather than upload a list without them.
                showHideProgress(false);
                showFavourite();
            }
        });
    }

    private void toggleFavourite() {
        // mFavouritesDto is null until a fetch succeeds, so without a fetched list or a connection
        // the tap is ignored.
        if (mFavouritesDto == null || !hasInternet()) {
            return;
        }
        // The flag is flipped before checkForLesson receives the lesson, and the user id is set
        // before the list is uploaded.
        mLesson.setFavourite(!mLesson.isFavourite());
        mFavouritesDto.checkForLesson(mLesson);
        mFavouritesDto.setUserId(mUserData.getUserId());
        // The heart changes at once, before the upload answers; a failed upload only shows a debug
        // toast.
        showFavourite();
        showHideProgress(true);
        mUserServices.uploadFavouriteLessons(mFavouritesDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder value) {
                showHideProgress(false);
            }

            @Override
            public void onError(String message) {
                showHideProgress(false);
                AppLogger.showToastForDebug(TAG, message);
            }
        });
    }

    private void showFavourite() {
        // The view's selected state mirrors the lesson's flag.
        mFavourite.setSelected(mLesson.isFavourite());
    }
}
