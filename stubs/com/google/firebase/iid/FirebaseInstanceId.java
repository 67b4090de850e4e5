// Stand-in for Firebase Instance ID (the real client gets its push token from Google's servers,
// which are not here). The token is a random UUID made once per app install and kept in the
// app's SharedPreferences; the Task comes from the real play-services-tasks.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("firebase_iid_stand_in", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        // Already complete, while Firebase's Task completes after a server round trip.
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
