package com.evrofen;

import android.app.Application;
import android.content.ContextWrapper;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * Application class: sets up EasyPrefs, which every screen reads through the static Prefs.
 */
public class EvroFenApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The Application's onCreate runs before any activity, so every screen can use Prefs
        // without setting it up.
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
    }
}
