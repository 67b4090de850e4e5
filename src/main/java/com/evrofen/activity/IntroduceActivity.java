/*
 * Shows the signed-in user's list of introduce-yourself questions and uploads a recorded video
 * when a broadcast with action "Filepath" arrives. onCreate sets up the views and adapter through
 * Initialization. If the device is online it then fetches the list, and it also asks for camera,
 * audio and storage permissions. FileReceiver reads the named file into memory and posts it as
 * multipart data with the user id and CameraActivity.YourselfID; a success status triggers a fresh
 * fetch. The receiver is registered in Initialization and unregistered in onDestroy, and both the
 * fetch and upload paths drive the same progressLoader.
 */
package com.evrofen.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.evrofen.Helper.JSONHelper;
import com.evrofen.Helper.OnAsyncLoader;
import com.evrofen.Helper.VolleyMultipartRequest;
import com.evrofen.R;
import com.evrofen.adapter.IntroduceListAdapter;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.responsepojo.IntroduceModel;
import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.pixplicity.easyprefs.library.Prefs;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroduceActivity extends BaseActivity {
    private String TAG = getClass().getName();
    public RecyclerView recyclerView;
    public CircularFillableLoaders progressLoader;
    public IntroduceListAdapter adapter;
    public ImageView imgBack;
    /**
     * Replaced by a new list on every fetch whose status is true and that has a "result" array,
     * then handed to the adapter.
     */
    public ArrayList<IntroduceModel> introduceList = new ArrayList<>();
    /**
     * Set while parsing so that only the first entry with an empty video_file is flagged; it is
     * reset after setData so the next fetch starts unflagged again.
     */
    public Boolean isVideoMissing = false;
    /**
     * Kept as a field so onDestroy can unregister the same instance that Initialization
     * registered.
     */
    private FileReceiver fileReceiver;

    public static byte[] loadBytes(String path) {
        return readBytesFromFile(path);
    }

    /**
     * Sizes the array from File.length() and fills it with one read call. For a path with no file,
     * length() gives 0, so a zero-length array is created; the FileInputStream constructor then
     * throws, the exception is caught, and that empty array is returned, which the receiver
     * reports as "Please record a video".
     */
    private static byte[] readBytesFromFile(String filePath) {
        FileInputStream fileInputStream = null;
        byte[] bytesArray = null;
        try {
            File file = new File(filePath);
            bytesArray = new byte[(int) file.length()];
            //read file into bytes[]
            fileInputStream = new FileInputStream(file);
            fileInputStream.read(bytesArray);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether the read succeeded or threw.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytesArray;
    }

    /**
     * Returns at once if read access is already granted; otherwise it asks for it with request
     * code 102. On denial onRequestPermissionsResult calls this method again, so the request
     * repeats until it is granted.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //When permission is granted
            return;
        }
        ActivityCompat.shouldShowRequestPermissionRationale(IntroduceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);


        ActivityCompat.requestPermissions(IntroduceActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);

    }

    private void setAdapter() {
        adapter = new IntroduceListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout.
     */
    public void Initialization() {
        imgBack = findViewById(R.id.imgBack);
        fileReceiver = new FileReceiver();
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, which is where
        // the "Filepath" intents come from.
        ContextCompat.registerReceiver(this, fileReceiver, new IntentFilter("Filepath"), ContextCompat.RECEIVER_NOT_EXPORTED);

        Toolbar toolbar = findViewById(R.id.toolBar);
        recyclerView = findViewById(R.id.rcv_testRound);
        progressLoader = findViewById(R.id.progressView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is attached before any fetch can finish, so setData in the fetch callback
        // always has a target.
        setAdapter();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Posts user_id to the service through JSONHelper. onStart shows the loader and onStop hides
     * it. The list is rebuilt only when "status" is true and "result" is present, so a false
     * status leaves the current list unchanged.
     */
    public void fetchIntroductions() {
        String userId = Prefs.getString("UserId", "");
        HashMap<String, String> params = new HashMap<>();
        Log.v("XXX", "userId: " + userId);
        params.put("user_id", userId);
        JSONHelper mJsonHelper = new JSONHelper(this, "https://www.service.example/webservice/get_introduce_yourself", params, new OnAsyncLoader() {
            @Override
            public void onStart() {
                progressLoader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(String res) {
                Log.e("introduce_list", res);

                try {
                    JSONObject mainObject = new JSONObject(res);
                    if (mainObject.has("status")) {
                        if (mainObject.getBoolean("status")) {
                            if (mainObject.has("result")) {
                                // A new list on each fetch keeps entries from a previous fetch
                                // from piling up.
                                introduceList = new ArrayList<>();
                                JSONArray resultArray = mainObject.getJSONArray("result");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject jsonObject = resultArray.getJSONObject(i);
                                    IntroduceModel introduceModel = new IntroduceModel();

                                    // Each field is copied only when its key exists; an absent key
                                    // leaves the model's default value.
                                    if (jsonObject.has("id"))
                                        introduceModel.setId(jsonObject.getString("id"));
                                    if (jsonObject.has("question_title"))
                                        introduceModel.setQuestion_title(jsonObject.getString("question_title"));
                                    if (jsonObject.has("time"))
                                        introduceModel.setTime(jsonObject.getString("time"));
                                    if (jsonObject.has("video_file"))
                                        introduceModel.setVideo_file(jsonObject.getString("video_file"));
                                    // marks only the first entry that has no recorded video yet
                                    if (!isVideoMissing) {
                                        if (jsonObject.has("video_file")) {
                                            // Only an empty string counts as missing here; an
                                            // entry with no video_file key is not flagged.
                                            // Example: values "a.mp4", "", "" mark only the second
                                            // entry.
                                            if (jsonObject.getString("video_file").length() == 0) {
                                                isVideoMissing = true;
                                                introduceModel.setVideo(true);
                                            }
                                        }
                                    }
                                    introduceList.add(introduceModel);
                                }
                                adapter.setData(introduceList);
                                // Resetting here lets the next fetch flag its own first empty
                                // entry.
                                isVideoMissing = false;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON the loader is hidden here as well, and the list stays as
                    // it was.
                    progressLoader.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onStop() {
                progressLoader.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide animation is applied after the back navigation starts.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        Initialization();

        // When offline only a toast is shown, and the list stays empty until an upload succeeds
        // and triggers a fetch.
        if (isOnline(IntroduceActivity.this))
            fetchIntroductions();
        else
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();


        // Asks for the three permissions the recording flow uses; this runs whether or not the
        // fetch started.
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in Initialization; the receiver is registered once per
        // activity instance.
        unregisterReceiver(fileReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only code 102, the storage request, is handled; other request codes fall through the
            // switch with no effect.
            case 102:
                //When permission is denied
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    requestStoragePermission();


                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("XXXX", "Resume");
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int pos, IntroduceModel model);
    }

    /**
     * An inner, non-static class, so it uses the activity's progressLoader, isOnline and
     * fetchIntroductions. Its private constructor means only IntroduceActivity creates it.
     */
    public final class FileReceiver extends BroadcastReceiver {

        private FileReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("Filepath")) {
                progressLoader.setVisibility(View.VISIBLE);
                Log.v("XXX", "Receive Intent");

                String filepath = intent.getStringExtra("filepath");
                // The whole file is loaded into memory before upload; a path with no file yields
                // an empty array.
                final byte[] byteArray = loadBytes(filepath);


                // An upload is attempted only when the device is online and the file produced at
                // least one byte.
                if (isOnline(IntroduceActivity.this) && byteArray.length != 0) {
                    File file = new File(filepath);
                    String filename = file.getName();
                    String userId = Prefs.getString("UserId", "");
                    Map<String, String> params = new HashMap<>();
                    Log.v("XXX", "userId: " + userId);
                    Log.v("XXX", "YourselfID: " + CameraActivity.YourselfID);
                    VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                            "https://www.service.example/webservice/submit_introduce_yourself", new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            Log.d("ressssssoo", new String(response.data));
                            try {
                                JSONObject obj = new JSONObject(new String(response.data));
                                // A true status shows the server message and refetches, so the
                                // entry that just received its video is refreshed in the list. In
                                // every other branch the loader is hidden here instead.
                                if (obj.has("status") && obj.getBoolean("status")) {
                                    Toast.makeText(IntroduceActivity.this, "" + obj.get("message"), Toast.LENGTH_SHORT).show();
                                    if (isOnline(IntroduceActivity.this))
                                        fetchIntroductions();
                                    else {
                                        Toast.makeText(IntroduceActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                        progressLoader.setVisibility(View.GONE);
                                    }
                                } else {
                                    Toast.makeText(IntroduceActivity.this, "" + obj.get("message"), Toast.LENGTH_SHORT).show();
                                    progressLoader.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressLoader.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressLoader.setVisibility(View.GONE);
                        }
                    }) {
                        @Override
                        public Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            // The question id comes from the static CameraActivity.YourselfID
                            // rather than from the broadcast intent.
                            params.put("introduce_yourself_id", CameraActivity.YourselfID);
                            params.put("user_id", userId);
                            Log.e("submit yourself", params.toString());
                            return params;
                        }

                        @Override
                        public Map<String, DataPart> getByteData() {
                            Map<String, DataPart> params = new HashMap<>();

                            // The video is sent under the "video_file" part with its on-disk file
                            // name and an "video/mp4" type.
                            params.put("video_file", new DataPart(filename, byteArray, "video/mp4"));

                            return params;
                        }
                    };


                    //adding the request to volley
                    RequestQueue queue = Volley.newRequestQueue(IntroduceActivity.this);
                    // A new queue is built for each upload and stopped once its single request
                    // finishes, so no queue outlives the upload.
                    queue.addRequestFinishedListener(request -> queue.stop());
                    queue.add(volleyMultipartRequest);
                } else {
                    progressLoader.setVisibility(View.GONE);
                    // The empty-file check wins: offline with an empty file still shows "Please
                    // record a video".
                    Toast.makeText(IntroduceActivity.this, byteArray.length == 0 ? "Please record a video" : "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                Log.v("XXX", "Receive Intent" + byteArray);
            }

        }

    }
}
