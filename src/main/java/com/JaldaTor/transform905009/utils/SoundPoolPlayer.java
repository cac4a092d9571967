/*
 * Plays a short menu-click sound through a SoundPool created and loaded on construction. The pool
 * is rebuilt on demand if no sound id is held, and release frees it.
 */
package com.JaldaTor.transform905009.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;

/**
 *
 * Sound effect player based on SoundPool
 */
public class SoundPoolPlayer {
    private SoundPool mShortPlayer= null;
    /**
     * A value of -1 means no sound is loaded; otherwise it holds the id returned by
     * SoundPool.load.
     */
    private int mResourcesId = -1;

    public SoundPoolPlayer(Context pContext)
    {
        // setup Soundpool
        this.mShortPlayer= new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

        this.mResourcesId  = mShortPlayer.load(pContext, R.raw.menu_click, 1);

    }

    public void playShortResource() {
        try {
            if (mResourcesId != -1) {
                // Near-full volume on both channels, priority 0, no looping, at normal playback
                // rate.
                mShortPlayer.play(mResourcesId, 0.99f, 0.99f, 0, 0, 1);
            }
            else{
                // The rebuild uses the application context, so it does not depend on the context
                // given to the constructor.
                mShortPlayer= new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
                mResourcesId = mShortPlayer.load(TransformApp.getAppContext(), R.raw.menu_click, 1);

                mShortPlayer.play(mResourcesId, 0.99f, 0.99f, 0, 0, 1);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    public void release(){
        mShortPlayer.release();
        mShortPlayer=null;

    }

}
