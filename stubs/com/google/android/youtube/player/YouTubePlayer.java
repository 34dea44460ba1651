// Stand-in for the YouTube player API (the real player lives in another app on a device): the calls the app makes.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 1;

    /**
     * Only DEFAULT exists here, while the real API also offers the CHROMELESS and MINIMAL styles.
     */
    enum PlayerStyle { DEFAULT }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    void addFullscreenControlFlag(int flag);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    void setManageAudioFocus(boolean manageAudioFocus);

    void loadVideo(String videoId, int timeMillis);

    void cueVideo(String videoId);

    int getCurrentTimeMillis();
}
