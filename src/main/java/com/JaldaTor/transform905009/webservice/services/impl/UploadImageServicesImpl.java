/*
 * Uploads an image file to an S3 bucket as a multipart upload from a background service and
 * reports progress, errors and the final location to a `ResultReceiver`. A caller uses
 * `startService`, which wraps the callback in a receiver on the main thread and starts the service
 * through the subclass's intent builder. `uploadImage` stores the key and receiver in fields, then
 * runs the calls in order: initiate, re-encode the file, upload the parts, complete. Progress goes
 * to the receiver as code 19214, success as 19212 with the location, and failures as 19213 with a
 * message.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.CompleteMultipartUploadResult;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadResult;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.UploadPartRequest;
import com.amazonaws.services.s3.model.UploadPartResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadImageServicesImpl extends IntentService {

    private static final String TAG = UploadImageServicesImpl.class.getSimpleName();
    /**
     * Caps each part; a file no larger than this goes up as a single part.
     */
    private static final long MIN_DEFAULT_PART_SIZE = 5 * 1024 * 1024L; // 5 MB
    /**
     * Running byte total across all progress events, used for the percentage; it is set back to 0
     * after a completed upload.
     */
    private long bytesUploaded = 0;
    private AmazonS3Client s3Client;
    private ResultReceiver mResultReceiver;
    /**
     * The bucket is fixed in the constructor, while `s3key` is replaced on every `uploadImage`
     * call.
     */
    private String s3bucketName,s3key;

    public UploadImageServicesImpl() {
        super("UploadImageServicesImpl");
        s3Client = new AmazonS3Client(ServerUrls.Aws.getBasicCredentials());
        // With the server setting, the uploads go to that server, path-style (/<bucket>/<key>).
        if (TransformApp.getServerBase() != null) {
            s3Client.setEndpoint(TransformApp.getServerBase());
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        s3bucketName = ServerUrls.Aws.S3_BUCKET_NAME;
    }

    /**
     * Throws if `file` or `responseCallback` is null; a null key is passed through unchecked.
     */
    public static void startService(Context context,
                                    String key,
                                    File file,
                                    ResponseCallback2<String> responseCallback) {
        if (file == null || responseCallback == null) {
            throw new RuntimeException("File && responseCallback Can't be null");
        }
        Log.e("SELFIE_URL_9",""+file);

        // Binding the handler to the main looper makes the receiver, and so the callback, run on
        // the main thread rather than the service's worker thread.
        UploadImageResultReceiver mResultReceiver = new UploadImageResultReceiver(new Handler(context.getMainLooper()));
        mResultReceiver.setReceiver(responseCallback);
        UploadImageServicesImpl_.intent(context)
                .uploadImage(key, file, mResultReceiver)
                .start();
        // Starting a service returns at once, so the cache is cleared while the upload may still
        // be running.
        ImageLoading.clearCache(context);
    }

    /**
     * Left empty; the subclass overrides this to unpack the intent and call `uploadImage`.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    public void uploadImage(String s3Key, File file, ResultReceiver mResultReceiver) {

        // These fields must be set first because `uploadNew`, `upload` and `sendResult` read them
        // instead of taking parameters.
        this.s3key = s3Key;
        this.mResultReceiver = mResultReceiver;
        try {
            String newId = uploadNew();
            // Starts at part number 1 and file offset 0.
            upload(newId, 1, 0, file);
        } catch (AmazonClientException | NullPointerException ex) {
            Log.e("SELFIE_URL_EXP",""+ex.toString());
            // Any client or null-pointer failure ends the upload with code 19213 and the exception
            // message.
            sendResult(19213, "Unable to upload : - " + ex.getMessage());
            AppLogger.Logger.error(TAG, ex.getMessage(), ex);
        }
    }

    private String uploadNew() {
        InitiateMultipartUploadRequest initiateRequest = new InitiateMultipartUploadRequest(s3bucketName, s3key);
        // Marks the finished object as publicly readable; the returned upload id ties together
        // every part and the completion call.
        initiateRequest.setCannedACL(CannedAccessControlList.PublicRead);
        InitiateMultipartUploadResult response = s3Client.initiateMultipartUpload(initiateRequest);
        return response.getUploadId();
    }

    /**
     * Decodes the file and writes it back over the same path as a JPEG at quality 100. If decoding
     * fails, it sends 19213 but still returns the file, so the upload goes on.
     */
    private File compress(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bt = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        OutputStream fOut = null;
        try {
            if (bt == null) {
                throw new IOException("Unable to decode image");
            }
            fOut = new BufferedOutputStream(new FileOutputStream(file));
            bt.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
        } catch (IOException | NullPointerException exp) {
            exp.printStackTrace();
            sendResult(19213, "Unable to upload : - " + exp.getMessage());
        }
        return file;
    }

    /**
     * `byteCount` is the starting offset and `partNumber` the first part number; parts are read
     * straight from the file by offset.
     */
    private void upload(String uploadId, int partNumber, int byteCount, File file) throws AmazonClientException, NullPointerException {
        File image = compress(file, 400, 400);
        if (image == null) {
            return;
        }
        final long contentLength = image.length();
        List<PartETag> partETags = new ArrayList<>();
        long filePosition = byteCount;
        // Upload the file in parts of at most MIN_DEFAULT_PART_SIZE bytes
        while (filePosition < contentLength) {

            // Example: a 12 MB file gives parts of 5, 5 and 2 MB, numbered 1, 2 and 3.
            long partSize = Math.min(MIN_DEFAULT_PART_SIZE, (contentLength - filePosition));

            UploadPartRequest uploadRequest = new UploadPartRequest()
                    .withBucketName(s3bucketName)
                    .withKey(s3key)
                    .withUploadId(uploadId)
                    .withPartNumber(partNumber)
                    .withFileOffset(filePosition)
                    .withFile(image)
                    .withPartSize(partSize);

            uploadRequest.setProgressListener(new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent progressEvent) {
                    bytesUploaded += progressEvent.getBytesTransfered();
                    // Example: with `contentLength` 2,000,000 and 500,000 bytes sent so far, this
                    // gives 25.
                    final int percentage = (int) (bytesUploaded * 100 / contentLength);
                    sendResult(19214, percentage);
                }
            });
            // Blocks until the part is sent, so parts go one after another.
            UploadPartResult uploadResult = s3Client.uploadPart(uploadRequest);

            PartETag partETag = uploadResult.getPartETag();

            // The ETags are kept in part order; the completion request needs all of them to
            // assemble the object.
            partETags.add(partETag);
            filePosition += partSize;
            partNumber++;
        }
        CompleteMultipartUploadRequest completeRequest = new CompleteMultipartUploadRequest(
                s3bucketName,
                s3key,
                uploadId,
                partETags
        );

        CompleteMultipartUploadResult completionResponse =
                s3Client.completeMultipartUpload(completeRequest);

        // Reset so the next upload handled by this instance counts from zero.
        bytesUploaded = 0;
        AppLogger.Logger.debug("Uploaded ", completionResponse.getLocation());
        sendResult(19212, completionResponse.getLocation());
    }

    /**
     * Integers go in with `putInt` and strings with `putString`, both under "value"; any other
     * type sends an empty bundle. Nothing is sent when no receiver is set.
     */
    private void sendResult(int code, Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Integer) {
            bundle.putInt("value", (int) value);
        } else if (value instanceof String) {
            bundle.putString("value", String.valueOf(value));
        }
        if (mResultReceiver != null)
            mResultReceiver.send(code, bundle);
    }
}
