/*
 * Plays the video at the videoAddress extra full screen in a VideoView with standard controls. The
 * position is saved under "Position" when state is saved and sought back to on restore.
 */
package au.com.welvavan.evie.SharedUI;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import au.com.welvavan.stmary.R;

public class VideoPlayerActivity extends Activity {

	private MediaController mediaController;
	VideoView videoView;
	ProgressBar loader;
	int position = 0;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_player_activity);

		loader = (ProgressBar) findViewById(R.id.video_loader);

		// Low-profile mode dims the system bars, and the fullscreen flag hides the status bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (mediaController == null) {
			mediaController = new MediaController(this);
		}

		videoView = (VideoView) findViewById(R.id.video_view);

		try {
			videoView.setMediaController(mediaController);
			// A missing extra makes Uri.parse throw; the exception is logged and the view is left
			// without a source.
			Uri uri = Uri.parse(getIntent().getStringExtra("videoAddress"));
			videoView.setVideoURI(uri);

		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

		videoView.requestFocus();

		videoView.setOnPreparedListener(new VideoPreparedListener(this));
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onRestoreInstanceState runs after onCreate, so videoView already exists when seeking.
		position = savedInstanceState.getInt("Position");
		videoView.seekTo(position);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("Position", videoView.getCurrentPosition());
		// Pauses after the position is captured, so the saved value matches the frame on screen.
		videoView.pause();
	}

}
