package com.evrofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evrofen.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the entry-screen tests share: typing, clicking, following to the next screen. */
final class EntryScreens {

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicks and returns the toast this click led to: at once for a validation, or once the
     * server's reply is handled (a toast, or the screen closing); null when none.
     */
    static String click(Activity screen, int id) {
        // Cleared first, so a toast left from an earlier click is not taken for this one.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        // Stops on a toast or on the screen finishing; finishing without a toast returns null.
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || screen.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asserts that screen started expected and returns that intent. */
    static Intent started(Activity screen, Class<? extends Activity> expected) {
        // Removes the intent it returns; a second call returns the next started screen, or null.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Activity from, Class<T> expected) {
        // Builds the next screen from the intent the first one started, so its extras reach it.
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    private EntryScreens() {
    }
}
