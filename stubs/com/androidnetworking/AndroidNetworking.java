// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
// serves here. Requests are built with get/post/put/patch/delete/download, sent through the served
// OkHttp 3 client (the one handed to initialize, or a plain one), run on a small pool that starts
// higher priorities first, and answered on the main thread. Bodies are parsed with the parser factory
// (Gson). Requests are tracked by tag so that cancel(tag) and forceCancelAll() can stop them.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.gsonparserfactory.GsonParserFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    private static volatile OkHttpClient sClient;
    private static volatile GsonParserFactory sParserFactory;
    private static final List<ANRequest> sRunning = new ArrayList<>();

    private AndroidNetworking() {
    }

    /** Every request goes through this client (its interceptors, timeouts and so on). */
    public static void initialize(Context context, OkHttpClient okHttpClient) {
        // The context is ignored and the client is stored as given, unlike the library's
        // initialize, which uses the context to add a disk cache to a client that has none.
        sClient = okHttpClient;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url, "POST");
    }

    public static ANRequest.PostRequestBuilder put(String url) {
        return new ANRequest.PostRequestBuilder(url, "PUT");
    }

    public static ANRequest.PostRequestBuilder patch(String url) {
        return new ANRequest.PostRequestBuilder(url, "PATCH");
    }

    public static ANRequest.PostRequestBuilder delete(String url) {
        return new ANRequest.PostRequestBuilder(url, "DELETE");
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    public static void setParserFactory(GsonParserFactory parserFactory) {
        sParserFactory = parserFactory;
    }

    /** Cancels every request not yet answered whose tag equals the given one. */
    public static void cancel(Object tag) {
        for (ANRequest request : snapshot()) {
            if (tag == null ? request.getTag() == null : tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    /** Cancels every request not yet answered. */
    public static void forceCancelAll() {
        for (ANRequest request : snapshot()) {
            request.cancel();
        }
    }

    static OkHttpClient client() {
        if (sClient == null) {
            synchronized (AndroidNetworking.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
            }
        }
        return sClient;
    }

    static GsonParserFactory parserFactory() {
        if (sParserFactory == null) {
            sParserFactory = new GsonParserFactory(new Gson());
        }
        return sParserFactory;
    }

    static void track(ANRequest request) {
        synchronized (sRunning) {
            sRunning.add(request);
        }
    }

    static void untrack(ANRequest request) {
        synchronized (sRunning) {
            sRunning.remove(request);
        }
    }

    private static List<ANRequest> snapshot() {
        synchronized (sRunning) {
            return new ArrayList<>(sRunning);
        }
    }
}
