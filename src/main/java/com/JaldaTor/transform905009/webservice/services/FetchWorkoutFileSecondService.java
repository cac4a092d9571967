/*
 * Downloads one trainer's program zip in the background and extracts it into a fixed folder on
 * shared storage, reporting to listeners through local broadcasts. onHandleWork reads the server
 * base path and trainer id from the intent and starts the zip download. When the download
 * completes, callUnZip resolves the target folder and unzip writes every entry there. Each
 * finished extraction or JSON download adds one to the shared static Constants.SERVICE_COUNT and
 * broadcasts the new total as command 2, while any failure broadcasts command 1 with -1. Both
 * messages use the same action string as FetchWorkoutFileService, so one receiver can handle both
 * services.
 */
package com.JaldaTor.transform905009.webservice.services;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FetchWorkoutFileSecondService extends JobIntentService {

    /**
     * JobIntentService needs the same id for all work of one class; this value differs from the
     * 1230 used by FetchWorkoutFileService.
     */
    private static final int JOB_ID = 1231;
    /**
     * Callers use this to queue work; onHandleWork later runs it on the JobIntentService
     * background thread.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FetchWorkoutFileSecondService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // A missing extra yields null, and string concatenation then puts the text "null" into the
        // URL.
        String path = intent.getStringExtra("path");
        String TrainerId = intent.getStringExtra("TrainerId1");

        Log.e("path"," "+path);
        // The download is asynchronous, so this returns before the file arrives and results come
        // back only as broadcasts.
        downloadData2Program(path,TrainerId);

    }

    /**
     * Fetches <path>/<id>/data2workouts.json into the app's internal files directory and prefixes
     * the saved name with the id, e.g. id 7 saves as 7data2workouts.json.
     */
    public void downloadData2workout(String path, String ChrisTrainerId)
    {
        AndroidNetworking.download(path+"/"+ChrisTrainerId+"/data2workouts.json",getFilesDir().getAbsolutePath() + "/",ChrisTrainerId+"data2workouts.json")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {

                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.e("startDownload","File download Completed");

                        // The counter is shared with every completion path in both fetch services,
                        // so the receiver gets a running total rather than a per-file result.
                        Constants.SERVICE_COUNT += 1;
                        sendResultMessage(Constants.SERVICE_COUNT);
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("startDownload","onError");
                        // A failure sends -1 as command 1 and leaves the counter unchanged.
                        sendUpdateMessage(-1);
                    }
                });
    }
    /**
     * Same flow as downloadData2workout for data2movements.json, saved as <id>data2movements.json.
     */
    public void downloadData2Movement(String path, String ChrisTrainerId)
    {
        AndroidNetworking.download(path+"/"+ChrisTrainerId+"/data2movements.json",getFilesDir().getAbsolutePath() + "/",ChrisTrainerId+"data2movements.json")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {

                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.e("startDownload","File download Completed");

                        Constants.SERVICE_COUNT += 1;
                        sendResultMessage(Constants.SERVICE_COUNT);

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("startDownload","onError");
                        sendUpdateMessage(-1);
                    }
                });
    }

    /**
     * The zip URL is <path>/<id>.zip, e.g. path P and id 7 give P/7.zip. The file is always saved
     * under one fixed name whatever the id, so a later download replaces an earlier one.
     */
    public void downloadData2Program(String path, String ChrisTrainerId)
    {
        String zipurl = path+"/"+ChrisTrainerId+".zip";
        String filepath = getFilesDir().getAbsolutePath() + "/";

        Log.e("filePath"," "+filepath);

        AndroidNetworking.download(zipurl, Utility.filePath("Tomassotrainer"),"TomassoTrainerId.zip")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {

                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.e("startDownload","File download Completed");

                        // Extraction runs synchronously inside this callback. The folder and file
                        // name passed here must lead to where the download above saved the zip, or
                        // unzip cannot open it.
                        callUnZip("Tomassotrainer","TomassoTrainerId.zip");

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("startDownload","onError");
                        sendUpdateMessage(-1);
                    }
                });
    }

    /**
     * Extraction always uses /storage/emulated/0/Documents/Transform/<folderName>/ and reads the
     * zip from inside that same folder. The existence check and mkdirs above it use a separate
     * path built from Environment.DIRECTORY_DOCUMENTS. Any IOException from unzip, including a
     * rejected entry or a missing zip, becomes a -1 broadcast.
     */
    public void callUnZip(String folderName, String zipFileName) {
        String path1 = "";

        try {
            File exists = new File(Environment.DIRECTORY_DOCUMENTS + "/Transform");
            if (!(exists.exists())) {
                File f = new File(Environment.DIRECTORY_DOCUMENTS + "/Transform"+"/"+folderName);
                f.mkdirs();
            }
            File f = new File("/storage/emulated/0/Documents/Transform"+"/"+folderName+"/");
            path1 = f.getAbsolutePath();
            unzip(new File(path1+"/"+zipFileName),f);

        } catch (IOException e) {
            e.printStackTrace();
            sendUpdateMessage(-1);
        }
    }

    /**
     * Streams each entry into _targetLocation and creates parent folders as needed; under /t,
     * entry a/b.json becomes /t/a/b.json once /t/a exists. Directory entries only create their
     * folder. The counter is bumped and broadcast once, after the last entry is written, and any
     * exception skips that step and propagates to the caller.
     */
    public void unzip(File _zipFile, File _targetLocation) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(_zipFile)));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(_targetLocation, ze.getName());
                // reject entries that would be written outside the target directory
                if (!file.getCanonicalPath().startsWith(_targetLocation.getCanonicalPath() + File.separator))
                    throw new IOException("Zip entry outside target directory: " + ze.getName());
                File dir = ze.isDirectory() ? file : file.getParentFile();
                // isDirectory is tested first because mkdirs returns false for a folder that
                // already exists; a real failure stops the whole extraction.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // Copies the current entry in 8192-byte chunks. read returns -1 at the end of
                    // this entry, not at the end of the archive.
                    while (true) {
                        int n = zis.read(buffer);
                        if (n == -1)
                            break;
                        fout.write(buffer, 0, n);
                    }
                } finally {
                    fout.close();
                }
            }
            Constants.SERVICE_COUNT += 1;
            sendResultMessage(Constants.SERVICE_COUNT);

        } finally {
            // Closes the archive stream whether extraction finished or threw.
            zis.close();
        }
    }
    /**
     * Command 1 carries a status value; every call in this class passes -1 for a failure.
     */
    private void sendUpdateMessage(int pct) {
        Intent intent = new Intent("com.JaldaTor.transform905009.fragments.HomeFragment.communication.REQUEST_PROCESSED");
        intent.putExtra("COMMAND", 1);
        intent.putExtra("DATA", pct);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * Command 2 carries the running SERVICE_COUNT after a completed step.
     */
    private void sendResultMessage(int data) {
        Intent intent = new Intent("com.JaldaTor.transform905009.fragments.HomeFragment.communication.REQUEST_PROCESSED");
        intent.putExtra("COMMAND", 2);
        intent.putExtra("DATA", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
