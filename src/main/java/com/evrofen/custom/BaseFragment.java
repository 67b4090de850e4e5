package com.evrofen.custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Common base of the app's fragments: e-mail check, network check and toast.
 */
public class BaseFragment extends Fragment {

    public static boolean isEmailValid(String email) {
        // Same rule as BaseActivity, so both share one pattern.
        return BaseActivity.isEmailValid(email);
    }

    /**
     * Returns true only when an active network is connected or connecting.
     */
    public boolean isOnline(Context context) {
        // Same logic as BaseActivity.isOnline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void showToast(String message) {
        // getContext is null while the fragment is detached, so call this only while it is
        // attached.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
