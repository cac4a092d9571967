/*
 * Decides where the splash screen goes next. hasUserSession sends users who are not logged in to
 * registration, and users with an unfinished profile to the get-started flow. checkSubscription
 * uses the stored status when the user was already checked today; otherwise it asks the remote
 * service and saves the answer. checkProgramStartDate sends users without a start date to the
 * calendar. Otherwise it loads workouts if none are held and tells the view to finish the splash
 * delay. mView is set by setRequirements and cleared by onDestroy, and most paths check it so late
 * callbacks do nothing once the screen is gone.
 */
package com.JaldaTor.transform905009.login.presenter.impl;

import android.util.Log;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.login.presenter.SplashPresenter;
import com.JaldaTor.transform905009.login.presenter.SplashView;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserSessionDetail;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.SubscriptionServices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashPresenterImpl implements SplashPresenter {

    private SplashView mView;

    UserSession mUserSession;

    SubscriptionServices mSubscriptionServices;

    ProgramWorkoutSession mProgramWorkoutSession;
    ProgramWorkoutSessionOneDayWorkout mProgramWorkoutSessionOneDay;

    public SplashPresenterImpl() {
    }

    @Override
    public void setRequirements(SplashView progressView) {
        mView = progressView;
    }

    @Override
    public boolean hasUserSession() {
        // No view yet, or a destroyed one: reports no session without touching the user session.
        if (mView == null) {
            return false;
        }

        UserSessionDetail session = mUserSession.getUserSessionDetail();

        // Login is checked before the profile, so a logged-out user always reaches registration,
        // whatever the profile flag says.
        if (!session.isLogin()) {
            mView.onRegistration();
            return false;
        }
        Log.e("IS_PROFILE", "" + session.isProfileDone());
        if (!session.isProfileDone()) {
            mView.onGetStart();
            return false;
        }

        return true;
    }

    @Override
    public void checkSubscription() {
        UserData data = mUserSession.get();
        Log.e("CHECK_SUBSCRIPTION", "" + data.getUser().hasCheckedToday());
        // A status already checked today is reused without a network call. Only a subscribed user
        // goes on to the program start date.
        if (data.getUser().hasCheckedToday()) {
            if (data.getUser().isSubscribed()) {
                checkProgramStartDate();
            } else {
                if (mView != null) {
                    mView.needSubscription();
                }
            }
        } else {
            checkSubscriptionService(data);
        }
    }

    private void checkSubscriptionService(final UserData userData) {
        // onResult stores true and reports subscribed; onError stores false and asks for a
        // subscription. Neither runs when the view has been destroyed in the meantime.
        mSubscriptionServices.checkSubscription(mUserSession.getDeviceToken(), userData, new ResponseCallback2<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                if (mView != null) {
                    saveSubscriptionStatus(userData, true);
                    mView.subscribed();
                }
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    saveSubscriptionStatus(userData, false);
                    mView.needSubscription();
                }
            }
        });
    }

    /**
     * Stores the status together with the current time in milliseconds, then saves the whole
     * UserData through the user session.
     */
    private void saveSubscriptionStatus(UserData userData, boolean status) {
        userData.getUser().setSubscribed(status);
        userData.getUser().setSubscriptionTime(new Date().getTime());
        mUserSession.save(userData);
    }

    @Override
    public void checkProgramStartDate() {
        if (mView == null) {
            return;
        }
        UserData userData = mUserSession.get();


        if (userData.getProgramStartDate() == null) {
            mView.onCalender();
        } else {
            // Workouts are fetched before delaySplash, so any loading starts while the splash
            // delay runs.
            checkForWorkouts();

            mView.delaySplash();
        }
    }

    private void checkForWorkouts() {
        // Fetches only when the session holds no workouts, so a second splash pass does not fetch
        // again.
        if (!mProgramWorkoutSession.hasWorkouts()) {
            if (mView != null) {
                mProgramWorkoutSession.fetchWorkout(mView.getContext());
                mProgramWorkoutSession.fetchCompletedWorkout();
            }
        }


        // Reset the completed-day flags once the completion date lies before today
        if (Constants.dayOfProgramCompleted != null) {
            Log.e("dayOfProgramCompleted", " dayOfProgramCompleted");
            if (Constants.dayOfProgramCompleted.getmCreated() != null) {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
                String dateOfCompleted = Constants.dayOfProgramCompleted.getmCreated();
                Date tempData = null;
                try {
                    // mCreated is read as yyyyMMdd, so it parses to local midnight of that day. A
                    // string that does not parse leaves tempData null, and the flags are kept.
                    tempData = fmt.parse(dateOfCompleted);
                } catch (ParseException e) {
                    tempData = null;
                    e.printStackTrace();
                }

                Date currentDate = getCurrentDate();
                // Both sides are midnight values, so a completion from earlier today compares
                // equal and is kept. Only a completion on a previous day sets the two flags and
                // clears the static record.
                if (tempData != null && tempData.compareTo(currentDate) < 0) {
                    PreferenceConnector.writeBoolean("OPEN_TODAY_WORKOUT_COMPLETE", true, TransformApp.getAppContext());
                    PreferenceConnector.writeBoolean("TODAY_WORKOUT_PLAN", false, TransformApp.getAppContext());
                    Constants.dayOfProgramCompleted = null;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        mView = null;
    }


    /**
     * Formatting the date and parsing it back drops the time of day, giving today's local
     * midnight. That makes the comparison in checkForWorkouts go by whole days.
     */
    public Date getCurrentDate() {
        long milis = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String strMilis = format.format(new Date(milis));
        Date dateSimple = null;
        try {
            dateSimple = format.parse(strMilis);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("getCurrentDate", " " + strMilis);
        return dateSimple;
    }

    @Override
    public void callProgram() {
        // Unlike checkForWorkouts, this fetches without checking for held workouts, and it needs a
        // view that has not been destroyed.
        mProgramWorkoutSession.fetchWorkout(mView.getContext());
        mProgramWorkoutSession.fetchCompletedWorkout();
    }
}
