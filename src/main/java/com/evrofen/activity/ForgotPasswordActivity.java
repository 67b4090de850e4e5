/*
 * Requests a password reset for an email address through a web service, then returns to the login
 * screen. Initialization sets up a non-cancelable loader, an ASCII-only filter on the email field
 * and the back and submit buttons. Submit checks for an empty address, then the format with
 * BaseActivity.isEmailValid, then connectivity, and only then shows the loader and calls
 * CallService. The callback dismisses the loader and shows the server message, and it opens
 * LoginActivity only when the status is true.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.StringHelpers;

import com.evrofen.R;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.ForgotPassResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView txtSubmit;
    private EditText edtEmail;
    private String TAG = this.getClass().getName();
    private Dialog dialog;

    public LinearLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot_password);

        rootLayout = findViewById(R.id.linear);

        // As in ChangePasswordActivity, API 25 alone gets hardware acceleration on the window and
        // a software layer on the root layout. All other versions get the splash background.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Log.i("TAG", "aaa");

        } else {
            getWindow().setBackgroundDrawableResource(R.drawable.splashbg);
        }

        Initialization();

    }

    public void Initialization() {

        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        imgBack = findViewById(R.id.imgBack);
        edtEmail = findViewById(R.id.edtEmail);
        txtSubmit = findViewById(R.id.txtSubmit);
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty and malformed addresses move focus to the field, while the offline case
                // only shows a toast. The length check in the second branch always holds there,
                // since the first branch has already caught the empty case.
                if (edtEmail.getText().toString().trim().length() == 0) {
                    showToast("Please Enter Email Address");
                    edtEmail.getParent().requestChildFocus(edtEmail, edtEmail);
                } else if (edtEmail.getText().toString().trim().length() > 0 && !BaseActivity.isEmailValid(edtEmail.getText().toString().trim())) {
                    showToast("Email is Invalid");
                    edtEmail.getParent().requestChildFocus(edtEmail, edtEmail);
                } else if (!isOnline(ForgotPasswordActivity.this)) {
                    showToast("Please Check Your Internet Connection.");
                } else {
                    dialog.show();
                    CallService();
                }
            }
        });
        // Unlike the password filters, this one keeps whitespace. An ASCII chunk passes unchanged,
        // so inner spaces survive until trim removes only the outer ones. Any chunk with a
        // non-ASCII character is dropped whole.
        edtEmail.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[\\x00-\\x7F]+")) {
                    return source;
                }
                return "";
            }
        }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide animation plays after super.onBackPressed starts closing.
        this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    public void CallService() {
        Log.v("XXX", StringHelpers.newBuilderWith("").append(edtEmail.getText().toString().trim()).toString());
        EvroFenWebService apiService = RetrofitClientInstance.createService(EvroFenWebService.class);
        // The address is trimmed, matching the value the validation checked.
        Call<ForgotPassResp> call = apiService.forgotPassword(StringHelpers.newBuilderWith("").append(edtEmail.getText().toString().trim()).toString());
        call.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                // On success the login screen opens with a forward slide and this screen finishes,
                // so back does not return to the form.
                if (response.body().getStatus()) {
                    Log.v("XXX", StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    dialog.dismiss();
                    showToast(StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    startActivity(new Intent(ForgotPasswordActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);
                    finish();
                } else {
                    // A false status keeps the form open with the server message so the user can
                    // correct the address.
                    dialog.dismiss();
                    Log.v("XXX", response.body().getMessage() + "");
                    showToast(StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                // Transport or parsing failures dismiss the loader and show the exception message.
                dialog.dismiss();
                StringHelpers.logThrowable(t, new StringBuilder().append(""), "XXX");
                showToast(StringHelpers.newBuilderWith("").append(t.getMessage()).toString());
            }
        });
    }
}
