/*
 * Checks where the splash screen routes once its delay has run. A stored user id sends it to the
 * dashboard, and no stored user sends it to login. On the login path, a push token must already be
 * saved in the preferences. Both tests share one helper that builds the activity, moves the main
 * looper's clock and reads the activity it started.
 */
package com.evrofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrofen.custom.AppConstants;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String routeAfterDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The routing is posted with a delay, so the main looper's clock must pass it before
        // isFinishing turns true; these tests give it three seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutStoredUserOpensLoginAndStoresPushToken() {
        assertEquals(LoginActivity.class.getName(), routeAfterDelay());
        assertFalse(Prefs.getString(AppConstants.fcm_token, "").isEmpty());
    }

    @Test
    public void withStoredUserOpensDashboard() {
        // Stored before the activity is built, so the splash finds a user when it starts.
        Prefs.putString("UserId", "1");
        assertEquals(DashboardActivity.class.getName(), routeAfterDelay());
    }
}
