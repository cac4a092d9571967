/*
 * Plays a queue of randomly picked dance combo videos against a countdown whose length the user
 * sets in one-minute steps before starting. On creation it reads the day's accelerator section,
 * takes its timer time in seconds as t, then fetches the combo pool and fills the adapter with
 * random unused combos until their lengths cover t. The timer counts down tt, the summed combo
 * milliseconds, minus elapsed time, while the big clock shows only the part of it that falls
 * within t. The player's buffering and completion callbacks pause, resume and advance playback.
 * Completion writes a minute value into the section metric, uploads the played combos and opens
 * the completion screen, whose result is handed back to the caller.
 */
package com.JaldaTor.transform905009.workouts.new_accelerator_screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.BaseActivity
import com.JaldaTor.transform905009.app.AppLogger
import com.JaldaTor.transform905009.listeners.TwoButtonClick
import com.JaldaTor.transform905009.me.sessions.UserSession
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl
import com.JaldaTor.transform905009.model.UserData
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutSectionDto
import com.JaldaTor.transform905009.model.dto.ResponseHolder
import com.JaldaTor.transform905009.model.enums.TimerTypes
import com.JaldaTor.transform905009.model.new_accelerator_model.AcceleratorItemsModel
import com.JaldaTor.transform905009.model.workouts.DanceAcceleratorCombosModel
import com.JaldaTor.transform905009.model.workouts.DayOfProgram
import com.JaldaTor.transform905009.model.workouts.MovementDetail
import com.JaldaTor.transform905009.model.workouts.MovementMedia
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail
import com.JaldaTor.transform905009.model.workouts.WorkoutSection
import com.JaldaTor.transform905009.utils.CountDownTimer
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.webservice.services.ResponseCallback
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2
import com.JaldaTor.transform905009.webservice.services.WorkoutServices
import com.JaldaTor.transform905009.webservice.services.impl.GetDanceMovementsServiceImpl
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader
import com.JaldaTor.transform905009.widgets.CustomProgressDialog
import com.JaldaTor.transform905009.workouts.WorkoutCompleteActivity
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.adapters.DanceAcceleratorListAdapter
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_dance_accelerator.*

class DanceAcceleratorActivity : BaseActivity(), View.OnClickListener,
    DanceAcceleratorListAdapter.DanceAccelerationItemsListener,
    CustomExoPlayerWithLoader.VideoCompletionListener {
    private lateinit var mContext: Context
    // Set once the elapsed time passes t or the timer runs out; from then on pausing shows the
    // finish label.
    private var isVideoFinish: Boolean = false
    // Toggled by the start button; onPause and finishing clear it, and while it is true, back
    // presses and time changes are refused.
    private var isStarted: Boolean = false
    private var mUserSession: UserSession? = null
    private var mUserData: UserData? = null
    private var mAdapter: DanceAcceleratorListAdapter? = null
    private var mCustomProgressDialog: CustomProgressDialog? = null
    private var mDayOfProgram: DayOfProgram? = null
    private var mAcceleratorDetail: WorkoutDetail? = null
    private var mWorkoutSection: WorkoutSection? = null
    // Selected duration in seconds; the plus and minus buttons move it by 60 and setTimerValue
    // multiplies it by 1000.
    private var t: Int = 0
    private var timer: CountDownTimer? = null
    private var mVideoUrl: String = ""
    // Sum in milliseconds of timeData for every queued combo; it is the full length the countdown
    // runs, which is usually longer than t.
    private var tt: Long = 0
    private var mWorkoutServices: WorkoutServices? = null
    private var mLastClickTime: Long = 0
    // Becomes true on the first non-buffering callback from the player; until then the start
    // button does nothing.
    private var isVideoReady: Boolean = false
    // Adapter position of the combo now loaded in the player.
    private var currentIndex: Int = 0
    // Pool of combos not yet queued: queued items are removed from it and dequeued items are put
    // back.
    private var danceCombosList: MutableList<MovementDetail>? = null
    // Ids of the combos now queued in the adapter, checked so that no combo is queued twice.
    private val completedCombosIds: MutableList<String> = mutableListOf()
    // Length in seconds of the combo most recently queued or dequeued.
    private var lastAddedVideoTime: Long = 0
    // Sum of the queued combos' lengths in seconds, compared against t when adding or removing
    // combos.
    private var videosTotalTime: Long = 0
    private var defaultAcceleTime: Int = 0
    // Elapsed milliseconds, updated on each tick as tt minus the time left; subtracting it when tt
    // changes keeps the countdown from restarting.
    private var remainingTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dance_accelerator)
        Utility.SetScreenOrentation(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The adapter must exist before the fetch starts, because its callback queues combos into
        // it, and the completion status needs the accelerator detail read from the intent.
        initVariables()
        setAcceleratorData(intent)
        setUpRecycelerView()
        updateCompleteStatus()
        getDanceCombosList()
        TransformApp.getInstance().sendEvent(this, "Dance_accelerator_Screen")
    }

    private fun initVariables() {
        mContext = this
        mUserSession = UserSessionImpl.getInstance()
        mUserData = mUserSession?.get()
        mWorkoutServices = WorkoutServicesImpl()
        mCustomProgressDialog = CustomProgressDialog(mContext)
        setUserGymLogo(findViewById(R.id.imgLogo))
        dance_accelerator_back_btn.setOnClickListener(this)
        plus_iv.setOnClickListener(this)
        subs_iv.setOnClickListener(this)
        start_accelerator_btn.setOnClickListener(this)
        mark_as_completed.setOnClickListener(this)
        (dance_accelerate_video as CustomExoPlayerWithLoader).setVideoStateListener(this)
    }

    private fun setUpRecycelerView() {
        mAdapter = DanceAcceleratorListAdapter(this)
        dance_warm_up_rv.setAdapter(mAdapter)
    }

    private fun setAcceleratorData(intent: Intent?) {
        // A missing extra yields null here, so every later value falls back and t becomes 0.
        mDayOfProgram = intent?.getSerializableExtra("ACCELERATOR_DATA") as DayOfProgram?
        mAcceleratorDetail = mDayOfProgram?.acceleratorDetail
        mWorkoutSection = mAcceleratorDetail?.firstWorkoutSection
        // The section is renamed after the workout and tagged as an accelerator timer before its
        // metrics are used on completion.
        mWorkoutSection?.sectionName = mAcceleratorDetail?.workoutName
        mWorkoutSection?.timerType = TimerTypes.ACCELERATOR
        // For example, a timerTime of 600 shows 10:00, because setTimerValue converts seconds to
        // milliseconds.
        t = mWorkoutSection?.timerTime ?: 0
        defaultAcceleTime = mWorkoutSection?.timerTime ?: 0
        setTimerValue(t)
    }

    private fun setStartingData() {
        // The first combo is drawn at random; the caller only calls this when the pool is
        // non-empty, so the range is valid.
        val indx = Utility.getRandom(0, danceCombosList!!.size - 1)
        var data = danceCombosList?.get(indx)
        if (data != null) {
            setVideoData(data)
            mAdapter?.addItem(data)
            completedCombosIds.add(data.id)
            tt += data.timeData!!
            // Before the first start, timer is still null, so this call is skipped and tt only
            // takes effect when the timer is created.
            timer?.updateTime(tt - remainingTime)
            videosTotalTime = data.timeData!! / 1000
            lastAddedVideoTime = data.timeData!! / 1000
            // Removing the combo from the pool keeps later random draws from picking it again.
            danceCombosList!!.removeAt(indx)
        }
        addComboToList()
    }

    // Adds random unused combos until their total length covers the selected time
    private fun addComboToList() {
        // This ends when the combos add up to at least t seconds, or when the pool holds no
        // unused entry with a positive length.
        while (videosTotalTime < t!!) {
            // Without this check the loop would spin forever once no eligible combo is left, for
            // example when the pool holds only zero-length entries.
            if (danceCombosList.isNullOrEmpty() || danceCombosList!!.none { !completedCombosIds.contains(it.id) && it.timeData != null && it.timeData!! > 0 }) break
            val indx = Utility.getRandom(0, danceCombosList!!.size - 1)
            val data = danceCombosList?.get(indx)
            // A draw that fails these tests is discarded and the loop draws again.
            if (data != null && !completedCombosIds.contains(data.id) && data.timeData!! > 0) {
                completedCombosIds.add(data.id)
                mAdapter?.addItem(data)
                lastAddedVideoTime = data.timeData!! / 1000
                tt += data.timeData!!
                // If a paused timer already exists, its remaining length is reset to the new total
                // minus the time already played.
                timer?.updateTime(tt - remainingTime)
                videosTotalTime += lastAddedVideoTime
                danceCombosList!!.removeAt(indx)
            }
        }
    }

    private fun removeComboFromList() {
        // The tail combo is dropped only when the overshoot beyond t exceeds the last combo's
        // length, so the queue still covers t. For example, with 660 s queued, last 100 s and t
        // lowered to 540, the overshoot is 120 > 100, so 100 s goes and 560 s stays.
        if (videosTotalTime - t!! > lastAddedVideoTime) {
            lastAddedVideoTime = mAdapter?.getComboTime(mAdapter!!.itemCount-1)!!/1000
            val data = mAdapter?.getItem(mAdapter!!.itemCount-1)
            mAdapter?.removeItem(mAdapter!!.itemCount-1)
            if (data != null) {
                danceCombosList?.add(data)
                // The combo goes back into the pool and its id is cleared, so later draws may pick
                // it again.
                completedCombosIds.remove(data.id)
                tt -= data.timeData!!
                timer?.updateTime(tt - remainingTime)
            }
            Log.e("LIST_SIZE_2", "" + danceCombosList!!.size)
            videosTotalTime -= lastAddedVideoTime
        }
    }

    // Reports whether the second-to-last queued combo has played; with fewer than two items it
    // gives false.
    private fun isPreviousCompleted(): Boolean {
        if (mAdapter != null) {
            if (mAdapter!!.itemCount > 1) {
                return mAdapter!!.isComboCompleted(mAdapter!!.itemCount - 2)!!
            }
        }
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.plus_iv -> {
                // After the finish label appears, the duration is frozen.
                if (start_accelerator_btn.text == getString(R.string.finish)) {
                    Toast.makeText(
                        mContext,
                        "Cannot change now, Start a new Accelerator.",
                        Toast.LENGTH_LONG
                    ).show()
                } else if (!isStarted) {
                    // The ceiling is 7800 seconds, and raising needs more than one combo left in
                    // the pool; each step adds 60 s and then tops up the queue.
                    if (t!! < 7800 && (danceCombosList!!.size - 1) > 0) {
                        t = t!! + 1 * 60
                        setTimerValue(t)
                        addComboToList()
                    } else
                        Toast.makeText(
                            mContext,
                            "You cannot increase more time than this.",
                            Toast.LENGTH_LONG
                        )
                            .show()
                } else {
                    Toast.makeText(
                        mContext,
                        "You can't change time in on going Accelerator",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            R.id.subs_iv -> {
                if (!isStarted) {
                    // Shortening is refused once playback has moved past the second-to-last combo.
                    if (!isPreviousCompleted()) {
                        // The floor is 300 seconds: a step is allowed only while t is above it.
                        if (t!! > 5 * 60) {
                            t = t!! - 1 * 60
                            setTimerValue(t)
                            removeComboFromList()
                        } else {
                            Toast.makeText(
                                mContext,
                                "You cannot select less than 5 min.",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else {
                        Toast.makeText(
                            mContext,
                            "You cannot select less than this.",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    Toast.makeText(
                        mContext,
                        "You can't change time in on going Accelerator",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            R.id.start_accelerator_btn -> {
                // Presses are ignored while the button shows the please-wait text.
                if (start_accelerator_btn.text != getString(R.string.please_wait)) {
                    if (start_accelerator_btn.text == getString(R.string.finish)) {
                        isStarted = false
                        pauseAccelerator()
                        setAcceleratorComplete()
                    } else if (hasInternet() && isVideoReady) {
                        isStarted = !isStarted
                        if (isStarted) {
                            startAccelerator()
                        } else {
                            pauseAccelerator()
                        }
                    }
                }
            }
            R.id.mark_as_completed -> {
                // Taps within one second of the previous one are dropped.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                // A running accelerator is stopped through the start button. If it already showed
                // finish, that click completes the accelerator itself, so this handler returns to
                // avoid completing twice.
                if (isStarted) {
                    val wasFinish = start_accelerator_btn.text == getString(R.string.finish)
                    start_accelerator_btn.performClick()
                    if (wasFinish) return
                }
                // An accelerator already marked complete goes straight to the summary; otherwise
                // the user is asked to confirm.
                if (mAcceleratorDetail?.isAccelaratorCompleted!!) {
                    showCompletedScreen()
                } else {
                    askAllCallWorkoutCompletion()
                }
            }
            R.id.dance_accelerator_back_btn -> {
                finish()
            }
        }
    }

    private fun startAccelerator() {
        // The first start builds the timer from tt; later starts resume the paused one.
        if (timer == null) {
            startCountDownTimer()
            start_accelerator_btn.text = getString(R.string.stop_accelerator)
            dance_accelerate_video.onResume()
        } else {
            resumeTimer()
        }
    }

    private fun pauseAccelerator() {
        dance_accelerate_video.onPause()
        pauseTimer()
        // Once time has run out, the button keeps the finish label. Otherwise it shows stop while
        // isStarted is still true, as on a buffering pause, and start when the user paused.
        if (isVideoFinish) {
            start_accelerator_btn.text = getString(R.string.finish)
        } else {
            if (start_accelerator_btn.text != getString(R.string.finish)) {
                val buttonText = if (isStarted) {
                    getString(R.string.stop_accelerator)
                } else {
                    getString(R.string.start_accelerator)
                }
                start_accelerator_btn.text = buttonText
            }
        }
    }

    private fun setTimerValue(time: Int?) {
        // Shows the selected time minus the time played, for example t 360 with 30000 ms played
        // gives 330000 ms.
        dance_accelerator_time.text = Utility.getConvertTime(((time!! * 1000).toLong() - remainingTime))
    }

    override fun onResume() {
        super.onResume()
        // Only acts once the selected time has passed; whatever the toggle branch did, it ends by
        // resuming the timer and video.
        if (isVideoFinish) {
            if (hasInternet() && isVideoReady) {
                isStarted = !isStarted
                if (isStarted) {
                    resumeVideoAfterFinish()
                } else {
                    pauseAccelerator()
                }
            }
            resumeVideoAfterFinish()
        }
    }

    override fun onPause() {
        // isStarted is cleared first so that pauseAccelerator shows the start label.
        isStarted = false
        pauseAccelerator()
        super.onPause()
    }

    override fun onDestroy() {
        // The player is released and the timer cancelled, so no tick touches views after destroy.
        dance_accelerate_video.onDestroy()
        stopTimer()
        super.onDestroy()
    }

    private fun startCountDownTimer() {
        Log.e("TIMER_TT", "" + tt)
        // The length excludes time already played; ticks arrive every second.
        timer = object : CountDownTimer(tt - remainingTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks arriving while the timer is paused are skipped, so neither the clock nor
                // remainingTime moves.
                if (!timer!!.isPaused()) {
                    remainingTime = (tt - millisUntilFinished)
                    // The offset tt - t*1000 is the surplus of combo time over the selected time.
                    // For example, tt 660000 and t 600 give an offset of 60000: with 360000 ms
                    // left the clock shows 300000 ms, and below 60000 the finish label is set.
                    if (millisUntilFinished - (tt - t * 1000) >= 0) {
                        dance_accelerator_time.text =
                            Utility.getConvertTime(millisUntilFinished - (tt - t * 1000))
                    } else if (start_accelerator_btn.text != getString(R.string.finish)) {
                        start_accelerator_btn.text = getString(R.string.finish)
                        iv_Complete_Time.visibility = View.VISIBLE
                        isVideoFinish = true
                    }
                    // Elapsed time plus one second, shown on the secondary clock; completion later
                    // reads its minute part.
                    start_timer_tv?.text =
                        Utility.getConvertTime((remainingTime + 1000))
                }
            }

            override fun onFinish() {
                // The guard skips the finish labels once stopTimer has cleared the field.
                if (timer != null) {
                    dance_accelerator_time.text = "00:00"
                    start_accelerator_btn.text = getString(R.string.finish)
                    iv_Complete_Time.visibility = View.VISIBLE
                    isVideoFinish = true
                }
            }
        }
        timer!!.start()
    }

    private fun stopTimer() {
        if (timer != null) {
            timer!!.cancel()
            // Clearing the field makes the next start build a new timer.
            timer = null
        }
    }

    private fun pauseTimer() {
        if (timer != null) {
            timer!!.pause()
        }
    }

    private fun resumeTimer() {
        // The finish label is kept even when resuming.
        if (start_accelerator_btn.text != getString(R.string.finish)) {
            start_accelerator_btn.text = getString(R.string.stop_accelerator)
        }
        if (timer != null) {
            timer!!.resume()
        }
        dance_accelerate_video.onResume()
    }

    override fun onVideoBuffering(buffering: Boolean, time: Long) {
        if (!buffering) {
            isVideoReady = true
            // Shows the loaded combo's length as reported by the player.
            dance_warm_up_time.text = Utility.getConvertTime(time)
            Log.e(
                "ON_BUFF",
                "" + isStarted + ", " + timer?.isPaused()
            )
            // This is true only when a timer exists and is paused, so both timer and video resume;
            // a running timer resumes only the video.
            if (isStarted && (timer != null && timer!!.isPaused()) != false) {
                resumeTimer()
            } else if (isStarted) {
                dance_accelerate_video.onResume()
            }
        } else {
            // Buffering while started pauses everything but leaves isStarted true, so the next
            // non-buffering callback resumes it.
            if (isStarted) {
                pauseAccelerator()
            }
        }
    }

    override fun onVideoCompleted() {
        Log.e("IS_COMPLETED", "" + currentIndex)
        // The combo that just finished is marked completed in the adapter before the index moves
        // on.
        updateCombosList(currentIndex)
        currentIndex++
        if (mAdapter != null) {
            if (currentIndex < mAdapter!!.itemCount) {
                // Playback pauses while the next video loads; since isStarted stays set, the
                // buffering callback resumes it.
                pauseAccelerator()
                val comboData = mAdapter!!.getItem(currentIndex)
                if (comboData != null) {
                    setVideoData(comboData)
                }
            } else {
                // Once the queue runs out, one more random combo is appended so playback can
                // continue.
                addExtraVideo()
                pauseAccelerator()
                val comboData = mAdapter!!.getItem(currentIndex)
                if (comboData != null) {
                    setVideoData(comboData)
                }
            }
        }
    }

    private fun setVideoData(videoData: MovementDetail) {
        dance_warm_up_tv.text = videoData.title
        // The first trainer media entry supplies the URL and the player switches to it.
        mVideoUrl = (videoData?.trainerMedia?.get(0) as MovementMedia).video!!
        Log.e("URL", mVideoUrl)
        dance_accelerate_video.changeVideo(mVideoUrl)
    }

    private fun updateCombosList(index: Int) {
        if (index < mAdapter!!.itemCount) {
            mAdapter?.setCompleted(index, true)
        }
    }

    private fun setAcceleratorComplete() {
        val seconds = t as Int
        val workoutMetric = mWorkoutSection?.workoutMetric
        // The first metric is set in minutes. Before finish it is t rounded up, for example 330 s
        // gives 5 plus 1, which is 6. After finish it is the part of the elapsed text before the
        // first colon.
        if (workoutMetric!!.hasMetrics()) {
            if (!isVideoFinish) {
                var remainTime = seconds / 60
                if (seconds % 60 > 0) {
                    remainTime += 1
                }
                workoutMetric.metrics[0].value = remainTime
            } else {
                val value = start_timer_tv.text
                val array = value.split(":")
                workoutMetric.metrics[0].value = array[0].toIntOrNull()!!
            }
        }
        // t is reset after its value has been read into the metric.
        t = 0
        if (mWorkoutSection != null) {
            mWorkoutSection!!.isCompleted = true
            mWorkoutSection?.workoutMetric = workoutMetric
            // The metric is stored on the accelerator detail for its workout day before the
            // upload.
            mAcceleratorDetail!!.setAcceleratorMetrics(mAcceleratorDetail!!.workoutDay, workoutMetric)
        }
        uploadFinishingSection(
            mAcceleratorDetail!!.workoutWeek,
            mAcceleratorDetail!!.workoutDay
        )
    }

    private fun updateCompleteStatus() {
        // A completed accelerator gets the view-completed label, and the colored check unless time
        // has just run out; otherwise a gray check is shown.
        if (mAcceleratorDetail?.isAccelaratorCompleted!!) {
            tv_mark_as_completed_text.setText(R.string.view_completed)
            if (!isVideoFinish) {
                im_workout_complete.setImageResource(R.drawable.ic_check_circle_app_secondary_color)
            }
        } else {
            im_workout_complete.visibility = View.VISIBLE
            im_workout_complete.setImageResource(R.drawable.ic_check_circle_gray)
        }
    }

    private fun askAllCallWorkoutCompletion() {
        Utility.showPopup(
            getActivity(),
            getString(R.string.message),
            getString(R.string.workout_complete_dialog_text),
            object : TwoButtonClick {
                // Confirming runs the same completion path as the finish button; cancelling does
                // nothing.
                override fun ok() {
                    setAcceleratorComplete()
                }

                override fun cancel() {

                }
            })
    }

    private fun showCompletedScreen() {
        // The day is tagged with its origin, and the section's metric is copied onto the detail
        // before the completion screen opens for a result.
        mDayOfProgram!!.from = "accelerator"
        mAcceleratorDetail!!.setAcceleratorMetrics(
            mAcceleratorDetail!!.workoutDay,
            mAcceleratorDetail!!.firstWorkoutSection.workoutMetric
        )
        mDayOfProgram!!.acceleratorDetail = mAcceleratorDetail
        WorkoutCompleteActivity.startActivityForResult(this, mDayOfProgram)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result carrying request code 15565 and data is handled: the returned detail
        // replaces the current one and is sent back to this screen's caller.
        if (requestCode == 15565) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mAcceleratorDetail =
                    data.getSerializableExtra("accelerator_object") as WorkoutDetail
                mDayOfProgram!!.acceleratorDetail = mAcceleratorDetail!!
                updateCompleteStatus()
                onFinish()
            }
        }
    }

    fun onFinish() {
        // Without an accelerator detail there is no result to return, so the screen stays open.
        if (mAcceleratorDetail == null) return
        val returnIntent = Intent()
        val bundle = Bundle()
        bundle.putSerializable("serializable_object", mAcceleratorDetail)
        returnIntent.putExtras(bundle)
        (mContext as Activity).setResult(Activity.RESULT_OK, returnIntent)
        (mContext as Activity).finish()

    }

    private fun uploadFinishingSection(workoutWeek: Int, workoutDay: Int) {
        // Offline, nothing is uploaded and the completion screen does not open.
        if (hasInternet(mContext)) {
            mCustomProgressDialog?.showDialog()
            val userId = mUserData?.user?.userId
            val programUid = mUserData?.programUid
            val sectionIndex = mWorkoutSection?.sectionIndex!!
            var dto = CompletedWorkoutSectionDto(
                userId,
                programUid,
                workoutWeek,
                workoutDay,
                sectionIndex
            )
            dto.dailyWorkoutMetrics = mWorkoutSection!!.workoutMetric
            dto.isDanceAccelerator = true
            // Each queued combo, played or not, is reduced to its id, title and duration fields
            // for the upload.
            val temp = mAdapter?.getDataList()
            if (temp != null) {
                val list = ArrayList<AcceleratorItemsModel>()
                for (item: MovementDetail in temp) {
                    list.add(
                        AcceleratorItemsModel(
                            item.id,
                            item.title,
                            item.durationMin,
                            item.durationSec
                        )
                    )
                }
                dto.danceAcceleratorData = list
            }
            Log.e("WORKOUT_COMPLETE_ACCEL", "" + Gson().toJson(dto))
            if (mWorkoutServices != null) {
                mWorkoutServices!!.uploadCompletedSection(dto, object :
                    ResponseCallback<CompletedWorkoutSectionDto> {
                    override fun onResult(value: ResponseHolder<CompletedWorkoutSectionDto>) {
                        mCustomProgressDialog?.dismissDialog()
                        // The local detail gets the same dance data that was uploaded, so the
                        // completion screen shows it.
                        if (mAcceleratorDetail != null) {
                            mAcceleratorDetail!!.isDanceAccelerator = true
                            mAcceleratorDetail!!.danceAcceleratorData = dto.danceAcceleratorData
                        }
                        showCompletedScreen()
                        updateCompleteStatus()
                    }

                    override fun onError(error: String) {
                        // On failure the dialog closes and the error is only logged, so the user
                        // stays on this screen.
                        mCustomProgressDialog?.dismissDialog()
                        AppLogger.Logger.error(
                            "TimerHandlingFragment",
                            error
                        )
                    }

                }, "")
            }
        }
    }

    override fun onDanceAcceleratorSelection(position: Int, item: MovementDetail) {
    }

    private fun getDanceCombosList() {
        // The progress indicator stays up until either callback arrives.
        showHideProgress(true)
        GetDanceMovementsServiceImpl.startService(
            getContext(),
            object : ResponseCallback2<DanceAcceleratorCombosModel> {
                override fun onResult(value: DanceAcceleratorCombosModel?) {
                    showHideProgress(false)
                    Log.e("ON_SUCCESS_4", "" + (value?.danceCombos?.size ?: 0))
                    // A null or empty response leaves an empty list and no starting combo.
                    danceCombosList = value?.danceCombos ?: mutableListOf()
                    if (!danceCombosList.isNullOrEmpty()) setStartingData()
                }

                override fun onError(error: String) {
                    showHideProgress(false)
                    // An empty pool keeps the plus button's non-null size check from throwing.
                    danceCombosList = mutableListOf()
                    Toast.makeText(mContext, error, Toast.LENGTH_LONG).show()
                }

            })
    }

    override fun onBackPressed() {
        // Back is refused while running; the on-screen back button calls finish without this
        // check.
        if (!isStarted) {
            super.onBackPressed()
        } else {
            Toast.makeText(mContext, "Please Stop the Accelerator first..", Toast.LENGTH_LONG)
                .show()
        }

    }

    private fun addExtraVideo() {
        if (danceCombosList.isNullOrEmpty()) return
        // Only one draw is made; if the picked combo fails the tests, nothing is added.
        val indx = Utility.getRandom(0, danceCombosList!!.size - 1)
        val data = danceCombosList?.get(indx)
        if (data != null && !completedCombosIds.contains(data.id) && data.timeData!! > 0) {
            completedCombosIds.add(data.id)
            mAdapter?.addItem(data)
            lastAddedVideoTime = data.timeData!! / 1000
            // tt, and so the countdown, is extended only after the finish label shows, so the
            // timer keeps running while the extra video plays.
            if (start_accelerator_btn.text == getString(R.string.finish)) {
                tt += data.timeData!!
                timer?.updateTime(tt - remainingTime)
            }
            videosTotalTime += lastAddedVideoTime
            danceCombosList!!.removeAt(indx)
        }
    }

    private fun resumeVideoAfterFinish(){
        // Resumes timer and video without changing the button label, unlike resumeTimer.
        if (timer != null) {
            timer!!.resume()
        }
        dance_accelerate_video.onResume()
    }
}
