package com.JaldaTor.transform905009.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * 주어진 시간동안 스톱 워치
 * Example of showing a 30 second countdown in a text field:
 * <p>
 * <pre class="prettyprint">
 * new CountDownTimer(30000, 1000) {
 * <p>
 * public void onTick(long millisUntilFinished) {
 * mTextField.setText("seconds remaining: " + millisUntilFinished / 1000);
 * }
 * <p>
 * public void onFinish() {
 * mTextField.setText("done!");
 * }
 * }.start();
 * </pre>
 */
public abstract class CountDownTimer {
    /**
     * Countdown driven by a Handler message loop, with pause, resume and an adjustable remaining
     * time.
     */
    private final long mMillisInFuture;
    /**
     * Original duration, kept so getTimeCompleted() can report elapsed time against it.
     */
    private final long mTotalTimer;
    private final long mCountdownInterval;
    // Number of milliseconds since boot when the timer should stop //  부팅후  중지
    private long mStopTimeInFuture;
    private boolean mCancelled = false;
    private boolean mPaused = false;
    private long mPauseTime;
    // Milliseconds elapsed on the timer.
    private long mTimeCompleted;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mTotalTimer = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        mHandler.removeMessages(MSG);
        mCancelled = true;
        mPaused = false;
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimer start() {
        // A zero or negative duration finishes at once, with no ticks and no message posted.
        if (mMillisInFuture <= 0) {
            // 0 count as completed.
            setTimeCompleted(0);
            onFinish();
            return this;
        }
        // elapsedRealtime is used so that wall-clock changes do not move the deadline.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        mCancelled = false;
        mPaused = false;
        return this;
    }

    /**
     * While paused this only replaces the stored remainder, which takes effect on resume.
     * Otherwise it moves the deadline to newTime from now and returns about newTime.
     */
    public long updateTime(long newTime) {
        if (isPaused()) {
            mPauseTime = newTime;
            return mPauseTime;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + newTime;
        return  mStopTimeInFuture - SystemClock.elapsedRealtime();
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
    private static final int MSG = 1;
    public boolean isPaused() {
        return mPaused;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Stores the time left so resume() can rebuild the deadline. Calling it again while paused
     * returns the same value unchanged.
     */
    public long pause() {
        if (!mPaused && !isCancelled()) {
            mPauseTime = mStopTimeInFuture - SystemClock.elapsedRealtime();
            mPaused = true;
        }
        return mPauseTime;
    }

    /**
     * Sets a new deadline from the stored remainder, e.g. 12000 ms left gives a deadline 12 s from
     * now. Posting another message while one is already queued would run two tick chains.
     */
    public long resume() {
        mStopTimeInFuture = mPauseTime + SystemClock.elapsedRealtime();
        mPaused = false;
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return mPauseTime;
    }


    public long getTimeCompleted() {
        return mTimeCompleted;
    }

    /**
     * Stores elapsed time, not time left, e.g. total 30000 and 12000 left gives 18000.
     */
    private void setTimeCompleted(long timeLeft) {
        mTimeCompleted = mTotalTimer - timeLeft;
    }

    /**
     * True only after the final handler pass or a zero-length start has set the time left to 0.
     */
    public boolean isCompleted() {
        return mTotalTimer == getTimeCompleted();
    }

    // handles counting down
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives while paused is dropped, which stops the loop until resume()
            // posts a new one.
            if (!mPaused) {
                synchronized (CountDownTimer.this) {
                    // The lock keeps this read and the reschedule consistent with the synchronized
                    // start().
                    final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                    if (millisLeft <= 0) {
                        onFinish();
                        setTimeCompleted(0);// 0 count as completed.
                    } else if (millisLeft < mCountdownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        // The tick start is recorded before onTick so that the time onTick takes
                        // is subtracted from the next delay.
                        long lastTickStart = SystemClock.elapsedRealtime();
                        setTimeCompleted(millisLeft);
                        onTick(millisLeft);
                        // take into account user's onTick taking time to execute ... 사용자리 onTick 가 실행하는데 시간이 걸림
                        //사용자  onTick()  호출시 Handler 메시지  처리의 지연이 발생할수 있음
                        long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        // onTick 호출이 mCountdownInterval 보다 더 오래걸리면   skip to next interval 로 진입
                        while (delay < 0) delay += mCountdownInterval;
                        // cancel() can run from inside onTick; this check stops that tick from
                        // rescheduling itself.
                        if (!mCancelled) {
                            sendMessageDelayed(obtainMessage(MSG), delay);
                        }
                    }
                }
            }
        }
    };
}
