/*
 * Wraps an ExoPlayer PlayerView in a layout that adds a loading indicator, zoom and fullscreen
 * icons, and cycling through alternate videos. A subclass must bind the view fields and then call
 * init, which prepares the fullscreen dialog, data-source factory and track selector that play
 * later needs. Playing builds a MediaSource from the URL and creates the player on first use. A
 * state listener then toggles the loader and reports buffering and completion to a
 * VideoCompletionListener. Mute, repeat and fullscreen flags live in fields and are applied on
 * play. changeVideo releases the player and replays after a delay on the same main-thread handler
 * that onResume uses.
 */
package com.JaldaTor.transform905009.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.MovementMedia;
import com.JaldaTor.transform905009.widgets.exo.EventLogger;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class CustomExoPlayerWithLoader extends RelativeLayout {

    /**
     * These view fields are assigned by a subclass after inflation and stay null until then, so
     * methods that touch them need that binding first.
     */
    FrameLayout mMainLayout;

    ImageView mZoomInOut;

    ImageView mFullScreen;
    PlayerView mExoPlayerView;
    AVLoadingIndicatorView mProgressDialog;

    private Context mContext;


    /**
     * Static, so one meter is shared by all instances; it is handed to each player builder and to
     * the data-source factory built with useBandwidthMeter true.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    private SimpleExoPlayer mExoPlayer;
    private DataSource.Factory mediaDataSourceFactory;

    /**
     * Built by the first play(String) and reused afterwards; only changeVideo sets it back to
     * null.
     */
    private MediaSource mMediaSource;
    private List<MediaSource> mMediaSourceList;
    private Handler mainHandler;
    private EventLogger eventLogger;
    private DefaultTrackSelector trackSelector;
    private VideoCompletionListener vidListener;
    private boolean isFullScreen;
    private boolean isZoomIn;
    private boolean isRepeat;
    private boolean isMute;
    private Dialog mFullScreenDialog;
    private String[] mAlternateUrl;
    private MovementDetail[] mAlternateMovementDetails;
    /**
     * Both runnables are kept so that onDestroy can remove them from mDelayMainThread before they
     * run.
     */
    private Runnable mResumeRunnable;
    private Runnable mChangeVideoRunnable;
    /**
     * Bound to the looper of the constructing thread; it carries the delayed resume and
     * change-video work.
     */
    private final Handler mDelayMainThread = new Handler();
    /**
     * Shared index into whichever alternate array a modify call reads. It starts at 1, so with
     * three URLs successive modify() calls pick indices 1, 2, 0, 1.
     */
    private int mCurrent = 1;

    /**
     * Each constructor keeps the context because the fullscreen methods cast it to Activity; a
     * non-Activity context makes them throw ClassCastException.
     */
    public CustomExoPlayerWithLoader(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomExoPlayerWithLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomExoPlayerWithLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    /**
     * Must run after the views are bound. showProgress(true) dereferences the loader and player
     * view, and it leaves the loader visible until the first player state change.
     */
    void init() {
        initFullscreenDialog();
        initPlayer();
        showProgress(true);
    }

    /**
     * Only the pieces the player is built from are created here; the player itself is created
     * lazily in play().
     */
    private void initPlayer() {
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        eventLogger = new EventLogger(trackSelector);
    }

    public void setVideoStateListener(VideoCompletionListener vidListener) {
        this.vidListener = vidListener;
    }

    public void play(String videoPath) {
        play(videoPath, null);
    }

    /**
     * A non-empty overrideExtension replaces the URL's own suffix for type inference, so "m3u8"
     * selects HLS for a URL that lacks that suffix.
     */
    public void play(String videoPath, String overrideExtension) {
        // Once a source exists, videoPath is ignored and the cached source plays again until
        // changeVideo clears it.
        if (mMediaSource == null) {
            mMediaSource = buildMediaSource(Uri.parse(videoPath), overrideExtension);
        }
        play();
    }

    /**
     * Creates a player only when the view has none, prepares it with playWhenReady false and
     * registers the state listener. A player already held by the view is reused without preparing
     * it again. Playback therefore starts only once resumePlayer sets playWhenReady, for example
     * through onResume.
     */
    private void play() {
        try {
            Log.e("IS_PLAY", "" + mExoPlayerView.getPlayer());
            if (mExoPlayerView.getPlayer() == null) {
                mExoPlayer = new SimpleExoPlayer.Builder(mContext).setTrackSelector(trackSelector).setBandwidthMeter(BANDWIDTH_METER).build();
                mExoPlayerView.setPlayer(mExoPlayer);
                mExoPlayer.prepare(mMediaSource);
                mExoPlayer.setPlayWhenReady(false);
                mExoPlayer.addListener(new Player.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        Log.e("IS_STATE", playbackState + ", " + mExoPlayer);
                        boolean bufferShown;
                        // BUFFERING reports true and READY reports false, each with the player's
                        // current duration. IDLE and ENDED send no buffering callback, but they
                        // still hide the loader below.
                        if (playbackState == Player.STATE_BUFFERING) {
                            bufferShown = true;
                            if (vidListener != null && mExoPlayer != null) {
                                vidListener.onVideoBuffering(bufferShown, mExoPlayer.getDuration());
                            }
                        } else {
                            bufferShown = false;
                            if (playbackState == Player.STATE_READY && vidListener != null && mExoPlayer != null) {
                                vidListener.onVideoBuffering(bufferShown, mExoPlayer.getDuration());
                            }
                        }
                        // With repeat on, ENDED seeks back to 0. onVideoCompleted is called on
                        // every end, whether or not repeat is set.
                        if (playbackState == Player.STATE_ENDED) {
                            if (isRepeat && mExoPlayer != null) {
                                mExoPlayer.seekTo(0);
                            }
                            if (vidListener != null && mExoPlayer != null) {
                                vidListener.onVideoCompleted();
                            }
                        }
                        // The loader follows the buffering state, and the controller is shown
                        // whenever the loader is hidden.
                        showProgress(bufferShown);
                    }
                });
            } else {
                mExoPlayer = (SimpleExoPlayer) mExoPlayerView.getPlayer();
            }
            setMuteAndRepeat();
        } catch (Exception e) {
            AppLogger.Logger.error("PlayEXO:", e.getMessage(), e);
        }
        // If fullscreen was already on, the view is moved into the dialog again after the player
        // is set up.
        if (isFullScreen) {
            openFullscreenDialog();
        }
    }

    /**
     * mMediaSourceList is rebuilt on each call, and the built sources are handed to the player
     * as one concatenated source.
     */
    @Deprecated
    public void play(List<String> mediaUrls) {
        Log.e("PLAY_WITH_LIST", mediaUrls + "");
        mMediaSourceList = new ArrayList<>();
        for (String mediaUrl : mediaUrls) {
            // Null and empty URLs are skipped; if none remain, nothing is played and the player is
            // left as it was.
            if (mediaUrl != null && !mediaUrl.isEmpty()) {
                Uri uri = Uri.parse(mediaUrl);
                mMediaSourceList.add(buildMediaSource(uri, null));
            }
        }
        if (!mMediaSourceList.isEmpty()) {
            playWithList();
        }
    }

    @Deprecated
    private void playWithList() {
        try {
            if (mExoPlayerView.getPlayer() == null) {
                mExoPlayer = new SimpleExoPlayer.Builder(mContext).setTrackSelector(trackSelector).setBandwidthMeter(BANDWIDTH_METER).build();
                mExoPlayerView.setPlayer(mExoPlayer);
                ConcatenatingMediaSource concatenatedSource =
                        new ConcatenatingMediaSource(mMediaSourceList.toArray(new MediaSource[0]));
                mExoPlayer.prepare(concatenatedSource);
                mExoPlayer.setPlayWhenReady(false);
                mExoPlayer.addListener(new Player.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        boolean bufferShown = playbackState == Player.STATE_BUFFERING;
                        showProgress(bufferShown);
                    }
                });
            } else {
                mExoPlayer = (SimpleExoPlayer) mExoPlayerView.getPlayer();
            }
            setMuteAndRepeat();
        } catch (Exception e) {
            AppLogger.Logger.error("PlayEXO:", e.getMessage(), e);
        }
        if (isFullScreen) {
            openFullscreenDialog();
        }
    }

    /**
     * Marks the stream as movie media and passes true so that the player handles audio focus
     * itself.
     */
    private void addAudioAttribute(SimpleExoPlayer exoPlayer) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build();

        // True for manage audio focus
        exoPlayer.setAudioAttributes(attributes, true);

    }

    /**
     * Applies only the mute flag: muting sets the volume to 0 and turns off the controller, while
     * unmuted playback gets audio attributes instead. The repeat flag is read later, in the ENDED
     * callback.
     */
    public void setMuteAndRepeat() {
        if (mExoPlayerView != null && mExoPlayer != null) {
            if (isMute) {
                mExoPlayer.setVolume(0f);
                mExoPlayerView.setUseController(false);
            } else {
                addAudioAttribute(mExoPlayer);
            }
        }
    }

    public void setRepeat(boolean repeat) {
        this.isRepeat = repeat;
    }

    /**
     * One flag drives both settings: reel mode mutes and loops, and false turns both off. The
     * change takes effect on the next play.
     */
    public void muteAndRepeat(boolean isReel) {
        this.isMute = isReel;
        this.isRepeat = isReel;
    }

    public void onPause() {
        if (mExoPlayerView != null && mExoPlayer != null) {
            pausePlayer();
        }
    }

    /**
     * The resume is posted 500 ms later, and the runnable checks the player again when it runs
     * because onDestroy or changeVideo may have released it in the meantime. Each call overwrites
     * mResumeRunnable, so onDestroy can remove only the latest one.
     */
    public void onResume() {
        mResumeRunnable = () -> {
            if (mExoPlayerView != null && mExoPlayer != null) {
                resumePlayer();
            }
        };
        mDelayMainThread.postDelayed(mResumeRunnable, 500);
    }

    /**
     * Releases the player and detaches it from the view, so the next play builds a fresh one.
     * Pending runnables are removed inside the same null check.
     */
    public void onDestroy() {
        if (mExoPlayerView != null && mExoPlayer != null) {
            pausePlayer();
            mExoPlayer.release();
            mExoPlayerView.setPlayer(null);
            mExoPlayer = null;
            mDelayMainThread.removeCallbacks(mResumeRunnable);
            mDelayMainThread.removeCallbacks(mChangeVideoRunnable);
        }
    }

    /**
     * Resumes by setting playWhenReady; the playback-state query result is not used.
     */
    private void resumePlayer() {
        mExoPlayer.setPlayWhenReady(true);
        mExoPlayer.getPlaybackState();
    }

    private void pausePlayer() {
        mExoPlayer.setPlayWhenReady(false);
        mExoPlayer.getPlaybackState();
    }

    /**
     * True only when playback has been requested and the player is READY; buffering, idle or ended
     * states return false.
     */
    public boolean isPlaying() {
        return mExoPlayerView != null && mExoPlayer != null && mExoPlayer.getPlayWhenReady()
                && mExoPlayer.getPlaybackState() == Player.STATE_READY;
    }


    /**
     * The type is inferred from the URI, or from the override extension when one is given. DASH
     * and SmoothStreaming fetch chunks through the metered factory but use an unmetered factory
     * for the manifest. Any other type throws IllegalStateException; callers reach this outside
     * play()'s try block, so the exception reaches them.
     */
    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        @C.ContentType int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default:
            {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Delegates to the application singleton; passing null builds a factory without the shared
     * meter.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return TransformApp.getInstance()
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private void showProgress(boolean show) {
        Log.e("SHOW_PROGRESS", show + "");
        int visibility = show ? View.VISIBLE : View.GONE;
        mProgressDialog.setVisibility(visibility);
        if (!show) {
            mExoPlayerView.showController();
        } else {
            mExoPlayerView.hideController();
        }
    }

    /**
     * In fullscreen, Back first moves the view back and restores portrait, then lets the dialog's
     * default back handling run.
     */
    private void initFullscreenDialog() {
        mFullScreenDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (isFullScreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }

        };
    }

    public void showZoom(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mZoomInOut.setVisibility(visibility);
    }

    /**
     * Sets ZOOM resize mode and marks the icon selected; toggleZoom treats this state as isZoomIn
     * true.
     */
    public void zoomOutVideo() {
        isZoomIn = true;
        mZoomInOut.setSelected(true);
        mExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    }

    public void zoomInVideo() {
        isZoomIn = false;
        mZoomInOut.setSelected(false);
        mExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    /**
     * Does nothing before a player exists. Otherwise it switches between FIT and ZOOM and keeps
     * the icon's selected state in step: from FIT it goes to ZOOM with the icon selected.
     */
    void toggleZoom() {
        if (mExoPlayer == null) {
            return;
        }
        if (isZoomIn) {
            mExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else {
            mExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        }
        isZoomIn = !isZoomIn;
        mZoomInOut.setSelected(isZoomIn);
    }

    public void showFullScreen(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mFullScreen.setVisibility(visibility);
    }

    /**
     * Does nothing before a player exists; afterwards the icon's selected state mirrors
     * isFullScreen.
     */
    void toggleFullScreen() {
        if (mExoPlayer == null) {
            return;
        }
        if (isFullScreen) {
            closeFullscreenDialog();
        } else {
            openFullscreenDialog();
        }
        mFullScreen.setSelected(isFullScreen);
    }

    /**
     * Moves the player view from its current parent into the dialog at full size, shows the
     * dialog, then requests sensor landscape.
     */
    public void openFullscreenDialog() {
        ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
        mFullScreenDialog.addContentView(mExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreenDialog.show();
        isFullScreen = true;
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Reverses the move: the view goes back into main_media_frame inside this layout before the
     * dialog is dismissed, and the orientation is set to portrait.
     */
    public void closeFullscreenDialog() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
        ((FrameLayout) findViewById(R.id.main_media_frame)).addView(mExoPlayerView);
        mFullScreenDialog.dismiss();
        isFullScreen = false;
    }

    public void setAlternateUrl(String[] alternateUrl) {
        this.mAlternateUrl = alternateUrl;
    }

    public void setAlternateUrl(MovementDetail[] alternateUrl) {
        this.mAlternateMovementDetails = alternateUrl;
    }

    public boolean hasAlternateVideos() {
        return (mAlternateMovementDetails != null && mAlternateMovementDetails.length > 0)
                || (mAlternateUrl != null && mAlternateUrl.length > 0);
    }

    /**
     * Releases the current player and clears the cached source so that play builds a new one for
     * videoUrl. The new video is posted 200 ms later and starts paused with the controller off,
     * unless onResume follows.
     */
    public void changeVideo(final String videoUrl) {
        onDestroy();
        this.mMediaSource = null;
        mChangeVideoRunnable = new Runnable() {
            @Override
            public void run() {
                play(videoUrl);
                if (mExoPlayerView != null) {
                    mExoPlayerView.setUseController(false);
                }
            }
        };
        mDelayMainThread.postDelayed(mChangeVideoRunnable, 200);
    }

    /**
     * Cycles through mAlternateUrl, wrapping to 0 when mCurrent reaches the length. It returns the
     * URL switched to, or null when there is no list, and it does not queue a resume.
     */
    public String modify() {
        String video = null;
        if (mAlternateUrl != null && mAlternateUrl.length > 0) {
            if (mCurrent >= mAlternateUrl.length) {
                mCurrent = 0;
            }
            video = mAlternateUrl[mCurrent];
            changeVideo(video);
            mCurrent++;
        }
        return video;
    }

    /**
     * Cycles the same way over movement details. The index advances even when the entry, or its
     * media for this trainer, is null; in that case nothing changes and null is returned. On
     * success the 500 ms resume lands after the 200 ms play, so it finds the new player.
     */
    public MovementDetail modify(TrainerInfo trainer) {
        if (mAlternateMovementDetails != null && mAlternateMovementDetails.length > 0) {
            if (mCurrent >= mAlternateMovementDetails.length) {
                mCurrent = 0;
            }
            MovementDetail movementDetail = mAlternateMovementDetails[mCurrent];
            mCurrent++;
            if (movementDetail != null) {
                MovementMedia mediaVideo = movementDetail.getMovementMedia(trainer);
                if (mediaVideo != null) {
                    changeVideo(mediaVideo.getVideo());
                    onResume();
                    return movementDetail;
                }
            }
        }
        return null;
    }

    /**
     * MULTIPLY blends the chosen color with the icon's own pixels.
     */
    public void setTintofFullScreenIcon(boolean isBackgroundWhite) {
        if (isBackgroundWhite) {
            mFullScreen.setColorFilter(ContextCompat.getColor(mContext, R.color.app_color), PorterDuff.Mode.MULTIPLY);
        } else {
            mFullScreen.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Called only by single-source play: buffering true on BUFFERING, false on READY, with the
     * player's duration at that moment, and onVideoCompleted on each ENDED.
     */
    public interface VideoCompletionListener {
        void onVideoBuffering(boolean isBufferingStarted, long videoDuration);

        void onVideoCompleted();
    }

}
