/*
 * Shows one image full screen in a zoomable view with an optional caption from the imageDesc
 * extra. A non-empty imageUrl extra is loaded remotely through Picasso; otherwise the local file
 * path in imageUri is decoded.
 */
package au.com.welvavan.evie.SharedUI;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;

import java.io.File;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.BitmapDecoder;

public class FullImageActivity extends Activity {
    TextView loadingText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the window background, so only the layout draws behind the image.
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.full_image_activity);

		ZoomageView zoomView = (ZoomageView) findViewById(R.id.image_zoom_view);

		loadingText = (TextView) findViewById(R.id.loading_text);
		loadingText.setText(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_LOADING));
		String imageUrl = getIntent().getStringExtra("imageUrl");
		String imageUri = getIntent().getStringExtra("imageUri");
		String imageDesc = getIntent().getStringExtra("imageDesc");

		System.gc();

		// The URL wins: when both extras are present, the local file is ignored.
		if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
			Picasso.get().load(imageUrl).into(zoomView, new FullImageLoadListener(this));
		} else if (imageUri != null && !TextUtils.isEmpty(imageUri)) {
			try {
				// Decodes within 4096 by 4096 with no rotation. A failure is swallowed and leaves
				// the zoom view without an image.
				Bitmap bmp = BitmapDecoder.decodeWithRetry(this, Uri.fromFile(new File(imageUri)), 4096f, 4096f, 0, 0);
				zoomView.setImageBitmap(bmp);
			} catch (Exception ignored) {
			}
		}

		if(imageDesc != null && !TextUtils.isEmpty(imageDesc)) {
			TextView desc = (TextView) findViewById(R.id.full_image_desc);

			desc.setVisibility(View.VISIBLE);
			desc.setText(imageDesc);
		}
	}
}
