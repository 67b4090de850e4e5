/*
 * Builds the home screen: a grid of tiles that each open another activity, a premium check that
 * swaps the header icon and shows the premium tile, and a prompt that collects a missing phone
 * number. onCreateView inflates the layout, starts the premium request, builds a non-cancelable
 * loader dialog and wires the tiles. When the stored phone data is incomplete, it also opens the
 * prompt. The prompt's update button checks the number and passes the picker's dial code to
 * CallService, which shows the loader, sends the update and on success rewrites the stored profile
 * preferences. Both network callbacks close the loader through the shared dialog field, and
 * showToast reports results through currentActivity.
 */
package com.evrofen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.evrofen.R;
import com.evrofen.activity.ApieListActivity;
import com.evrofen.activity.IntroduceActivity;
import com.evrofen.activity.MockExamActivity;
import com.evrofen.activity.NurseEducatorActivity;
import com.evrofen.activity.OSCEGameList;
import com.evrofen.activity.PersonCoursesActivity;
import com.evrofen.activity.PremiumActivity;
import com.evrofen.activity.SkillActivity;
import com.evrofen.activity.StationListActivity;
import com.evrofen.activity.TipsActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.PremiumuserResp;
import com.evrofen.webservice.responsepojo.ProfileResp;
import com.pixplicity.easyprefs.library.Prefs;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment  {

    /**
     * Tile containers from fragment_home; each gets a click listener in onCreateView, and the
     * premium response also sets the visibility of llpremium.
     */
    private LinearLayout llstation,llApie,llEducator,llSkill,llTips,llQuiz,llPersonCourse,llIntroduce,lloscegame,llpremium;
    public Activity currentActivity;
    private String TAG = getClass().getName();
    /**
     * Phone number and dial code read from preferences in onCreateView. The prompt prefills from
     * them, and the update button overwrites mobileNumber with the typed text before CallService
     * sends it.
     */
    public String mobileNumber = "";
    public String countryCode = "";
    public ImageView txtIconImage;
    public ScrollView scrollView;
    /**
     * Every tile listener starts activities through this field. onCreateView sets it to the
     * activity the fragment is attached to, so a fragment the framework recreates through the
     * no-argument constructor has it too.
     */
    public Activity hostActivity;
/**
 * Loader dialog built in onCreateView; CallService shows it and the network callbacks dismiss it.
 * updateCountrycodeandPhoneno declares a local of the same name, so inside that method the name
 * means the prompt, not this loader.
 */
private Dialog dialog;

    public HomeFragment() {
    }

    /**
     * Also sets hostActivity, but onCreateView replaces it with getActivity() whenever the view is
     * built, so both constructors end up with the same value once the view exists.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(Activity activity) {
        this.hostActivity = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // currentActivity serves the toast and the phone prompt, and hostActivity serves the tile
        // listeners; both are set to the same activity here.
        currentActivity = getActivity();
        hostActivity = currentActivity;
        llstation = view.findViewById(R.id.llstation);
        llApie = view.findViewById(R.id.llApie);
        llEducator = view.findViewById(R.id.llEducator);
        llSkill = view.findViewById(R.id.llSkill);
        llTips = view.findViewById(R.id.llTips);
        llQuiz = view.findViewById(R.id.llQuiz);
        llPersonCourse = view.findViewById(R.id.llPersonCourse);
        llIntroduce = view.findViewById(R.id.llIntroduce);
        lloscegame = view.findViewById(R.id.lloscegame);
        llpremium = view.findViewById(R.id.llpremium);
        txtIconImage = view.findViewById(R.id.img_txticon);
        scrollView = view.findViewById(R.id.scrollView);
        // On API 25, hardware-accelerate the window and draw the scroll view in software
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            this.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Log.i("TAG","aaa");
        }
        // The request is sent before the loader dialog exists. Its callback reaches the dialog
        // later on the main thread and checks it for null and showing. This request never shows
        // the loader itself, so the dismiss only applies if CallService showed it first.
        getPremiumuser();
        // Loader using the loader layout on a transparent window background. setCancelable(false)
        // stops the back key from closing it, so only the network callbacks do.
        dialog = new Dialog(getContext(), R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        llstation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hostActivity.startActivity(new Intent(hostActivity, StationListActivity.class));

            }
        });

        llApie.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hostActivity.startActivity(new Intent(hostActivity, ApieListActivity.class));

            }
        });

        llEducator.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hostActivity.startActivity(new Intent(hostActivity, NurseEducatorActivity.class));

            }
        });

        llSkill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The "home" extra is passed only to the skill and tips screens.
                hostActivity.startActivity(new Intent(hostActivity, SkillActivity.class).putExtra("home","home"));

            }
        });

        llTips.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hostActivity.startActivity(new Intent(hostActivity, TipsActivity.class).putExtra("home", "home"));

            }
        });

        llQuiz.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                 hostActivity.startActivity(new Intent(hostActivity, MockExamActivity.class));

            }
        });

        llPersonCourse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hostActivity.startActivity(new Intent(hostActivity, PersonCoursesActivity.class));

            }
        });

        llIntroduce.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hostActivity.startActivity(new Intent(hostActivity, IntroduceActivity.class));

            }
        });

        lloscegame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hostActivity.startActivity(new Intent(hostActivity, OSCEGameList.class));

            }
        });

        llpremium.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                hostActivity.startActivity(new Intent(hostActivity, PremiumActivity.class));

            }
        });
        Log.i(TAG, "User id  :" + Prefs.getString("UserId", ""));
        Log.i(TAG, "Email :" + Prefs.getString("Email", ""));
        Log.i(TAG, "account name :" + Prefs.getString("Name", ""));
        Log.i(TAG, "country_code :" + Prefs.getString("country_code", ""));
        Log.i(TAG, "Mobile :" + Prefs.getString("Mobile", ""));
        Log.i(TAG, "Education :" + Prefs.getString("Education", ""));
        Log.i(TAG, "Country :" + Prefs.getString("Country", ""));
        // These stored values decide whether the prompt opens below and what it is prefilled with.
        mobileNumber = Prefs.getString("Mobile", "");
        countryCode = Prefs.getString("country_code", "");
        // Opens the prompt when the dial code is empty or the literal "null", or when the number
        // is empty; the bracketed part reduces to mobileNumber.isEmpty(). Example: code "+91" with
        // number "" opens it, while "+91" with "98765432" does not.
        if (countryCode.equals("") || countryCode.equals("null") || ((mobileNumber.isEmpty() || countryCode.isEmpty()) && (mobileNumber.isEmpty()))) {
            updateCountrycodeandPhoneno();
        }
        return view;

    }

/**
 * Asks the server whether the stored user is premium, then updates the header icon and the premium
 * tile from the answer.
 */
private void getPremiumuser()
{
    EvroFenWebService apiService =
            RetrofitClientInstance.createService(EvroFenWebService.class);
    String userId = Prefs.getString("UserId", "");

    Call<PremiumuserResp> call2 = apiService.getPremiumUser(userId);
    call2.enqueue(new Callback<PremiumuserResp>() {
        @Override
        public void onResponse(Call<PremiumuserResp> call, Response<PremiumuserResp> response) {
            // Only a response with status true changes anything; a false status leaves the view as
            // inflated.
            if (response.body().getStatus()) {
                Log.v("XXX", "" + response.body().getMessage());

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Premium users get the visible premium tile and the premium icon, and the flag is
                // saved. The flag is only ever set to true here, never cleared.
                if (response.body().is_premium())
                {
                    llpremium.setVisibility(View.VISIBLE);
                    txtIconImage.setImageResource(R.drawable.ic_premium);
                    Prefs.putBoolean("is_premium", true);
                } else {
                    // INVISIBLE rather than GONE, so the tile keeps its space in the layout.
                    llpremium.setVisibility(View.INVISIBLE);
                    txtIconImage.setImageResource(R.drawable.ic_logotext);
                }
            }
        }

        @Override
        public void onFailure(Call<PremiumuserResp> call, Throwable t) {
            // On transport failure the view stays as inflated and only the message is logged.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.v("XXX", "" + t.getMessage());
        }
    });
}
    /**
     * Sends the typed mobileNumber with the picker's dial code to the profile update endpoint
     * under the "update_mobile" action. The loader stays up until a callback arrives.
     */
    public void CallService(String strccode) {
        if (Prefs.getString("Education", "").equals("Bsc")) {
        } else if (Prefs.getString("Education", "").equals("Diploma")) {
        }
        // The check avoids calling show on a loader that is already on screen.
        if(!dialog.isShowing())
        {
            dialog.show();
        }
        // The picker yields digits only, so a plus is added: "91" becomes "+91".
        String dialCode = "+" + strccode;
        EvroFenWebService apiService =
                RetrofitClientInstance.createService(EvroFenWebService.class);

        Call<ProfileResp> call = apiService.updateProfile1("" + Prefs.getString("UserId", ""), dialCode, mobileNumber, "update_mobile");
        call.enqueue(new Callback<ProfileResp>() {
            @Override
            public void onResponse(Call<ProfileResp> call, Response<ProfileResp> response) {
                // On success the server's profile replaces the stored one, including UserId. Each
                // value is joined onto an empty string, so a null field is stored as the text
                // "null"; this is why onCreateView and the prompt treat "null" as a missing dial
                // code.
                if (response.body().getStatus()) {
                    Log.v("XXX", "" + response.body().getMessage());
                    Log.v("XXX", "" + "UserId" + response.body().getId());
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showToast(response.body().getMessage() + "");

                    Prefs.putString("Email", "" + response.body().getEmail());
                    Prefs.putString("Name", "" + response.body().getAccountName());
                    Prefs.putString("country_code", "" + response.body().getCountry_code());
                    Prefs.putString("Mobile", "" + response.body().getPhone());
                    Prefs.putString("Education", "" + response.body().getQualification());
                    Prefs.putString("Country", "" + response.body().getCountryName());
                    Prefs.putString("Profile", "" + response.body().getProfile());
                    Prefs.putString("UserId", "" + response.body().getId());

                } else {
                    // A false status still closes the loader and shows the server's message, and
                    // it leaves the preferences untouched.
                    dialog.dismiss();
                    Log.v("XXX", "" + response.body().getMessage());
                    showToast(response.body().getMessage() + "");
                }
            }

            @Override
            public void onFailure(Call<ProfileResp> call, Throwable t) {
                // Transport failures close the loader and show the exception message.
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast(t.getMessage() + "");
            }
        });
    }

    public void showToast(String message) {
        // Leading and trailing whitespace is removed before display.
        message = message.trim();
        Toast.makeText(currentActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancelable dialog asking for the dial code and phone number, prefilled from the
     * stored values. It stays open until a number that passes the length check is submitted.
     */
    public void updateCountrycodeandPhoneno() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentActivity);
        LayoutInflater li = LayoutInflater.from(currentActivity);
        View promptsView = li.inflate(R.layout.custom_phone_countrycode, null);
        final EditText et_mobileNumber = promptsView.findViewById(R.id.et_mobileNumber);
        final CountryCodePicker countryCodePicker = promptsView.findViewById(R.id.country_code);
        Button btn_update = promptsView.findViewById(R.id.btn_update);
        final TextInputLayout tl_mobile = promptsView.findViewById(R.id.tl_mobile);

        alertDialogBuilder.setView(promptsView);
        final AlertDialog dialog= alertDialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel turned off, the back key and outside taps cannot close the prompt, so the
        // user has to submit a number.
        dialog.setCancelable(false);
        if (!mobileNumber.isEmpty()) {
            et_mobileNumber.setText(mobileNumber);
        }
        if (!countryCode.isEmpty() && !countryCode.equals("null")) {
            // Stored codes may carry a plus, which is stripped before parsing: "+44" becomes 44
            // for the picker.
            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(countryCode.replace("+", "")));
        }
        dialog.show();
        btn_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i(TAG, "get country code:->" + countryCodePicker.getSelectedCountryCode());
                // The typed text is saved into mobileNumber before the check, so CallService later
                // sends exactly what passed it.
                mobileNumber = et_mobileNumber.getText().toString();
                Log.i(TAG, "phono" + mobileNumber);
                // Empty input shows "Enter Mobile No.", and fewer than 8 characters shows the
                // validity error. So "1234567" is rejected, while "12345678" closes the prompt and
                // calls CallService.
                if (!et_mobileNumber.getText().toString().isEmpty() || et_mobileNumber.getText().toString().length() != 0) {
                    if (et_mobileNumber.getText().toString().length() < 8) {
                        tl_mobile.setError("Enter Valid Mobile No.");
                    } else {
                        // Here dialog is the prompt declared in this method, not the loader field
                        // that CallService shows next.
                        dialog.dismiss();
                        CallService(countryCodePicker.getSelectedCountryCode());
                    }
                } else {
                    tl_mobile.setError("Enter Mobile No.");
                }

            }
        });

    }
}
