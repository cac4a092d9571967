/*
 * Shows the user's step counts in four tabs (today, last seven days, last thirty days, last year)
 * and keeps those counts in step with a backend. When the view is created, setData fills every
 * panel from StepManager and Utilities. The first time, getAllSteps downloads the stored step
 * history, guarded by the IS_HIT_LOCAL_SERVER_DONE preference. After that, the selected provider
 * decides the work: device-sensor steps are uploaded, or Fitbit steps are pulled (a year range
 * once, then a shorter range), stored, redrawn and uploaded. While the fragment is resumed it
 * listens on the app EventBus, and each UpdateStepUIEvent uploads steps and redraws. Nearly every
 * UI and network step sits in a try/catch that only prints the stack trace, so a missing view or
 * bad data leaves old values on screen.
 */
package com.JaldaTor.transform905009.workouts.new_accelerator_screens.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.HomeActivity
import com.JaldaTor.transform905009.app.AppLogger
import com.JaldaTor.transform905009.fragments.BaseFragment
import com.JaldaTor.transform905009.fragments.FragmentUtils
import com.JaldaTor.transform905009.interfaces.FragmentEventCallBack
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface
import com.JaldaTor.transform905009.listeners.TwoButtonClick
import com.JaldaTor.transform905009.me.sessions.UserSession
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl
import com.JaldaTor.transform905009.model.UserData
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutSectionDto
import com.JaldaTor.transform905009.model.dto.ResponseHolder
import com.JaldaTor.transform905009.stesps.ChartGenerator
import com.JaldaTor.transform905009.stesps.StepManager
import com.JaldaTor.transform905009.stesps.StepServiceUtil
import com.JaldaTor.transform905009.stesps.Utilities
import com.JaldaTor.transform905009.stesps.model.FitBitToFromResponse
import com.JaldaTor.transform905009.stesps.model.ResponseDto
import com.JaldaTor.transform905009.stesps.model.ServerToFromResponse
import com.JaldaTor.transform905009.stesps.ottoBusCallback.UpdateStepUIEvent
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference
import com.JaldaTor.transform905009.utils.Constants
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.webservice.services.ResponseCallback
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2
import com.JaldaTor.transform905009.webservice.services.StepsServices
import com.JaldaTor.transform905009.webservice.services.impl.StepsServicesImpl
import com.JaldaTor.transform905009.widgets.CustomProgressDialog
import com.JaldaTor.transform905009.widgets.TypefaceTextView
import com.github.lzyzsd.circleprogress.ArcProgress
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Drives the step screen through the flow onCreateView, then onViewCreated, then the network
 * callbacks and EventBus events, each of which calls setData again to redraw. Tab clicks, the goal
 * dialogs and the close button all go through onClick.
 */
@Suppress("NAME_SHADOWING")
class StepsDataFragment : BaseFragment(), View.OnClickListener {
    /**
     * Assigned in initVariables. setTabColor and the chart builders read it, so they work only
     * after initVariables has run.
     */
    private lateinit var mContext: Context
    /**
     * Assigned only when the fragment is not nested in a parent fragment; otherwise it stays null.
     */
    private var hostActivity: AppCompatActivity? = null
    /**
     * Either the parent fragment or the host activity, cast in onAttachFragment. The close button
     * asks it to dismiss this fragment through onCloseSelectedFragment.
     */
    private var frgCallBacks: FragmentEventCallBack? = null

    /**
     * Read from the session singleton in initVariables. It is passed, possibly null, to every
     * StepManager request builder.
     */
    private var mUserData: UserData? = null
    /**
     * Created in initVariables and dismissed in both callbacks of reLoginToFitbit.
     */
    private var mCustomProgressDialog: CustomProgressDialog? = null
    /**
     * A separate UserSessionImpl object made in onCreateView. setDataToday reads the user's weight
     * through it for the calorie figure.
     */
    var mUserSession: UserSession? = null
    /**
     * Created in initVariables. Every network call dereferences it with !!, so it has to exist
     * before any request is sent.
     */
    private var stepServices: StepsServices? = null

    /**
     * Chooses who receives close requests. A nested fragment reports to its parent fragment, and a
     * top-level one reports to its activity. Either cast throws ClassCastException if the target
     * does not implement FragmentEventCallBack.
     */
    private fun onAttachFragment(context: Context, fragment: Fragment?) {
        if (fragment == null) {
            // The host activity is kept as well as cast to the callback interface, so hostActivity
            // and frgCallBacks point to the same object in this branch.
            this.hostActivity = context as AppCompatActivity?
            frgCallBacks = hostActivity as FragmentEventCallBack
        } else {
            frgCallBacks = fragment as FragmentEventCallBack?
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs in onCreateView, where the fragment is attached, so context!! holds. parentFragment
        // is null when the fragment sits directly in an activity.
        onAttachFragment(context!!, parentFragment)
        // A new object on each view creation, distinct from the UserSessionImpl.getInstance()
        // object that initVariables reads.
        mUserSession = UserSessionImpl()
        return inflater.inflate(R.layout.fragment_steps_data, container, false)
    }

    /**
     * The order matters. Variables come first, then listeners and tab state, then a local redraw,
     * then the provider-specific network sync, and last the provider label.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Has to come before setTabColor, which needs mContext, and before any network call, which
        // needs stepServices.
        initVariables()
        setListeners()
        setTabColor("1")
        // Leaves only the today panel visible. The other panels appear only after their tab is
        // clicked.
        requireView().findViewById<LinearLayout>(R.id.todayLL).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lastSevenDaysLL).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lastThirtyDaysLL).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lastOneYearLL).visibility = View.GONE

        // A zero goal is replaced with a default of 2000 before the first setData, so the arc gets
        // a non-zero max on first show.
        if (Utilities.getDailyStepGoal().toInt() == 0) {
            Utilities.setDailyStepGoal("2000".toLong())
        }
        // Draws whatever is stored locally right away. Each successful network callback below
        // calls setData again with fresh data.
        setData()
        // First run: download the server history once. getAllSteps sets the flag as soon as any
        // result arrives, even if parsing then fails, so this branch is not retried.
        if (!EasySharedPreference.getBoolean("IS_HIT_LOCAL_SERVER_DONE", false)) {
            getAllSteps()
        } else {
            Log.e("Test", "Local server already hit ")
            // 1 = device step sensor, 2 = Fitbit
            when (EasySharedPreference.getInt("SELECTED_STEP_PROVIDER", -1)) {
                1 -> {
                    Log.e("WORKER", "doWork")
                    // The upload request is built from the locally stored steps for mUserData. On
                    // success, StepManager.updateStepsLocally runs.
                    val mRequestForAddStepsToServer =
                        StepManager.getStepsListForServerRequest(mUserData)
                    // No upload happens when Utilities.isStepZero reports the request as zero.
                    if (!Utilities.isStepZero(mRequestForAddStepsToServer)) {
                        stepServices!!.saveStepsLogV1(mRequestForAddStepsToServer,
                            object : ResponseCallback<CompletedWorkoutSectionDto> {
                                override fun onResult(value: ResponseHolder<CompletedWorkoutSectionDto>?) {
                                    StepManager.updateStepsLocally()
                                }

                                override fun onError(message: String?) {
                                    Log.e("WORKER", "" + message)
                                }
                            },
                            ""
                        )
                    }
                    // This check runs after the upload has been started and only shows a toast.
                    // activity!! throws if the fragment has been detached.
                    if (!StepServiceUtil.isStepSensorAvailable(activity!!)) {
                        Toast.makeText(activity, "No Sensor found", Toast.LENGTH_LONG).show()
                    }
                }
                // The first Fitbit sync asks for a year range and sets IS_HIT_FITBIT_ONE_YEAR_DONE
                // only after it succeeds. Later syncs take the else branch with
                // getStepsFitbitRangeRequest.
                2 -> {
                    if (!EasySharedPreference.getBoolean(
                            "IS_HIT_FITBIT_ONE_YEAR_DONE",
                            false
                        )
                    ) {
                        stepServices!!.getFitbitStepsWithRangeLogV1(
                            StepManager.getStepsFitbitYearRangeRequest(mUserData),
                            object : ResponseCallback2<Any> {
                                override fun onResult(value: Any?) {
                                    Log.e("Fragment fitbit", "FITBIT block on resullt")
                                    // requireNonNull throws NullPointerException with this message
                                    // on a null result, and the cast throws if the value is not a
                                    // JSONObject. Both happen before the inner try, so neither
                                    // leads to reLoginToFitbit.
                                    val responseHolder =
                                        Objects.requireNonNull<Any>(
                                            value,
                                            "null cannot be cast to non-null type org.json.JSONObject"
                                        ) as JSONObject
                                    Log.e("Fragment fitbit", "vali" + responseHolder)
                                    // The envelope is parsed first. Its data part is turned back
                                    // into a string with "" + getData() and parsed a second time
                                    // below.
                                    val mResponseDto = Gson().fromJson<ResponseDto>(
                                        responseHolder.toString(),
                                        object : TypeToken<ResponseDto>() {

                                        }.type
                                    )
                                    // A status other than Constants.SUCCESS, or any exception in
                                    // the inner block, starts the Fitbit authorization flow
                                    // through reLoginToFitbit.
                                    if (mResponseDto.getStatus() == Constants.SUCCESS) {
                                        try {
                                            // If getData() is null, the string "null" parses to a
                                            // null response. The next line then throws inside the
                                            // try and ends in reLoginToFitbit.
                                            val response =
                                                Gson().fromJson<FitBitToFromResponse>(
                                                    "" + mResponseDto.getData(),
                                                    object : TypeToken<FitBitToFromResponse>() {

                                                    }.type
                                                )
                                            // StepByDateRange!! throws when the field is absent,
                                            // which also routes to the catch.
                                            StepManager.manageFitBitYearSteps(response.StepByDateRange!!)
                                            setData()
                                            updateDataToServer()
                                            // The flag is written only after the import, the
                                            // redraw and the upload call all returned without
                                            // throwing. A failed year import therefore asks for
                                            // the year range again on the next view creation.
                                            EasySharedPreference.putBoolean(
                                                "IS_HIT_FITBIT_ONE_YEAR_DONE",
                                                true
                                            )
                                        } catch (e: Exception) {
                                            reLoginToFitbit()
                                            e.printStackTrace()
                                        }

                                    } else {
                                        Log.e("Fragment fitbit", "FITBIT")
                                        reLoginToFitbit()
                                    }
                                }

                                override fun onError(message: String?) {
                                    Log.e("Fragment fitbit", "FITBIT block on error$message")
                                }
                            },
                            ""
                        )
                    } else {
                        // The same handling as the year branch, but with the shorter range request
                        // and manageFitBitSteps. No flag is written.
                        stepServices!!.getFitbitStepsWithRangeLogV1(
                            StepManager.getStepsFitbitRangeRequest(mUserData),
                            object : ResponseCallback2<Any> {
                                override fun onResult(value: Any?) {
                                    Log.e("Fragment fitbit", "FITBIT block on resullt")
                                    val responseHolder =
                                        Objects.requireNonNull<Any>(
                                            value,
                                            "null cannot be cast to non-null type org.json.JSONObject"
                                        ) as JSONObject
                                    Log.e("Fragment fitbit", "vali" + responseHolder)
                                    val mResponseDto = Gson().fromJson<ResponseDto>(
                                        responseHolder.toString(),
                                        object : TypeToken<ResponseDto>() {

                                        }.type
                                    )
                                    if (mResponseDto.getStatus() == Constants.SUCCESS) {
                                        try {
                                            val response =
                                                Gson().fromJson<FitBitToFromResponse>(
                                                    "" + mResponseDto.getData(),
                                                    object : TypeToken<FitBitToFromResponse>() {

                                                    }.type
                                                )
                                            // Stores the range result through manageFitBitSteps,
                                            // then redraws and uploads, as the year branch does.
                                            StepManager.manageFitBitSteps(response.StepByDateRange!!)
                                            setData()
                                            updateDataToServer()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            reLoginToFitbit()
                                        }

                                    } else {
                                        Log.e("Fragment fitbit", "FITBIT")
                                        reLoginToFitbit()
                                    }
                                }

                                override fun onError(message: String?) {
                                    Log.e("Fragment fitbit", "FITBIT block on error$message")
                                }
                            },
                            ""
                        )
                    }
                }
            }
        }
        // Reads the provider key again. The default -1 and value 1 both give the device tracker
        // label, and only 2 gives the Fitbit label.
        if (EasySharedPreference.getInt(
                "SELECTED_STEP_PROVIDER",
                -1
            ) == 2
        ) {
            requireView().findViewById<TypefaceTextView>(R.id.tvMyStep).text =
                "My Steps (Fitbit)"
        } else {
            requireView().findViewById<TypefaceTextView>(R.id.tvMyStep).text =
                "My Steps (Device Tracker)"
        }
    }

    /**
     * Uploads the locally stored steps after a Fitbit import. On success,
     * StepManager.updateStepsLocally runs, as in the device-sensor branch of onViewCreated.
     */
    private fun updateDataToServer() {
        //Local server data update
        try {
            // Any exception while building or sending the request is caught and printed, so a
            // failed upload leaves the screen unchanged.
            val mRequestForAddStepsToServer = StepManager.getStepsListForServerRequest(mUserData)
            if (!Utilities.isStepZero(mRequestForAddStepsToServer)) {
                stepServices!!.saveStepsLogV1(mRequestForAddStepsToServer,
                    object : ResponseCallback<CompletedWorkoutSectionDto> {
                        override fun onResult(value: ResponseHolder<CompletedWorkoutSectionDto>?) {
                            StepManager.updateStepsLocally()
                        }

                        override fun onError(message: String?) {
                            Log.e("WORKER", "" + message)
                        }
                    },
                    ""
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sends the current step request after the daily goal dialog's OK. Unlike updateDataToServer,
     * it skips the isStepZero check and does nothing on success.
     */
    private fun updateDailyGoalToServer() {
        //Local server data update
        try {
            val mRequestForAddStepsToServer = StepManager.getStepsListForServerRequest(mUserData)
            stepServices!!.saveStepsLogV1(mRequestForAddStepsToServer,
                object : ResponseCallback<CompletedWorkoutSectionDto> {
                    override fun onResult(value: ResponseHolder<CompletedWorkoutSectionDto>?) {
                    }

                    override fun onError(message: String?) {
                        Log.e("WORKER", "" + message)
                    }
                },
                ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Downloads the stored history for mUserData, hands it to StepManager.manageServerSteps, then
     * redraws. A network error is only logged, and the flag stays unset so the download is tried
     * again on the next view creation.
     */
    private fun getAllSteps() {
        try {
            stepServices!!.getStepsLogV1(
                StepManager.getGetStepsRequest(mUserData),
                object : ResponseCallback2<Any> {
                    override fun onResult(responseHolder: Any?) {
                        // A null result becomes the string "null" below, which Gson parses to
                        // null, so the data!! then throws, and the catch below logs it.
                        val jsonObject = responseHolder as JSONObject?
                        EasySharedPreference.putBoolean("IS_HIT_LOCAL_SERVER_DONE", true)
                        Log.e("getAllSteps", "--->" + "response.getData()")
                        try {
                            // The whole JSON reply is turned into a string and parsed as
                            // ServerToFromResponse. Its data field then feeds StepManager.
                            val serverToFromResponse =
                                Gson().fromJson<ServerToFromResponse>(
                                    "" + jsonObject,
                                    object : TypeToken<ServerToFromResponse>() {

                                    }.type
                                )
                            val data = serverToFromResponse.data
                            // Stores the server data before setData, so the redraw reads the
                            // updated StepManager state.
                            StepManager.manageServerSteps(data!!)
                            setData()
                        } catch (e: Exception) {
                            // A parse or null-data failure is logged with only its message, and
                            // the screen keeps the locally drawn values.
                            Log.e("MyApp", "" + e.localizedMessage)
                        }

                    }

                    override fun onError(message: String?) {
                        Log.e("WORKER", "" + message)
                    }
                },
                ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Must run before any method that uses mContext, stepServices or mUserData. onViewCreated
     * calls it first.
     */
    private fun initVariables() {
        mContext = context!!
        stepServices = StepsServicesImpl()
        // The user is read once per view creation, so requests made later in this view use this
        // snapshot.
        mUserData = UserSessionImpl.getInstance().get()
        mCustomProgressDialog = CustomProgressDialog(mContext)
    }

    /**
     * Redraws every panel and then checks the congratulation dialog. Each helper has its own
     * try/catch, so one failing panel does not stop the others.
     */
    private fun setData() {
        setDataToday()
        get7DaysSteps()
        get30DaysSteps()
        getYearSteps()
        // Runs on every redraw, so any refresh in which today's steps reach the goal can show the
        // dialog.
        showCongratulationUpdate()
    }

    /**
     * Writes StepManager.get365DaysSteps() straight into the year panel's text.
     */
    private fun getYearSteps() {
        try {
            requireView().findViewById<TextView>(R.id.yearStepsTV).text =
                StepManager.get365DaysSteps()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the thirty-day bar chart from StepManager's MONTH list. A tap on a bar takes the
     * entry's x, truncated to Int, as an index into that same list. This needs ChartGenerator to
     * place the bars at x = 0, 1, 2 … in list order. For example, a bar at x = 4.0 shows the date
     * and steps of allModels[4].
     */
    private fun get30DaysSteps() {
        try {
            val allModels = StepManager.getSelectedListInRange(StepManager.MONTH)
            ChartGenerator.setDataChart(
                requireView().findViewById(R.id.chartThirty),
                mContext,
                allModels,
                StepManager.MONTH
            )
            requireView().findViewById<BarChart>(R.id.chartThirty).setOnChartValueSelectedListener(
                object : OnChartValueSelectedListener {
                    override fun onValueSelected(entry: Entry, highlight: Highlight?) {
                        val index = entry.x.toInt()
                        // This runs at tap time, outside the surrounding try. A null list or an
                        // index past its end throws in the chart listener.
                        val stepLastDaysModel = allModels!![index]
                        AppLogger.showToast(
                            "Steps",
                            "Date: " + stepLastDaysModel.stepEntryDate + "\nSteps: " + stepLastDaysModel.steps
                        )
                    }

                    override fun onNothingSelected() {

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The same as get30DaysSteps but with the WEEK list and the seven-day chart. A bar at x = 2.0
     * shows allModels[2].
     */
    private fun get7DaysSteps() {
        try {
            val allModels = StepManager.getSelectedListInRange(StepManager.WEEK)
            ChartGenerator.setDataChart(
                requireView().findViewById(R.id.chartSeven),
                mContext,
                allModels,
                StepManager.WEEK
            )
            requireView().findViewById<BarChart>(R.id.chartSeven)
                .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(entry: Entry, highlight: Highlight?) {
                        val index = entry.x.toInt()
                        // Like the thirty-day listener, this runs at tap time, outside the
                        // surrounding try.
                        val stepLastDaysModel = allModels!![index]
                        AppLogger.showToast(
                            "Steps",
                            "Date: " + stepLastDaysModel.stepEntryDate + "\nSteps: " + stepLastDaysModel.steps
                        )
                    }

                    override fun onNothingSelected() {

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Registering in onResume and unregistering in onPause keeps one EventBus registration. Step
     * events reach this fragment only while it is resumed.
     */
    override fun onResume() {
        super.onResume()
        TransformApp.getInstance().geEventBus().register(this)
    }

    override fun onPause() {
        super.onPause()
        TransformApp.getInstance().geEventBus().unregister(this)
    }

    /**
     * Delivered on the main thread, which setData needs because it writes to views. The upload
     * comes before the redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateStep(updateStepUIEvent: UpdateStepUIEvent) {
        Log.e("UPDATE STEP CALLBACK", "event called>>")
        updateStepsToServer()
        setData()
    }

    /**
     * Uploads the current local steps after a step event, skipping requests that
     * Utilities.isStepZero reports as zero. A successful reply is ignored, and
     * StepManager.updateStepsLocally is not called here.
     */
    private fun updateStepsToServer() {
        try {
            val mRequestForAddStepsToServer = StepManager.getStepsListForServerRequest(mUserData)
            if (!Utilities.isStepZero(mRequestForAddStepsToServer)) {
                stepServices!!.saveStepsLogV1(mRequestForAddStepsToServer,
                    object : ResponseCallback<CompletedWorkoutSectionDto> {
                        override fun onResult(value: ResponseHolder<CompletedWorkoutSectionDto>?) {
                        }

                        override fun onError(message: String?) {
                            Log.e("WORKER", "" + message)
                        }
                    },
                    ""
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Fills the today panel from the stored goal and today's count. The distance text comes from
     * StepManager.getMilesOrKm(false), and the calorie text from StepManager.getCal with the
     * session user's weight.
     */
    private fun setDataToday() {
        try {
            val stepGoal = Utilities.getDailyStepGoal().toInt()
            val todayStep = Utilities.getTodayStep().toInt()

            // With a zero goal, the goal number and its edit link are hidden. The zero-goal image
            // and text are shown instead, and both open the goal dialog through onClick.
            if (stepGoal == 0) {
                // requireView throws when the fragment has no view. That exception, like any other
                // here, ends in the outer catch and leaves the panel as it was.
                if (requireView().findViewById<TextView>(R.id.dailyStepGoalTV) != null) {
                    requireView().findViewById<TextView>(R.id.dailyStepGoalTV).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.dailyStepGoalEditTV).visibility =
                        View.GONE
                    requireView().findViewById<ImageView>(R.id.zeroDailyStepIV).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.zeroDailyStepTV).visibility =
                        View.VISIBLE
                }
            } else {
                if (requireView().findViewById<TextView>(R.id.dailyStepGoalTV) != null) {
                    requireView().findViewById<TextView>(R.id.dailyStepGoalTV).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.dailyStepGoalEditTV).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.zeroDailyStepIV).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.zeroDailyStepTV).visibility =
                        View.GONE
                    // The goal text is written only in the non-zero branch, so a zero goal keeps
                    // whatever number was shown before, hidden.
                    requireView().findViewById<TextView>(R.id.dailyStepGoalTV).text = "" + stepGoal
                }
            }
            requireView().findViewById<TextView>(R.id.todayStepsTV).text = "" + todayStep
            // The first draw uses getMilesOrKm(false). Tapping milesTV replaces the text with
            // getMilesOrKm(true) in onClick.
            requireView().findViewById<TextView>(R.id.milesTV).text =
                "" + StepManager.getMilesOrKm(false)
            // mUserSession!! relies on onCreateView having created the session object before this
            // runs.
            Log.e("Weight", "" + mUserSession!!.get().weight)
            requireView().findViewById<TextView>(R.id.kcalTV).text =
                "" + StepManager.getCal(mUserSession!!.get().weight)
            // The arc's max is the goal, and its progress is capped at the goal. Goal 2000 with
            // 2600 steps gives progress 2000, a full arc. Goal 2000 with 500 steps gives progress
            // 500. A goal of 0 gives max 0 and progress 0.
            requireView().findViewById<ArcProgress>(R.id.stepsARC).max = stepGoal
            if (todayStep >= stepGoal) {
                requireView().findViewById<ArcProgress>(R.id.stepsARC).progress = stepGoal
            } else {
                requireView().findViewById<ArcProgress>(R.id.stepsARC).progress = todayStep
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sends every tappable control to onClick. A missing view stops the remaining registrations at
     * that point, and the exception is printed.
     */
    private fun setListeners() {
        try {
            requireView().findViewById<TextView>(R.id.tv_today).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_seven_days).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_thirty_days).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_one_year).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.dailyStepGoalEditTV).setOnClickListener(this)
            requireView().findViewById<ImageView>(R.id.zeroDailyStepIV).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.zeroDailyStepTV).setOnClickListener(this)
            requireView().findViewById<ImageButton>(R.id.close_steps).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.milesTV).setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Finds the tapped control by comparing the view against a fresh findViewById for each
     * candidate. A null v matches no branch, and an unknown view does nothing.
     */
    override fun onClick(v: View?) {
        when {
            v == requireView().findViewById<TextView>(R.id.milesTV) -> requireView().findViewById<TextView>(
                R.id.milesTV
            ).text = "" + StepManager.getMilesOrKm(true)
            // Tab values "1" to "4" map to today, seven days, thirty days and one year.
            v == requireView().findViewById<TextView>(R.id.tv_today) -> setTabColor("1")
            v == requireView().findViewById<TextView>(R.id.tv_seven_days) -> setTabColor("2")
            v == requireView().findViewById<TextView>(R.id.tv_thirty_days) -> setTabColor("3")
            v == requireView().findViewById<TextView>(R.id.tv_one_year) -> setTabColor("4")
            // The zero-goal image, the zero-goal text and the edit link all open the same goal
            // dialog.
            v == requireView().findViewById<ImageView>(R.id.zeroDailyStepIV) -> showDailyGoalUpdatePopUp()
            v == requireView().findViewById<TextView>(R.id.zeroDailyStepTV) -> showDailyGoalUpdatePopUp()
            v == requireView().findViewById<TextView>(R.id.dailyStepGoalEditTV) -> {
                Log.e("dailyStepGoalEditTV", "dailyStepGoalEditTV")
                showDailyGoalUpdatePopUp()
            }
            // frgCallBacks!! throws if onAttachFragment never set it. That exception, or a failing
            // callback, is caught and printed, and the fragment stays open.
            v == requireView().findViewById<ImageButton>(R.id.close_steps) -> try {
                frgCallBacks!!.onCloseSelectedFragment("")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * A yes/no popup asking whether to change the daily goal. OK opens the goal dialog and Cancel
     * only logs. It is reached from the congratulation dialog's OK.
     */
    private fun updateDailyGoalYesNo() {

        try {
            // The host must be a HomeActivity. With any other host the cast throws, the exception
            // is caught, and no popup appears.
            Utility.showPopupCustomColor(activity as HomeActivity,
                getString(R.string.update_your_daily_step_msg),
                object : TwoButtonClick {
                    override fun ok() {
                        Log.e("showPopupCustomColor", "ok")
                        showDailyGoalUpdatePopUp()
                    }

                    override fun cancel() {
                        Log.e("showPopupCustomColor", "Cancel")
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Opens the goal dialog through Utility, passing only the callback. After OK, the fragment
     * re-reads the goal through setDataToday and then posts the step request to the server.
     */
    private fun showDailyGoalUpdatePopUp() {
        try {
            Utility.showDailyGoalUpdateDialog(activity as HomeActivity, object : TwoButtonClick {
                override fun ok() {
                    Log.e("showPopupCustomColor", "ok")
                    setDataToday()
                    updateDailyGoalToServer()
                }

                override fun cancel() {
                    Log.e("showPopupCustomColor", "Cancel")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the goal-reached dialog at most once while IS_CONGRATULATION_SHOWN is true. The dialog
     * needs the fragment to be visible, the goal to be above zero and today's steps to be at least
     * the goal. For example, goal 2000 with 2000 steps shows it, and 1999 steps does not.
     */
    private fun showCongratulationUpdate() {
        try {
            // Cast before the visibility check, so a host that is not a HomeActivity skips the
            // dialog even when every other condition holds.
            val homeActivity = activity as HomeActivity
            // Network callbacks can call setData while the fragment is hidden. The check is then
            // skipped without setting the flag, so a later visible refresh can still show the
            // dialog.
            if (isVisible) {
                if (!EasySharedPreference.getBoolean("IS_CONGRATULATION_SHOWN", false)) {
                    if (Utilities.getDailyStepGoal() > 0) {
                        if (Utilities.getTodayStep() >= Utilities.getDailyStepGoal()) {
                            // The flag and today's date are stored before the dialog opens, so a
                            // second redraw during the dialog does not open another one.
                            EasySharedPreference.putBoolean("IS_CONGRATULATION_SHOWN", true)
                            EasySharedPreference.putString(
                                "IS_CONGRATULATION_SHOWN_TIME",
                                "" + Utilities.getTodayDate()
                            )
                            Utility.showDailyGoalUpdateCongratulationDialog(
                                homeActivity,
                                object : TwoButtonClick {
                                    override fun ok() {
                                        Log.e("CongratulationDialog", "ok")
                                        // Accepting the congratulation leads to the yes/no popup,
                                        // and from there to the goal dialog.
                                        updateDailyGoalYesNo()
                                    }

                                    override fun cancel() {
                                        Log.e("CongratulationDialog", "Cancel")
                                    }
                                })
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Each of the values "1" to "4" gives its tab the bordered background and app colour. The
     * other three tabs get a transparent background and gray text, and only that tab's panel is
     * visible. Any other string changes nothing.
     */
    private fun setTabColor(tabVal: String) {
        try {
            when (tabVal) {
                "1" -> {
                    requireView().findViewById<TextView>(R.id.tv_today)
                        .setBackgroundResource(R.drawable.dark_blue_border_drawable)
                    requireView().findViewById<TextView>(R.id.tv_today).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.app_color
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv_seven_days)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_seven_days)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    requireView().findViewById<TextView>(R.id.tv_thirty_days)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_thirty_days)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    requireView().findViewById<TextView>(R.id.tv_one_year)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_one_year)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    // The same panel visibility that onViewCreated sets on first show.
                    requireView().findViewById<LinearLayout>(R.id.todayLL).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lastSevenDaysLL).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lastThirtyDaysLL).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lastOneYearLL).visibility =
                        View.GONE
                }
                "2" -> {
                    requireView().findViewById<TextView>(R.id.tv_seven_days)
                        .setBackgroundResource(R.drawable.dark_blue_border_drawable)
                    requireView().findViewById<TextView>(R.id.tv_seven_days).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.app_color
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv_today)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_today)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    requireView().findViewById<TextView>(R.id.tv_thirty_days)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_thirty_days)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    requireView().findViewById<TextView>(R.id.tv_one_year)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_one_year)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    requireView().findViewById<LinearLayout>(R.id.todayLL).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lastSevenDaysLL).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lastThirtyDaysLL).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lastOneYearLL).visibility =
                        View.GONE
                }
                "3" -> {
                    requireView().findViewById<TextView>(R.id.tv_thirty_days)
                        .setBackgroundResource(R.drawable.dark_blue_border_drawable)
                    requireView().findViewById<TextView>(R.id.tv_thirty_days).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.app_color
                        )
                    )
                    requireView().findViewById<TextView>(R.id.tv_today)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_today)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    requireView().findViewById<TextView>(R.id.tv_seven_days)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_seven_days)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    requireView().findViewById<TextView>(R.id.tv_one_year)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_one_year)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    requireView().findViewById<LinearLayout>(R.id.todayLL).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lastSevenDaysLL).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lastThirtyDaysLL).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lastOneYearLL).visibility =
                        View.GONE
                }
                "4" -> {
                    requireView().findViewById<TextView>(R.id.tv_one_year)
                        .setBackgroundResource(R.drawable.dark_blue_border_drawable)
                    requireView().findViewById<TextView>(R.id.tv_one_year)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.app_color))
                    requireView().findViewById<TextView>(R.id.tv_today)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_today)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    requireView().findViewById<TextView>(R.id.tv_seven_days)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_seven_days)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    requireView().findViewById<TextView>(R.id.tv_thirty_days)
                        .setBackgroundResource(R.color.transparent)
                    requireView().findViewById<TextView>(R.id.tv_thirty_days)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray))
                    requireView().findViewById<LinearLayout>(R.id.todayLL).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lastSevenDaysLL).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lastThirtyDaysLL).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lastOneYearLL).visibility =
                        View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sends an empty JSON request for a Fitbit authorization link. The fitbitAuthorizationUrl
     * field of the reply is opened in a browser, and the progress dialog is dismissed on both
     * outcomes.
     */
    private fun reLoginToFitbit() {
        try {
            val mRequest = JSONObject()
            stepServices!!.getFitbitStepsAuthorisationV1(mRequest,
                object : ResponseCallback2<Any> {
                    override fun onResult(value: Any?) {
                        // A null reply throws at e!! inside the callback, outside the surrounding
                        // try, which only covers sending the request.
                        val e = value as JSONObject?
                        Log.e("getFitBitUrl", "onResult-->" + e!!.optString("fitbitAuthorizationUrl"))
                        mCustomProgressDialog!!.dismissDialog()
                        // optString returns the field's text. The link is handed on without any
                        // checks.
                        openLinkWithBrowser(e.optString("fitbitAuthorizationUrl"))
                    }

                    override fun onError(message: String) {
                        Log.e("getFitBitUrl", "onError")
                        mCustomProgressDialog!!.dismissDialog()
                    }
                },
                ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Opens the URL with an ACTION_VIEW intent. If no app can handle it, or the fragment is not
     * attached, startActivity throws and the exception is only printed.
     */
    fun openLinkWithBrowser(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows a fixed note about keeping the Fitbit app running, only while this fragment is
     * visible. OK does nothing beyond closing the popup.
     */
    fun showFitbitDialog() {
        try {

            if (isVisible) {
                // Like the other dialogs, this needs a HomeActivity host. Otherwise the cast
                // throws and is caught.
                Utility.showTheNormalPopup(
                    activity as HomeActivity,
                    "Fitbit",
                    "If your Fitbit steps are not syncing, please make sure that your Fitbit app is open and running in the background.",
                    object : OnOkButtonPressedInterface{
                        override fun onOkPressed() {

                        }

                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Each read formats the current time as year-month-day, with a four-digit year and two-digit
     * month and day, in the device's default time zone and locale.
     */
    val currentDateTime: String
        get() {
            val c = System.currentTimeMillis()
            val df = SimpleDateFormat("yyyy-MM-dd")
            val formattedDate = df.format(Date(c))
            Log.e("getCurrentDateTimeNew", " $formattedDate")
            return formattedDate
        }

    companion object {
        const val TAG = "StepsDataFragment"

        /**
         * Returns a new fragment on every access, so two reads give two different objects.
         */
        val instance: StepsDataFragment
            get() = StepsDataFragment()

        /**
         * Builds a fragment and stores two arguments: the given tag under FragmentUtils'
         * current-fragment key, and the user-change flag under IS_TAB_CHANGE_BY_USER.
         */
        fun newInstance(
            caloriesFragmentTag: String,
            isTabChangeByUser: Boolean
        ): StepsDataFragment {
            val mFragment = instance
            val args = Bundle()
            args.putString(FragmentUtils.FragmentTags.CURRENT_FRAGMENT_KEY, caloriesFragmentTag)
            args.putBoolean("IS_TAB_CHANGE_BY_USER", isTabChangeByUser)
            // Arguments are attached before the fragment is added, as Fragment requires for
            // setArguments.
            mFragment.arguments = args

            return mFragment
        }
    }
}
