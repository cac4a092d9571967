/*
 * Runs GetWorkoutServiceImpl's fetch as a concrete service, using the regular session. onCreate
 * injects ProgramWorkoutSessionImpl_ before the base onCreate runs. onHandleIntent reads the sub
 * program, start date and receiver from the fetchWorkout intent and passes them to fetchWorkout.
 * IntentBuilder_ stores them under the same keys, so the constants and the action string read in
 * onHandleIntent must match.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.model.SubProgram;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class GetWorkoutServiceImpl_
    extends GetWorkoutServiceImpl
{

    public final static String PROGRAM_START_DATE_EXTRA = "programStartDate";
    public final static String SUB_PROGRAM_EXTRA = "subProgram";
    public final static String RESULT_RECEIVER_EXTRA = "resultReceiver";
    public final static String ACTION_FETCH_WORKOUT = "fetchWorkout";

    public GetWorkoutServiceImpl_() {
        super();
    }

    public static GetWorkoutServiceImpl_.IntentBuilder_ intent(Context context) {
        return new GetWorkoutServiceImpl_.IntentBuilder_(context);
    }

    @Override
    public void onCreate() {
        // Injecting first means the session exists before the worker thread handles any intent.
        init_();
        super.onCreate();
    }

    private void init_() {
        Context context_ = this;
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(context_);
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        super.onHandleIntent(intent);
        // A null intent, which IntentService can pass when a stopped service is restarted, is
        // ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("fetchWorkout".equals(action)) {
            Bundle extras_ = intent.getExtras();
            // Without extras, or for any other action, no fetch runs and no result is sent to the
            // receiver.
            if (extras_ != null) {
                SubProgram subProgram_ = (SubProgram) extras_.getSerializable("subProgram");
                String programStartDate_ = extras_.getString("programStartDate");
                ResultReceiver resultReceiver_ = (ResultReceiver) extras_.getParcelable("resultReceiver");
                fetchWorkout(subProgram_, programStartDate_, resultReceiver_);
            }
        }
    }


    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, GetWorkoutServiceImpl_.class);
        }

        public IntentBuilder_ fetchWorkout(SubProgram subProgram, String programStartDate, ResultReceiver resultReceiver) {
            // Sets the action and extras; start() on the returned builder launches the service.
            return action(ACTION_FETCH_WORKOUT).extra(SUB_PROGRAM_EXTRA, subProgram).extra(PROGRAM_START_DATE_EXTRA, programStartDate).extra(RESULT_RECEIVER_EXTRA, resultReceiver);
        }

    }

}
