/*
 * Embeds a player for one video. The video id travels in the fragment's arguments, so it survives
 * recreation. newInstance stores the id, init starts player setup with the developer key, and the
 * success callback cues the stored id.
 */
package com.cyroza.videolibs;

import android.os.Bundle;
import android.util.Log;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Player for one video. init() initializes the player, which then cues the video.
 */
public class VideoFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener {

    private static final String VIDEO_ID = "videoid";

    public static VideoFragment newInstance(String videoid) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_ID, videoid);
        fragment.setArguments(args);
        return fragment;
    }

    public void init() {
        initialize(DeveloperKey.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so the id is cued only on a fresh start; cueVideo
        // loads the video without playing it.
        if (!wasRestored) player.cueVideo(getArguments().getString(VIDEO_ID));
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Log.d("VideoFragment", "player failed: " + result);
    }
}
