/*
 * Extends the upload service to turn intents into `uploadImage` calls. Its builder puts the upload
 * action and the key, file and receiver extras on the intent. `onHandleIntent` reads them back
 * under the same names on the worker thread and passes them to `uploadImage`.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class UploadImageServicesImpl_
    extends UploadImageServicesImpl
{

    /**
     * The builder and `onHandleIntent` share these extra names and the action, so a change to one
     * must be made on both sides.
     */
    public final static String FILE_EXTRA = "file";
    public final static String RESULT_RECEIVER_EXTRA = "resultReceiver";
    public final static String S3_KEY_EXTRA = "s3Key";
    public final static String ACTION_UPLOAD_IMAGE = "uploadImage";

    public static UploadImageServicesImpl_.IntentBuilder_ intent(Context context) {
        return new UploadImageServicesImpl_.IntentBuilder_(context);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        if (intent == null) {
            return ;
        }
        // Intents with any other action, and intents without extras, are ignored without a reply
        // to the caller.
        if (ACTION_UPLOAD_IMAGE.equals(intent.getAction())) {
            Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                // The file is read back as a `Serializable` and the receiver as a `Parcelable`; a
                // missing extra arrives as null and reaches `uploadImage` as null.
                uploadImage(extras_.getString(S3_KEY_EXTRA), (File) extras_.getSerializable(FILE_EXTRA), ((ResultReceiver) extras_.getParcelable(RESULT_RECEIVER_EXTRA)));
            }
        }
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<UploadImageServicesImpl_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, UploadImageServicesImpl_.class);
        }

        /**
         * Sets the action that `onHandleIntent` checks, then adds the three extras the upload
         * needs.
         */
        public UploadImageServicesImpl_.IntentBuilder_ uploadImage(String s3Key, File file, ResultReceiver resultReceiver) {
            super.action(ACTION_UPLOAD_IMAGE);
            return super.extra(S3_KEY_EXTRA, s3Key).extra(FILE_EXTRA, file).extra(RESULT_RECEIVER_EXTRA, resultReceiver);
        }

    }

}
