/*
 * Service subclass that sets up the workout service and turns a fetchWorkout intent back into a
 * call on the parent. onHandleIntent reads the program list and the receiver from the extras under
 * the same keys that IntentBuilder_ writes them with.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.JaldaTor.transform905009.model.dto.ProgramHelperDto;

import java.io.Serializable;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class AllWorkoutServiceImpl_
    extends AllWorkoutServiceImpl
{

    public final static String ACTION_FETCH_WORKOUT = "fetchWorkout";
    public final static String PROGRAM_DTO_LIST_EXTRA = "programDtoList";
    public final static String RESULT_RECEIVER_EXTRA = "resultReceiver";

    public static AllWorkoutServiceImpl_.IntentBuilder_ intent(Context context) {
        return new AllWorkoutServiceImpl_.IntentBuilder_(context);
    }

    @Override
    public void onCreate() {
        // Must run before any intent is handled, because fetchWorkout sends its requests through
        // mWorkoutServices right away.
        init_();
        super.onCreate();
    }

    private void init_() {
        mWorkoutServices = WorkoutServicesImpl_.getInstance_(this);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // Null intents, other actions and fetch intents without extras are dropped, and in those
        // cases the receiver gets nothing.
        if (intent == null) {
            return ;
        }
        final String action = intent.getAction();
        if (ACTION_FETCH_WORKOUT.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                final java.util.List<ProgramHelperDto> programDtoList = ((java.util.List<ProgramHelperDto> ) extras_.getSerializable("programDtoList"));
                final ResultReceiver receiver = ((ResultReceiver) extras_.getParcelable("resultReceiver"));
                super.fetchWorkout(programDtoList, receiver);
            }
        }
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<AllWorkoutServiceImpl_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, AllWorkoutServiceImpl_.class);
        }

        /**
         * The list is stored as a Serializable extra, so it must be a serializable list, such as
         * the ArrayList built by startService. The keys are literals equal to the EXTRA constants
         * that onHandleIntent reads.
         */
        public AllWorkoutServiceImpl_.IntentBuilder_ fetchWorkout(java.util.List<ProgramHelperDto> programDtoList, ResultReceiver resultReceiver) {
            action(ACTION_FETCH_WORKOUT);
            super.extra("programDtoList", ((Serializable) programDtoList));
            super.extra("resultReceiver", resultReceiver);
            return this;
        }

    }

}
