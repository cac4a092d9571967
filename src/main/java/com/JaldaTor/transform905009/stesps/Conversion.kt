/*
 * Converts step counts to miles and kilometres and estimates calories, rounding through
 * DecimalFormat instances that callers pass in. Kilometres are derived from already rounded miles,
 * and caloriesBurnt and cloariesBurnt call into each other to choose between a weight-based
 * formula and a flat 100 calories per mile.
 */
package com.JaldaTor.transform905009.stesps

import android.util.Log

import java.text.DecimalFormat

object Conversion {

    val upto2Decimal = DecimalFormat("#.##")
    val upto1Decimal = DecimalFormat("#.#")
    val upto6Decimal = DecimalFormat("#.######")

    /*
		 * One mile = 2000 steps.
		 */
    fun stepToMiles(stepCount: Long, format: DecimalFormat): Float {
        return if (stepCount > 0) {
            // With upto2Decimal, 2500 steps give 1.25 miles; formatting and then parsing back is
            // what rounds the value to the format's decimals.
            val miles = stepCount / 2000f
            val returnMiles = format.format(miles)
            format.parse(returnMiles)!!.toFloat()
        } else {
            0f
        }
    }

    fun StepsToKilometers(stepCount: Long, format: DecimalFormat): Float {
        // Miles are rounded before conversion, so 2500 steps become 1.25 miles, then 2.01168 km,
        // which upto2Decimal rounds to 2.01.
        val miles = stepToMiles(stepCount, format)
        val returnKilometers = format.format(MilesToKilometers(miles))
        return format.parse(returnKilometers)!!.toFloat()
    }

    fun KilometersToMiles(kilometers: Float): Float {
        return kilometers * 0.6213712f
    }

    fun MilesToKilometers(miles: Float): Float {
        return miles * 1.609344f
    }

    fun caloriesBurnt(miles: Float, weight: Int): Float {
        // A non-zero weight goes to the weight-based formula with cadence "3"; a zero weight falls
        // back to 100 calories per mile, rounded to two decimals.
        return if (weight != 0 && "3" != "") {
            cloariesBurnt(miles, weight.toFloat(), "3", weight.toFloat())
        } else {
            val calories = 100 * miles

            if (calories > 0) {
                val returnCal = upto2Decimal.format(calories.toDouble())
                upto2Decimal.parse(returnCal)!!.toFloat()
            } else
                0f
        }

    }


    fun cloariesBurnt(miles: Float, lbs: Float, cadence: String, wei: Float): Float {
        if (lbs <= 0) {
            return caloriesBurnt(miles, wei.toInt())
        }
        var cal = 5f
        var met = 2f
        when (cadence) {
            "0" -> {
                cal = 2.0f
                met = 2.0f
            }

            "1" -> {
                cal = 2.0f
                met = 2.5f
            }

            "2" -> {
                cal = 2.5f
                met = 3f
            }

            "3" -> {
                cal = 3.0f
                met = 3.5f
            }
            "4" -> {
                met = 5f
                cal = 4f
            }

            "5" -> {
                cal = 4.5f
                met = 6.3f
            }

            "6" -> {
                cal = 5.0f
                met = 8.0f
            }
            else -> {
                cal = 3.5f
                met = 3.5f
            }
        }

        val kg = lbs / 2.2
        Log.e("Math", " $kg $met $cal $miles")
        // Calories are kg times MET divided by cal times miles; for 150 lb at cadence "3", about
        // 68.18 kg × 3.5 / 3.0 × 2 miles rounds to 159.
        val calories = Math.round(kg * met / cal * miles)
        return if (calories > 0) calories.toFloat() else 0f
    }
}
