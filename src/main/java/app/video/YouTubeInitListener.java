/*
 * Connects player setup to playback. When the YouTube player library reports a successful
 * initialisation, it registers a VideoReadyListener that is bound to this activity and that
 * player.
 */
package app.video;

import androidx.annotation.NonNull;

import com.evrofen.activity.StationViewActivity;
import com.evrofen.activity.VideoReadyListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;

/**
 * Once the player is initialised, hands it a VideoReadyListener that plays the station's video.
 */
public class YouTubeInitListener implements YouTubePlayerInitListener {

    /**
     * Held only so it can be passed to each VideoReadyListener created on initialisation.
     */
    private final StationViewActivity activity;

    public YouTubeInitListener(StationViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitSuccess(@NonNull YouTubePlayer player) {
        player.addListener(new VideoReadyListener(activity, player));
    }
}
