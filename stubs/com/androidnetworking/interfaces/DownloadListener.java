// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
// serves here: told on the main thread when a download has been written to its file, or failed.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
