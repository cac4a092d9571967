/*
 * Reads a JSON manifest of three trainers and a recipe path, then fetches the program zip for each
 * trainer whose server version differs from the one stored in preferences, and extracts it into
 * app-specific external storage. onHandleWork moves the parsing to a new thread, which records
 * recipe settings in Constants and starts one download per trainer that needs it. Each completed
 * download leads to callUnZip, which extracts on another new thread, increments
 * Constants.SERVICE_COUNT and broadcasts the total as command 2. Failures broadcast command 1 with
 * -1. The SELECT_TRAINER flags and the counter are static fields shared with the rest of the app
 * and with FetchWorkoutFileSecondService.
 */
package com.JaldaTor.transform905009.webservice.services;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchWorkoutFileService extends JobIntentService {


    /**
     * JobIntentService needs the same id for all work of this class; this value differs from the
     * 1231 used by the second fetch service.
     */
    private static final int JOB_ID = 1230;
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, FetchWorkoutFileService.class, JOB_ID, work);
    }


    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Parsing and download start-up run on a plain thread, so onHandleWork returns at once and
        // JobIntentService treats the job as done while this thread keeps running.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The "json" extra must hold path, recipe_path, recipe_version and a trainers
                    // array. A missing key or wrong type throws JSONException, which is only
                    // logged and skips every download.
                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("json"));
                    String path = jsonObject.getString("path");
                    String recipe_path = jsonObject.getString("recipe_path");
                    // The recipe version and path are stored before any trainer check, so they
                    // change even when no download follows.
                    Constants.RECIPE_VERSION = jsonObject.getInt("recipe_version");
                    Constants.MEAL_FILE_PATH = recipe_path;
                    JSONArray jsonArray = jsonObject.getJSONArray("trainers");

                    // The trainers are read by position, with indexes 0, 1 and 2 as the first,
                    // second and third slots. An array with fewer than three entries throws at the
                    // missing index after the recipe fields are already set.
                    JSONObject trainers = jsonArray.getJSONObject(0);
                    JSONObject trainers1 = jsonArray.getJSONObject(1);
                    JSONObject trainers2 = jsonArray.getJSONObject(2);

                    String ChrisTrainerId = trainers.getString("trainer_id");
                    int ChrisVersion = trainers.getInt("version");
                    String ChrisUserType = trainers.getString("user_type");

                    String TomassoTrainerId = trainers1.getString("trainer_id");
                    int TomassoVersion = trainers1.getInt("version");
                    String TomassoUserType = trainers1.getString("user_type");

                    String TerryTrainerId = trainers2.getString("trainer_id");
                    int TerryVersion = trainers2.getInt("version");
                    String TerryUserType = trainers2.getString("user_type");

                    // These are the stored versions for each slot; a slot that was never written
                    // falls back to its Constants default.
                    int ChrisTrainerVersion = PreferenceConnector.readInteger("GET_WORKOUT_VERSION", Constants.GET_WORKOUT_VERSION,TransformApp.getAppContext());
                    int TomassoTrainerVersion = PreferenceConnector.readInteger("GET_WORKOUT_VERSION1", Constants.GET_WORKOUT_VERSION1, TransformApp.getAppContext());
                    int TerryTrainerVersion = PreferenceConnector.readInteger("GET_WORKOUT_VERSION2", Constants.GET_WORKOUT_VERSION2,TransformApp.getAppContext());
                    int RecipeTrainerVersion = PreferenceConnector.readInteger("RECIPE_VERSION_KEY", Constants.GET_RECEIPE_VERSION,TransformApp.getAppContext());

                    // Stored folder ids for each slot, defaulting to fixed folder names; they
                    // decide where checkFileExist looks for data2programs.json.
                    String TrainerId1 = PreferenceConnector.readString("GET_TRAINER_ID","Christrainer",TransformApp.getAppContext());
                    String TrainerId2 = PreferenceConnector.readString("GET_TRAINER_ID1","Tomassotrainer",TransformApp.getAppContext());
                    String TrainerId3 = PreferenceConnector.readString("GET_TRAINER_ID2","terrytrainer",TransformApp.getAppContext());

                    // A true result forces that slot's download below even when the versions
                    // match.
                    boolean ChrisTrainerVersionStatus = Utility.checkFileExist(TransformApp.getAppContext(),TrainerId1,"data2programs.json");
                    boolean TomassoTrainerVersionStatus = Utility.checkFileExist(TransformApp.getAppContext(),TrainerId2,"data2programs.json");
                    boolean TerryTrainerVersionStatus = Utility.checkFileExist(TransformApp.getAppContext(),TrainerId3,"data2programs.json");

                    // The slot downloads when the server version differs from the stored one or
                    // the file check returned true. The URL is path + trainer_id + "/" +
                    // trainer_id + user_type + ".zip"; path P, id 5 and type u give P5/5u.zip, so
                    // path must carry its own trailing separator.
                    if(ChrisVersion != ChrisTrainerVersion || ChrisTrainerVersionStatus) {
                        String Chrispath = path + ChrisTrainerId;
                        // From here the id variable holds id plus user type, which is the zip's
                        // base name.
                        ChrisTrainerId = ChrisTrainerId + ChrisUserType;

                        Constants.SELECT_TRAINER1 = true;
                        // The shared counter is reset before the download starts. This branch
                        // writes no version or id preference, so the stored version stays as it
                        // was read.
                        Constants.SERVICE_COUNT = 0;
                        downloadData2Program(Chrispath, ChrisTrainerId);
                    }

                    // The second slot follows the same rule and downloads through
                    // downloadData2ProgramSecond.
                    if(TomassoVersion != TomassoTrainerVersion || TomassoTrainerVersionStatus) {
                            String Tomassopath = path + TomassoTrainerId;
                            TomassoTrainerId = TomassoTrainerId + TomassoUserType;

                            Constants.SELECT_TRAINER2 = true;
                            Constants.SERVICE_COUNT = 0;
                            downloadData2ProgramSecond(Tomassopath, TomassoTrainerId);
                    }

                    // The third slot follows the same rule and downloads through
                    // downloadData2ProgramThird.
                    if(TerryVersion != TerryTrainerVersion || TerryTrainerVersionStatus) {
                            String Terrypath = path + TerryTrainerId;
                            TerryTrainerId = TerryTrainerId + TerryUserType;

                            Constants.SELECT_TRAINER3 = true;
                            Constants.SERVICE_COUNT = 0;
                            downloadData2ProgramThird(Terrypath, TerryTrainerId);
                    }


                    // When all three server versions match the stored ones, the JSON files are
                    // checked instead. If any one is missing, all three slots are fetched again.
                    if(ChrisVersion == ChrisTrainerVersion && TomassoVersion == TomassoTrainerVersion && TerryVersion == TerryTrainerVersion) {

                        // Each flag checks one JSON file by bare name through
                        // Utility.isFilePresent, with no trainer folder passed.
                        boolean ChrisJsonfile = Utility.isFilePresent(TransformApp.getAppContext(), "data2programs.json");
                        boolean TomassoJsonfile = Utility.isFilePresent(TransformApp.getAppContext(), "data2workouts.json");
                        boolean TerryJsonfile = Utility.isFilePresent(TransformApp.getAppContext(), "data2movements.json");

                       if ((!ChrisJsonfile) || (!TomassoJsonfile) || (!TerryJsonfile)) {

                            String Chrispath = path + ChrisTrainerId;
                            ChrisTrainerId = ChrisTrainerId + ChrisUserType;
                            // Unlike the mismatch branches, this path stores the slot's default
                            // folder id and the server version in preferences before downloading,
                            // so the next run compares against the new version.
                            PreferenceConnector.writeString("GET_TRAINER_ID", "Christrainer", TransformApp.getAppContext());

                            Constants.SELECT_TRAINER1 = true;
                            PreferenceConnector.writeInteger("GET_WORKOUT_VERSION", ChrisVersion, TransformApp.getAppContext());
                            Constants.SERVICE_COUNT = 0;
                            downloadData2Program(Chrispath, ChrisTrainerId);


                            String Tomassopath = path + TomassoTrainerId;
                            TomassoTrainerId = TomassoTrainerId + TomassoUserType;
                            PreferenceConnector.writeString("GET_TRAINER_ID1", "Tomassotrainer", TransformApp.getAppContext());

                            Constants.SELECT_TRAINER2 = true;
                            PreferenceConnector.writeInteger("GET_WORKOUT_VERSION1", TomassoVersion, TransformApp.getAppContext());
                            Constants.SERVICE_COUNT = 0;
                            downloadData2ProgramSecond(Tomassopath, TomassoTrainerId);

                            String Terrypath = path + TerryTrainerId;
                            TerryTrainerId = TerryTrainerId + TerryUserType;
                            PreferenceConnector.writeString("GET_TRAINER_ID2", "terrytrainer", TransformApp.getAppContext());

                            Constants.SELECT_TRAINER3 = true;
                            PreferenceConnector.writeInteger("GET_WORKOUT_VERSION2", TerryVersion, TransformApp.getAppContext());
                            Constants.SERVICE_COUNT = 0;
                            downloadData2ProgramThird(Terrypath, TerryTrainerId);
                        }

                    }

                    Log.e("path"," "+path);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * Downloads <path>/<TrainerId>.zip under a fixed file name into the folder Utility.getFilePath
     * gives for the first slot; progress is only logged. On completion, callUnZip is posted to the
     * main looper, which does its folder checks on the main thread and hands extraction to a new
     * thread.
     */
    public void downloadData2Program(String path, String TrainerId)
    {

        String zipurl = path+"/"+TrainerId+".zip";
        String filepath = getFilesDir().getAbsolutePath() + "/";
        Log.e("filePath"," "+filepath);

        AndroidNetworking.download(zipurl, Utility.getFilePath("Christrainer","", false),"ChrisTrainerId.zip")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        Log.e("onProgress",""+bytesDownloaded);
                    }
                }).startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                Log.e("startDownload","File download Completed");
                Handler handler = new Handler(Looper.getMainLooper());

                // Extraction starts 1000 ms after completion; the second slot waits 500 ms and the
                // third does not wait at all.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callUnZip("Christrainer","ChrisTrainerId.zip");
                    }
                }, 1000);

            }

            @Override
            public void onError(ANError error) {
                Log.e("startDownload","onError");
                // A failed download broadcasts -1 and never reaches callUnZip, so the counter ends
                // below the number of downloads started.
                sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Expects the zip at <external files dir>/Documents/<folderName>/<zipFileName> and uses zip4j
     * to extract every entry into that same folder. A ZipException is reported as -1; success adds
     * one to SERVICE_COUNT and broadcasts it. The outer try covers only starting the thread, so
     * extraction errors never reach its catch.
     */
    public void callUnZip(String folderName, String zipFileName) {
        String path = Environment.DIRECTORY_DOCUMENTS + "/"+folderName;
        String path1 = "";

        // Environment.DIRECTORY_DOCUMENTS is the "Documents" folder name, so folderName F resolves
        // to the app's external files directory plus Documents/F.
        final File folder = new File(TransformApp.getAppContext().getExternalFilesDir(path).toString());
        if (!folder.exists()) {
            File f = new File(TransformApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/"+folderName+"/"+folderName).toString());
            f.mkdirs();
        }
        File f = new File(TransformApp.getAppContext().getExternalFilesDir("/storage/emulated/0/Documents/"+folderName + "/" + folderName + "/").toString());
        path1 = f.getAbsolutePath();

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        ZipFile zipFile = null;
                        // zip4j opens the archive by its full path, and extractAll writes entries
                        // relative to the same folder.
                        zipFile = new ZipFile(folder.getAbsolutePath() + File.separator + zipFileName);
                        zipFile.extractAll(folder.getAbsolutePath() + File.separator);
                    } catch (ZipException e) {
                        e.printStackTrace();
                        sendUpdateMessage(-1);
                        // Returning here skips the counter update, so the -1 broadcast is the only
                        // report of a failed extraction.
                        return;
                    }

                    Constants.SERVICE_COUNT += 1;
                    sendResultMessage(Constants.SERVICE_COUNT);
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alternative extractor that writes each entry as a flat file named path + "1" + entry name;
     * path /a/b/ and entry x.json give /a/b/1x.json. The canonical check compares against the
     * parent of path + "1", which here is /a/b. Returns false on any IOException without
     * broadcasting, and true after broadcasting the incremented counter.
     */
    private boolean unpackZip(String path, String zipname)
    {
        FileInputStream is;
        ZipInputStream zis;
        try
        {
            String filename;
            is = new FileInputStream(path + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            String baseDir = new File(path + "1").getCanonicalFile().getParentFile().getCanonicalPath();

            while ((ze = zis.getNextEntry()) != null)
            {
                // Each chunk goes through the byte array stream and is written and reset at once,
                // so at most 1024 bytes are held at a time.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                filename = ze.getName();
                File outFile = new File(path + "1" + filename);
                if (!outFile.getCanonicalPath().startsWith(baseDir + File.separator))
                    throw new IOException("Zip entry outside target directory: " + filename);
               FileOutputStream fout = new FileOutputStream(outFile);
                while ((count = zis.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }
                fout.close();
                zis.closeEntry();
            }
            zis.close();

            Constants.SERVICE_COUNT += 1;
            sendResultMessage(Constants.SERVICE_COUNT);

        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Stream-based extractor that catches and logs every exception itself. A failure while copying
     * one entry moves on to the next entry. Any other failure, including a rejected entry path,
     * skips the counter update and sends no broadcast at all. Only closing the stream can still
     * throw to the caller.
     */
    public void unzip(File _zipFile, File _targetLocation) throws IOException {


        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(
                        new FileInputStream(_zipFile)));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                // create dir chain for file
                File file = new File(_targetLocation, ze.getName());
                // reject entries that would be written outside the target directory
                if (!file.getCanonicalPath().startsWith(_targetLocation.getCanonicalPath() + File.separator))
                    throw new IOException("Zip entry outside target directory: " + ze.getName());
                // isDirectory is tested first because mkdirs returns false for a folder that
                // already exists.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());

                if (ze.isDirectory())
                    continue;

                // write file content
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while (true) {
                        int n = zis.read(buffer);
                        if (n == -1)
                            break;
                        fout.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    Log.e("Exception", "" + e.getMessage());
                } finally {
                    fout.close();
                }
            }
            Constants.SERVICE_COUNT += 1;
            sendResultMessage(Constants.SERVICE_COUNT);
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        } finally {
            zis.close();

        }

    }

    /**
     * Command 1 status broadcast; every call in this class passes -1 for a failure.
     */
    private void sendUpdateMessage(int pct) {
        Intent intent = new Intent("com.JaldaTor.transform905009.fragments.HomeFragment.communication.REQUEST_PROCESSED");
        intent.putExtra("COMMAND", 1);
        intent.putExtra("DATA", pct);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * Command 2 broadcast carrying the running SERVICE_COUNT after a finished extraction.
     */
    private void sendResultMessage(int data) {
        Intent intent = new Intent("com.JaldaTor.transform905009.fragments.HomeFragment.communication.REQUEST_PROCESSED");
        intent.putExtra("COMMAND", 2);
        intent.putExtra("DATA", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Second-slot variant of downloadData2Program with the same URL shape, its own folder name and
     * fixed file name, and extraction posted to the main looper after 500 ms.
     */
    public void downloadData2ProgramSecond(String path, String ChrisTrainerId)
    {
        String zipurl = path+"/"+ChrisTrainerId+".zip";
        String filepath = getFilesDir().getAbsolutePath() + "/";
        Log.e("filePath"," "+filepath);

        AndroidNetworking.download(zipurl, Utility.getFilePath("Tomassotrainer","", false),"TomassoTrainerId.zip")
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


                        Handler handler = new Handler(Looper.getMainLooper());

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callUnZip("Tomassotrainer","TomassoTrainerId.zip");
                            }
                        }, 500);

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("startDownload","onError");
                        sendUpdateMessage(-1);
                    }
                });
    }

    /**
     * Third-slot variant; here callUnZip runs directly inside the download completion callback
     * with no delay.
     */
    public void downloadData2ProgramThird(String path, String TerryTrainerId)
    {
        String zipurl = path+"/"+TerryTrainerId+".zip";
        String filepath = getFilesDir().getAbsolutePath() + "/";
        Log.e("filePath"," "+filepath);

        AndroidNetworking.download(zipurl, Utility.getFilePath("terrytrainer","", false),"TerryTrainerId.zip")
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
                        callUnZip("terrytrainer","TerryTrainerId.zip");

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("startDownload","onError");
                        sendUpdateMessage(-1);
                    }
                });
    }
}
