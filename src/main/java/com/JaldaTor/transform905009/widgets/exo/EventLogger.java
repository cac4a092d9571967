/*
 * Adds nothing to ExoPlayer's EventLogger but a constructor that passes the given
 * DefaultTrackSelector straight to the parent.
 */
package com.JaldaTor.transform905009.widgets.exo;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Logs a player's events (state, tracks chosen by the track selector, errors) to logcat under
 * the "EventLogger" tag, through ExoPlayer's own logger.
 */
public class EventLogger extends com.google.android.exoplayer2.util.EventLogger {

    public EventLogger(DefaultTrackSelector trackSelector) {
        super(trackSelector);
    }
}
