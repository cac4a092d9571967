/*
 * Keeps a per-day step history as one JSON array in shared preferences, alongside a running total
 * for today held by Utilities. From these it builds display strings, chart values and request
 * bodies for the server and Fitbit. Every reader goes through getStepsList, which parses the
 * stored JSON and returns entries oldest first, and every writer ends with setStepsList, which
 * replaces the whole stored array. Each entry has a pending-upload flag: updateStepsLocally and
 * the three merge methods set it, and the request builders read it. Today's entry is special
 * throughout: its count is mirrored into the running total, and the upload code reads that total
 * instead of the stored value.
 */
package com.JaldaTor.transform905009.stesps

import android.text.TextUtils
import android.util.Log
import com.JaldaTor.transform905009.model.UserData
import com.JaldaTor.transform905009.stesps.model.FitbitDateRangeRequest
import com.JaldaTor.transform905009.stesps.model.GetStepsRequest
import com.JaldaTor.transform905009.stesps.model.ServerToFromResponse
import com.JaldaTor.transform905009.stesps.model.StepByDateRange
import com.JaldaTor.transform905009.stesps.model.StepsRequest
import com.JaldaTor.transform905009.stesps.modelDatabase.StepItemModel
import com.JaldaTor.transform905009.stesps.modelDatabase.StepLastDaysModel
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.NumberFormat
import org.json.JSONException
import org.json.JSONObject
import org.threeten.bp.LocalDate

object StepManager {
    var WEEK = 7
    var MONTH = 30

    /**
     * Adds newSteps to today's running total and copies that total into today's list entry. When
     * no entry exists for today, the total restarts at newSteps and a new entry is appended. For
     * example, a total of 500 and a call with 20 leave both the total and the entry at 520.
     */
    fun insertOrUpdateSteps(newSteps: Long = 0, isUpdatedOnServer: Boolean = false) {
        val todayDate = Utilities.getTodayDate()
        val todayStepsEntry = getTodayStepsEntry(todayDate)
        if (todayStepsEntry == null) {
            Utilities.saveTodayStep(newSteps)
            val listSteps = getStepsList()
            listSteps.add(StepItemModel(Utilities.getTodayDate(), newSteps,false))
            setStepsList(listSteps)
        } else {
            // The entry is set from the running total, not incremented on its own, so the two
            // values stay equal after each call.
            val todaystep: Long = Utilities.getTodayStep() + newSteps
            Utilities.saveTodayStep(todaystep)
            val listSteps = getStepsList()
            for (i in listSteps.indices) {
                val entryDate = listSteps[i].stepEntryDate.toString()
                // Dates are compared by their trimmed text form, and every entry whose date
                // matches today receives the new total.
                if (entryDate.trim { it <= ' ' } == todayDate.toString().trim { it <= ' ' }) {
                    //update todays steps
                    listSteps[i].steps = todaystep
                }
            }
            setStepsList(listSteps)
        }
    }

    /**
     * Parses the stored JSON on every call, so callers get a fresh copy and must pass it back to
     * setStepsList for edits to persist. When the string is missing or cannot be read as a list,
     * the exception is printed and the empty list created above is returned.
     */
    fun getStepsList(): ArrayList<StepItemModel> {
        var stepListFromLocal = ArrayList<StepItemModel>()
        val jsonSteps =
            EasySharedPreference.getString("ALL_STEPS_JSON_MODEL", "")
        try {
            stepListFromLocal =
                Gson().fromJson(jsonSteps, object :
                TypeToken<ArrayList<StepItemModel>>() {}.type) as ArrayList<StepItemModel>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The comparator sorts newest first and reverse flips that, so dates stored as 3rd, 1st,
        // 2nd come back as 1st, 2nd, 3rd. lastServerUpdatedDate relies on this oldest-first order.
        stepListFromLocal.sortWith(MyDateSorter())
        stepListFromLocal.reverse()
        return stepListFromLocal
    }

    /**
     * Compares the second date against the first, which gives descending date order.
     */
    class MyDateSorter : Comparator<StepItemModel> {
        override fun compare(o1: StepItemModel, o2: StepItemModel): Int {
            val d2: LocalDate = o2.stepEntryDate
            val d1: LocalDate = o1.stepEntryDate
            return d2.compareTo(d1)
        }
    }

    /**
     * Overwrites the whole stored array, so any entry left out of model is removed from storage.
     */
    fun setStepsList(model: List<StepItemModel>) {
        val json = Gson().toJson(model)
        EasySharedPreference.putString("ALL_STEPS_JSON_MODEL", json)
    }

    /**
     * Scans the full list and keeps the last entry whose date equals the argument, so with
     * duplicate dates the later one in oldest-first order wins. A null date matches nothing and
     * yields null.
     */
    fun getTodayStepsEntry(todayLocalDate: LocalDate?): StepItemModel? {
        var todaysModel: StepItemModel? = null
        val listSteps = getStepsList()
        for (model in listSteps) {
            if (model.stepEntryDate.equals(todayLocalDate)) {
                Log.e("", "Date Matched")
                todaysModel = model
            }
        }
        return todaysModel
    }

    /**
     * Builds one row per day from dayBefore days ago up to yesterday, oldest first, then copies
     * steps from the stored list for matching dates. With dayBefore = 7 the loop runs offsets 7
     * down to 0; offset 0 is today and is dropped, leaving seven rows. Dates with no stored entry
     * keep whatever steps value a new StepLastDaysModel starts with.
     */
    fun getSelectedListInRange(dayBefore: Int): ArrayList<StepLastDaysModel> {
        val list = ArrayList<StepLastDaysModel>()
        var temp = dayBefore
        while (temp >= 0) {
            val model3 = StepLastDaysModel()
            model3.stepEntryDate = Utilities.getTodayDate()!!.minusDays(temp.toLong())

            // skipping today's date
            if (Utilities.getTodayDate()!! != model3.stepEntryDate) {
                list.add(model3)
            }
            temp--
        }

        // fill in the stored steps for each date
        val allList = getStepsList()
        // This nested scan costs rows times stored entries. If the store holds duplicate dates,
        // the steps of the last matching entry win.
        for (i in list.indices) {
            for (j in allList.indices) {
                if (allList[j].stepEntryDate.equals(list[i].stepEntryDate)) {
                    list[i].steps = allList[j].steps
                }
            }
        }

        Log.e("Returning list", "  " + Gson().toJson(list))

        return list
    }

    /**
     * Sums stored entries dated strictly after the same date one year ago and returns the sum
     * grouped by getCommaSeperatedNumber. Today counts with whatever was last written to its
     * entry.
     */
    fun get365DaysSteps(): String? {
        var yearlySteps = 0L
        val stepsList = getStepsList()
        for (i in stepsList.indices) {
            // Because isAfter is strict, an entry dated exactly one year back is excluded, while
            // one from the day after it is included.
            if (stepsList[i].stepEntryDate.isAfter(Utilities.getTodayDate()!!.minusYears(1))) {
                yearlySteps += stepsList[i].steps
            }
        }
        Log.e("get365DaysSteps", "  " + yearlySteps)
        return getCommaSeperatedNumber(yearlySteps)
    }

    /**
     * Formats with the default locale's integer grouping, so 1234567 becomes "1,234,567" under an
     * English locale. The nested catches fall back first to the %,d pattern and then to plain
     * digits.
     */
    fun getCommaSeperatedNumber(yearlySteps: Long): String? {
        var finalNumber = ""
        try {
            finalNumber = NumberFormat.getIntegerInstance().format(yearlySteps)
        } catch (e: Exception) {
            try {
                finalNumber = String.format("%,d", yearlySteps)
            } catch (ex: Exception) {
                finalNumber = "" + yearlySteps
            }
        }
        return finalNumber
    }

    /**
     * Converts today's running total, not the stored entry, into miles through
     * Conversion.stepToMiles with Conversion.upto2Decimal, then appends the unit.
     */
    fun getMiles(): String? {
        return Conversion.stepToMiles(
            Utilities.getTodayStep(),
            Conversion.upto2Decimal
        ).toString() + " " + "miles"
    }

    /**
     * Works like getMiles but goes through Conversion.StepsToKilometers and adds a "km" suffix.
     */
    fun getKM(): String? {
        return Conversion.StepsToKilometers(
            Utilities.getTodayStep(),
            Conversion.upto2Decimal
        ).toString() + " " + "km"
    }

    /**
     * With isChange true, the stored unit preference is flipped and the newly chosen unit is
     * returned, so one call per toggle switches the display. With false, the preference is only
     * read.
     */
    fun getMilesOrKm(isChange: Boolean): String? {
        if (isChange) {
            if (Utilities.isMilesSelected()) {
                Utilities.setIsMilesSelected(false)
                return StepManager.getKM()
            } else {
                Utilities.setIsMilesSelected(true)
                return StepManager.getMiles()
            }
        } else {
            return if (Utilities.isMilesSelected()) {
                StepManager.getMiles()
            } else {
                StepManager.getKM()
            }
        }
    }

    /**
     * Converts today's running total to miles first, then passes it with weight to
     * Conversion.caloriesBurnt; weight is only logged here, not checked.
     */
    fun getCal(weight: Int): String? {
        Log.e("STEP_MANAGER", "-->$weight")
        return Conversion.caloriesBurnt(
            Conversion.stepToMiles(
                Utilities.getTodayStep(),
                Conversion.upto2Decimal
            ), weight
        ).toString() + " " + "kcal"
    }

    /**
     * Returns four y-axis labels from zero to maxValue, using integer division by three. A
     * maxValue of 1000 gives 0, 333, 666 and 1000, so the top label is exact while the middle ones
     * round down. A maxValue of 0 yields four zeros.
     */
    fun getMidValue(maxValue: Long): ArrayList<Long> {
        val yAxisArray = ArrayList<Long>()
        yAxisArray.add(0L)
        yAxisArray.add(0L)
        yAxisArray.add(0L)
        yAxisArray.add(0L)
        try {
            val stepValue = maxValue / (4 - 1).toLong()
            yAxisArray[0] = 0L
            yAxisArray[1] = stepValue
            yAxisArray[2] = stepValue * 2
            yAxisArray[3] = maxValue
            val json = Gson().toJson(yAxisArray)
            Log.e("getMidValue-->", " $json")
        } catch (e: Exception) {
            yAxisArray[0] = 0L
            yAxisArray[1] = 0L
            yAxisArray[2] = 0L
            yAxisArray[3] = 0L
        }
        return yAxisArray
    }

    /**
     * Returns the largest steps value in the list, or 0 when the list is empty or no value exceeds
     * zero.
     */
    fun getTopStepsFromList(lastSevenList: java.util.ArrayList<StepLastDaysModel>): Long {
        var topSteps: Long = 0
        try {
            for (model in lastSevenList) {
                if (model.steps > topSteps) {
                    topSteps = model.steps
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        Log.e("getTopStepsFromList", "-->$topSteps")
        return topSteps
    }

    /**
     * Builds the upload body from pending entries and stamps each one with the daily goal, a 0 or
     * 1 goal flag, and user and program fields. For today's date the count comes from the running
     * total, since the stored entry may lag behind it. mUserData is dereferenced with !!, so a
     * null value throws as soon as any entity is built.
     */
    fun getStepsListForServerRequest(mUserData: UserData?): JSONObject {
        val stepsList = getStepsList()

        // entries of the last 28 days that are not yet on the server
        val entityList = ArrayList<StepsRequest.User_stepsEntity>()
        for (i in stepsList.indices) {
            val stepsModel = stepsList[i]
            if (!stepsModel.isUpdatedOnServer) {
                // The 28-day cutoff is strict: an entry 28 days old fails isAfter and is skipped,
                // while one 27 days old is sent.
                if (stepsModel.stepEntryDate.isAfter(Utilities.getTodayDate()!!.minusDays(28))) {
                    val entity = StepsRequest.User_stepsEntity()
                    if (stepsModel.stepEntryDate.equals(Utilities.getTodayDate())) {
                        entity.steps_count = Utilities.getTodayStep().toInt()
                    } else {
                        entity.steps_count = stepsModel.steps.toInt()
                    }

                    // The current goal is applied to past days as well, so their goal flag is
                    // judged against today's goal.
                    entity.steps_goal = Utilities.getDailyStepGoal().toInt()
                    entity.created_date = stepsModel.stepEntryDate.toString()
                    entity.is_goal_completed = isGoalCompleted(entity.steps_count)
                    entity.user_id = mUserData!!.user.getUserId()
                    entity.user_correct_program_id =
                        mUserData.selectedSubProgramLevel.getProgramLevel().id
                    entity.user_name = mUserData.user.fullName
                    entity.program_id = mUserData.selectedSubProgramLevel.getProgramLevel().id
                    entity.program_name = mUserData.selectedSubProgramLevel.getName()
                    // company_relation_id takes homeHeaderLogoUrl when it is non-empty and "0"
                    // otherwise.
                    if (!TextUtils.isEmpty(mUserData.user.homeHeaderLogoUrl)) {
                        entity.company_relation_id = mUserData.user.homeHeaderLogoUrl
                    } else {
                        entity.company_relation_id = "0"
                    }
                    entity.email = mUserData.user.email
                    entityList.add(entity)
                }
            }
        }

        // nothing left to send: send today's steps instead
        if (entityList.size == 0) {
            val todayStepItem = getTodayStepsEntry(Utilities.getTodayDate())
            val todayEntity = StepsRequest.User_stepsEntity()
            todayEntity.steps_count = Utilities.getTodayStep().toInt()
            todayEntity.steps_goal = Utilities.getDailyStepGoal().toInt()
            // The date comes from today's stored entry; if that entry is missing, the !! throws
            // and the catch uses today's date directly.
            try {
                todayEntity.created_date = todayStepItem!!.stepEntryDate.toString()
            } catch (e: Exception) {
                todayEntity.created_date = Utilities.getTodayDate().toString()
            }
            todayEntity.is_goal_completed = isGoalCompleted(todayEntity.steps_count)
            todayEntity.user_id = mUserData!!.user.getUserId()
            todayEntity.user_correct_program_id =
                mUserData.selectedSubProgramLevel.getProgramLevel().id
            todayEntity.user_name = mUserData.user.fullName
            todayEntity.program_id = mUserData.selectedSubProgramLevel.getProgramLevel().id
            todayEntity.program_name = mUserData.selectedSubProgramLevel.getName()
            if (!TextUtils.isEmpty(mUserData.user.homeHeaderLogoUrl)) {
                todayEntity.company_relation_id = mUserData.user.homeHeaderLogoUrl
            } else {
                todayEntity.company_relation_id = "0"
            }
            todayEntity.email = mUserData.user.email
            entityList.add(todayEntity)
        }
        val objectFirstCategoryResponse = StepsRequest()
        objectFirstCategoryResponse.user_steps = entityList


        // create JsonObject for whole model
        val jsonString = Gson().toJson(objectFirstCategoryResponse)
        // The Gson output of StepsRequest is re-parsed so the caller receives an org.json object.
        val completeObject = JSONObject(jsonString)
        Log.e("ListForServerRequest", "Object-->$completeObject")
        return completeObject
    }

    /**
     * Returns 1 when stepCount reaches the daily goal and 0 otherwise. With a goal of 10000,
     * counts of 10000 and 12000 both give 1, and 9999 gives 0.
     */
    fun isGoalCompleted(stepCount: Int): Int {
        return if (stepCount >= Utilities.getDailyStepGoal()) 1 else 0
    }

    /**
     * The range runs from the oldest pending entry's date to today, both as ISO text; mUserData is
     * not read.
     */
    fun getStepsFitbitRangeRequest(mUserData: UserData?): FitbitDateRangeRequest? {
        val model = FitbitDateRangeRequest()
        model.FromDate = lastServerUpdatedDate
        model.ToDate = Utilities.getTodayDate().toString()
        return model
    }

    /**
     * Date range of the last 365 days up to today.
     */
    fun getStepsFitbitYearRangeRequest(mUserData: UserData?): FitbitDateRangeRequest? {
        // Going back 365 days and including today, the range covers 366 calendar days.
        val model = FitbitDateRangeRequest()
        model.FromDate = Utilities.getTodayDate()!!.minusDays(365).toString()
        model.ToDate = Utilities.getTodayDate().toString()
        return model
    }

    @Throws(JSONException::class)
    fun getStepsFitbitAuthrizaionRequest(mUserData: UserData?): JSONObject? {
        // create an empty JsonObject
        val jsonString = "{}"
        // Always returns an empty JSON object; mUserData is not read.
        val completeObject = JSONObject(jsonString)
        Log.e("StepsFitbitRangeRequest", "Object-->$completeObject")
        return completeObject
    }

    /**
     * Walks the list oldest first and returns the date of the first entry still pending upload,
     * which is the oldest such date. When no entry is pending, today's date is returned.
     */
    private val lastServerUpdatedDate: String
        private get() {
            val stepsList = getStepsList()
            for (i in stepsList.indices) {
                if (!stepsList[i].isUpdatedOnServer) {
                    return stepsList[i].stepEntryDate.toString()
                }
            }
            return if (TextUtils.isEmpty("")) Utilities.getTodayDate()
                .toString() else ""
        }

    /**
     * Marks every entry except today's as synced and keeps today pending, because
     * insertOrUpdateSteps keeps adding to today's count. If anything throws, the exception is
     * printed and the stored list is not rewritten.
     */
    fun updateStepsLocally() {
        try {
            Log.e("WORKER", "onResult")
            val stepsList = getStepsList()
            for (i in stepsList.indices) {
                if (stepsList[i].stepEntryDate.toString() != Utilities.getTodayDate().toString()) {
                    stepsList[i].isUpdatedOnServer = true
                } else {
                    stepsList[i].isUpdatedOnServer = false
                }
            }
            StepManager.setStepsList(stepsList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Request for fetching the steps of the last 365 days from the server.
     *
     * @param mUserData
     * @return
     */
    @Throws(JSONException::class)
    fun getGetStepsRequest(mUserData: UserData?): JSONObject? {
        // Asks for one year of history: the user id, fromDate 365 days before today and
        // userCurrentDate today, both dates as ISO text. mUserData must not be null.
        val mModel = GetStepsRequest()
        mModel.user_id = mUserData!!.user.getUserId()
        mModel.fromDate = Utilities.getTodayDate()!!.minusDays(365).toString()
        mModel.userCurrentDate = Utilities.getTodayDate().toString()
        val jsonString = Gson().toJson(mModel)
        val completeObject = JSONObject(jsonString)
        Log.e("getGetStepsRequest", "Object-->$completeObject")
        return completeObject
    }

    /**
     * Merges the steps fetched from the server into the local list.
     *
     * @param serverdataList
     */
    fun manageServerSteps(serverdataList: List<ServerToFromResponse.DataEntity>) {
        Log.e("manageServerSteps", "manageServerSteps")
        // This merge result replaces the stored list at the end, so it must hold every date worth
        // keeping.
        val finalSteps = ArrayList<StepItemModel>()
        val stepsList = getStepsList()
        for (i in serverdataList.indices) {
            val dataEntity = serverdataList[i]

            //caring about steps goal
            try {
                // A goal is stored only when it is non-zero. A null goal passes the check but
                // throws at !!, which the catch absorbs. Across several server entries, the last
                // qualifying goal wins.
                if (dataEntity.steps_goal == null || dataEntity.steps_goal != 0L) {
                    Utilities.setDailyStepGoal(dataEntity.steps_goal!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var isSelected = false
            // For a date present in both lists the larger count is kept; server 800 and local 1200
            // give 1200. The third constructor argument is true only when the date is today.
            for (j in stepsList.indices) {
                if (dataEntity.created_date == stepsList[j].stepEntryDate.toString()) {
                    if (dataEntity.steps_count!!
                            .toLong() > stepsList[j].steps
                    ) { // server steps have more value
                        stepsList[j].steps = dataEntity.steps_count!!.toLong()
                        finalSteps.add(
                            StepItemModel(
                                Utilities.getLocalDateFromString(
                                    dataEntity.created_date!!
                                ),
                                dataEntity.steps_count!!.toLong(),
                                Utilities.isDateMatchToTodayDate(
                                    Utilities.getLocalDateFromString(
                                        dataEntity.created_date!!
                                    )
                                )
                            )
                        )
                    } else { //Mobile steps have more
                        finalSteps.add(
                            StepItemModel(
                                Utilities.getLocalDateFromString(
                                    dataEntity.created_date!!
                                ),
                                stepsList[j].steps,
                                Utilities.isDateMatchToTodayDate(
                                    Utilities.getLocalDateFromString(
                                        dataEntity.created_date!!
                                    )
                                )
                            )
                        )
                    }
                    isSelected = true
                }
            }

            // server entries without a local entry for that date
            if (!isSelected) {
                finalSteps.add(
                    StepItemModel(
                        Utilities.getLocalDateFromString(
                            dataEntity.created_date!!
                        ),
                        dataEntity.steps_count!!.toLong(),
                        Utilities.isDateMatchToTodayDate(
                            Utilities.getLocalDateFromString(
                                dataEntity.created_date!!
                            )
                        )
                    )
                )
            }
        }

        // local entries without a server entry for that date
        for (localStep in stepsList) {
            // Local dates the server did not return are carried over with their own flags, and
            // none() keeps already merged dates from being added twice.
            if (finalSteps.none { it.stepEntryDate == localStep.stepEntryDate }) {
                finalSteps.add(localStep)
            }
        }

        // looking for today's updated steps in list
        for (i in finalSteps.indices) {
            // Today's merged count becomes the running total, so later insertOrUpdateSteps calls
            // add to the merged value, and today is marked pending again.
            if (finalSteps[i].stepEntryDate.equals(Utilities.getTodayDate())) {
                Utilities.saveTodayStep(finalSteps[i].steps)
                finalSteps[i].isUpdatedOnServer = false
            }
        }
        setStepsList(finalSteps)
    }

    /**
     * Merges the Fitbit steps into the local list, keeping whichever value is greater.
     *
     * @param fitBitDataList
     */
    fun manageFitBitSteps(fitBitDataList: List<StepByDateRange>) {
        Log.e("manageFitBitSteps", "manageFitBitSteps")
        // Unlike manageServerSteps, this only updates dates already stored, so a Fitbit date with
        // no local entry is ignored. Each matching entry takes the larger of the two counts, every
        // entry is marked pending, and today's count is copied into the running total.
        val stepsList = StepManager.getStepsList()

        for (i in stepsList.indices) {
            for (j in fitBitDataList.indices) {
                val dataEntity = fitBitDataList[j]
                // A match needs Fitbit's dateTime text to equal the ISO form of the stored date.
                if (dataEntity.dateTime.equals(stepsList[i].stepEntryDate.toString())) {
                    if (dataEntity.value > stepsList[i].steps) { // fitbit steps have more value
                        stepsList[i].steps = dataEntity.value
                    }
                }
            }

            // looking for today's updated steps in list
            if (stepsList[i].stepEntryDate.toString() == Utilities.getTodayDate().toString()) {
                stepsList[i].isUpdatedOnServer = false
                Utilities.saveTodayStep(stepsList[i].steps)
            } else {
                stepsList[i].isUpdatedOnServer = false
            }
        }
        StepManager.setStepsList(stepsList)
    }

    /**
     * Only dates returned by Fitbit survive the save; local entries for
     * other dates are dropped.
     */
    fun manageFitBitYearSteps(fitbitList: List<StepByDateRange>) {
        Log.e("manageServerSteps", "manageServerSteps")
        // Only Fitbit dates are added here, which is why the final save drops other local dates.
        val finalSteps = ArrayList<StepItemModel>()
        val stepsList = getStepsList()
        for (i in fitbitList.indices) {
            val dataEntity = fitbitList[i]
            var isSelected = false
            for (j in stepsList.indices) {
                if (dataEntity.dateTime.equals(stepsList[j].stepEntryDate.toString())) {
                    // Uses the same larger-count rule as manageServerSteps; Fitbit 3000 against
                    // local 2500 gives 3000.
                    if (dataEntity.value > stepsList[j].steps) { // fitbit steps have more value
                        stepsList[j].steps = dataEntity.value
                        finalSteps.add(
                            StepItemModel(
                                Utilities.getLocalDateFromString(
                                    dataEntity.dateTime!!
                                ), dataEntity.value,
                                Utilities.isDateMatchToTodayDate(
                                    Utilities.getLocalDateFromString(
                                        dataEntity.dateTime!!
                                    )
                                )
                            )
                        )
                    } else { //Mobile steps have more
                        finalSteps.add(
                            StepItemModel(
                                Utilities.getLocalDateFromString(
                                    dataEntity.dateTime!!
                                ), stepsList[j].steps,
                                Utilities.isDateMatchToTodayDate(
                                    Utilities.getLocalDateFromString(
                                        dataEntity.dateTime!!
                                    )
                                )
                            )
                        )
                    }
                    isSelected = true
                }
            }

            // Fitbit entries without a local entry for that date
            if (!isSelected) {
                finalSteps.add(
                    StepItemModel(
                        Utilities.getLocalDateFromString(
                            dataEntity.dateTime!!
                        ), dataEntity.value,
                        Utilities.isDateMatchToTodayDate(
                            Utilities.getLocalDateFromString(
                                dataEntity.dateTime!!
                            )
                        )
                    )
                )
            }
        }

        // looking for today's updated steps in list
        for (i in finalSteps.indices) {
            if (finalSteps[i].stepEntryDate.equals(Utilities.getTodayDate())) {
                // Today's count becomes the running total and stays pending.
                Utilities.saveTodayStep(finalSteps[i].steps)
                finalSteps[i].isUpdatedOnServer = false
            } else {
                // The 30-day cutoff is strict, so an entry 29 days old stays pending while one
                // exactly 30 days old is marked synced.
                if (finalSteps[i].stepEntryDate.isAfter(Utilities.getTodayDate()!!.minusDays(30))) {
                    Log.e("AFTER_DATE", "After if---" + finalSteps[i].stepEntryDate)
                    // recent entries still have to be sent to the server
                    finalSteps[i].isUpdatedOnServer = false
                } else {
                    // older entries are kept locally and treated as already synced
                    Log.e("AFTER_DATE", "After else---" + finalSteps[i].stepEntryDate)
                    finalSteps[i].isUpdatedOnServer = true
                }
            }
        }
        setStepsList(finalSteps)
    }
}
