// Stand-in for the Viva Wallet payment module's callback (the real module needs Viva Wallet's
// payment service, which is not reachable here).
package com.example.vivawalletsample;

public interface OnPaymentCompletedListener {
    void onPaymentSuccess();
}
