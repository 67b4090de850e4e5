// Stand-in for the android-youtube-player library (8.x API), which plays through YouTube's web
// player and so needs YouTube's servers, which are not here. Player events; only onReady is used.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerListener {
    void onReady();
}
