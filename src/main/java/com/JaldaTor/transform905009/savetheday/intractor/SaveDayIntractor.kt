/*
 * Declares callbacks for saved-day data being ready and one position updating.
 */
package com.JaldaTor.transform905009.savetheday.intractor

interface SaveDayIntractor {
    fun onDataReady()
    fun onViewUpdate(pos: Int)
}
