/*
 * Shows a list of skill entries fetched from one of two Retrofit endpoints, chosen by the "home"
 * string extra of the launching intent. Initialization builds a loader the user cannot cancel and
 * sets up the RecyclerView layout. When the device is online, it then shows the loader and starts
 * the matching request: "home" loads the general list and "premium" loads the per-user list. Each
 * callback dismisses the loader and attaches a new SkillAdapter only when the result list is
 * non-empty, otherwise showing the server or failure message.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.StringHelpers;

import com.evrofen.R;
import com.evrofen.adapter.SkillAdapter;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.SkilldemoResp;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SkillActivity extends BaseActivity {

    private String TAG = this.getClass().getName();


    private ImageView imgBack;
    /**
     * Loader shown while a request is in flight; both callbacks of each request dismiss it.
     */
    private Dialog dialog;
    private RecyclerView rvSkills;
    private LinearLayoutManager layoutManager;
    private SkillAdapter adapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the left-to-right animation pair after the base class handles leaving the screen.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_skill);

        Initialization();
    }

    public void Initialization() {
        dialog = new Dialog(SkillActivity.this,R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);


        rvSkills = findViewById(R.id.rvSkills);
        imgBack =  findViewById(R.id.imgBack);

        // The layout manager is attached before any request starts, so it is in place when a
        // callback sets the adapter.
        setupRecyclerView();

        // When offline, only a toast appears; no loader is shown and the list stays empty.
        if (isOnline(this)){
            dialog.show();
            if(getIntent().getStringExtra("home").equals("home")){
                CallService();
            } else if(getIntent().getStringExtra("home").equals("premium")){
                CallPremium();
            }

        }else{
            showToast("Please Check Your Internet Connection.");
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }


    /**
     * Requests the per-user list, identified by the UserId saved after sign-up. With no id saved,
     * an empty string is sent.
     */
    public void CallPremium(){
        RetrofitClientInstance.createService(EvroFenWebService.class)
                .get_premium_skilldemo(
                        "" + Prefs.getString("UserId","")
                ).enqueue(new Callback<SkilldemoResp>() {
            @Override
            public void onResponse(Call<SkilldemoResp> call, Response<SkilldemoResp> response) {
                if (response.body().getStatus()) {
                    Log.v("XXX", "" + response.body().getMessage());

                    dialog.dismiss();
                    // An empty result sets no adapter, so the list stays blank without any
                    // message.
                    if (response.body().getResult().size() > 0) {
                        adapter = new SkillAdapter(SkillActivity.this, response.body().getResult());
                        rvSkills.setAdapter(adapter);
                    }
                } else {
                    dialog.dismiss();
                    Log.v("XXX", "" + response.body().getMessage());
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<SkilldemoResp> call, Throwable t) {
                dialog.dismiss();
                StringHelpers.logThrowable(t,new StringBuilder(),"XXX");
                showToast(""+t.getMessage());
            }
        });
    }

    /**
     * Requests the general list with no parameters. Its callback handling is the same as in
     * CallPremium.
     */
    public void CallService(){
        RetrofitClientInstance.createService(EvroFenWebService.class)
                .getSkills().enqueue(new Callback<SkilldemoResp>() {
            @Override
            public void onResponse(Call<SkilldemoResp> call, Response<SkilldemoResp> response) {
                if (response.body().getStatus()) {
                    Log.v("XXX", "" + response.body().getMessage());

                    dialog.dismiss();
                    if (response.body().getResult().size() > 0) {
                        adapter = new SkillAdapter(SkillActivity.this, response.body().getResult());
                        rvSkills.setAdapter(adapter);
                    }
                } else {
                    dialog.dismiss();
                    Log.v("XXX", "" + response.body().getMessage());
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<SkilldemoResp> call, Throwable t) {
                dialog.dismiss();
                StringHelpers.logThrowable(t,new StringBuilder(),"XXX");
                showToast(""+t.getMessage());
            }
        });


    }

    /**
     * setHasFixedSize tells RecyclerView that changes to the items do not change the list's own
     * size, so it can skip relaying out the container.
     */
    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        rvSkills.setHasFixedSize(true);
        rvSkills.setLayoutManager(layoutManager);
    }
}
