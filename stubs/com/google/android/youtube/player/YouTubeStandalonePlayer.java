// Stand-in for the YouTube standalone player: reads the failure that a player screen returned.
package com.google.android.youtube.player;

import android.content.Intent;

public final class YouTubeStandalonePlayer {
    /** The result's name is carried in this extra; none means the failure is not known. */
    static final String EXTRA_RESULT = "initialization_result";

    public static YouTubeInitializationResult getReturnedInitializationResult(Intent data) {
        String name = data.getStringExtra(EXTRA_RESULT);
        return name == null ? YouTubeInitializationResult.UNKNOWN_ERROR : YouTubeInitializationResult.valueOf(name);
    }
}
