// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry
// serves here: one request, built by the builders below and started by one of getAsJSONObject,
// getAsString, getAsObject, getAsParsed or startDownload. The HTTP work is done by the served OkHttp 3
// client on a background pool (higher priority first); the answer (or an ANError) is handed to the
// listener on the main thread, once. An HTTP status of 400 or more is an error, as in the library.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {

    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), runnable -> {
        Thread thread = new Thread(runnable, "AndroidNetworking");
        thread.setDaemon(true);
        return thread;
    });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private final String method;
    private final String url;
    private final List<String[]> queryParameters;
    private final List<String[]> headers;
    private final Object tag;
    private final Priority priority;
    private final String body;
    private final String contentType;
    private final File downloadFile;
    private DownloadProgressListener downloadProgressListener;

    private volatile boolean cancelled;
    private volatile Call call;
    /** Only read and written on the main thread. */
    private boolean delivered;

    private ANRequest(Builder<?> builder, String method, String body, String contentType, File downloadFile) {
        this.method = method;
        this.url = builder.url;
        this.queryParameters = builder.queryParameters;
        this.headers = builder.headers;
        this.tag = builder.tag;
        this.priority = builder.priority;
        this.body = body;
        this.contentType = contentType;
        this.downloadFile = downloadFile;
    }

    public Object getTag() {
        return tag;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.downloadProgressListener = listener;
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(response -> {
            final JSONObject result = new JSONObject(response.body().string());
            return () -> listener.onResponse(result);
        }, listener::onError);
    }

    public void getAsString(final StringRequestListener listener) {
        execute(response -> {
            final String result = response.body().string();
            return () -> listener.onResponse(result);
        }, listener::onError);
    }

    public <T> void getAsObject(Class<T> objectClass, ParsedRequestListener<T> listener) {
        parse(objectClass, listener);
    }

    public <T> void getAsParsed(TypeToken<T> typeToken, ParsedRequestListener<T> listener) {
        parse(typeToken.getType(), listener);
    }

    @SuppressWarnings("unchecked")
    private <T> void parse(final Type type, final ParsedRequestListener<T> listener) {
        execute(response -> {
            final T result = (T) AndroidNetworking.parserFactory().fromJson(response.body().string(), type);
            return () -> listener.onResponse(result);
        }, listener::onError);
    }

    /** Writes the body to dirPath/fileName (folders made as needed), reporting progress on the way. */
    public void startDownload(final DownloadListener listener) {
        execute(response -> {
            ResponseBody responseBody = response.body();
            final long total = responseBody.contentLength();
            File parent = downloadFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long written = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = responseBody.byteStream(); OutputStream out = new FileOutputStream(downloadFile)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new IOException("Canceled");
                    }
                    out.write(buffer, 0, read);
                    written += read;
                    final long soFar = written;
                    final DownloadProgressListener progress = downloadProgressListener;
                    if (progress != null) {
                        onMain(() -> {
                            if (!delivered && !cancelled) {
                                progress.onProgress(soFar, total);
                            }
                        });
                    }
                }
            }
            return listener::onDownloadComplete;
        }, listener::onError);
    }

    /** Stops the request; if it has not been answered yet, the listener gets "requestCancelledError". */
    public void cancel() {
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
        ANError error = new ANError();
        error.setErrorDetail(ANError.REQUEST_CANCELLED_ERROR);
        final ErrorSink sink = errorSink;
        if (sink != null) {
            onMain(() -> deliver(() -> sink.onError(error), true));
        }
    }

    private interface ResponseReader {
        /** Reads a successful response on the background thread; returns what to run on the main thread. */
        Runnable read(Response response) throws Exception;
    }

    private interface ErrorSink {
        void onError(ANError error);
    }

    private volatile ErrorSink errorSink;

    private void execute(final ResponseReader reader, final ErrorSink sink) {
        errorSink = sink;
        AndroidNetworking.track(this);
        EXECUTOR.execute(new Job(priority, () -> run(reader, sink)));
    }

    private void run(ResponseReader reader, ErrorSink sink) {
        if (cancelled) {
            return;
        }
        Response response = null;
        try {
            call = AndroidNetworking.client().newCall(toOkHttpRequest());
            if (cancelled) {
                return;
            }
            response = call.execute();
            if (response.code() >= 400) {
                // No error code is set here; the library also records the HTTP status for
                // getErrorCode.
                ANError error = new ANError();
                error.setErrorBody(response.body() != null ? response.body().string() : null);
                error.setErrorDetail(ANError.RESPONSE_FROM_SERVER_ERROR);
                fail(sink, error);
                return;
            }
            Runnable success;
            try {
                success = reader.read(response);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                ANError error = new ANError(e);
                error.setErrorDetail(ANError.PARSE_ERROR);
                fail(sink, error);
                return;
            }
            onMain(() -> deliver(success, false));
        } catch (Exception e) {
            if (cancelled) {
                return;
            }
            ANError error = new ANError(e);
            error.setErrorDetail(ANError.CONNECTION_ERROR);
            fail(sink, error);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void fail(final ErrorSink sink, final ANError error) {
        onMain(() -> deliver(() -> sink.onError(error), false));
    }

    /** Runs on the main thread: the first answer wins; after cancel() only the cancellation error is given. */
    private void deliver(Runnable answer, boolean isCancellation) {
        if (delivered || (cancelled && !isCancellation)) {
            return;
        }
        delivered = true;
        AndroidNetworking.untrack(this);
        answer.run();
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private Request toOkHttpRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (String[] parameter : queryParameters) {
            urlBuilder.addQueryParameter(parameter[0], parameter[1]);
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (String[] header : headers) {
            builder.addHeader(header[0], header[1]);
        }
        RequestBody requestBody = null;
        if (body != null) {
            requestBody = RequestBody.create(MediaType.parse(contentType != null ? contentType : JSON_CONTENT_TYPE), body);
        } else if (!"GET".equals(method) && !"DELETE".equals(method)) {
            requestBody = RequestBody.create(contentType != null ? MediaType.parse(contentType) : null, new byte[0]);
        }
        builder.method(method, requestBody);
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    private static final class Job implements Runnable, Comparable<Job> {
        private final Priority priority;
        private final long sequence = SEQUENCE.getAndIncrement();
        private final Runnable work;

        Job(Priority priority, Runnable work) {
            this.priority = priority;
            this.work = work;
        }

        @Override
        public void run() {
            work.run();
        }

        @Override
        public int compareTo(Job other) {
            if (priority != other.priority) {
                return other.priority.ordinal() - priority.ordinal();
            }
            return Long.compare(sequence, other.sequence);
        }
    }

    /** What every builder offers; each method returns the builder itself so calls chain in any order. */
    public abstract static class Builder<B extends Builder<B>> {
        final String url;
        final List<String[]> queryParameters = new ArrayList<>();
        final List<String[]> headers = new ArrayList<>();
        Object tag;
        Priority priority = Priority.MEDIUM;

        Builder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B addQueryParameter(String key, String value) {
            queryParameters.add(new String[]{key, value});
            return self();
        }

        public B addHeaders(String key, String value) {
            headers.add(new String[]{key, value});
            return self();
        }

        public B setTag(Object tag) {
            this.tag = tag;
            return self();
        }

        public B setPriority(Priority priority) {
            this.priority = priority;
            return self();
        }

        public abstract ANRequest build();
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        GetRequestBuilder(String url) {
            super(url);
        }

        @Override
        public ANRequest build() {
            return new ANRequest(this, "GET", null, null, null);
        }
    }

    /** For POST, PUT, PATCH and DELETE: the body is JSON, sent as "application/json; charset=utf-8" unless setContentType says otherwise. */
    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final String method;
        private String body;
        private String contentType;

        PostRequestBuilder(String url, String method) {
            super(url);
            this.method = method;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            if (jsonObject != null) {
                body = jsonObject.toString();
            }
            return this;
        }

        /** The object is turned into JSON now, with the parser factory's Gson. */
        public PostRequestBuilder addApplicationJsonBody(Object object) {
            if (object != null) {
                body = AndroidNetworking.parserFactory().toJson(object);
            }
            return this;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        @Override
        public ANRequest build() {
            return new ANRequest(this, method, body, contentType, null);
        }
    }

    public static class DownloadBuilder extends Builder<DownloadBuilder> {
        private final File file;

        DownloadBuilder(String url, String dirPath, String fileName) {
            super(url);
            this.file = new File(dirPath, fileName);
        }

        @Override
        public ANRequest build() {
            return new ANRequest(this, "GET", null, null, file);
        }
    }
}
