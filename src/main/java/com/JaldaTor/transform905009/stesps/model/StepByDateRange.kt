/*
 * One day's entry: a date string and its step value, compared by value.
 */
package com.JaldaTor.transform905009.stesps.model

data class StepByDateRange(var dateTime: String, var value: Long)
