/*
 * Full-screen composer for a status post that is not tied to any module: both send paths post
 * refTemplateId and refModuleId as 0 to the same endpoints the comment screen uses. onCreate
 * positions the input box from the sharedX, sharedY, sharedW and sharedH extras and hands it to
 * PostStatusFocusRunnable after 200 ms. A picked image goes through loadImageFile, after which
 * sendComment uploads it directly. The sending flag blocks repeat sends, and resetPosting marks
 * one pending item and schedules PostStatusFinishRunnable.
 */
package au.com.welvavan.evie.SharedUI;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Views.CircleButtonView;
import au.com.welvavan.stmary.R;

import com.bugsnag.android.Bugsnag;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.util.AlertBroadcastRegistrar;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.BitmapDecoder;
import app.util.ImageLoader;
import app.tasks.UploadHelper;

public class PostStatusActivity extends ImagePickerActivity {
	boolean sending = false;
	AlertBroadcastRegistrar mediaHelper;

	/**
	 * Unlike the comment screen, an attached image is uploaded at once, even with empty text.
	 */
	final void sendComment(String comment) {
		if (sending) {
			return;
		}

		if (imageUri != null) {
			sendWithImage(comment);
			return;
		}

		if (TextUtils.isEmpty(comment)) {
			return;
		}

		sending = true;

		try {
			JSONObject json;
			json = AppConfig.buildDefaultJson(this);

			// Zero ids are the same reference that CommentActivity treats as a status thread.
			json.put("refTemplateId", 0);
			json.put("refModuleId", 0);
			json.put("text", comment);

			showLoading();

			new PostStatusSuccessCallback(this, ApiConfig.getCommentAddUrl()).execute(json);
		} catch (Exception ignored) {
		}
	}

	/**
	 * The overlay is shown before the flag is set. Upload errors go to Bugsnag, and the bounds are
	 * 1024 by 1024.
	 */
	private void sendWithImage(String comment) {

		try {
			RequestParams requestBody = AppConfig.buildDefaultParams(this);

			requestBody.put("refTemplateId", 0);
			requestBody.put("refModuleId", 0);
			requestBody.put("text", comment);

			showLoading();
			sending = true;

			UploadHelper.uploadImage(this, ApiConfig.getCommentAddImageUrl(), imageUri, requestBody, rotation, 1024f, 1024f, new PostStatusUploadHandler(this));
		} catch (Exception e) {
			Bugsnag.notify(e);
		}
	}

	final void onPostFinished() {
	}

	final void onSendFinished() {
	}

	/**
	 * Sets the shared AppConfig pendingCount to 1, then posts PostStatusFinishRunnable after 1000
	 * ms.
	 */
	final void resetPosting() {
		AppConfig.getInstance(this).pendingCount = 1;

		Handler handler = new Handler();
		int delay = 1000; //milliseconds

		handler.postDelayed(new PostStatusFinishRunnable(this), delay);
	}

	private void showLoading() {
		View view = findViewById(R.id.comment_loading);

		view.setBackgroundColor(AppConfig.getInstance(this).getColor(29));

		View sendView = findViewById(R.id.comment_send);
		// Reveals the overlay from the send button's centre, as the comment screen does.
		AppUtils.revealViewAt(view, sendView.getLeft() + sendView.getWidth() / 2, sendView.getTop() + sendView.getHeight() / 2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int statusBarHeight = 0;
		// The framework's status_bar_height dimension is looked up by name, and the height stays 0
		// if it is missing.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

		// On phones the status bar becomes translucent, so content starts at the top of the screen
		// and no offset is subtracted.
		if (!getResources().getBoolean(R.bool.is_tablet)) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			statusBarHeight = 0;
		}

		setContentView(R.layout.new_status_activity);

		Intent intent = getIntent();
		int startX = intent.getIntExtra("sharedX", 0);
		int startY = intent.getIntExtra("sharedY", 0);
		int startW = intent.getIntExtra("sharedW", 0);
		int startH = intent.getIntExtra("sharedH", 0);
		int touchX = intent.getIntExtra("touchX", 0);
		int touchY = intent.getIntExtra("touchY", 0);

		RelativeLayout temp = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_feed_post_status, null);

		((EditText) temp.findViewById(R.id.comment_text)).setHint(AppConfig.getInstance(this).getMenuString(80));
		temp.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(startW, AppUtils.dpToPx(100, this));
		// Bottom-aligns the 100 dp box with the source view. For example, startY 600, status bar
		// 72, startH 60 and 300 px for 100 dp give a top of 288, so the box ends at 588 = 600 - 72
		// + 60.
		layout.setMargins(startX, startY - statusBarHeight - (AppUtils.dpToPx(100, this) - startH), 0, 0);

		temp.setLayoutParams(layout);
		temp.setBackgroundColor(Color.WHITE);
		((RelativeLayout) findViewById(R.id.new_status_holder)).addView(temp);

		Handler handler = new Handler();
		// The box stays invisible here and is passed, with the touch point, to
		// PostStatusFocusRunnable 200 ms later.
		handler.postDelayed(new PostStatusFocusRunnable(this, temp, touchX, touchY), 200);

		CircleButtonView sendView = (CircleButtonView) findViewById(R.id.comment_send);
		sendView.setClickable(true);
		sendView.setOnClickListener(new PostStatusSendClickListener(this));
		findViewById(R.id.comment_pic).setOnClickListener(new PostStatusAttachClickListener(this));

		mediaHelper = new AlertBroadcastRegistrar(this);
	}

	/**
	 * Places a 170 dp panel below the input bar, left-aligned with it, and decodes a 120 dp
	 * preview without rotation. Decode failures are ignored silently, but the uri is still stored
	 * for upload.
	 */
	@Override
	protected void loadImageFile(final Uri uri) {
		imageLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.image_selector_bottom, null);

		int height = AppUtils.dpToPx(170, this);
		View bottomLayout = findViewById(R.id.comment_bottom);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(bottomLayout.getWidth(), height);

		layout.addRule(RelativeLayout.BELOW, R.id.comment_bottom);
		layout.addRule(RelativeLayout.ALIGN_LEFT, R.id.comment_bottom);
		imageLayout.setLayoutParams(layout);

		((RelativeLayout)findViewById(R.id.new_status_holder)).addView(imageLayout);

		int color = AppConfig.getInstance(this).getColor(29);
		ImageView tempButton = (ImageView) imageLayout.findViewById(R.id.image_select_left);
		tempButton.setOnClickListener(this);
		tempButton.setImageBitmap(ImageLoader.tintResource(this, R.drawable.rotate_left, color));
		tempButton = (ImageView) imageLayout.findViewById(R.id.image_select_right);
		tempButton.setOnClickListener(this);
		tempButton.setImageBitmap(ImageLoader.tintResource(this, R.drawable.rotate_right, color));
		tempButton = (ImageView) imageLayout.findViewById(R.id.image_select_remove);
		tempButton.setOnClickListener(this);
		tempButton.setImageBitmap(ImageLoader.tintResource(this, R.drawable.remove, color));

		imageView = (ImageView) imageLayout.findViewById(R.id.image_image);
		rotation = 0;

		float size = AppUtils.dpToPx(120, this);

		try {
			Bitmap bmp = BitmapDecoder.decodeStreamSampled(this, uri, size, size);
			imageView.setImageBitmap(bmp);
		} catch (Exception ignored) {
		}

		imageUri = uri;
		imageLayout.setVisibility(View.INVISIBLE);
		Handler handler = new Handler();

		int delay = 500; //milliseconds

		handler.postDelayed(new PostStatusLayoutRunnable(this), delay);
	}

	@Override
	public void onCancelled() {

	}
}
