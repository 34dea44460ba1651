/*
 * Takes a JSON video from the video extra, looks up its saved start position and initializes the
 * player view with the developer key. Once the player is ready, it is switched to fullscreen and
 * the video loads from that position. Pausing saves the current position, and stopping or pressing
 * Back closes the activity.
 */
package com.cyroza.videolibs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a video in fullscreen and remembers the position where playback was paused.
 */
public class FullscreenDemoActivity extends YouTubeFailureRecoveryActivity implements YouTubePlayer.OnInitializedListener{
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) after finishing; other keys go to the base class.
        if(keyCode==KeyEvent.KEYCODE_BACK){
        	finish();
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private YouTubePlayerView playerView;
    private JSONObject item;
    private String videoId;
    private int startMiliSec = 0;
    
    protected YouTubePlayer player;

	protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	  setContentView(R.layout.fullscreen_demo);
    	  
    	  Intent intent = this.getIntent();
          
    	  
    	  try {
			if(item == null){
				// A malformed extra or a missing videoid throws JSONException, which is only
				// logged, so the player is never initialized.
				item = new JSONObject(intent.getStringExtra("video"));
				videoId = item.getString("videoid");
				
				JSONObject itemsLoad = Application.getInstance().getPreferensed().getCurrentDuration(item);
				// sec is stored as a string; it becomes the start offset in milliseconds passed to
				// loadVideo.
				if(itemsLoad.has("sec")){
					startMiliSec = Integer.valueOf(itemsLoad.getString("sec"));
				}
		    	playerView = (YouTubePlayerView) findViewById(R.id.player);
		        playerView.initialize(DeveloperKey.DEVELOPER_KEY, this);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	YouTubePlayer.PlaybackEventListener playerEventListener = new YouTubePlayer.PlaybackEventListener() {

		@Override
		public void onBuffering(boolean isBuffering) {
		}

		@Override
		public void onPaused() {
			// With no player yet, position 0 is saved.
			int curTime = 0;
			if(player != null)
				curTime = player.getCurrentTimeMillis();
			Application.getInstance().getPreferensed().saveVideoMillisec(item, curTime);
		}

		@Override
		public void onPlaying() {

		}

		@Override
		public void onSeekTo(int newPositionMillis) {

		}

		@Override
		public void onStopped() {
			FullscreenDemoActivity.this.finish();
		}

	};
	
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
            boolean wasRestored) {

    	// Kept so that onPaused can read the current time.
    	this.player = player;
    	player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
    	player.setPlaybackEventListener(playerEventListener);
    	player.setFullscreen(true);
    	player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
    	player.setManageAudioFocus(true);
        // A restored player keeps its own state, so the video is loaded only on a fresh
        // initialization.
        if (!wasRestored) {
            player.loadVideo(videoId,startMiliSec);
            
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }
    
    
    
	@Override
	protected void onDestroy() {
		item= null;
		super.onDestroy();
	}
	
	
}
