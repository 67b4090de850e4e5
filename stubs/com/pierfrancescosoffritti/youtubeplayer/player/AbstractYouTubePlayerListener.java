// Stand-in for the android-youtube-player library (8.x API), which plays through YouTube's web
// player and so needs YouTube's servers, which are not here. A listener that ignores every event;
// subclasses override the ones they need.
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }
}
