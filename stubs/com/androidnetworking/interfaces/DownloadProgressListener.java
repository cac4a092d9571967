// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
// serves here: bytes written so far and the total (-1 when the server gives no length), on the main thread.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
