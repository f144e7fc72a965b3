/*
 * Plays one video item chosen by the K10 intent extra. onCreate only registers for surface
 * callbacks; once the surface exists, prepareVideo looks up the item's file location, plays a
 * local copy when StorageUris finds one, and otherwise streams it from a base URL. Both routes end
 * in fitVideoToSurface, which sizes the surface to the video's shape and starts playback. A local
 * file reaches it directly, and a stream reaches it through VideoPreparedListener once preparation
 * finishes. Destroying the surface releases the player.
 */
package au.com.welvavan.evie.PhoneUI;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;
import app.util.StorageUris;

import java.io.IOException;

public class VideoActivity extends Activity implements SurfaceHolder.Callback {

	public MediaPlayer mediaPlayer;
	public SurfaceHolder surfaceHolder;
	public SurfaceView surfaceView;
	TextView subtitleView;
	public int seekPosition = 0;
	AppConfig appSettings;
	int contentId;

	public String subtitleFile = "cap_auslan.srt";

	/**
	 * Runs from surfaceCreated, since the player draws into surfaceHolder. A contentId of 0 means
	 * no item was passed: a message is shown and the activity closes.
	 */
	public void prepareVideo() {
		// select the correct source
		if (contentId == 0) {
			// nothing to play
			Toast.makeText(this,
			this.appSettings.getMenuString(301), Toast.LENGTH_LONG).show();
			finish();
		} else {

			// prefer a local copy of the file
			String location = appSettings.getString(10, contentId, 43);
			Uri uri = StorageUris.findFileUri(this, location);
			
			// No local copy was found, so the file is streamed from the base URL plus the
			// location.
			if (uri == null) {
				String baseUrl = this.appSettings.getWifiSetting(this);
				Log.i("WELVAVAN", baseUrl + location);
				mediaPlayer = new MediaPlayer();
				try {
					mediaPlayer.setDataSource(this, Uri.parse(baseUrl + location));
					mediaPlayer.setDisplay(surfaceHolder);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
					// Preparation is asynchronous; VideoPreparedListener calls startPlayback when
					// it completes.
					mediaPlayer.prepareAsync();
				} catch (IOException e) {
					Log.e("WELVAVAN", "Unable to open stream", e);
					// On failure the player is released and nulled, so surfaceDestroyed has
					// nothing left to release.
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} else {
				// create returns an already prepared player, so sizing and playback can start at
				// once.
				mediaPlayer = MediaPlayer.create(this, uri);
				mediaPlayer.setDisplay(surfaceHolder);
				fitVideoToSurface();
			}
		}
	}

	public void fitVideoToSurface() {
		int screenWidth = surfaceView.getWidth();
		int screenHeight = surfaceView.getHeight();
		float videoWidth = (float)mediaPlayer.getVideoWidth();
		float videoHeight = (float)mediaPlayer.getVideoHeight();
		float videoRatio = (float)videoWidth / (float)videoHeight;

		float shrinkWidth = (float)screenWidth / (float)videoWidth;
		float shrinkHeight = (float)screenHeight / (float)videoHeight;

		// Example: a 1080 by 1920 surface and a 1280 by 720 video give shrink factors of about
		// 0.84 and 2.67, so the width stays 1080 and the height becomes 607.
		if (shrinkWidth > shrinkHeight) {
			screenWidth = (int)(screenHeight * videoRatio);
		} else {
			screenHeight = (int)((float)screenWidth / videoRatio);
		}

		// resize the surface to the video's aspect ratio
		surfaceHolder.setFixedSize(screenWidth, screenHeight);
		// seekPosition is in milliseconds and starts at 0.
		mediaPlayer.seekTo(seekPosition);
		mediaPlayer.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState); 

		appSettings = AppConfig.getInstance(this);
		contentId = getIntent().getIntExtra("K10", 0);

		setContentView(R.layout.activity_video);
		subtitleView = (TextView)findViewById(R.id.txtSubtitles);
		surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i("AN", "Surface Changed");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("AN", "Surface Created");
		prepareVideo();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("AN", "Surface Destroyed");
		// Guarded because a failed stream setup or a contentId of 0 leaves no player.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public boolean canPlay() {
		return true;
	}

	private Handler handler = new Handler();
	private Runnable playbackTask = new PlaybackRunnable(this);

	public void startPlayback() {
		fitVideoToSurface();
	}
}
