// Stand-in for the YouTube player view: it shows the video's id and plays no picture. Its player keeps
// a position that runs with the clock while playing; a tap pauses it and a second tap plays on.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Here a tap toggles playback directly, with no player controls.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                player.togglePlayback();
            }
        });
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Succeeds at once, with wasRestored always false and the developer key ignored. The real
        // view connects to the YouTube service and reports back later.
        listener.onInitializationSuccess(this, player, false);
    }

    private class Player implements YouTubePlayer {
        private PlaybackEventListener listener;
        private String videoId;
        private int positionMillis;
        private long playingSince = -1;

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            cueVideo(videoId);
            positionMillis = timeMillis;
            togglePlayback();
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            positionMillis = 0;
            playingSince = -1;
            setText(videoId);
        }

        @Override
        public int getCurrentTimeMillis() {
            if (playingSince < 0) return positionMillis;
            return positionMillis + (int) (SystemClock.uptimeMillis() - playingSince);
        }

        void togglePlayback() {
            if (videoId == null) return;
            if (playingSince < 0) {
                playingSince = SystemClock.uptimeMillis();
                if (listener != null) listener.onPlaying();
            } else {
                positionMillis = getCurrentTimeMillis();
                playingSince = -1;
                if (listener != null) listener.onPaused();
            }
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.listener = listener;
        }

        /**
         * These settings have empty bodies here and change nothing.
         */
        @Override
        public void addFullscreenControlFlag(int flag) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setManageAudioFocus(boolean manageAudioFocus) {
        }
    }
}
