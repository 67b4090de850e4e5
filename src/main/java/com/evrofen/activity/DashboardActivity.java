/*
 * Hosts the tabbed main screen. Initialization registers a not-exported receiver for the "Logout"
 * action and wires the TabLayout so that each selection swaps in a fresh fragment through showTab.
 * It then shows the first tab directly, because adding the listener fires no selection for the tab
 * that is already selected. onDestroy unregisters the receiver that Initialization registered, so
 * the two must stay paired.
 */
package com.evrofen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evrofen.R;
import com.evrofen.custom.BaseActivity;
import com.evrofen.fragment.HomeFragment;
import com.evrofen.fragment.LeaderBoardFragment;
import com.evrofen.fragment.ProfileFragment;
import com.evrofen.fragment.ReferFragment;
import com.evrofen.fragment.SettingFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Main screen after login: tabs for Home, Leaderboard, Profile, Refer and Settings, each shown in
 * the container below them. Closes on the "Logout" broadcast.
 */
public class DashboardActivity extends BaseActivity {

    private TabLayout tabLayout;
    private LogoutReceiver logoutReceiver;

    /**
     * Replaces the container's content with a new fragment for the tab at this position.
     */
    private void showTab(int position) {
        Fragment fragment;
        // Positions 0 to 3 are Home, Leaderboard, Profile and Refer; any other position, such as
        // 4, gets Settings.
        if (position == 0) {
            fragment = new HomeFragment(this);
        } else if (position == 1) {
            fragment = new LeaderBoardFragment(this);
        } else if (position == 2) {
            fragment = new ProfileFragment(this);
        } else if (position == 3) {
            fragment = new ReferFragment();
        } else {
            fragment = new SettingFragment(this);
        }
        // replace drops the previous tab's fragment, so each switch builds the tab anew, and
        // nothing is added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void Initialization() {
        logoutReceiver = new LogoutReceiver();
        // Registered as not exported, so only broadcasts sent from inside this app reach it.
        ContextCompat.registerReceiver(this, logoutReceiver, new IntentFilter("Logout"), ContextCompat.RECEIVER_NOT_EXPORTED);

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Initialization();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(logoutReceiver);
    }

    public final class LogoutReceiver extends BroadcastReceiver {

        private LogoutReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter admits only the Logout action, so every intent delivered here passes this
            // check.
            if (intent.getAction().equals("Logout")) {
                finish();
            }

        }

    }
}
