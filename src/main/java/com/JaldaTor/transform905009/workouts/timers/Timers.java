/*
 * Base fragment for workout timers that holds two WorkoutTimer slots chosen by int constants and
 * plays audio cues specific to the trainer. Each play method gets a raw resource id from
 * WorkoutAudios using the trainer info from the session's UserData, and getWorkoutAudio also uses
 * the timer type. playAudio then releases any earlier player, requests transient audio focus and
 * starts a new MediaPlayer. When the cue completes, the player is released and focus is abandoned.
 * mUserSession must be set before any cue plays, and setTimerType must be called before
 * playWorkoutAudio. Subclasses supply view binding, total time and interval.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.JaldaTor.transform905009.utils.WorkoutTimer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class Timers
   extends MeBaseFragment
{

    /**
     * FULL_TIMER and STARTING_TIMER select the slot for pauseTimer and cancel; any other int
     * matches neither case, so those calls do nothing.
     */
    public final static int FULL_TIMER = 256;
    public final static int STARTING_TIMER = 255;
    public final static int MINUTE = 60;
    public final static int MINUTE_MILLI = 60000;
    /**
     * Dereferenced on every cue through getUserData, so it must be assigned before the first play
     * call, as TimerWarmUpsFragment_ does in init_.
     */
    protected UserSession mUserSession;
    protected WorkoutTimer mFullTimer;
    protected WorkoutTimer mStartingTimer;
    private MediaPlayer mInstructionPlayer;
    /**
     * True by default; while false, playAudio returns at once and no cue is created.
     */
    private boolean isAudioPlay = true;
    /**
     * Created once and reused, so abandonAudioFocus receives the same listener instance that
     * requestAudioFocus registered.
     */
    private OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    private TimerTypes mTimerTypes;

    abstract void setTimerView(TimerView timerView);

    abstract void setTimerView(TimerView timerView, TimerOperations timerStartStopBtn);

    abstract long getTotalTimerTime();

    abstract long getTimeInterval();

    protected UserData getUserData(){
        return mUserSession.get();
    }

    protected void setTimerType(TimerTypes timerType) {
        mTimerTypes = timerType;
    }

    protected TimerTypes getTimerTypes(){
        // Only getWorkoutAudio needs the type among the cue getters, so only playWorkoutAudio
        // fails when setTimerType was never called.
        if (mTimerTypes == null) {
            throw new RuntimeException("O hello, Timer type is required to do such actions!!!");
        }
        return mTimerTypes;
    }

    protected void playFinishAudio() {
        playAudio(getFinishAudio());
    }

    protected void playStartStopAudio(boolean isStart) {
        playAudio(getStartStopAudio(isStart));
    }

    protected void playRestAudio() {
        playAudio(getRestAudio());
    }

    protected void playWorkoutAudio() {
        playAudio(getWorkoutAudio());
    }

    protected void playAcceleratorAudio(WorkoutIntensityLevel workoutIntensityLevel) {
        playAudio(getAcceleratorAudio(workoutIntensityLevel));
    }

    protected void playBodyBuildingAudio(int setIndex){
        playAudio(getBodyBuildingAudio(setIndex));
    }

    protected void playBodyBuildingFinalSetAudio(){
        playAudio(getBodyBuildingFinalSetAudio());
    }

    protected void playWarmUpAudio(){
        playAudio(getWarmUpAudio());
    }

    /**
     * Trainer info is read again on each call, so a change to the session's user data affects the
     * next cue.
     */
    private int getFinishAudio(){
        return WorkoutAudios.getFinishAudio(getUserData().getTrainerInfo());
    }


    private int getRestAudio(){
        return WorkoutAudios.getRestAudio(getUserData().getTrainerInfo());
    }

    private int getWorkoutAudio(){
        return WorkoutAudios.getWorkoutAudio(getTimerTypes(), getUserData().getTrainerInfo());
    }

    private int getAcceleratorAudio(WorkoutIntensityLevel workoutIntensityLevel){
        return WorkoutAudios.getAcceleratorAudio(getUserData().getTrainerInfo(), workoutIntensityLevel);
    }

    private int getStartStopAudio(boolean isStart){
        return WorkoutAudios.getStartStopAudio(getUserData().getTrainerInfo(), isStart);
    }

    private int getBodyBuildingAudio(int setIndex){
        return WorkoutAudios.getBodyBuildingAudio(getUserData().getTrainerInfo(), setIndex);
    }

    private int getBodyBuildingFinalSetAudio(){
        return WorkoutAudios.getBodyBuildingFinalAudio(getUserData().getTrainerInfo());
    }

    private int getWarmUpAudio(){
        return WorkoutAudios.getWarmUpAudio(getUserData().getTrainerInfo());
    }

    /**
     * Pausing keeps the timer object so it can continue later, whereas cancel discards it.
     */
    protected void pauseTimer(int timerType) {
        switch (timerType) {
            case FULL_TIMER:
                if (mFullTimer != null) {
                    mFullTimer.pause();
                }
                break;
            case STARTING_TIMER:
                if (mStartingTimer != null) {
                    mStartingTimer.pause();
                }
                break;
        }
    }


    protected void cancel(int timerType) {
        switch (timerType) {
            case FULL_TIMER:
                if (mFullTimer != null) {
                    mFullTimer.cancel();
                    // Nulling the slot makes later pause or cancel calls on it do nothing until a
                    // subclass assigns a new timer.
                    mFullTimer = null;
                }
                break;
            case STARTING_TIMER:
                if (mStartingTimer != null) {
                    mStartingTimer.cancel();
                    mStartingTimer = null;
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The current cue is paused but the player is kept, so resumeAudio can restart it.
        pauseAudio();
    }

    protected void initAudio(){
        if(mOnAudioFocusChangeListener == null){
            // The listener only logs focus changes; playback is not paused or ducked by it.
            mOnAudioFocusChangeListener = new OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            AppLogger.Logger.debug("audio_cue", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            AppLogger.Logger.debug("audio_cue", "AUDIOFOCUS_LOSS_TRANSIENT");
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            AppLogger.Logger.debug("audio_cue", "AUDIOFOCUS_GAIN");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            AppLogger.Logger.debug("audio_cue", "AUDIOFOCUS_LOSS");
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            AppLogger.Logger.debug("audio_cue", "AUDIOFOCUS_GAIN_TRANSIENT");
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            AppLogger.Logger.debug("audio_cue", "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                            break;
                        case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                            AppLogger.Logger.debug("audio_cue", "AUDIOFOCUS_REQUEST_FAILED");
                            break;
                    }
                }
            };
        }
        // Focus is requested on every call, and playAudio calls this before each cue.
        requestAudioFocusForMyApp(getParentContext());
    }

    protected void onAudioCueUpdate(boolean isOn) {
        this.isAudioPlay = isOn;

        // Turning cues off pauses the running cue, while turning them back on does not resume it.
        if (!isOn) {
            pauseAudio();
        }
    }

    protected void pauseAudio() {
        try {
            // Any exception, for example from calling isPlaying on a player in a bad state, is
            // logged and not rethrown.
            if (mInstructionPlayer != null && mInstructionPlayer.isPlaying()) {
                mInstructionPlayer.pause();
            }
        } catch (Exception e) {
            AppLogger.Logger.error("Resume Audio", e.getMessage(), e);
        }
    }

    protected void resumeAudio() {
        try {
            // After a cue completes, releaseAudio has nulled the player, so this resumes nothing.
            if (mInstructionPlayer != null) {
                mInstructionPlayer.start();
            }
        } catch (Exception e) {
            AppLogger.Logger.error("Resume Audio", e.getMessage(), e);
        }
    }

     protected void releaseAudio(){
        // Focus is abandoned only while a player exists, so a second call does nothing.
        if(mInstructionPlayer != null){
            mInstructionPlayer.release();
            mInstructionPlayer = null;
            releaseAudioFocusForMyApp(getParentContext());
        }
    }

    private void playAudio(int audioId) {
        if(!isAudioPlay) return;


        try {
            // The previous player is released without abandoning focus; initAudio then requests
            // focus again for the new cue.
            if(mInstructionPlayer != null){
                mInstructionPlayer.release();
            }
            initAudio();


            // Uses the application instance as context. MediaPlayer.create returns null on
            // failure, so the next call throws, the exception is printed below and no cue plays.
            mInstructionPlayer = MediaPlayer.create(TransformApp.getInstance(), audioId);
            mInstructionPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion frees the player and gives up audio focus, pairing each focus
                    // request with one release.
                    releaseAudio();
                }
            });
            mInstructionPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean requestAudioFocusForMyApp(Context mContext) {
        AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        // Starting from FAILED means a missing AudioManager counts as focus not granted.
        int resultAudioRequest = AudioManager.AUDIOFOCUS_REQUEST_FAILED;

        // Request audio focus for playback
        if (audioManager != null) {
            // Transient focus that may duck asks other audio to lower its volume briefly rather
            // than stop, which fits short cues.
            resultAudioRequest = audioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }

        // The result is only logged here; playAudio plays the cue whether or not focus is granted.
        if (resultAudioRequest == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            AppLogger.Logger.debug("Audio_Cues", "Audio focus received");
            return true;

        }
        AppLogger.Logger.debug("Audio_Cues", "Audio focus NOT received");
        return false;
    }

    void releaseAudioFocusForMyApp(Context mContext) {
        AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    /**
     * Has no members and source retention, so it is dropped at compile time and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimerType {
    }
}
