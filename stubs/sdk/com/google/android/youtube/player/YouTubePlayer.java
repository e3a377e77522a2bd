// Stand-in for the YouTube Android Player API's YouTubePlayer: the player calls and listener types the app uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** What a player is initialized from (here the player fragment). */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    void cueVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);
}
