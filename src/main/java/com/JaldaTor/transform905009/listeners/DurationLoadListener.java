/*
 * Callback delivering a duration as an int once it has loaded.
 */
package com.JaldaTor.transform905009.listeners;

public interface DurationLoadListener {

    void onDurationLoad(int duration);
}
