/*
 * Shows a referral form and a set of reward choices. Picking a reward submits the form with that
 * reward's name as button_name, whether the reward is one of the three fixed text views or an item
 * in the list the server returns. onCreateView fetches that list through JSONHelper when online.
 * submitReferral validates the inputs, then posts name, phone, email and the stored UserId. For
 * both requests, progressLoader is made visible in onStart and hidden in onStop.
 */
package com.evrofen.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrofen.Helper.JSONHelper;
import com.evrofen.Helper.OnAsyncLoader;
import com.evrofen.R;
import com.evrofen.adapter.ExperienceAdapter;
import com.evrofen.custom.BaseFragment;
import com.evrofen.webservice.responsepojo.ExperienceModel;
import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.pixplicity.easyprefs.library.Prefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the three reward text views, and the tapped view's text is the name sent.
 */
public class ReferFragment extends Fragment implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    public CircularFillableLoaders progressLoader;
    public EditText nameInput;
    public EditText mobileInput;
    public EditText emailInput;
    public TextView cashText;
    public TextView voucherText;
    public TextView prizeText;

    /**
     * Gets its adapter only after a reply with a true status, so it stays empty when offline or
     * after a failed reply.
     */
    public RecyclerView experienceList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_refer, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolBar);
        progressLoader = rootView.findViewById(R.id.progressView);
        nameInput = rootView.findViewById(R.id.edtName);
        mobileInput = rootView.findViewById(R.id.edtMobile);
        emailInput = rootView.findViewById(R.id.edtEmail);
        cashText = rootView.findViewById(R.id.txtCash);
        voucherText = rootView.findViewById(R.id.txtVoucher);
        prizeText = rootView.findViewById(R.id.txtPrize);

        experienceList = rootView.findViewById(R.id.rvExperience);

        cashText.setOnClickListener(this);
        voucherText.setOnClickListener(this);
        prizeText.setOnClickListener(this);


        if (isOnline(getActivity())) {

            // The list request sends no parameters.
            HashMap<String, String> dataa = new HashMap<>();


            JSONHelper helper = new JSONHelper(getActivity(), "https://refer-api.example/webservice/get_refer_button", dataa, new OnAsyncLoader() {
                @Override
                public void onResult(String result) {

                    try {
                        JSONObject resp = new JSONObject(result);

                        // A reply with no status key or a false status changes nothing and shows
                        // no message; malformed JSON is only printed.
                        if (resp.has("status") && resp.getBoolean("status") == true) {

                            Gson gson = new Gson();
                            JSONArray jsonArray = resp.getJSONArray("result");
                            Type type = new TypeToken<List<ExperienceModel>>() {}.getType();

                            // Gson maps each element of "result" to an ExperienceModel. The cast
                            // relies on Gson building an ArrayList for a List type.
                            List<ExperienceModel> experienceModels = gson.fromJson(jsonArray.toString(), type);
                            // Tapping an item submits with its title, the same path the three text
                            // views take.
                            experienceList.setAdapter(new ExperienceAdapter((ArrayList<ExperienceModel>) experienceModels, new OnItemClickListener() {
                                @Override
                                public void onItemClicked(String title) {

                                    submitReferral(title);

                                }
                            }));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    progressLoader.setVisibility(View.VISIBLE);

                }

                @Override
                public void onStop() {
                    progressLoader.setVisibility(View.GONE);
                }
            });


        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();

        }


        return rootView;
    }

    public ReferFragment() {
        // Required empty public constructor
    }

    private void submitReferral(String buttonName) {

        if (isOnline(getActivity())) {

            // validate shows its own toast and moves focus, so a false result needs nothing more
            // here.
            if (validate()) {


                HashMap<String, String> dataa = new HashMap<>();
                dataa.put("user_id", Prefs.getString("UserId", ""));
                // Field values are sent as typed, without trimming.
                dataa.put("name", nameInput.getText().toString());
                dataa.put("phone", mobileInput.getText().toString());
                dataa.put("email", emailInput.getText().toString());
                dataa.put("button_name", buttonName);
                // Held here, since the reply may come after the user has left this screen.
                final Context context = getActivity();
                JSONHelper helper = new JSONHelper(getActivity(), "https://refer-api.example/webservice/submit_refer_friend", dataa, new OnAsyncLoader() {
                    @Override
                    public void onResult(String result) {

                        try {
                            JSONObject resp = new JSONObject(result);

                            // Only a true status clears the form; otherwise the entries stay for
                            // another try.
                            if (resp.has("status") && resp.getBoolean("status") == true) {

                                clearData();
                                Toast.makeText(context, resp.getString("message"), Toast.LENGTH_LONG).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        progressLoader.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onStop() {
                        progressLoader.setVisibility(View.GONE);
                    }
                });


            }

        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Name and mobile need only be non-empty, without trimming, so a single space passes. The
     * email is optional and is checked with BaseFragment.isEmailValid only when something was
     * typed.
     */
    private boolean validate() {

        if (nameInput.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Name", Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
            return false;

        } else if (mobileInput.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter mobile", Toast.LENGTH_SHORT).show();
            mobileInput.requestFocus();
            return false;

        } else if (!emailInput.getText().toString().isEmpty() && !BaseFragment.isEmailValid(emailInput.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter valid Customer Email", Toast.LENGTH_SHORT).show();
            emailInput.requestFocus();
            return false;

        }
        return true;
    }

    public void clearData() {
        nameInput.setText("");
        mobileInput.setText("");
        emailInput.setText("");

    }

    /**
     * Any exception, such as a null context after the fragment is detached, is printed and counts
     * as offline.
     */
    public boolean isOnline(Context context) {

        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A network that is still connecting already counts as online.
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onClick(View v) {
        // The cast holds because only the three TextViews are registered with this listener.
        submitReferral(((TextView) v).getText().toString());
    }

    /**
     * Passed to ExperienceAdapter; the title handed back becomes button_name.
     */
    public interface  OnItemClickListener {
        void onItemClicked(String title);
    }
}
