/*
 * Runs the launcher activity against a fresh web service replacement, then starts whichever
 * activity it launched with that same intent. It prints the visible text views of that screen's
 * view tree. The server must be started first, because fresh() sets the evrofen.server property
 * the app reads.
 */
package com.evrofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrofen.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start: runs the launcher activity in Robolectric against the web service
 * replacement, follows it to the screen it opens and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("web service replacement at " + TestServer.fresh().url());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by three seconds of simulated time, so work the splash has
        // posted or delayed has run before the next line looks for a started activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // If the splash started nothing, next is null and the line below throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen;
        try {
            // asSubclass throws a ClassCastException if the started component is not an Activity.
            screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Built from the same intent, so the screen gets the splash's extras.
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Screen: " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Views without an id print an empty name instead of failing the resource lookup.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            // Empty text prints the hint instead, for example "(hint) Email". A missing hint
            // prints "(hint) null".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(hint) " + text.getHint();
            System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": " + shown);
        }
        // Depth-first in child order, so lines appear top to bottom as the tree is built. TextView
        // subclasses such as buttons are printed too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
