// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: a plain placeholder player (no network); a tap toggles full screen.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * This stub plays no video: the view is a black text box naming the cued video id, and a tap on it
 * toggles full screen. The real fragment plays the video through the YouTube app's player service.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final LocalPlayer player = new LocalPlayer();
    private TextView screen;

    /** Reports on the main looper: success with the player, or failure without a developer key. */
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only a missing key fails in this stub. The real API can also fail for other
                // reasons, such as the YouTube app being absent or out of date.
                if (TextUtils.isEmpty(developerKey)) {
                    listener.onInitializationFailure(YouTubePlayerSupportFragment.this,
                            YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(getActivity());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight((int) (200 * getResources().getDisplayMetrics().density));
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setFullscreen(!player.fullscreen);
            }
        });
        player.show();
        return screen;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        screen = null;
    }

    private class LocalPlayer implements YouTubePlayer {
        String videoId;
        boolean fullscreen;
        OnFullscreenListener fullscreenListener;

        void show() {
            if (screen != null) {
                screen.setText((videoId == null ? "YouTube" : "YouTube video " + videoId)
                        + (fullscreen ? " (full screen)" : ""));
            }
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            show();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                show();
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
