/*
 * Plays a past stream from a URL extra in the custom player: playback starts on each onResume when
 * the URL is non-empty, the player is paused in onPause and released in onDestroy, and the back
 * button just finishes the screen.
 */
package com.JaldaTor.transform905009.activites;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.wang.avi.AVLoadingIndicatorView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_player_past_stream)
public class PlayerPastStreamActivity extends BaseActivity {

    @ViewById(R.id.progress_bar)
    AVLoadingIndicatorView progress_bar;

    @ViewById(R.id.exoPlayerWithLoader)
    CustomExoPlayerWithLoader mExoPlayerWithLoader;

    @ViewById(R.id.imgBack)
    ImageButton imgBack;

    private static final String TAG = "PlayerPastStreamActivity";

    /**
     * Request code that startActivityForResult passes to startForResult.
     */
    public static final int RC_PAST_PLAYER = 1213;

    @Extra
    String mVideoUrl;

    public static void startActivity(Context context, String mVideoUrl) {
        PlayerPastStreamActivity_.intent(context)
                .mVideoUrl(mVideoUrl).start();
    }

    /**
     * Same launch as startActivity, but with RC_PAST_PLAYER as the request code.
     */
    public static void startActivityForResult(Context context, String mVideoUrl) {
        PlayerPastStreamActivity_.intent(context)
                .mVideoUrl(mVideoUrl).startForResult(RC_PAST_PLAYER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        TransformApp.getInstance().sendEvent(this, "PlayerPastStreamActivityScreen");
        // A null or empty URL skips playback; otherwise play is called on every resume, including
        // when returning from the background.
        if(mVideoUrl !=null && !mVideoUrl.isEmpty()) {
            mExoPlayerWithLoader.play(mVideoUrl, null);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mExoPlayerWithLoader.onPause();

    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, while the activity and its views still
        // exist.
        mExoPlayerWithLoader.onDestroy();
        super.onDestroy();
    }

    @Click(R.id.imgBack)
    void onClickBack()
    {
        finish();
    }

}
