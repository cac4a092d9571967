/*
 * Pairs an optional ThreeTen date with a step total that defaults to zero.
 */
package com.JaldaTor.transform905009.stesps.modelDatabase

import org.threeten.bp.LocalDate

class StepLastDaysModel {

    var stepEntryDate: LocalDate? = null

    var steps: Long = 0

}
