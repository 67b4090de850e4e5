/*
 * Lets a signed-in user change their password through a three-field form and a web service call.
 * Initialization builds a non-cancelable loader dialog, attaches the same input filter to all
 * three fields and wires the back and submit buttons. Submitting runs checkValidation, which
 * either moves focus to the first bad field or shows the loader and calls CallService. The
 * Retrofit callback dismisses the loader and shows the server or error message in each branch, and
 * only a true status finishes the activity.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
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
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView txtLogin;
    private EditText edtCurrentpass, edtNewPassword, confirmPassword;
    private String TAG = ChangePasswordActivity.class.getName();
    private Dialog dialog;

    public LinearLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_password);

        rootLayout = findViewById(R.id.linear);

        // Only on Android 7.1 (API 25) does the window get the hardware acceleration flag and the
        // root layout a software layer. Every other version gets the splash drawable as its window
        // background instead.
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
        // Shared loader, made non-cancelable so the user can't dismiss it while a request runs.
        // Each callback branch of CallService dismisses it.
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        edtCurrentpass = findViewById(R.id.edtCurrentpass);
        edtNewPassword = findViewById(R.id.edtNewPassword);
        confirmPassword = findViewById(R.id.confirmPassword);
        imgBack = findViewById(R.id.imgBack);
        txtLogin = findViewById(R.id.txtLogin);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Drops whitespace and refuses any inserted chunk that has a non-ASCII character. The
        // regex tests the whole source, while the loop copies only start to end. Typing or pasting
        // a b c yields abc. Pasting aé is rejected whole, because returning an empty string
        // cancels the insertion.
        confirmPassword.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Deletions arrive as an empty source, and returning it unchanged lets them
                // through.
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[\\x00-\\x7F]+")) {
                    String filtered = "";
                    for (int i = start; i < end; i++) {
                        char c = source.charAt(i);
                        if (!Character.isWhitespace(c)) {
                            filtered += c;
                        }
                    }
                    return filtered;
                }
                return "";
            }
        }});
        // Same filter as on the confirm field, so none of the three fields can hold whitespace or
        // non-ASCII characters.
        edtCurrentpass.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[\\x00-\\x7F]+")) {
                    String filtered = "";
                    for (int i = start; i < end; i++) {
                        char c = source.charAt(i);
                        if (!Character.isWhitespace(c)) {
                            filtered += c;
                        }
                    }
                    return filtered;
                }
                return "";
            }
        }});
        edtNewPassword.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[\\x00-\\x7F]+")) {
                    String filtered = "";
                    for (int i = start; i < end; i++) {
                        char c = source.charAt(i);
                        if (!Character.isWhitespace(c)) {
                            filtered += c;
                        }
                    }
                    return filtered;
                }
                return "";
            }
        }});
        // Submit only runs the checks; the request itself is sent from checkValidation.
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              checkValidation();
            }
        });

    }

    /**
     * Checks fields in order and stops at the first failure; hasError marks a field error that
     * needs focus moved to that field.
     */
    public void checkValidation() {
        ViewParent parent = null;
        EditText focusView = null;
        boolean hasError = false;
        if (StringHelpers.getTrimmedLength(edtCurrentpass) == 0) {
            showToast("Please Enter Current Password");
            parent = edtCurrentpass.getParent();
            focusView = edtCurrentpass;
            hasError = true;
        }
        else if (StringHelpers.getTrimmedLength(edtNewPassword) == 0) {
            showToast("Please Enter New Password");
            parent = edtNewPassword.getParent();
            focusView = edtNewPassword;
            hasError = true;
        } else if (edtNewPassword.getText().toString().length() < 4) {
            showToast("Please Enter Valid New Password");
            parent = edtNewPassword.getParent();
            focusView = edtNewPassword;
            hasError = true;
        } else if (StringHelpers.getTrimmedLength(confirmPassword) == 0) {
            showToast("Please Enter Confirm Password");
            parent = confirmPassword.getParent();
            focusView = confirmPassword;
            hasError = true;
        } else if (StringHelpers.getTrimmedLength(confirmPassword)<4) {
            showToast("Please Enter Valid Confirm Password");
            parent = confirmPassword.getParent();
            focusView = confirmPassword;
            hasError = true;
        } else if (!edtNewPassword.getText().toString().trim().equals(confirmPassword.getText().toString().trim())) {
            showToast("New Password & Confirm Password doesn't match.");
            return;
        } else if (!isOnline(this)) {
            showToast("Please Check Your Internet Connection.");
            return;
        }
        // With no error and no early return, every check has passed, so the loader is shown before
        // the request starts.
        if (hasError) {
            parent.requestChildFocus(focusView, focusView);
        } else {
            dialog.show();
            CallService();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the closing activity slides out with the left and
        // right animations.
        this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    public void CallService() {
        EvroFenWebService apiService = RetrofitClientInstance.createService(EvroFenWebService.class);
        // Arguments go in this order: the user id from preferences (empty if none is stored), then
        // the new password, then the current password, each trimmed.
        Call<ForgotPassResp> call = apiService.changepassword(StringHelpers.newBuilderWith("").append(Prefs.getString("UserId","")).toString(), StringHelpers.newBuilderWith("").append(edtNewPassword.getText().toString().trim()).toString(), StringHelpers.newBuilderWith("").append(edtCurrentpass.getText().toString().trim()).toString());
        call.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                // getStatus decides the outcome. True shows the server message and finishes; false
                // shows it and keeps the form open for another try.
                if (response.body().getStatus()) {
                    Log.v("XXX", StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    dialog.dismiss();
                    showToast(StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    finish();
                } else {
                    dialog.dismiss();
                    Log.v("XXX", response.body().getMessage() + "");
                    showToast(StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                // Network or parsing failures also dismiss the loader first, then log and show the
                // exception message.
                dialog.dismiss();
                StringHelpers.logThrowable(t, new StringBuilder().append(""), "XXX");
                showToast(StringHelpers.newBuilderWith("").append(t.getMessage()).toString());
            }
        });
    }
}
