/*
 * Launches the app's Splash screen under Robolectric against a BackendServer that serves the
 * assets folder. It then keeps opening whichever activity the app started last, until none is
 * queued, and prints the final screen's class and the texts it shows. The server's base URL must
 * be in the system property before the first activity is built, because that is where the app
 * finds its server.
 */
package com.JaldaTor.transform905009;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (README): the host's part under Robolectric. It launches the launcher activity,
 * follows the screens the app itself opens, and prints the screen it reached and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // start returns the server's base URL, which is then published as the app's server setting
        // and printed.
        String base = new BackendServer().start(0, new File("src/main/assets/files"));
        System.setProperty(TransformApp.SERVER_SETTING, base);
        System.out.println("Replacement server: " + base);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // Each pass drains the main looper first, so each screen gets to start its successor; the
        // loop ends when no start is queued.
        while ((next = nextScreen()) != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static Intent nextScreen() {
        // Runs what is due now on the main looper, so starts posted there are recorded before the
        // started-activity queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, so texts inside hidden containers
        // are skipped, and so are empty texts.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
