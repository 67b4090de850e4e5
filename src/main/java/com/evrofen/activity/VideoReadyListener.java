/*
 * Once the YouTube player of a StationViewActivity reports ready, loads the station's video into
 * it and hides the player's YouTube button.
 */
package com.evrofen.activity;

import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;

public class VideoReadyListener extends AbstractYouTubePlayerListener {

    public final YouTubePlayer player;
    public final StationViewActivity activity;

    public VideoReadyListener(StationViewActivity activity, YouTubePlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onReady() {
            // The station URL is used directly as the video id, and playback starts at 0 seconds;
            // stationData must already be set.
            player.loadVideo(activity.stationData.getUrl(), 0);
        // hide the YouTube button
        activity.youTubePlayerView.getPlayerUIController().showYouTubeButton(false);
    }
}
