// Stand-in for the android-youtube-player library (8.x API), which plays through YouTube's web
// player and so needs YouTube's servers, which are not here. The player of a YouTubePlayerView: it
// keeps the listeners and hands loaded videos to its view.
package com.pierfrancescosoffritti.youtubeplayer.player;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {

    private final YouTubePlayerView view;
    final List<YouTubePlayerListener> listeners = new ArrayList<>();

    YouTubePlayer(YouTubePlayerView view) {
        this.view = view;
    }

    public boolean addListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    public void loadVideo(String videoId, float startSeconds) {
        view.showVideo(videoId, startSeconds);
    }
}
