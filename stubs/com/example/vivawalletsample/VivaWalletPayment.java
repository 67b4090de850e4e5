// Stand-in for the Viva Wallet payment module (the real one needs Viva Wallet's payment service,
// which is not reachable here). Every payment stays unpaid, unless a test has called
// succeedNextPayment(): then the next payment succeeds.
package com.example.vivawalletsample;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class VivaWalletPayment {

    // The last payment asked for, amount in minor units.
    public static Double lastAmount;
    public static String lastEmail;
    public static ArrayList<String> lastTags;

    private static boolean succeedNext;

    private VivaWalletPayment() {
    }

    public static void succeedNextPayment() {
        succeedNext = true;
    }

    public static void initPaymentFlow(FragmentManager fragmentManager, Double amount, String email,
                                       ArrayList<String> tags, Dialog dialog,
                                       final OnPaymentCompletedListener listener) {
        lastAmount = amount;
        lastEmail = email;
        lastTags = tags;
        if (succeedNext) {
            succeedNext = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onPaymentSuccess();
                }
            });
        } else if (dialog != null) {
            Toast.makeText(dialog.getContext(), "Payment not completed", Toast.LENGTH_SHORT).show();
        }
    }
}
