/*
 * Lists exam stations fetched from the web service and opens a detail screen for the one the user
 * taps. onCreate inflates the layout and calls Initialization, which builds the loading dialog,
 * binds the views, configures the RecyclerView and, when online, starts the asynchronous station
 * request. The Retrofit callback dismisses the loader and then either fills the list with a
 * StationAdapter or switches to the empty-state text. Each tap converts the chosen StationList to
 * JSON and hands it to StationDataActivity in the "obj" extra.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.StringHelpers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evrofen.R;
import com.evrofen.adapter.StationAdapter;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.RespGetStation;
import com.evrofen.webservice.responsepojo.StationList;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StationListActivity extends BaseActivity { private String TAG = getClass().getName();

    public TextView titleText,emptyText;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public Dialog loadingDialog;
    public LinearLayout mainLayout;
    public ImageView backButton;
    public StationAdapter adapter;

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout. The dialog is built first so that it exists before getStationListApi can dismiss it.
     */
    private void Initialization(){
        int OS = Build.VERSION.SDK_INT;
        this.loadingDialog = new Dialog(this, R.style.mytheme);
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loadingDialog.setContentView(R.layout.loader);
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.loadingDialog.setCancelable(false);

        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.txt_title);
        recyclerView = findViewById(R.id.rvSkills);
        mainLayout = findViewById(R.id.linear_main);
        emptyText = findViewById(R.id.txt_empty);
        // On API 24, 25 and 26 only, the window is marked hardware accelerated while the main
        // layout itself is drawn through a software layer.
        if (OS == Build.VERSION_CODES.N || OS == Build.VERSION_CODES.N_MR1 || OS == Build.VERSION_CODES.O) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            mainLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        titleText.setText("Test of Competence 2021");

        // Attaches the layout manager before any response arrives, so the adapter set later in the
        // callback has one to lay out against.
        setupRecyclerView();

        // When offline, no request is sent and the loader never appears, so the list and empty
        // text keep the visibility the layout gives them.
        if(isOnline(StationListActivity.this)){
            loadingDialog.show();
            getStationListApi();
        }else{
            showToast("Please Check Your Internet Connection.");
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void getStationListApi() {
        // Requests the stations for the fixed category "midwifery" and the e-mail saved in
        // preferences, which is an empty string when none is stored. enqueue runs the call off the
        // main thread, and Retrofit delivers both callbacks back on it.
        Call<RespGetStation> call = RetrofitClientInstance.createServiceOSCE(EvroFenWebService.class).getStation("midwifery",StringHelpers.newBuilderWith("").append(Prefs.getString("Email","")).toString());
        call.enqueue(new Callback<RespGetStation>() {
            @Override
            public void onResponse(Call<RespGetStation> call, Response<RespGetStation> response) {
                // A true status closes the loader, and the result size picks the view. For
                // example, three stations show the list, while zero stations show only the
                // empty-state text.
                if(response.body().getStatus()){
                    Log.v("XXX", StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    loadingDialog.dismiss();
                    if(response.body().getResult().size()>0){
                        
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // A new adapter is built on every successful response. The click handler
                        // ignores sPosition and passes on only the item, serialized to a JSON
                        // string by Gson.
                        adapter = new StationAdapter(StationListActivity.this, response.body().getResult(), new OnClickItemListener() {
                            @Override
                            public void onItemClick(StationList stationList, int sPosition) {
                                Gson gson = new GsonBuilder().create();
                                Log.i(TAG, StringHelpers.newBuilderWith("addapter gson111 :>>").append(gson.toJson(stationList)).toString());
                                startActivity(new Intent(StationListActivity.this, StationDataActivity.class).putExtra("obj",gson.toJson(stationList)));
                            } });
                        recyclerView.setAdapter(adapter);
                    }else{
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }else{
                    // With a false status, the server's message is logged and shown as a toast,
                    // and the list views are left as they were.
                    loadingDialog.dismiss();
                    Log.v("XXX", StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    showToast(StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                }
            }

            @Override
            public void onFailure(Call<RespGetStation> call, Throwable t) {
                // The loader is not cancelable, so it is closed here first; otherwise it would
                // stay on screen after a network or parsing failure.
                loadingDialog.dismiss();
                StringHelpers.logThrowable(t, new StringBuilder().append(""), "XXX");
                showToast(StringHelpers.newBuilderWith("").append(t.getMessage()).toString());
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_skill);

        Initialization();
    }

    /**
     * Contract between StationAdapter and this screen: the adapter reports the tapped StationList
     * together with its position.
     */
    public interface OnClickItemListener {
        void onItemClick(StationList stationList, int sPosition);
    }

    public void setupRecyclerView() {
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(this.layoutManager);
    }
}
