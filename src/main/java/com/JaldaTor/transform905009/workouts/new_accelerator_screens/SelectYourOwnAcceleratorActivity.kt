/*
 * A screen that combines tabbed workout-data fragments, a countdown timer the user sets, and a
 * player for a local music track. Clicking a tab marks its views as selected and swaps its
 * fragment into one container, and the steps tab opens first. The plus and minus buttons set a
 * number of seconds, which the start button counts down on a CountDownTimer that writes the
 * formatted time to a text view. Tapping the song title asks for storage permission and opens the
 * music list for a result. The returned path drives a MediaPlayer, whose position a second
 * CountDownTimer and the seek bar listener both track through remainingTime.
 */
package com.JaldaTor.transform905009.workouts.new_accelerator_screens

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.BaseActivity
import com.JaldaTor.transform905009.songs_playlist_screen.view.MusicListActivity
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.fragments.CaloriesDataFragment
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.fragments.DistanceMapFragment
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.fragments.HeartRateDataFragment
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.fragments.PaceDataFragment
import com.JaldaTor.transform905009.workouts.new_accelerator_screens.fragments.StepsDataFragment

class SelectYourOwnAcceleratorActivity : BaseActivity(), View.OnClickListener {

    /**
     * Request code used when opening MusicListActivity, and checked again in onActivityResult.
     */
    private val MUSIC_SCREEN_REQ: Int = 1001


    /**
     * The container view and the tab view that were selected last, kept so setTabsSelection can
     * clear them on the next tab change.
     */
    private var previousSelectedTab: View? = null
    private var previousSelectedView: View? = null
    /**
     * Mirrors whether the user has the player in the playing state, and decides which icon the
     * play/pause button shows.
     */
    private var isPlaying: Boolean = false
    private var mPlayer: MediaPlayer? = null

    private lateinit var mContext: Context

    private var mediaTimer: CountDownTimer? = null
    private var timer: CountDownTimer? = null

    private var isPlayerBtnVisible = false

    private var totalMediaDuration: Int = 0
    /**
     * Holds the current playback position in milliseconds. Both the seek bar listener and the
     * media timer's ticks write it, so totalMediaDuration minus this value is the time left to
     * play.
     */
    private var remainingTime: Int = 0

    /**
     * Flipped by each press of the start button, and decides whether that press starts or cancels
     * the workout timer.
     */
    private var isStarted: Boolean = false

    /**
     * Timer length in seconds, stepped by 5 with the plus and minus buttons.
     */
    private var t: Int = 0

    /**
     * Timer length in milliseconds, derived from t by setTimerValue and passed to
     * startCountDownTimer.
     */
    private var tt: Long = 0

    /**
     * Tick length in milliseconds shared by both countdown timers, so the timer text and the seek
     * bar update once a second.
     */
    private val interval: Long = 1000


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utility.SetScreenOrentation(this)

        setContentView(R.layout.activity_accelerator_performance)
        initViews()

        // Runs after initViews because the click listener is set there. Without it the click would
        // do nothing and no fragment would appear on launch.
        findViewById<View>(R.id.steps_tab_front).performClick()


        findViewById<Switch>(R.id.audio_on_off_btn)?.let {
            it.setOnCheckedChangeListener { buttonView, isChecked ->

            }
        }

    }


    private fun initViews() {
        mContext = this
        setUserGymLogo(findViewById(R.id.imgLogo))

        TransformApp.getInstance().sendEvent(mContext, "AcceleratorPerformanceActivity")

        findViewById<SeekBar>(R.id.music_seekbar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val strCompletedTime: String = Utility.formatMillisecToTime(progress.toLong())
                findViewById<TextView>(R.id.music_completed_time_tv).text = strCompletedTime

                // This fires for programmatic progress changes too, but only user drags seek the
                // player.
                if (fromUser)
                    mPlayer?.seekTo(progress)
                // Keeps the shared position in step with the bar, so onStopTrackingTouch can
                // restart the media timer for the time left after the drag.
                remainingTime = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // While the user drags, playback and the media timer pause, so timer ticks do not
                // pull the bar back to the old position.
                if (isPlaying) {
                    mPlayer?.pause()
                    mediaTimer?.cancel()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (isPlaying) {
                    mPlayer?.start()
                    // Example: a 180000 ms track dragged to 60000 restarts the timer with 120000
                    // ms left.
                    setMusicCountdownTimer((totalMediaDuration - remainingTime).toLong())
                }
            }

        })

        findViewById<ImageView>(R.id.accelerator_performance_back_btn).setOnClickListener(this)
        findViewById<Button>(R.id.start_accelerator_btn).setOnClickListener(this)


        findViewById<View>(R.id.distance_tab_front).setOnClickListener(this)
        findViewById<View>(R.id.steps_tab_front).setOnClickListener(this)
        findViewById<View>(R.id.pace_tab_front).setOnClickListener(this)
        findViewById<View>(R.id.calories_tab_front).setOnClickListener(this)
        findViewById<View>(R.id.heartrate_tab_front).setOnClickListener(this)

        findViewById<ImageView>(R.id.plus_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.subs_iv).setOnClickListener(this)

        findViewById<Switch>(R.id.interval_on_off_btn).setOnClickListener(this)

        findViewById<TextView>(R.id.song_title_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.play_pause_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.playback_view_show_hide_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.accelerator_performance_back_btn -> {
                finish()
            }

            R.id.start_accelerator_btn -> {
                isStarted = !isStarted


                if (isStarted)
                    // Each start counts down from the full tt again, not from the point where an
                    // earlier run was cancelled.
                    startCountDownTimer(tt, interval)
                else
                    timer?.cancel()
            }

            R.id.distance_tab_front -> {
                setTabsSelection(findViewById<ConstraintLayout>(R.id.distance_tab_cl), findViewById<View>(R.id.distance_tab_front))
                // All five tabs follow the same pattern: highlight the tab pair, then replace the
                // container's fragment.
                pushFragment(DistanceMapFragment.getInstance(), "DistanceMapFragment");
            }

            R.id.steps_tab_front -> {
                setTabsSelection(findViewById<ConstraintLayout>(R.id.steps_tab_cl), findViewById<View>(R.id.steps_tab_front))
                pushFragment(StepsDataFragment.instance, "StepsDataFragment");
            }

            R.id.pace_tab_front -> {
                setTabsSelection(findViewById<ConstraintLayout>(R.id.pace_tab_cl), findViewById<View>(R.id.pace_tab_front))
                pushFragment(PaceDataFragment.getInstance(), "PaceDataFragment");
            }

            R.id.calories_tab_front -> {
                setTabsSelection(findViewById<ConstraintLayout>(R.id.calories_tab_cl), findViewById<View>(R.id.calories_tab_front))
                pushFragment(CaloriesDataFragment.getInstance(), "CaloriesDataFragment");
            }

            R.id.heartrate_tab_front -> {
                setTabsSelection(findViewById<ConstraintLayout>(R.id.heartrate_tab_cl), findViewById<View>(R.id.heartrate_tab_front))
                pushFragment(HeartRateDataFragment.getInstance(), "HeartRateDataFragment");
            }

            R.id.plus_iv -> {
                t += 5
                setTimerValue(t)
            }

            R.id.subs_iv -> {
                // t only moves in steps of 5 from 0, so this guard keeps it at zero or above. At 5
                // it drops to 0, and at 0 it stays 0.
                if (t > 0) {
                    t -= 5
                }

                setTimerValue(t)
            }

            R.id.song_title_tv -> {
                // Opens the list at once if read permission is held. Otherwise it asks for it with
                // code 1003, and onRequestPermissionsResult picks the flow up from there.
                if (Utility.Permissions.checkForReadExternalStoragePermission(this))
                    navigateToMusicListScreen()
                else
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        1003
                    )
            }


            R.id.play_pause_btn -> {
                // Does nothing until a track has been chosen and mPlayer exists. The completion
                // listener also comes through here by calling performClick.
                mPlayer?.let {
                    isPlaying = !isPlaying
                    if (isPlaying)
                        findViewById<ImageView>(R.id.play_pause_btn).setImageResource(R.drawable.exo_controls_pause)
                    else
                        findViewById<ImageView>(R.id.play_pause_btn).setImageResource(R.drawable.exo_controls_play)

                    startStopMediaPlayer(isPlaying)
                }
            }

            R.id.playback_view_show_hide_btn -> {
                isPlayerBtnVisible = !isPlayerBtnVisible
                if (isPlayerBtnVisible) {
                    findViewById<CardView>(R.id.music_cl).visibility = View.VISIBLE
                } else {
                    findViewById<CardView>(R.id.music_cl).visibility = View.GONE
                }
            }
        }
    }

    private fun startStopMediaPlayer(isPlaying: Boolean) {
        mPlayer?.let {
            if (isPlaying) {
                // The media timer runs only for the part of the track still to play, measured from
                // remainingTime.
                setMusicCountdownTimer((totalMediaDuration - remainingTime).toLong())
                it.start()
            } else {
                it.pause()
                mediaTimer?.cancel()
            }
        }
    }

    private fun startCountDownTimer(remainingDuraion: Long, interval: Long) {
        // The new timer replaces the field, so a later cancel through the start button or
        // onDestroy stops this instance.
        timer = object : CountDownTimer(remainingDuraion, interval) {
            override fun onTick(millisUntilFinished: Long) {
                val timerText: String? = Utility.getConvertTime(millisUntilFinished)
                findViewById<TextView>(R.id.start_timer_tv).text = timerText
            }

            // Resets the text, because the last onTick usually comes before zero and would leave a
            // non-zero time showing.
            override fun onFinish() {
                timer?.let {
                    it.cancel()
                    findViewById<TextView>(R.id.start_timer_tv).text = "00:00"
                }
            }
        }.start()
    }

    private fun setTimerValue(t: Int) {
        // Converts seconds to milliseconds. For example, t = 15 gives tt = 15000.
        tt = (t * 1000).toLong()


        val timerText: String? = Utility.getConvertTime(tt)
        findViewById<TextView>(R.id.total_timer_tv).text = timerText
    }

    private fun setTabsSelection(currentTabCL: View, currentTabView: View) {
        // On the first call both previous views are null, so nothing is deselected.
        previousSelectedView?.let {
            it.isSelected = false
        }

        previousSelectedTab?.let {
            it.isSelected = false
        }

        currentTabCL.isSelected = true
        currentTabView.isSelected = true

        previousSelectedView = currentTabView
        previousSelectedTab = currentTabCL

    }

    private fun pushFragment(fragment: Fragment, TAG: String?) {
        val manager: FragmentManager? = supportFragmentManager
        val ft: FragmentTransaction = manager!!.beginTransaction()
        // Replaces whatever fragment is in tabs_container and does not add to the back stack, so
        // Back leaves the screen instead of going to the previous tab.
        ft.replace(R.id.tabs_container, fragment)
        // Allows the commit even after the activity state has been saved, at the cost that this
        // change may be lost if the state is restored.
        ft.commitAllowingStateLoss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The result array is empty when the permission request is interrupted, so this check
        // comes before any index is read.
        if (grantResults.isNotEmpty())
            when (requestCode) {
                1003 -> if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    navigateToMusicListScreen()
                }
            }
    }

    private fun navigateToMusicListScreen() {
        val intent: Intent = Intent(mContext, MusicListActivity::class.java)
        startActivityForResult(intent, MUSIC_SCREEN_REQ)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Acts only when the music list returned RESULT_OK with data. A cancelled pick leaves the
        // current track untouched.
        if (requestCode == MUSIC_SCREEN_REQ && resultCode == Activity.RESULT_OK && data != null) {
            setMusicData(data)
        }
    }

    private fun setMusicData(data: Intent) {
        val strMusicName: String? = data.getStringExtra("music_name")
        val strMusicPath: String? = data.getStringExtra("file_name")
        data.getStringExtra("artist_name")

        if (!TextUtils.isEmpty(strMusicPath)) {
            // The duration must be read first, because setMusicPlayer and the media timer use
            // totalMediaDuration.
            getMediaDuration(strMusicPath!!)
            setMusicPlayer(strMusicPath)
        }

        findViewById<TextView>(R.id.song_title_tv).text =
            ("Song Title : $strMusicName")
        findViewById<TextView>(R.id.music_completed_time_tv).text = "0:00"
        // Resets the bar to the start for the new track. This also sets remainingTime to 0 through
        // the bar listener.
        findViewById<SeekBar>(R.id.music_seekbar).progress = 0
    }

    private fun getMediaDuration(strMusicPath: String) {
        val uri: Uri = Uri.parse(strMusicPath)
        val mmr: MediaMetadataRetriever = MediaMetadataRetriever()
        mmr.setDataSource(mContext, uri)
        // parseInt throws NumberFormatException if the duration metadata is missing or not
        // numeric.
        totalMediaDuration =
            Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))

        // The bar's maximum equals the duration in milliseconds, so its progress can be set
        // straight from remainingTime or a seek position.
        findViewById<SeekBar>(R.id.music_seekbar).max = totalMediaDuration

        findViewById<TextView>(R.id.music_total_time_tv).text =
            Utility.formatMillisecToTime(totalMediaDuration.toLong())
    }


    private fun setMusicPlayer(strMusicPath: String) {
        // A new player is created per selected track; the previous instance is released here.
        mediaTimer?.cancel()
        mPlayer?.release()
        // The new track starts paused, so the next play/pause click starts it.
        isPlaying = false
        findViewById<ImageView>(R.id.play_pause_btn).setImageResource(R.drawable.exo_controls_play)
        mPlayer = MediaPlayer()
        mPlayer?.let {
            it.setDataSource(mContext, Uri.parse(strMusicPath))
            // Preparation runs in the background and this call returns at once. The prepared
            // listener only logs the duration.
            it.prepareAsync()

            it.setOnPreparedListener {
                Log.e("ON_PREPARED", "" + (it?.duration ?: 0))
            }

            it.setOnErrorListener { mp, what, extra ->
                Log.e("ON_ERROR", "$what, $mp, $extra")

                // Returning false means the error is not treated as handled, so MediaPlayer then
                // calls the completion listener.
                false
            }

            it.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {
                    Log.e("ON_COMPLETION", "" + mp)
                    findViewById<SeekBar>(R.id.music_seekbar).progress = 0
                    // At the end of the track, this click goes through the play/pause branch of
                    // onClick, which flips isPlaying back, swaps the icon and pauses.
                    findViewById<ImageView>(R.id.play_pause_btn).performClick()
                }
            })
        }
    }

    private fun setMusicCountdownTimer(totalDuration: Long) {
        mediaTimer = object : CountDownTimer(totalDuration, interval) {
            override fun onTick(millisUntilFinished: Long) {
                // Turns time left into position. For example, with a total of 180000 and 119000
                // until finish, remainingTime becomes 61000.
                remainingTime = totalMediaDuration - millisUntilFinished.toInt()
                findViewById<SeekBar>(R.id.music_seekbar).progress = remainingTime
            }

            override fun onFinish() {
                mediaTimer?.let {
                    it.cancel()
                    // Sets the bar back to zero once the countdown ends.
                    findViewById<SeekBar>(R.id.music_seekbar).progress = 0
                }
            }
        }.start()
    }

    override fun onDestroy() {
        // Stops both timers before the activity goes away, so no later tick writes to views of the
        // destroyed screen, then releases the player's resources.
        mediaTimer?.cancel()
        timer?.cancel()
        mPlayer?.release()
        mPlayer = null
        super.onDestroy()
    }
}
