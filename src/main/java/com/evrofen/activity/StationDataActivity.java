/*
 * Displays one station's data list, passed in as a JSON string in the "obj" intent extra, using
 * the skill screen's layout. Initialization parses the extra, sets the title from its "name"
 * field, and converts its "station_data" array into StationData objects with Gson. After a fixed
 * five-second delay, it dismisses the loader and shows either the empty-state text or a list
 * backed by StationDataAdapter. Nothing is fetched over the network, but the parse and display run
 * only when isOnline reports a connection.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrofen.R;
import com.evrofen.adapter.StationDataAdapter;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.responsepojo.StationData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StationDataActivity extends BaseActivity {
    private String TAG = this.getClass().getName();

    public ImageView imgBack;
    public TextView txtTitle,txtEmpty;
    public RecyclerView rvSkills;
    public Dialog dialog;
    public LinearLayoutManager layoutManager;
    public StationDataAdapter adapter;
    /**
     * Replaced wholesale by the Gson result. The null check before the adapter is built covers a
     * parse that yields null.
     */
    public List<StationData> stationDataList = new ArrayList();
    public LinearLayout linearMain;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the skill screen's layout, which supplies the title, empty-state text and
        // container views looked up below.
        setContentView(R.layout.activity_skill);

        Initialization();
    }

    private void Initialization() {
        dialog = new Dialog(StationDataActivity.this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);


        imgBack =  findViewById(R.id.imgBack);
        txtTitle =  findViewById(R.id.txt_title);
        rvSkills =  findViewById(R.id.rvSkills);
        linearMain =  findViewById(R.id.linear_main);
        txtEmpty =  findViewById(R.id.txt_empty);
        // API levels 24, 25 and 26 get a hardware-accelerated window with the main container
        // drawing in a software layer.
        if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1 || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O){
            //Handle versions here
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            linearMain.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setupRecyclerView();

        if (isOnline(this)){
            dialog.show();

            Gson gson = new Gson();
            String obj = getIntent().getStringExtra("obj");
            Log.i(TAG, "recevied :>>" + obj);
            try {
                // A badly formed extra, or one missing a field, fails here and skips the delayed
                // block; the catch closes the loader, which cannot be cancelled.
                final JSONObject stationJson = new JSONObject(obj);
                Log.d("station Data 12= " ,stationJson.getString("station_data"));
                txtTitle.setText(stationJson.getString("name"));
                // The anonymous TypeToken subclass captures the generic List<StationData> type,
                // which Gson needs to build StationData elements rather than untyped maps.
                Type listType = new TypeToken<List<StationData>>() {
                }.getType();
                // station_data is read back as JSON text and parsed a second time by Gson; an
                // array of two objects, for example, becomes a two-element list.
                stationDataList = gson.fromJson(stationJson.getString("station_data"),listType);
                // The result is shown after a fixed 5000 ms on the main thread, whatever the parse
                // time, with the loader visible until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            // The text of an empty JSON array is exactly "[]", which selects the
                            // empty-state message instead of the list.
                            if (stationJson.getString("station_data").equals("[]") || stationJson.getString("station_data") == null) {
                                txtEmpty.setVisibility(View.VISIBLE);
                                rvSkills.setVisibility(View.GONE);
                                Log.i(TAG, "aaaaa");
                            } else {
                                Log.i(TAG, "bbbbb");

                                txtEmpty.setVisibility(View.GONE);
                                rvSkills.setVisibility(View.VISIBLE);

                                // A null Gson result closes the screen instead of attaching an
                                // adapter.
                                if (stationDataList != null) {
                                    adapter = new StationDataAdapter(StationDataActivity.this, stationDataList);
                                    rvSkills.setAdapter(adapter);
                                } else {
                                    onBackPressed();
                                }
                            }
                        } catch (JSONException e) {
                            // getString declares JSONException, so it must be caught here; the
                            // same key was already read successfully before posting.
                            e.printStackTrace();
                        }

                    }
                },5000);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i(TAG, "Exception :>> "+e.getMessage());
                dialog.dismiss();
            }

        }else{
            // When offline, the loader is never shown and neither the title nor the list is
            // filled.
            showToast("Please Check Your Internet Connection.");
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }

    /**
     * Attaches a vertical linear layout before the delayed block sets the adapter.
     */
    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        rvSkills.setHasFixedSize(true);
        rvSkills.setLayoutManager(layoutManager);
    }
}
