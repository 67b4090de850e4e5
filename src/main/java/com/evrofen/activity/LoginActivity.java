/*
 * Handles sign-in by checking the e-mail and password fields and then calling the login web
 * service through Retrofit, passing the stored FCM token and "android". A success status stores
 * the account fields in Prefs, including the UserId that IntroduceActivity reads, then opens
 * DashboardActivity and finishes. A non-cancelable loader dialog is shown before the call and
 * dismissed in every callback branch. A FinishReceiver registered in Initialization closes this
 * screen on a "Finish" broadcast and is unregistered in onDestroy.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.R;
import com.evrofen.custom.AppConstants;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.LoginResp;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    private String TAG = getClass().getName();
    private TextView txtForgotpassword, txtLogin, txtsignup;
    private EditText edtEmail, edtPassword;
    private Dialog dialog;
    public LinearLayout linearLayout;
    private FinishReceiver finishReceiver;

    /**
     * Lets the Retrofit callbacks reach the loader dialog so each outcome can dismiss it.
     */
    public static Dialog getDialog(LoginActivity activity) {
        return activity.dialog;
    }

    /**
     * Sends the trimmed field values. It is called only after checkValidation has passed and shown
     * the dialog, and each callback path dismisses that dialog.
     */
    public void CallService() {

        EvroFenWebService evroFenWebService = RetrofitClientInstance.createService(EvroFenWebService.class);

        Call<LoginResp> call = evroFenWebService.login("" + edtEmail.getText().toString().trim(), "" + edtPassword.getText().toString().trim(), "" + Prefs.getString(AppConstants.fcm_token, ""), "android");

        call.enqueue(new Callback<LoginResp>() {
            @Override
            public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {

                // A true status means the login succeeded; the profile fields are stored before
                // navigating, so the dashboard can read them.
                if (response.body().getStatus()) {
                    Log.v("XXX", "" + response.body().getMessage());
                    LoginActivity.getDialog(LoginActivity.this).dismiss();
                    Prefs.putString("Email", "" + response.body().getResult().getEmail());
                    Prefs.putString("Name", "" + response.body().getResult().getAccountName());
                    Prefs.putString("country_code", "" + response.body().getResult().getCountry_code());
                    Prefs.putString("Mobile", "" + response.body().getResult().getPhone());
                    Prefs.putString("Education", "" + response.body().getResult().getQualification());
                    Prefs.putString("Country", "" + response.body().getResult().getCountryName());
                    Prefs.putString("Profile", "" + response.body().getResult().getProfile());
                    // IntroduceActivity reads this key for the "user_id" it sends in its fetch and
                    // upload requests.
                    Prefs.putString("UserId", "" + response.body().getResult().getId());

                    startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);
                    // Finishing removes login from the back stack, so Back from the dashboard does
                    // not return here.
                    finish();
                } else {
                    LoginActivity.getDialog(LoginActivity.this).dismiss();
                    Log.v("XXX", "" + response.body().getMessage());
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<LoginResp> call, Throwable t) {
                LoginActivity.getDialog(LoginActivity.this).dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());

            }
        });
    }

    /**
     * Must run after setContentView because it looks up views; it also registers the receiver that
     * onDestroy unregisters.
     */
    public void Initialization() {
        finishReceiver = new FinishReceiver();
        registerReceiver(finishReceiver, new IntentFilter("Finish"));

        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable, so the user cannot dismiss the loader while a request is pending; only
        // the callbacks close it.
        dialog.setCancelable(false);

        txtForgotpassword = findViewById(R.id.txtForgotpassword);
        txtLogin = findViewById(R.id.txtLogin);
        txtsignup = findViewById(R.id.txtsignup);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        txtForgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);
            }
        });
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation();
            }
        });
        txtsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);
            }
        });

        // accept only ASCII characters in the e-mail field
        edtEmail.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (source.equals("")) {
                            return source;
                        }

                        if (source.toString().matches("[\\x00-\\x7F]+")) {
                            return source;
                        }
                        return "";
                    }
                }
        });
    }

    /**
     * Checks run in order and the first failure shows a toast and moves focus to that field. The
     * dialog is shown and the service called only when all checks pass and the device is online.
     */
    public void checkValidation() {

        if (edtEmail.getText().toString().trim().length() == 0) {
            showToast("Please Enter Email Address");
            edtEmail.getParent().requestChildFocus(edtEmail, edtEmail);
        } else if (edtEmail.getText().toString().trim().length() > 0 && !isEmailValid(edtEmail.getText().toString().trim())) {
            showToast("Email is Invalid");
            edtEmail.getParent().requestChildFocus(edtEmail, edtEmail);
        } else if (edtPassword.getText().toString().trim().length() == 0) {
            showToast("Please Enter Password");
            edtPassword.getParent().requestChildFocus(edtPassword, edtPassword);
        } else {
            if (isOnline(LoginActivity.this)) {
                dialog.show();
                CallService();
            } else {
                showToast("Please Check Your Internet Connection.");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login2);
        linearLayout = findViewById(R.id.linear);
        // On API 25 only, the window is flagged hardware-accelerated and the root layout is drawn
        // in software. All other versions get the splashbg window background instead.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            linearLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            getWindow().setBackgroundDrawableResource(R.drawable.splashbg);
        }
        Initialization();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    public final class FinishReceiver extends BroadcastReceiver {

        private FinishReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Closes this screen when any app component sends a "Finish" broadcast while it is
            // registered.
            if (intent.getAction().equals("Finish")) {
                finish();
            }

        }

    }

}
