/*
 * Shared steps for the dashboard tests. Login fills in and submits LoginActivity, waits for it to
 * finish, and returns the DashboardActivity intent it started, which open then builds. tab taps a
 * TabLayout position and returns the fragment then in the container. settle advances the main
 * looper. networkIdle waits until the Retrofit client's OkHttp dispatcher has no calls left.
 */
package com.evrofen.activity;

import static com.evrofen.activity.EntryScreens.started;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.*;

import com.evrofen.*;
import com.evrofen.R;
import com.evrofen.webservice.*;
import com.google.android.material.tabs.*;

import okhttp3.*;

import org.robolectric.*;

import java.time.*;

/** Steps shared by the dashboard tests: log in on the login screen, switch tabs, lay out. */
public final class DashboardScreens {
    /**
     * TabLayout positions; the tests assert which fragment each position puts in the container.
     */
    public static final int HOME = 0, LEADERBOARD = 1, PROFILE = 2, REFER = 3, SETTINGS = 4;

    /** Logs in on LoginActivity (fresh server); returns the intent it starts. */
    public static Intent loginIntent(String email, String password) {
        // Starts a fresh test server first; logIn alone keeps using the current one.
        TestServer.fresh();
        return logIn(email, password);
    }

    public static Intent logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.txtLogin).performClick();
        // LoginActivity finishes only after the server has replied, so waiting for that makes sure
        // the dashboard intent has been started before started() reads it.
        TestServer.waitUntil(login::isFinishing);
        return started(login, DashboardActivity.class);
    }

    public static DashboardActivity open(Intent dashboard) {
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class, dashboard).setup().get();
        // Lets work posted during startup run before the caller inspects views.
        settle();
        return d;
    }

    public static DashboardActivity login(String email, String password) {
        return open(loginIntent(email, password));
    }

    public static Fragment tab(DashboardActivity d, int position) {
        ((TabLayout) d.findViewById(R.id.tabLayout)).getTabAt(position).view.performClick();
        settle();
        return d.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void settle() {
        // Runs main-looper tasks that fall due within the next 200 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Waits until the main web client has no call left, then runs what they posted. */
    public static void networkIdle() {
        // Casts Retrofit's call factory to OkHttpClient so its dispatcher can be read.
        OkHttpClient client = (OkHttpClient) RetrofitClientInstance.getRetrofit().callFactory();
        // Zero running plus zero queued calls means no reply is pending. settle then runs the
        // callbacks the replies posted to the main thread.
        TestServer.waitUntil(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        settle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void set(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }
}
