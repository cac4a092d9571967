/*
 * Sets up the app-wide services in onCreate and hands out lazily built shared objects to the rest
 * of the app. The database and the HTTP stack must be ready before any screen runs. The HTTP
 * client is created on the first getOkHttp call and then reused by AndroidNetworking, by the
 * socket and, through ServerBaseInterceptor, by every request. The server setting is a JVM system
 * property. The interceptor reads it on each request, while getSocket reads it only once, when the
 * socket is first built. The Gson instances, fonts and socket are built on first use under a lock
 * and kept for the life of the process.
 */
package com.JaldaTor.transform905009;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.JaldaTor.transform905009.database.RealmMigrations;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.me.sessions.UserSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImplOneDayWorkout;
import com.JaldaTor.transform905009.utils.ConnectionCheck;
import com.JaldaTor.transform905009.widgets.exo.CacheDataSourceFactory;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.gsonparserfactory.GsonParserFactory;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The application: sets up the local database, networking and background work, and hands out the
 * shared session, Gson, HTTP client, socket, event bus, fonts and analytics.
 */
public class TransformApp extends Application {

    private static final String TAG = "TransformApp";

    /**
     * The setting that points the app at another server: a base URL such as
     * {@code http://host:port}. When set, every request of the HTTP client and the socket go to it.
     */
    public static final String SERVER_SETTING = "transform.server";

    /**
     * Socket address used only when getServerBase returns null.
     */
    private static final String SOCKET_URL = "https://socket.transform.example";

    /**
     * Realm schema version; RealmMigrations upgrades older files step by step up to it.
     */
    private static final long SCHEMA_VERSION = 6;

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes is the total video cache handed to
     * CacheDataSourceFactory; the int product fits and is widened to long.
     */
    private static final long VIDEO_CACHE_SIZE = 100 * 1024 * 1024;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the per-file size passed alongside the total.
     */
    private static final long VIDEO_CACHE_FILE_SIZE = 5 * 1024 * 1024;

    /**
     * Set at the start of onCreate, so the static getters return null only before the application
     * object is created.
     */
    private static TransformApp sInstance;
    private static Gson sGson;
    private static Gson sNewGson;

    /**
     * Built by getOkHttp; one instance carries the interceptor for both AndroidNetworking and the
     * socket.
     */
    private OkHttpClient mOkHttpClient;
    private Socket mSocket;
    /**
     * Also keeps null for a font that failed to load, so a missing asset is tried only once;
     * guarded by its own lock in getTypeface.
     */
    private final Map<String, Typeface> mTypefaces = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // Realm.init must come before the configuration is built and made default, or later
        // Realm.getDefaultInstance calls have nothing to open.
        Realm.init(this);
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(SCHEMA_VERSION)
                .migration(new RealmMigrations())
                .build();
        Realm.setDefaultConfiguration(configuration);

        // This first getOkHttp call creates the shared client, so AndroidNetworking requests pass
        // through the server interceptor too.
        AndroidNetworking.initialize(getApplicationContext(), getOkHttp());
        // The parser uses the @Expose-only Gson, so response and request models map only their
        // marked fields.
        AndroidNetworking.setParserFactory(new GsonParserFactory(getGsonBuilder()));

        FacebookSdk.sdkInitialize(getApplicationContext());

        // The workers are scheduled through WorkManager.getInstance(), which needs it set up here.
        WorkManager.initialize(this, new Configuration.Builder().build());
    }

    public static TransformApp getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    /**
     * The base URL the setting names, without a trailing slash, or null when it is not set.
     */
    public static String getServerBase() {
        String base = System.getProperty(SERVER_SETTING);
        if (base == null || base.trim().isEmpty()) {
            return null;
        }
        base = base.trim();
        // Removes every trailing slash, so a value of only slashes comes back as an empty string,
        // not null.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /**
     * Gson for the server and session objects: only fields marked with @Expose take part.
     */
    public static synchronized Gson getGsonBuilder() {
        if (sGson == null) {
            sGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return sGson;
    }

    /**
     * Gson for objects without @Expose marks (the Realm food items): every field takes part.
     */
    public static synchronized Gson getNewGsonBuilder() {
        if (sNewGson == null) {
            sNewGson = new GsonBuilder().create();
        }
        return sNewGson;
    }

    public UserSession getUserSession() {
        return UserSessionImpl.getInstance();
    }

    public UserSessionOneDayWorkout getUserSessionOneDayWorkout() {
        return UserSessionImplOneDayWorkout.getInstance();
    }

    public ConnectionCheck getConnectionCheck() {
        // Sets the application context on every call before returning the shared checker.
        return ConnectionCheck.getInstance().setContext(getApplicationContext());
    }

    /**
     * The HTTP client of AndroidNetworking and the socket. With the server setting it sends every
     * request to that server, keeping path and query.
     */
    public synchronized OkHttpClient getOkHttp() {
        // The interceptor is added once here. Because it reads the setting per request, a property
        // changed later still redirects the requests that follow.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new ServerBaseInterceptor())
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * The socket of the food and recipe search, connected by its users.
     */
    public synchronized Socket getSocket() {
        // Built once; the server setting is read only on this first call, so changing it
        // afterwards does not move an existing socket.
        if (mSocket == null) {
            String base = getServerBase();
            IO.Options options = new IO.Options();
            // Both polling and websocket transports go through the shared client, so the
            // interceptor rewrites their URLs as well.
            options.callFactory = getOkHttp();
            options.webSocketFactory = getOkHttp();
            try {
                mSocket = IO.socket(base != null ? base : SOCKET_URL, options);
            } catch (URISyntaxException e) {
                // The checked URISyntaxException is turned into an unchecked one, so a malformed
                // setting fails at the first getSocket call.
                throw new IllegalStateException("Bad socket URL", e);
            }
        }
        return mSocket;
    }

    /**
     * Video data read through the shared disk cache, fetched over HTTP when it is not cached.
     */
    public DataSource.Factory buildDataSourceFactory(TransferListener listener) {
        // The same listener is given to the HTTP factory and to the DefaultDataSourceFactory, so
        // it sees transfers from both.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(this, "Transform"))
                .setTransferListener(listener);
        // A new factory object is returned on each call; the cache limits passed are the constants
        // above.
        return new CacheDataSourceFactory(this, new DefaultDataSourceFactory(this, listener, httpFactory),
                VIDEO_CACHE_SIZE, VIDEO_CACHE_FILE_SIZE);
    }

    public EventBus geEventBus() {
        return EventBus.getDefault();
    }

    /**
     * The font of that name from the assets' fonts folder, loaded once; null when there is none,
     * so the view keeps its default font.
     */
    public Typeface getTypeface(String fontName) {
        // A null name returns null at once and is not stored in the cache.
        if (fontName == null) {
            return null;
        }
        synchronized (mTypefaces) {
            // containsKey rather than a null check, so a cached null for a missing font is
            // returned without retrying createFromAsset.
            if (!mTypefaces.containsKey(fontName)) {
                Typeface typeface = null;
                try {
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
                } catch (RuntimeException e) {
                    Log.e(TAG, "No font " + fontName, e);
                }
                mTypefaces.put(fontName, typeface);
            }
            return mTypefaces.get(fontName);
        }
    }

    /**
     * Logs the caller's event name through AppsFlyer with an empty parameter map; the three
     * methods below do the same with the name they are given.
     */
    public void sendEvent(Context context, String eventName) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, new HashMap<String, Object>());
    }

    public void sendLogIn(Context context, String eventName) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, new HashMap<String, Object>());
    }

    public void sendCreateAccountEvent(Context context, String eventName) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, new HashMap<String, Object>());
    }

    public void sendStartTransformation(Context context, String eventName) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, new HashMap<String, Object>());
    }

    /**
     * Logs a purchase with the price string as revenue, a fixed USD currency and the product id,
     * using the application as context.
     */
    public void sendEventPurchase(String price, String productId) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.REVENUE, price);
        values.put(AFInAppEventParameterName.CURRENCY, "USD");
        values.put(AFInAppEventParameterName.CONTENT_ID, productId);
        AppsFlyerLib.getInstance().logEvent(this, AFInAppEventType.PURCHASE, values);
    }

    /**
     * Rewrites scheme, host and port of each request to the server setting's, when it is set.
     */
    private static class ServerBaseInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            Request request = chain.request();
            String base = getServerBase();
            // target stays null both when the setting is unset and when HttpUrl.parse rejects it,
            // and then the request goes out unchanged.
            HttpUrl target = base == null ? null : HttpUrl.parse(base);
            if (target != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme())
                        .host(target.host())
                        .port(target.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
