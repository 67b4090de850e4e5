// Stand-in for the android-youtube-player library (8.x API), which plays through YouTube's web
// player and so needs YouTube's servers, which are not here. On initialize this view hands its player to
// the init listener and then reports onReady to the player's listeners (posted on the main
// looper); it shows the id of the video it is asked to load.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import java.util.ArrayList;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final TextView videoText;
    private final PlayerUIController playerUIController;
    private String loadedVideoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoText = new TextView(context);
        addView(videoText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView youTubeButton = new TextView(context);
        youTubeButton.setText("YouTube");
        addView(youTubeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        playerUIController = new PlayerUIController(youTubeButton);
    }

    /**
     * handleNetworkEvents is ignored; the library registers for connectivity changes when it is
     * true.
     */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        final YouTubePlayer player = new YouTubePlayer(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initListener.onInitSuccess(player);
                for (YouTubePlayerListener listener : new ArrayList<>(player.listeners)) {
                    listener.onReady();
                }
            }
        });
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    public String getLoadedVideoId() {
        return loadedVideoId;
    }

    void showVideo(String videoId, float startSeconds) {
        loadedVideoId = videoId;
        videoText.setText("Video " + videoId + " from " + startSeconds + " s");
    }
}
