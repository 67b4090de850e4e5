/*
 * Records one video clip with a time limit and reports its file path back by broadcast. onCreate
 * reads the "time" extra in seconds, starts a countdown and ties the camera to this activity's
 * lifecycle. onResume picks a timestamped output path, and the camera listener starts recording to
 * it once the camera opens. Recording stops when the countdown ends or the record button is
 * tapped. onVideoTaken then calls onBackPressed, which broadcasts the path unless a user back or
 * home action has set exiting.
 */
package com.evrofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.evrofen.R;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends AppCompatActivity implements CountdownView.OnCountdownEndListener {

    /**
     * Output path for the next recording. onResume sets it and the listener reads it when the
     * camera opens, so it has to be set before that point.
     */
    private String filepath;
    public CameraView cameraView;
    public CountdownView countdownTimer;

    /**
     * Holds the "introduce_id" extra of the latest launch, or null if the extra is absent. Being
     * static, it stays readable after this activity has finished.
     */
    public static String YourselfID = "";

    public ImageView closeButton;
    public VideoResult videoResult;
    /**
     * Set by the back key or the home action so that onBackPressed skips the broadcast. It stays
     * false when onVideoTaken drives the exit.
     */
    public boolean exiting;
    private AlertDialog filterDialog;
    private TextView recordBtn;
    private String TAG = this.getClass().getName();
    private boolean toggleClick = false;
    public static String Filepath = "";

    /**
     * Builds the name from the current time: year and month, an underscore, the day, a dash, then
     * hours, minutes and seconds. cameraRecorder.mp4 follows with no separator, under the app's
     * external files directory. Two calls within the same second give the same path.
     */
    public String getVideoFilePath() {
        return getExternalFilesDir("") + "/" + new SimpleDateFormat(
                "yyyyMM_dd-HHmmss").format(new Date())
                + "cameraRecorder.mp4";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed has already begun finishing the activity, but the broadcast still
        // goes out. Receivers match on the action Filepath and read the extra filepath.
        if (!exiting) {
            Intent intent = new Intent();
            intent.setAction("Filepath");
            intent.putExtra("filepath", videoResult.getFile().getPath());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        YourselfID = getIntent().getStringExtra("introduce_id");

        closeButton = findViewById(R.id.imgBack);
        recordBtn = findViewById(R.id.btn_record);
        countdownTimer = findViewById(R.id.timer);
        // parseInt throws NumberFormatException if the extra is missing or not a whole number. A
        // value of 30 gives a 30000 ms countdown below.
        int time = Integer.parseInt(getIntent().getStringExtra("time"));
        Log.v("XXX", "time: " + time);

        countdownTimer.start(time * 1000); // Millisecond
        countdownTimer.setOnCountdownEndListener(this);


        // Get CameraView instance.
        cameraView = findViewById(R.id.cameraView);
        // Connect the camera to the lifecycle of this activity.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new Listener());
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the shared static path before closing. finish does not pass
                        // through onBackPressed, so no broadcast is sent on this path.
                        Filepath="";
                        finish();
                    }
                });

        recordBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stopping the video leads to onVideoTaken, which ends the activity the
                        // same way the countdown does.
                        cameraView.stopVideo();
                    }
                });

    }


    @Override
    public void onResume() {
        super.onResume();
        filepath = getVideoFilePath();
        Log.e("video path", filepath);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onEnd(CountdownView cv) {
        cameraView.stopVideo();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The flag is set before the key reaches the default handling, so the back press that
        // follows sees exiting as true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exiting = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exiting = true;
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class Listener extends CameraListener {

        private Listener() {
        }

        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {
            super.onCameraOpened(options);
            // Start recording as soon as the camera is ready.
            cameraView.takeVideo(new File(filepath));
        }

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
        }

        @Override
        public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
        }


        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);

            videoResult = result;
            onBackPressed();

        }
    }


}
