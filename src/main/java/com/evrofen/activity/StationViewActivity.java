/*
 * Shows one station item as a Vimeo stream in a WebView, a YouTube player, a downloaded PDF or a
 * plain web page, choosing by the item's fields. onCreate binds the views and then calls
 * Initialization, which reads the StationData passed under "stationItem", shows the view for the
 * chosen branch and hides the others that branch sets. Vimeo streams are resolved asynchronously
 * and then loaded on the UI thread. PDFs are downloaded by the RetrivePDFfromUrl task, which
 * creates its progress dialog in onPreExecute and dismisses it in onPostExecute.
 */
package com.evrofen.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.text.StringHelpers;
import app.video.YouTubeInitListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.evrofen.R;
import com.evrofen.custom.BaseActivity;
import com.evrofen.custom.Helpers;
import com.evrofen.webservice.responsepojo.StationData;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import java.net.HttpURLConnection;

import vimeoextractor.OnVimeoExtractionListener;
import vimeoextractor.VimeoExtractor;
import vimeoextractor.VimeoVideo;

public class StationViewActivity extends  BaseActivity {


    public PDFView pdfView;
    public ProgressDialog progressDialog;
    public WebView webView;
    /**
     * Public so that VideoReadyListener can reach the player controller and hide its YouTube
     * button.
     */
    public YouTubePlayerView youTubePlayerView;
    /**
     * Assigned from the launching Intent in Initialization. VideoReadyListener reads its URL as
     * the YouTube video id, so it must be set before the player becomes ready.
     */
    public StationData stationData;
    public Toolbar toolbar;
    public ImageView backButton;
    public TextView titleText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_play);

        webView=findViewById(R.id.webView);
        youTubePlayerView=findViewById(R.id.youtube_player_view);
        pdfView=findViewById(R.id.idPDFView);
        toolbar=findViewById(R.id.toolbar);

        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.txt_title);

        toolbar.setVisibility(View.VISIBLE);

        // Runs after the views are bound, because it writes to titleText and toggles the content
        // views.
        Initialization();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


    public void Initialization() {
        // The caller must supply a Serializable StationData under "stationItem". Without the
        // extras bundle or that key, this line or the next one fails.
        stationData=(StationData)getIntent().getExtras().getSerializable("stationItem");

        titleText.setText(stationData.getDetail_title());

        // videoType decides first: "vimeo" and "youtube" each pick a player, and any other
        // non-null value changes no view. Only a null videoType falls through to the
        // PDF-or-web-page check.
        if(stationData.getVideoType()!=null) {
            if (stationData.getVideoType().equals("vimeo")) {
                webView.setVisibility(View.VISIBLE);
                youTubePlayerView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                webView.setLongClickable(false);

                // The station URL is passed as the Vimeo identifier, and the extractor answers
                // through this listener.
                VimeoExtractor.getInstance()
                        .fetchVideoWithIdentifier(stationData.getUrl(), "https://www.videosite.example/", new OnVimeoExtractionListener() {
                            @Override public void onSuccess(final VimeoVideo video) {

                                Map<String, String> streams = video.getStreams(); //720p
                                // Helpers.getStreamUrl picks one URL from the streams map. A null
                                // result means there is no usable stream and is routed to
                                // onFailure, where it is only logged.
                                final String url = Helpers.getStreamUrl(streams);
                                if (url == null) {
                                    onFailure(new IllegalStateException("Video " + stationData.getUrl() + " has no stream"));
                                    return;
                                }

                                webView.post(new Runnable() { // to run code on UiThread
                                    public void run() {
                                        webView.loadUrl(url);
                                    }
                                });
                            }

                            // Failures are only logged, so the WebView, already made visible
                            // above, stays without content.
                            @Override public void onFailure(Throwable throwable) {
                                Log.i("TAG", StringHelpers.newBuilderWith("onFailure :>>").append(throwable.getMessage()).toString());
                            }
                        });

            }else if(stationData.getVideoType().equals("youtube")) {
                webView.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);

                // Registering the player as a lifecycle observer lets it follow this activity's
                // lifecycle events.
                getLifecycle().addObserver(youTubePlayerView);
                youTubePlayerView.initialize(new YouTubeInitListener(StationViewActivity.this),true);
            }
        }else{
            // getType is consulted only when videoType is null. "pdf" downloads the file, and any
            // other type is opened directly as a web page.
            if(stationData.getType().equals("pdf")) {
                pdfView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.GONE);
                new RetrivePDFfromUrl().execute(stationData.getUrl());
            } else {
                webView.setVisibility(View.VISIBLE);
                youTubePlayerView.setVisibility(View.GONE);
                webView.setLongClickable(false);

                // JavaScript, the app cache, DOM storage and plugins are enabled before loadUrl,
                // so the page loads with them in effect.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setAppCacheEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.loadUrl(stationData.getUrl());
            }
        }

    }

    /**
     * Downloads the PDF on a background thread and hands the open stream to pdfView on the UI
     * thread. It creates and dismisses the enclosing activity's progressDialog field.
     */
    public class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {
        @Override
        public InputStream doInBackground(String... strings) {
            // Stays null for a non-200 reply, which onPostExecute then handles the same way as an
            // IOException.
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 returns null.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The connection is left open on success, because PDFView reads from this
                    // stream after the task has returned.
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return inputStream;
        }

        @Override
        public void onPostExecute(InputStream inputStream) {
            // A null stream closes the spinner at once and shows a toast instead of loading
            // anything.
            if (inputStream == null) {
                progressDialog.dismiss();
                showToast("Could not load PDF");
                return;
            }
            pdfView.fromStream(inputStream).load();
            // onPostExecute runs on the UI thread, so this Handler binds to the main looper. The
            // spinner closes a fixed 1000 ms after load() is called, not on any load callback.
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 1000);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created here, on the UI thread and before doInBackground starts, so both exits of
            // onPostExecute find it non-null.
            progressDialog = new ProgressDialog(StationViewActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }
}
