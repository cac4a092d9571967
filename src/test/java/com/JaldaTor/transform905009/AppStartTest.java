package com.JaldaTor.transform905009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.JaldaTor.transform905009.login.SplashActivity;
import com.JaldaTor.transform905009.login.WelcomeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallOpensWelcome() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WelcomeActivity_.class.getName(), next.getComponent().getClassName());
        WelcomeActivity_ welcome = Robolectric.buildActivity(WelcomeActivity_.class, next).setup().get();
        assertNotNull(welcome.findViewById(R.id.signInApp));
    }
}
