package com.evrofen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.evrofen.webservice.RetrofitClientInstance;
import com.google.android.material.tabs.TabLayout;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Steps shared by the dashboard tests: log in on the login screen, switch tabs, lay out. */
public final class DashboardScreens {
    public static final int HOME = 0, LEADERBOARD = 1, PROFILE = 2, REFER = 3, SETTINGS = 4;

    private DashboardScreens() {
    }

    /** Logs in on LoginActivity (fresh server) and returns the intent it starts. */
    public static Intent loginIntent(String email, String password) {
        TestServer.fresh();
        return logIn(email, password);
    }

    /** Logs in on LoginActivity against the running server and returns the intent it starts. */
    public static Intent logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.txtLogin).performClick();
        TestServer.waitUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    public static DashboardActivity open(Intent dashboard) {
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class, dashboard).setup().get();
        settle();
        return d;
    }

    public static DashboardActivity login(String email, String password) {
        return open(loginIntent(email, password));
    }

    /** Selects the tab as a user does and returns the fragment it shows. */
    public static Fragment tab(DashboardActivity dashboard, int position) {
        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        tabs.getTabAt(position).view.performClick();
        settle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the main looper, with frames, for a short while. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Waits until the main web client has no call left, then runs what they posted. */
    public static void networkIdle() {
        OkHttpClient client = (OkHttpClient) RetrofitClientInstance.getRetrofit().callFactory();
        TestServer.waitUntil(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        settle();
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
