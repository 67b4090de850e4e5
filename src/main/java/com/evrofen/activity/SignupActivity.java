/*
 * Collects registration details on a sign-up form, checks them in a fixed order, and sends them to
 * the register endpoint through Retrofit. Startup builds the views, a loader dialog the user
 * cannot cancel, and a two-entry qualification spinner whose selection listener keeps the
 * qualification field current. The register button runs checkValidation, which calls CallService
 * only after every check passes and the device is online. On a true status, the callback stores
 * the returned profile in Prefs, opens the dashboard, broadcasts a "Finish" action and closes this
 * screen. Any other outcome dismisses the loader and shows the server or failure message.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.text.StringHelpers;

import com.evrofen.R;
import com.evrofen.custom.AppConstants;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.RegisterResp;
import com.pixplicity.easyprefs.library.Prefs;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{

    private String TAG = this.getClass().getName();

    private EditText edtName,edtMobile,edtEmail,edtPassword,edtCountry;
    private ImageView imgBack;
    private TextView txtRegister;
    /**
     * Holds the spinner's current selection text. It starts empty and is filled by onItemSelected;
     * checkValidation and CallService both read it.
     */
    public  String qualification = "";
    public  Spinner spinner;
    public  ScrollView scrollView;
    public  CountryCodePicker countryCodePicker;

    /**
     * Loader shown while the register call is in flight. The response and failure callbacks both
     * dismiss it, and because it is not cancelable it blocks the form until then.
     */
    private Dialog dialog;


    /**
     * Fills the spinner with two fixed entries. It must run after Initialization, because the
     * spinner field is only assigned there.
     */
    private void setSpinnerData(){
        List<String> spinnerlist = new ArrayList<>();

        spinnerlist.add("Bsc");
        spinnerlist.add("Diploma");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerlist);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

    }

    @Override
    public void onBackPressed() {
        // Lets the base class handle leaving the screen first, then plays the left-to-right
        // animation pair in place of the default transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signup);

        scrollView = findViewById(R.id.scrollview);
        // Only on API 25 is the window marked hardware accelerated while the scroll view draws in
        // a software layer. Every other API level gets the splash drawable as the window
        // background instead.
        if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }else{
            getWindow().setBackgroundDrawableResource(R.drawable.splashbg);
        }


        // Builds the views and listeners before setSpinnerData, which needs the spinner found
        // here.
        Initialization();
        setSpinnerData();
    }

    public void Initialization() {
        dialog = new Dialog(SignupActivity.this,R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);

        edtName = findViewById(R.id.edtName);
        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        countryCodePicker = findViewById(R.id.country_code);
        edtPassword = findViewById(R.id.edtPassword);
        edtCountry = findViewById(R.id.edtCountry);
        txtRegister = findViewById(R.id.txtRegister);
        imgBack =  findViewById(R.id.imgBack);
        spinner =  findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);


        // Accepts an inserted chunk of text only when every character is in the 7-bit ASCII range.
        // A pasted "café" contains a non-ASCII letter, so the whole chunk is dropped by returning
        // an empty string rather than being trimmed.
        edtEmail.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source is returned unchanged, because the one-or-more regex below would
                // not match it.
                if (source.equals("")){
                    return source;
                }
                if (source.toString().matches("[\\x00-\\x7F]+")){
                    return source;
                }
                return "";

            }
        }});


        // Same ASCII-only filter as the email field, applied to the name.
        edtName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")){
                    return source;
                }
                if (source.toString().matches("[\\x00-\\x7F]+")){
                    return source;
                }
                return "";

            }
        }});

        // Same ASCII-only filter again, applied to the country text.
        edtCountry.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("")){
                    return source;
                }
                if (source.toString().matches("[\\x00-\\x7F]+")){
                    return source;
                }
                return "";

            }
        }});

        // The register tap only triggers validation; the network call starts from the final branch
        // of checkValidation.
        txtRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                checkValidation();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }

    /**
     * Checks fields top to bottom and stops at the first failure, showing one toast and recording
     * the view to scroll to. For example, a name of three spaces trims to length zero and fails
     * the first check, even if later fields are also empty.
     */
    public void checkValidation() {

        ViewParent focusParent = null;
        View focusView = null;

        if (StringHelpers.getTrimmedLength(edtName) == 0) {
            showToast("Please Enter Name");
            focusParent = edtName.getParent();
            focusView = edtName;

        } else if (StringHelpers.getTrimmedLength(edtMobile) == 0) {
            showToast("Please Enter Mobile Number");
            focusParent = edtMobile.getParent();
            focusView = edtMobile;

        }else if (edtMobile.getText().toString().length() < 8) {
            showToast("Please Enter Proper Mobile Number");
            focusParent = edtMobile.getParent();
            focusView = edtMobile;

        }  else if (StringHelpers.getTrimmedLength(edtEmail) == 0) {
            showToast("Please Enter Email Address");
            focusParent = edtEmail.getParent();
            focusView = edtEmail;

        }  else if (StringHelpers.getTrimmedLength(edtEmail) == 0) {
            showToast("Please Enter Email");
            focusParent = edtEmail.getParent();
            focusView = edtEmail;

        }else if (!isEmailValid(edtEmail.getText().toString().trim())) {
            showToast("Please Enter Proper Email");
            focusParent = edtEmail.getParent();
            focusView = edtEmail;

        }  else if (StringHelpers.getTrimmedLength(edtPassword) == 0) {
            showToast("Please Enter Password");
            focusParent = edtPassword.getParent();
            focusView = edtPassword;

        }  else if (qualification.trim().length() == 0) {
            showToast("Please Select Qualification");
            return;

        }
        else if (edtCountry.getText().toString().length() == 0){
            showToast("Please Enter Your Country");
            focusParent = edtCountry.getParent();
            focusView = edtCountry;

        }else{
            // isOnline comes from the base class. When it reports offline, nothing is sent and the
            // loader stays hidden.
            if (isOnline(this)){
                dialog.show();
                CallService();
            }else{
                showToast("Please Check Your Internet Connection.");
            }
        }

        // Asks the invalid field's parent to give it focus, which brings it into view in the
        // scroll view. focusParent is always set together with focusView, so it is non-null here.
        if (focusView != null) {
            focusParent.requestChildFocus(focusView, focusView);
        }
    }

    /**
     * Sends the trimmed form values and prefixes the picker's code with a plus sign, so a selected
     * code of 44 becomes "+44". It also sends the token stored under AppConstants.fcm_token, or an
     * empty string if none is saved, and the fixed platform name.
     */
    public void CallService(){
        String country_code =  "+"+countryCodePicker.getSelectedCountryCode();
        RetrofitClientInstance.createService(EvroFenWebService.class)
                .register(
                        "" + edtName.getText().toString().trim(),
                        "" + edtEmail.getText().toString().trim(),
                        edtPassword.getText().toString().trim(),
                        country_code,
                        edtMobile.getText().toString().trim(),
                        qualification.trim(),
                        edtCountry.getText().toString().trim(),
                        "" + Prefs.getString(AppConstants.fcm_token,""),
                        "android"

                ).enqueue(new Callback<RegisterResp>() {
            @Override
            public void onResponse(Call<RegisterResp> call, Response<RegisterResp> response) {
                // Only a true status counts as success; only then are profile fields stored and
                // the screen changed.
                if (response.body().getStatus()) {
                    Log.v("XXX", "" + response.body().getMessage());
                    dialog.dismiss();
                    showToast("" + response.body().getMessage());

                    // Each value is concatenated onto an empty string, so a null field is stored
                    // as the text "null" instead of throwing.
                    Prefs.putString("Email","" + response.body().getResult().getEmail());
                    Prefs.putString("Name","" + response.body().getResult().getAccountName());
                    Prefs.putString("country_code","" + response.body().getResult().getCountry_code());
                    Prefs.putString("Mobile","" + response.body().getResult().getPhone());
                    Prefs.putString("Education","" + response.body().getResult().getQualification());
                    Prefs.putString("Country","" + response.body().getResult().getCountryName());
                    Prefs.putString("Profile","" + response.body().getResult().getProfile());
                    // UserId is the key SplashActivity checks on later launches to skip the login
                    // screen.
                    Prefs.putString("UserId","" + response.body().getResult().getId());

                    startActivity(new Intent(SignupActivity.this,DashboardActivity.class));
                    overridePendingTransition(R.anim.enter_from_right,R.anim.exit_in_left);
                    // Broadcasts the "Finish" action so any receiver registered for it can close
                    // itself; this screen then finishes directly.
                    Intent finished=new Intent();
                    finished.setAction("Finish");
                    sendBroadcast(finished);
                    finish();




                } else {
                    // A false status keeps the user on the filled form and shows the server's
                    // message.
                    dialog.dismiss();
                    Log.v("XXX", "" + response.body().getMessage());
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<RegisterResp> call, Throwable t) {
                // On a network or conversion failure, the loader closes and the throwable's
                // message is shown. The message reads "null" when the throwable carries none.
                dialog.dismiss();
                StringHelpers.logThrowable(t,new StringBuilder(),"XXX");
                showToast(""+t.getMessage());
            }
        });


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Replaces the stored qualification with the chosen entry's text.
        qualification = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
