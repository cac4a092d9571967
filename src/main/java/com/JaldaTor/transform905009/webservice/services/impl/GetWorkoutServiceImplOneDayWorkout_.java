/*
 * Runs the one-day workout fetch as a concrete service. onCreate injects the one-day session
 * instance before the base onCreate runs. onHandleIntent unpacks the fetchWorkout extras and calls
 * fetchWorkout on the worker thread. IntentBuilder_ packs those same extras under the keys
 * declared here, so those keys and the action string read in onHandleIntent must stay equal, or
 * started intents are ignored.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.model.SubProgram;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class GetWorkoutServiceImplOneDayWorkout_
        extends GetWorkoutServiceImplOneDayWorkout {

    public final static String PROGRAM_START_DATE_EXTRA = "programStartDate";
    public final static String SUB_PROGRAM_EXTRA = "subProgram";
    public final static String RESULT_RECEIVER_EXTRA = "resultReceiver";
    public final static String ACTION_FETCH_WORKOUT = "fetchWorkout";

    public GetWorkoutServiceImplOneDayWorkout_() {
        super();
    }

    public static GetWorkoutServiceImplOneDayWorkout_.IntentBuilder_ intent(Context context) {
        return new GetWorkoutServiceImplOneDayWorkout_.IntentBuilder_(context);
    }

    @Override
    public void onCreate() {
        // The session is injected before super.onCreate, so it is set before the worker handles
        // any intent.
        init_();
        super.onCreate();
    }

    private void init_() {
        Context context_ = this;
        mProgramWorkoutSession = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(context_);
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        super.onHandleIntent(intent);
        // IntentService can pass a null intent, e.g. when a stopped service is restarted; such a
        // call is ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("fetchWorkout".equals(action)) {
            Bundle extras_ = intent.getExtras();
            // An intent with another action or with no extras is dropped without sending any
            // result, so the caller's callback is never invoked.
            if (extras_ != null) {
                // The sub program is read back as a Serializable and the receiver as a Parcelable,
                // matching how the builder stored them.
                SubProgram subProgram_ = (SubProgram) extras_.getSerializable("subProgram");
                String programStartDate_ = extras_.getString("programStartDate");
                ResultReceiver resultReceiver_ = (ResultReceiver) extras_.getParcelable("resultReceiver");
                fetchWorkout(subProgram_, programStartDate_, resultReceiver_);
            }
        }
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<GetWorkoutServiceImplOneDayWorkout_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GetWorkoutServiceImplOneDayWorkout_.class);
        }

        public GetWorkoutServiceImplOneDayWorkout_.IntentBuilder_ fetchWorkout(SubProgram subProgram, String programStartDate, ResultReceiver resultReceiver) {
            // Sets the action and the three extras; calling start() on the returned builder
            // launches the service.
            return action(ACTION_FETCH_WORKOUT).extra(SUB_PROGRAM_EXTRA, subProgram).extra(PROGRAM_START_DATE_EXTRA, programStartDate).extra(RESULT_RECEIVER_EXTRA, resultReceiver);
        }

    }

}
