/*
 * Declares the callbacks a saved-day detail screen gives its presenter.
 */
package com.JaldaTor.transform905009.savetheday.intractor

interface SaveDayDetailIntractor {
    fun initView()
    fun allClickEvents()
    fun allTouchEventsOnView()
    fun onDataReady()
    fun onListDataRedayForAdapter()

}
