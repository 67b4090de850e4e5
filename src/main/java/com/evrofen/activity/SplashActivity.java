/*
 * Shows a full-screen splash, initialises Firebase with crash reporting enabled, and after a
 * three-second delay moves on to login or the dashboard. The destination depends on whether a
 * UserId is saved in Prefs, so a user who has already signed up skips login. The same delayed task
 * asks Firebase for the instance token and saves it under AppConstants.fcm_token when it arrives;
 * the sign-up request later reads it from there.
 */
package com.evrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.evrofen.R;
import com.evrofen.custom.AppConstants;
import com.pixplicity.easyprefs.library.Prefs;

public class SplashActivity extends AppCompatActivity {

    public LinearLayout linearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        //this is to make full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        linearLayout = findViewById(R.id.linear);
        // Only on API 25 is the window hardware accelerated while the root layout draws in a
        // software layer.
        if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            linearLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        FirebaseApp.initializeApp(SplashActivity.this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // The Handler is bound to the main thread's looper, so run executes on the UI thread 3000
        // ms after this call.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over

                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(SplashActivity.this, new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                Prefs.putString(AppConstants.fcm_token, instanceIdResult.getToken());
                                Log.v("fcm_token", instanceIdResult.getToken());
                            }
                        });

                // An empty string, which is the default when nothing is stored, means no account
                // has been saved on this device.
                if (Prefs.getString("UserId","").length() == 0){
                    startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                    overridePendingTransition(R.anim.enter_from_right,R.anim.exit_in_left);
                    finish();
                }else {
                    startActivity(new Intent(SplashActivity.this,DashboardActivity.class));
                    overridePendingTransition(R.anim.enter_from_right,R.anim.exit_in_left);
                    finish();
                }

            }
        }, 3000);
    }

}
