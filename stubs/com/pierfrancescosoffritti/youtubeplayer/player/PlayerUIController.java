// Stand-in for the android-youtube-player library (8.x API), which plays through YouTube's web
// player and so needs YouTube's servers, which are not here. The player's controls; only the
// YouTube button is used.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.view.View;

public class PlayerUIController {

    private final View youTubeButton;

    PlayerUIController(View youTubeButton) {
        this.youTubeButton = youTubeButton;
    }

    public void showYouTubeButton(boolean show) {
        youTubeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
