/*
 * A broadcast receiver registered in onCreate drives the bubble: each message either records a new
 * drop position and shows the bubble there, or hides it. Nothing is shown until a position has
 * been recorded. The static windowManager doubles as the shown flag, so showBubble adds a window
 * only when none is up and hideBubble always clears it. The drag handler writes the final window
 * position back into mX and mY, so a later hide and show returns the bubble to where it was left.
 * onDestroy removes the window and unregisters both receivers.
 */
package com.JaldaTor.transform905009.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.HydrationActivity;
import com.JaldaTor.transform905009.broadcasts.BroadcastHelper;
import com.JaldaTor.transform905009.utils.ServiceEchoReceiver;
import com.JaldaTor.transform905009.utils.Utility;

/**
 * Foreground service behind the floating hydration bubble. The bubble is placed where the
 * dashboard's hydration tab is dropped, is shown over the app's screens while the app is in front
 * and hidden when it leaves (the "ACTION_HYDRATION_BUBBLE" broadcast from BaseActivity), can be
 * dragged, opens HydrationActivity when tapped, and its close button asks HomeActivity to stop the
 * service ("ACTION_REMOVE_HYDRATION_BUBBLE"). It also answers the "ping" liveness check.
 */
public class HydrationBubble extends Service {

    private static final String ACTION_STOP = "test.action.stop";
    private static final String CHANNEL_ID = "hydration_bubble";
    private static final int NOTIFICATION_ID = 4107;
    /**
     * Largest raw movement in pixels, on each axis, between touch down and up that still counts as
     * a tap; a release 9 pixels away opens HydrationActivity, one 10 pixels away does not.
     */
    private static final int TAP_SLOP = 10;

    /**
     * Non-null while the bubble window is on screen.
     */
    public static WindowManager windowManager;

    private View mBubble;
    private WindowManager.LayoutParams mParams;
    /**
     * Set once a drop position has arrived and cleared by the close button; while false,
     * visibility broadcasts never show the bubble.
     */
    private boolean mPlaced;
    /**
     * Last window position of the bubble in pixels from the top-start corner, taken from the drop
     * or from the end of a drag.
     */
    private float mX;
    private float mY;
    private final ServiceEchoReceiver mEchoReceiver = new ServiceEchoReceiver();

    private final BroadcastReceiver mBubbleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras are compared as the string "1", so a missing or other value counts as not
            // visible and hides the bubble.
            if ("1".equals(intent.getStringExtra("visible"))) {
                if ("1".equals(intent.getStringExtra("ondrop"))) {
                    mX = intent.getFloatExtra("x", 0);
                    mY = intent.getFloatExtra("y", 0);
                    mPlaced = true;
                    // Removing the current window first is what lets showBubble add it again at
                    // the new position, since showBubble does nothing while a window is up.
                    hideBubble();
                }
                // A visibility broadcast without a drop only restores the bubble at its last
                // position, and only if one was ever dropped.
                if (mPlaced) {
                    showBubble();
                }
            } else {
                hideBubble();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        BroadcastHelper.registerBroadcast(this, "ACTION_HYDRATION_BUBBLE", mBubbleReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mEchoReceiver, new IntentFilter("ping"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The same notification ID on every start keeps a single ongoing notification, and
        // START_NOT_STICKY keeps the system from recreating the service after killing it.
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        // Channels exist only from Android O on; creating one whose ID already exists is allowed,
        // so this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.hydration_bubble_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.hydration_bubble_channel))
                .setOngoing(true)
                .build();
    }

    private void showBubble() {
        // Returns when a window is already shown or Utility.canDrawOverlays reports false; the
        // bubble then stays hidden until the next visibility broadcast.
        if (windowManager != null || !Utility.canDrawOverlays(this)) {
            return;
        }
        mBubble = LayoutInflater.from(this).inflate(R.layout.hydration_bubble, null);
        // Apps can't use TYPE_PHONE for overlays from Android O on, where TYPE_APPLICATION_OVERLAY
        // replaces it.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the window beneath, so the screens behind stay
        // usable.
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top-start gravity, x and y are offsets from the screen's top-start corner, matching
        // the dropped coordinates.
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.x = (int) mX;
        mParams.y = (int) mY;

        mBubble.findViewById(R.id.hydration_bubble_icon).setOnTouchListener(new View.OnTouchListener() {
            // Window position and raw touch point at ACTION_DOWN; each move is measured from these
            // rather than from the previous move.
            private int startX;
            private int startY;
            private float touchX;
            private float touchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = mParams.x;
                        startY = mParams.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Example: down at raw (100, 200) with the window at (40, 60), then a move
                        // to (130, 190), puts the window at (70, 50).
                        mParams.x = startX + (int) (event.getRawX() - touchX);
                        mParams.y = startY + (int) (event.getRawY() - touchY);
                        windowManager.updateViewLayout(mBubble, mParams);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Storing the end position means the bubble reappears here after being
                        // hidden.
                        mX = mParams.x;
                        mY = mParams.y;
                        // Only the release point is compared with the down point, so a drag that
                        // returns near its start also counts as a tap.
                        if (Math.abs(event.getRawX() - touchX) < TAP_SLOP && Math.abs(event.getRawY() - touchY) < TAP_SLOP) {
                            startActivity(new Intent(HydrationBubble.this, HydrationActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        return true;
                }
                // Other actions such as ACTION_CANCEL are not consumed and leave mX and mY
                // unchanged.
                return false;
            }
        });
        mBubble.findViewById(R.id.hydration_bubble_close).setOnClickListener(v -> {
            // Clearing mPlaced first keeps later visibility broadcasts from bringing the bubble
            // back.
            mPlaced = false;
            hideBubble();
            BroadcastHelper.sendBroadcast(this, "ACTION_REMOVE_HYDRATION_BUBBLE", new Bundle());
        });

        // Setting the static field marks the bubble as shown for later showBubble and hideBubble
        // calls.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(mBubble, mParams);
    }

    private void hideBubble() {
        if (windowManager != null && mBubble != null) {
            windowManager.removeView(mBubble);
        }
        // Cleared even when nothing was attached, so hideBubble can be called any number of times.
        windowManager = null;
        mBubble = null;
    }

    @Override
    public void onDestroy() {
        // The window is removed here, since it would otherwise stay attached after the service is
        // gone.
        hideBubble();
        BroadcastHelper.unRegisterBroadcast(this, mBubbleReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mEchoReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is driven only by start intents and broadcasts.
        return null;
    }
}
