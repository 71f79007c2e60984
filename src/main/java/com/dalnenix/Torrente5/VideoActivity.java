/*
 * Plays a raw video resource with a media controller. The video name comes from the ineditos extra
 * and falls back to trailer, and the playback position survives recreation through the saved
 * instance state.
 */
package com.dalnenix.Torrente5;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity {
	
	private VideoView videoTrailer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		
		//Recibir el nombre del videoTrailer
		Bundle receivedParams = getIntent().getExtras();
		// Stays null when no extras arrive, which selects the default trailer.
		String nameVideo = null;
		if(receivedParams!=null){
			nameVideo = receivedParams.getString("ineditos");
		}
		
		videoTrailer = (VideoView) findViewById(R.id.videoTrailer);
		videoTrailer.setMediaController(new MediaController(this));
		
		Uri video;
		if(nameVideo!=null){
			// android.resource URIs address res/raw by name, so nameVideo must match a raw
			// resource such as ineditos3.
			video = Uri.parse("android.resource://com.dalnenix.Torrente5/raw/" + nameVideo);
		} else {
			video = Uri.parse("android.resource://com.dalnenix.Torrente5/raw/trailer");
		}
		videoTrailer.setVideoURI(video);
		videoTrailer.requestFocus();
		
		// After a rotation, the position saved in onSaveInstanceState is restored before playback
		// starts.
		if (savedInstanceState != null) {
		    videoTrailer.seekTo(savedInstanceState.getInt("mCurrentPosition"));
		}
		videoTrailer.start();
	}
	
	// Store current position during screen rotation
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    outState.putInt("mCurrentPosition", videoTrailer.getCurrentPosition());
	}
}
