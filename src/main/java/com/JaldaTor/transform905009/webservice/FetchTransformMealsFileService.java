/*
 * Downloads a zip archive of meal data with AndroidNetworking and unpacks it into an app-specific
 * external Documents folder, reporting each outcome to the app's listeners through local
 * broadcasts. Work enters through enqueueWork, and onHandleWork starts a thread that runs
 * downloadMealFile250. Its completion callback calls callUnZip, which checks every archive entry
 * on another thread before extracting. Every result goes out with one shared action string:
 * COMMAND 1 with DATA -1 reports a failure, and COMMAND 3 carries either 5 after an unpack or the
 * running value of the static Constants.MEAL_SERVICE_COUNT after a single JSON download.
 */
package com.JaldaTor.transform905009.webservice;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.JaldaTor.transform905009.TransformApp;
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
import net.lingala.zip4j.model.FileHeader;

public class FetchTransformMealsFileService extends JobIntentService {

    /**
     * JobIntentService requires every enqueue for this class to use this same job id, so it must
     * not change between calls or collide with another JobIntentService in the app.
     */
    private static final int JOB_ID = 1231;

    /**
     * Static entry point for callers. The Intent should carry a "path" extra, which onHandleWork
     * reads as the download URL.
     */
    public static void enqueueWork(Context context, Intent work) {
      JobIntentService.enqueueWork(context, FetchTransformMealsFileService.class, JOB_ID, work);
    }

    @Override // androidx.core.app.JobIntentService
    protected void onHandleWork(Intent intent) {
        // Here "path" is the complete URL of the archive and is passed unchanged to the download.
        // The per-size JSON methods instead append a file name to their path.
        final String path = intent.getStringExtra("path");
        // onHandleWork returns as soon as this thread starts. The download and extraction go on
        // after that, and their results arrive only through the broadcasts.
        Thread mThread;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadMealFile250(path);
            }
        });
        mThread.start();

    }

    /**
     * Saves the archive as FoodMeal.zip in the folder Utility.getFilePath returns for "Mealfiles".
     * callUnZip later opens FoodMeal.zip inside the Documents/Mealfiles external files folder it
     * builds itself, so both places must name the same directory for the unpack to find the file.
     */
    public void downloadMealFile250(String path) {
        // This value is only logged. The download target is the Utility path in the call below,
        // not this internal files directory.
        final String filePath = this.getFilesDir().getAbsolutePath() + "/";
        Log.e("filePath", " " + filePath);
        // The progress listener is empty, so no progress is reported while the download runs. Only
        // the completion and error callbacks produce broadcasts.
        AndroidNetworking.download(path, Utility.getFilePath("Mealfiles","",false), "FoodMeal.zip").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                // The folder name and file name must match the arguments of the download call
                // above. Otherwise the ZipFile opened in callUnZip points at a file that was never
                // written.
                callUnZip("Mealfiles","FoodMeal.zip");
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                // A network or HTTP failure is reported with the same -1 that a failed unpack
                // sends, so a listener cannot tell the two apart.
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Works out the target folder from the app's external files directory and then does the work
     * on a background thread, returning before the work finishes. The outcome reaches listeners
     * only through sendResultMessage(5) or sendUpdateMessage(-1).
     */
    public void callUnZip(String folderName, String fileName) {


        // With folderName "Mealfiles" this resolves to the Documents/Mealfiles folder under the
        // app's external files directory. The archive is read from this folder and its contents
        // are extracted into it.
        final File folder =  new File(TransformApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS +"/"+folderName)
                .toString());

        // mkdirs also creates every missing parent, so asking for the nested folderName/folderName
        // path creates the plain folderName folder as well.
        if (!folder.exists()) {
            new File(TransformApp.getAppContext()
                    .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS +"/"+folderName+"/"+folderName)
                    .toString()).mkdirs();
        }
        String appPath = "/storage/emulated/0/Documents/"+folderName+"/"+folderName+"/";
        File filePath = new File(TransformApp.getAppContext()
                .getExternalFilesDir(appPath)
                .toString());
        String imageDir = filePath.getAbsolutePath();

        try{

            // Extraction runs on a separate thread, so callUnZip returns at once. No caller can
            // learn whether the unpack succeeded except through the broadcast.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The archive path is the folder, a separator and the file name, for
                        // example .../Documents/Mealfiles/FoodMeal.zip.
                        ZipFile zipFile = new ZipFile(folder.getAbsolutePath()
                                + File.separator + fileName);
                        // Every header is checked before anything is written. A single entry that
                        // resolves outside the folder throws before extractAll, so nothing from
                        // that archive is extracted.
                        for (Object header : zipFile.getFileHeaders()) {
                            // zip4j returns a raw list here, so each element is cast to FileHeader
                            // to read its stored entry name.
                            String entryName = ((FileHeader) header).getFileName();
                            if (!isInsideFolder(folder, entryName)) {
                                throw new ZipException("Entry is outside of the target dir: " + entryName);
                            }
                        }
                        // Entries are extracted into the same folder that holds the downloaded
                        // zip, with the sub-paths stored in the archive kept.
                        zipFile.extractAll(folder.getAbsolutePath() + File.separator);
                        // This is reached only when extraction succeeded. A ZipException or
                        // IOException reports -1 instead, as a failed download does.
                        sendResultMessage(5);
                    } catch (ZipException e) {
                        // This catch covers the ZipException thrown by the entry check as well as
                        // any zip4j failure to open or extract the archive.
                        e.printStackTrace();
                        sendUpdateMessage(-1);
                    } catch (IOException e) {
                        // IOException here comes from getCanonicalPath inside isInsideFolder.
                        e.printStackTrace();
                        sendUpdateMessage(-1);
                    }
                }
            }).start();


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Resolves the entry against base and compares canonical paths, so ".." steps and symbolic
     * links are resolved before the check. With base /x/Mealfiles, the entry "a/b.json" gives
     * /x/Mealfiles/a/b.json and passes, while "../evil" gives /x/evil and fails.
     */
    private static boolean isInsideFolder(File base, String entryName) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = new File(base, entryName).getCanonicalPath();
        // The separator is appended before the prefix test so a sibling such as /x/MealfilesOld
        // does not pass as being inside /x/Mealfiles. The equality test accepts an entry like "."
        // that resolves to base itself.
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Expects path to end with a separator, because the zip name and each entry name are joined to
     * it by plain string concatenation. Returns false on any IOException without sending a
     * broadcast, and returns true after broadcasting 5.
     */
    private boolean unpackZip(String path, String zipname) {
        FileInputStream is;
        ZipInputStream zis;
        try {
            String filename;
            is = new FileInputStream(path + zipname);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            // getNextEntry places the stream at the start of each entry's data. The inner read
            // loop then reads until that entry ends, not the whole archive.
            while ((ze = zis.getNextEntry()) != null) {
                // zapis do souboru
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                filename = ze.getName();
                // The check uses the File form of path, while the write below uses string
                // concatenation. Both give the same location only when path ends with a separator.
                if (!isInsideFolder(new File(path), filename)) {
                    throw new IOException("Entry is outside of the target dir: " + filename);
                }

                // No parent directories are created here. An entry inside a subfolder that does
                // not yet exist makes this constructor throw FileNotFoundException, which the
                // catch below turns into a false result.
                FileOutputStream fout = new FileOutputStream(path + filename);

                // cteni zipu a zapis
                while ((count = zis.read(buffer)) != -1) {
                    // Each chunk passes through baos and is written out with toByteArray. reset
                    // then empties baos, so every write holds only the bytes from the current read
                    // and nothing from earlier chunks.
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();
            sendResultMessage(5);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Streams the archive entry by entry into path and creates the directories each entry needs.
     * Unlike callUnZip, it checks each entry just before writing it, so entries that came before a
     * rejected one are already on disk. Exceptions go to the caller, and only a full pass
     * broadcasts 5.
     */
    public void unzip(final File zipFile, final File path) throws IOException {
        final ZipInputStream fis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));

        try{
            byte[] buffer = new byte[8192];

            ZipEntry ze;
            while ((ze = fis.getNextEntry()) != null) {
                if (!isInsideFolder(path, ze.getName()))
                    throw new IOException("Entry is outside of the target dir: " + ze.getName());
                final File file = new File(path, ze.getName());
                // A directory entry is its own target directory. A file entry needs its parent
                // directory, so "a/b.json" needs "a" to exist.
                final File dir = ze.isDirectory() ? file : file.getParentFile();

                // mkdirs returns false if the directory was not created, so the isDirectory test
                // first keeps an existing folder from being treated as a failure.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                // Opening the output stream truncates any file already at that path, so a repeated
                // unpack overwrites the earlier copies.
                final FileOutputStream fos = new FileOutputStream(file);
                try {
                    int count;
                    while ((count = fis.read(buffer)) != -1)
                        fos.write(buffer, 0, count);
                } finally {
                    fos.close();
                }
            }
            // This is reached only after every entry is written. The finally block below closes
            // the zip stream whether or not an exception was thrown.
            sendResultMessage(5);
        }finally {
            fis.close();
        }
    }

    /**
     * path is a URL prefix and is joined directly to "meals.300.json", so it needs its trailing
     * slash: "base/" gives "base/meals.300.json". The file is saved under the same name in the
     * app's internal files directory.
     */
    public void downloadMealFile300(String path) {
        AndroidNetworking.download(path + "meals.300.json", this.getFilesDir().getAbsolutePath() + "/", "meals.300.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                // Each JSON download method shares this static counter, and nothing in this class
                // resets it. If it starts at 0, three successful downloads broadcast DATA values
                // 1, 2 and 3.
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Works like downloadMealFile300 but fetches meals.350.json into the internal files directory.
     * Its success adds one to the same shared counter.
     */
    public void downloadMealFile350(String path) {
        AndroidNetworking.download(path + "meals.350.json", this.getFilesDir().getAbsolutePath() + "/", "meals.350.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Fetches meals.400.json. A failure sends -1 and leaves the shared counter unchanged, so
     * listeners that count successes see one fewer.
     */
    public void downloadMealFile400(String path) {
        AndroidNetworking.download(path + "meals.400.json", this.getFilesDir().getAbsolutePath() + "/", "meals.400.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Fetches meals.450.json with the same prefix rule, so "base/" gives "base/meals.450.json".
     */
    public void downloadMealFile450(String path) {
        AndroidNetworking.download(path + "meals.450.json", this.getFilesDir().getAbsolutePath() + "/", "meals.450.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Fetches meals.500.json. An earlier copy with that name in the files directory is the target
     * of this download.
     */
    public void downloadMealFile500(String path) {
        AndroidNetworking.download(path + "meals.500.json", this.getFilesDir().getAbsolutePath() + "/", "meals.500.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Fetches meals.550.json and reports its success as the counter's value after the increment.
     */
    public void downloadMealFile550(String path) {
        AndroidNetworking.download(path + "meals.550.json", this.getFilesDir().getAbsolutePath() + "/", "meals.550.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Fetches meals.600.json. Its callbacks share the counter and the broadcast action with every
     * other size method.
     */
    public void downloadMealFile600(String path) {
        AndroidNetworking.download(path + "meals.600.json", this.getFilesDir().getAbsolutePath() + "/", "meals.600.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Fetches meals.650.json into the internal files directory under the same name.
     */
    public void downloadMealFile650(String path) {
        AndroidNetworking.download(path + "meals.650.json", this.getFilesDir().getAbsolutePath() + "/", "meals.650.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Fetches meals.700.json. The request tag and MEDIUM priority are the same as in every other
     * download here.
     */
    public void downloadMealFile700(String path) {
        AndroidNetworking.download(path + "meals.700.json", this.getFilesDir().getAbsolutePath() + "/", "meals.700.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Fetches meals.800.json. Note that the sizes jump from 700 to 800, so there is no 750 method.
     */
    public void downloadMealFile800(String path) {
        AndroidNetworking.download(path + "meals.800.json", this.getFilesDir().getAbsolutePath() + "/", "meals.800.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Fetches meals.900.json and follows the same success and error broadcasts.
     */
    public void downloadMealFile900(String path) {
        AndroidNetworking.download(path + "meals.900.json", this.getFilesDir().getAbsolutePath() + "/", "meals.900.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Fetches meals.1000.json, the last of the per-size downloads here.
     */
    public void downloadMealFile1000(String path) {
        AndroidNetworking.download(path + "meals.1000.json", this.getFilesDir().getAbsolutePath() + "/", "meals.1000.json").setTag("test").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override // com.androidnetworking.interfaces.DownloadProgressListener
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onDownloadComplete() {
                Constants.MEAL_SERVICE_COUNT++;
                FetchTransformMealsFileService.this.sendResultMessage(Constants.MEAL_SERVICE_COUNT);
            }

            @Override // com.androidnetworking.interfaces.DownloadListener
            public void onError(ANError error) {
                FetchTransformMealsFileService.this.sendUpdateMessage(-1);
            }
        });
    }

    /**
     * Sends COMMAND 1 with the given value. In this class every call passes -1 to signal a failed
     * download or unpack.
     */
    private void sendUpdateMessage(int pct) {
        // Both senders use this same action, so a receiver must read COMMAND to tell a failure (1)
        // from a result (3).
        Intent intent = new Intent("com.JaldaTor.transform905009.fragments.HomeFragment.communication.REQUEST_PROCESSED");
        intent.putExtra("COMMAND", 1);
        intent.putExtra("DATA", pct);
        // LocalBroadcastManager delivers only to receivers registered in this app's process, so
        // the listener must have registered before the work ends or it misses the result.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends COMMAND 3. DATA is 5 after an unpack, or the shared counter value after a single JSON
     * download, so receivers must read the number in light of which work they started.
     */
    private void sendResultMessage(int data) {
        Intent intent = new Intent("com.JaldaTor.transform905009.fragments.HomeFragment.communication.REQUEST_PROCESSED");
        intent.putExtra("COMMAND", 3);
        intent.putExtra("DATA", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
