package com.evrofen.custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Pattern;

/**
 * Common base of the app's activities: e-mail check, network check and toast.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Checks format only; a null email throws from matcher.
     */
    public static boolean isEmailValid(String email) {
        String regExpn =
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    /**
     * Returns true only when an active network is connected or connecting.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which the check below handles.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void showToast(String message) {
        // Short toast shown with this activity as its context.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
