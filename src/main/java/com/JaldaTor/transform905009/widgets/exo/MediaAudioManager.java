/*
 * Holds the system AudioManager, obtained from the application context, together with an
 * audio-focus change listener field. requestAudioFocus builds AudioAttributes with
 * voice-communication usage and music content type.
 */
package com.JaldaTor.transform905009.widgets.exo;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;

import com.JaldaTor.transform905009.TransformApp;

public class MediaAudioManager {
    /**
     * Uses the application context, so an instance never keeps an activity reachable.
     */
    private Context mContext = TransformApp.getAppContext();

    AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    AudioManager.OnAudioFocusChangeListener mAfChangeListener;
    public void requestAudioFocus(){
        AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
    }
}
