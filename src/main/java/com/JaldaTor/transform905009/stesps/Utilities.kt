/*
 * Helpers for step tracking, mostly wrappers over EasySharedPreference keys for today's step
 * count, the daily goal and the miles setting, plus date helpers. Today's date comes from the
 * current Date formatted as yyyy-MM-dd and parsed into a threeten LocalDate. saveTodayStep and
 * isStepZero compare entries against that date. The UTC calendar does not fix the day boundary,
 * because the formatter uses its own zone.
 */
package com.JaldaTor.transform905009.stesps

import android.util.Log

import com.JaldaTor.transform905009.stesps.model.StepsRequest
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject
import org.threeten.bp.LocalDate

object Utilities {

    /**
     * With no entry for today from StepManager the count is stored as given. Otherwise it is
     * stored only when larger than the saved value, so a saved 500 stays when 300 arrives.
     */
    fun saveTodayStep(stepCount: Long) {
        val todayEntry = StepManager.getTodayStepsEntry(getTodayDate())
        Log.e("saveTodayStep", "stepCount " + stepCount)
        when {
            todayEntry == null -> {
                EasySharedPreference.putLong("TODAY_STEP_COUNT", stepCount)
                Log.e("saveTodayStep", "todayEntry == null " + stepCount)
            }
            getTodayStep() < stepCount -> {
                EasySharedPreference.putLong("TODAY_STEP_COUNT", stepCount)
                Log.e("saveTodayStep", "getTodayStep() < stepCount " + stepCount)
            }
        }
    }

    fun getTodayStep(): Long {
        return EasySharedPreference.getLong("TODAY_STEP_COUNT", 0)
    }

    fun getDailyStepGoal(): Long {
        return EasySharedPreference.getLong("DAILY_STEP_GOAL", 0)
    }

    fun setDailyStepGoal(stepCount: Long) {
        EasySharedPreference.putLong("DAILY_STEP_GOAL", stepCount)
    }


    //get current time

    private fun getServerTime(): Date {
        var date: Date? = null
        try {
            date = getCurrentDatObjTime()
        } catch (e: Exception) {
            e.printStackTrace()
            date = getCurrentDatObjTime()
        }

        if (date == null) {
            date = getCurrentDatObjTime()
        }

        return date
    }

    /**
     * A Date is a single instant, so the calendar's UTC zone does not change the value returned.
     */
    private fun getCurrentDatObjTime(): Date {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        return calendar.time
    }

    fun getTodayDate(): LocalDate {
        val todayDate = getServerTime()
        // SimpleDateFormat without an explicit zone formats in the default time zone, so the date
        // string follows the device's local day, not UTC.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val mainDate = sdf.format(todayDate)
        return LocalDate.parse(mainDate)
    }

    fun getLocalDateFromString(stringDate: String): LocalDate {
        val localDate: LocalDate = LocalDate.parse(stringDate)
        return localDate
    }

    /**
     * The result is false when the date equals today and true when it differs. A null argument
     * throws at the !! assertion, which is caught, so the result stays true.
     */
    fun isDateMatchToTodayDate(matchDate: LocalDate?): Boolean {
        var matchStatus = true
        try {
            if (matchDate!! == getTodayDate()) {
                matchStatus = false
            } else {
                matchStatus = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return matchStatus
    }

    /**
     * When the key has never been written, the result is false.
     */
    fun isMilesSelected(): Boolean {
        return EasySharedPreference.getBoolean("IS_MILES_SELECTED", false)
    }

    fun setIsMilesSelected(value: Boolean) {
        EasySharedPreference.putBoolean("IS_MILES_SELECTED", value)
    }

    // true when the response holds no steps for today
    fun isStepZero(obj: JSONObject): Boolean {
        var lastSavedApiCount = 0

        try {
            // find today's steps entry in the response

            val nextSpecList = object : TypeToken<StepsRequest?>() {}.type

            // Each user_steps entry whose created_date string equals today's yyyy-MM-dd overwrites
            // the count, so the last match wins. A parse failure or a null list is caught and
            // leaves 0, which makes the result true, the same as a stored count of 0 for today.
            val response = Gson().fromJson<StepsRequest>(obj.toString(), nextSpecList)
            for (i in 0 until response.user_steps!!.size) {
                val entry = response.user_steps!![i]
                if (entry.created_date.equals(Utilities.getTodayDate().toString())) {
                    lastSavedApiCount = entry.steps_count
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (lastSavedApiCount == 0) {
            Log.e("API NOW", "nooooooo Hit api now----")
        } else {
            Log.e("API NOW", "Hit api now----")
        }


        return lastSavedApiCount == 0
    }

    fun isUSeKilometres(): Boolean{
        return true
    }




}
