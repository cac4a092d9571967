/*
 * Counts down to the user's program start date and then hands control to the host. onCreate loads
 * the session's user data, and each onResume restarts a one-second timer that writes days, hours,
 * minutes and seconds into four text views. When the timer finishes, the host's startProgram is
 * called. "Start now" sets the start date to now and sends it to the server, saving and starting
 * only on success. "Back" sets the start date to now, saves it locally and restarts the app
 * through the session.
 */
package com.JaldaTor.transform905009.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.DayTimeModels;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.utils.CountDownTimer;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;

import java.util.Date;

public class CurrentActiveDateTimerFragment extends BaseFragment {

    TextView tvDays, tvHours, tvMins, tvSecs;
    ImageView homeLogoIV;

    private UserServicesImpl mUserServices;

    private CustomProgressDialog customProgressDialog;
    CountDownTimer countDownTimer;
    private ActiveDateTimerListener mCallback;
    private UserSession userSession;
    private UserData mUserData;
    private Context mContext;

    public static CurrentActiveDateTimerFragment newInstance() {
        CurrentActiveDateTimerFragment fragment = CurrentActiveDateTimerFragment_.builder().build();
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement ActiveDateTimerListener; otherwise this cast fails
            // and a RuntimeException is thrown.
            mCallback = (ActiveDateTimerListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Repeats the listener cast with the fragment's current context.
        onAttach(mContext);

        TransformApp.getInstance().sendEvent(getActivity(), "Transform_Begin_Date_Screen");
        this.mUserServices = new UserServicesImpl();

        userSession = TransformApp.getInstance().getUserSession();
        // mUserData is the working copy that the button handlers change and save back through
        // userSession.
        mUserData = userSession.get();
        customProgressDialog = new CustomProgressDialog(getActivity());
    }

    void setUpViews() {
        setUserGymLogo(homeLogoIV);
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    void onClickStartNow(View view) {
        updateProgramStartDate();
    }

    void onClickBack(View view) {
        goBackToCalender();
    }

    void goBackToCalender() {
        mUserData.setProgramStartDate(new Date());
        userSession.save(mUserData);
        userSession.startAppAgain(getContext());
    }

    void startTimer() {
        // Cancelling first means a repeated onResume replaces the running timer instead of adding
        // a second one.
        if (countDownTimer != null) countDownTimer.cancel();
        // Built with the remaining time from getTimeDifference and a 1000 ms interval, so the
        // display changes once per second.
        countDownTimer = new CountDownTimer(getTimeDifference(), 1000) {
            @Override
            public void onTick(long timeInMills) {
                DayTimeModels time = DateHelper.getDayTimeFromLong(timeInMills);
                // A null conversion result skips the update, leaving the previous values on
                // screen.
                if (time != null) {
                    tvDays.setText(time.getDays());
                    tvHours.setText(time.getHours());
                    tvMins.setText(time.getMins());
                    tvSecs.setText(time.getSecs());
                }
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the host is told to start the program.
                mCallback.startProgram();
            }
        }.start();
    }

    long getTimeDifference() {
        // The stored start date is a string parsed as MM/dd/yyyy, and
        // DateHelper.getDifferenceMillis turns the parsed date into the timer length.
        Date mDate = DateHelper.getDate(mUserData.getProgramStartDate(), "MM/dd/yyyy");
        return DateHelper.getDifferenceMillis(mDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer created in onResume when the fragment is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    private void updateProgramStartDate() {
        // The old date is captured before it is overwritten, so onError can put it back.
        final Date previousStartDate = DateHelper.getDate(mUserData.getProgramStartDate(), "MM/dd/yyyy");
        // The date is set to now before the DTO is built, because the DTO reads it back from
        // mUserData in server format.
        mUserData.setProgramStartDate(new Date());
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        updateProgramDto.setProgramStartDate(mUserData.getProgramStartDateInServerWay());
        updateProgramDto.setResetDay(mUserData.getResetDay());

        customProgressDialog.showDialog();
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {
            @Override
            public void onResult(ResponseHolder value) {
                // Cancelling stops the countdown from later reaching its own onFinish, which would
                // call startProgram a second time.
                if (countDownTimer != null) countDownTimer.cancel();
                customProgressDialog.dismissDialog();
                // The new start date is persisted only after the server accepts it.
                userSession.save(mUserData);
                mCallback.startProgram();
            }

            @Override
            public void onError(String message) {
                // On error the dialog is closed and the in-memory start date is restored to its
                // previous value; nothing is saved.
                mUserData.setProgramStartDate(previousStartDate);
                customProgressDialog.dismissDialog();
            }
        });
    }

    /**
     * Implemented by the host activity; onAttach casts the context to it.
     */
    public interface ActiveDateTimerListener {
        void startProgram();
    }
}
