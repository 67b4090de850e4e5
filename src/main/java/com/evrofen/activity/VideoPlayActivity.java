/*
 * Plays the link passed in the "VideoId" extra, choosing a handler by what the link contains. A
 * Vimeo player link is resolved to a stream and loaded in the WebView. A YouTube link is played in
 * YouTubePlayerView using the id extracted by Helpers. Any other link opens in the WebView as a
 * page. Unlike the other screens, it extends AppCompatActivity directly.
 */
package com.evrofen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.text.StringHelpers;

import com.evrofen.R;
import com.evrofen.custom.Helpers;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import java.util.Map;

import vimeoextractor.OnVimeoExtractionListener;
import vimeoextractor.VimeoExtractor;
import vimeoextractor.VimeoVideo;

public class VideoPlayActivity extends AppCompatActivity {
    private String TAG = getClass().getName();

    public WebView webView;
    public YouTubePlayerView youTubePlayerView;
    /**
     * The layout must be set before Initialization runs, because Initialization looks up the
     * WebView and the player by id.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_play);

        Initialization();

        Log.v("XXX", StringHelpers.newBuilderWith("").append(getIntent().getStringExtra("VideoId")).toString());
    }


    public void Initialization() {
        webView=findViewById(R.id.webView);
        youTubePlayerView=findViewById(R.id.youtube_player_view);

        // The extra is matched by substring as a link below. When it is null, no branch runs and
        // both views keep the visibility the layout gives them.
        String videoId=getIntent().getStringExtra("VideoId");

        if (videoId != null ) {
            if (videoId.contains("player.vimeo.com")) {
                webView.setVisibility(View.VISIBLE);
                youTubePlayerView.setVisibility(View.GONE);

                VimeoExtractor.getInstance()
                        .fetchVideoWithIdentifier(videoId.substring(videoId.length() - 9), "https://www.videosite.example/", new OnVimeoExtractionListener() {
                            @Override public void onSuccess(final VimeoVideo video) {

                                Map<String, String> streams = video.getStreams(); //720p
                                final String url = Helpers.getStreamUrl(streams);
                                if (url == null) {
                                    // A streams map without a usable URL is sent to onFailure,
                                    // which only logs it.
                                    onFailure(new IllegalStateException("Video " + videoId + " has no stream"));
                                    return;
                                }

                                webView.post(new Runnable() { // to run code on UiThread
                                    public void run() {
                                        webView.loadUrl(url);
                                        // Inside post, loading and the WebView settings all run on
                                        // the UI thread. Setting a plain WebViewClient keeps
                                        // navigation inside this WebView instead of handing it to
                                        // a browser.
                                        webView.getSettings().setJavaScriptEnabled(true);
                                        webView.setWebViewClient(new WebViewClient());
                                    }
                                });

                            }

                            @Override public void onFailure(Throwable throwable) {
                                Log.i(TAG, StringHelpers.newBuilderWith("onFailure :>> ").append(throwable.getMessage()).toString());
                            }
                        });

            }else if(videoId.contains("youtube.com")) {
                webView.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);

                // Helpers.getVideoId reduces the YouTube link to the id that loadVideo is given
                // below.
                String id=Helpers.getVideoId(videoId);
                getLifecycle().addObserver(youTubePlayerView);
                youTubePlayerView.initialize(new YouTubePlayerInitListener() {
                    @Override
                    public void onInitSuccess(@NonNull final YouTubePlayer player) {
                        player.addListener(new AbstractYouTubePlayerListener() {
                            @Override
                            public void onReady() {
                                super.onReady();
                                // Loading waits for onReady and starts at 0 seconds; the YouTube
                                // button is hidden at the same point.
                                player.loadVideo(id, 0);
                                youTubePlayerView.getPlayerUIController().showYouTubeButton(false);

                            }
                        });
                    }
                }, true);
            }else {
                webView.setVisibility(View.VISIBLE);
                youTubePlayerView.setVisibility(View.GONE);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setAppCacheEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                // Loads the same extra that videoId holds, rebuilt as a string.
                webView.loadUrl(StringHelpers.newBuilderWith("").append(getIntent().getStringExtra("VideoId")).toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so the custom animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }
}
