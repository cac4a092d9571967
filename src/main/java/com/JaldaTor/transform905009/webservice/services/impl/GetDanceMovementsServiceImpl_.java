/*
 * Service subclass that turns a fetchDanceMovements intent back into a call on the parent.
 * IntentBuilder_ stores the phase ids as a string array extra along with the receiver.
 * onHandleIntent reads both back under the same keys and calls fetchDanceMovements on the
 * IntentService worker thread.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class GetDanceMovementsServiceImpl_
    extends GetDanceMovementsServiceImpl
{

    public final static String ACTION_FETCH_DANCE_MOVEMENTS = "fetchDanceMovements";
    public final static String DANCE_PHASE_IDS_EXTRA = "dancePhaseIds";
    public final static String RESULT_RECEIVER_EXTRA = "resultReceiver";

    public static GetDanceMovementsServiceImpl_.IntentBuilder_ intent(Context context) {
        return new GetDanceMovementsServiceImpl_.IntentBuilder_(context);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // A null intent, another action or missing extras ends without calling
        // fetchDanceMovements, so the receiver then gets no result.
        if (intent == null) {
            return ;
        }
        final String action = intent.getAction();
        if (ACTION_FETCH_DANCE_MOVEMENTS.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                final String[] dancePhaseIds = extras_.getStringArray("dancePhaseIds");
                final ResultReceiver receiver = ((ResultReceiver) extras_.getParcelable("resultReceiver"));
                super.fetchDanceMovements(dancePhaseIds, receiver);
            }
        }
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<GetDanceMovementsServiceImpl_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, GetDanceMovementsServiceImpl_.class);
        }

        public GetDanceMovementsServiceImpl_.IntentBuilder_ fetchDanceMovements(String[] dancePhaseIds, ResultReceiver resultReceiver) {
            action(ACTION_FETCH_DANCE_MOVEMENTS);
            // These keys are literals equal to the public EXTRA constants. Changing either side
            // alone breaks the read in onHandleIntent.
            super.extra("dancePhaseIds", dancePhaseIds);
            super.extra("resultReceiver", resultReceiver);
            return this;
        }

    }

}
