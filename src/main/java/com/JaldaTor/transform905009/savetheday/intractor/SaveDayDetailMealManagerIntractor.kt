/*
 * Declares the callbacks the saved-day meal manager screen gives its presenter.
 */
package com.JaldaTor.transform905009.savetheday.intractor

interface SaveDayDetailMealManagerIntractor {
    fun initView()
    fun allClickEvents()
    fun setTheMacros()
    fun onListDataRedayForAdapter()
}
