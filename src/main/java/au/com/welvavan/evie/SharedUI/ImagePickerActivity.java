/*
 * Base activity for screens that attach one image. It owns an ImagePicker helper, forwards
 * permission and activity results to it, and loads the chosen image through the subclass's
 * loadImageFile. It also offers rotate and remove controls: rotation accumulates and is animated
 * on imageView, while removal slides imageLayout out and RemoveViewOnAnimationEnd detaches it and
 * clears the field.
 */
package au.com.welvavan.evie.SharedUI;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import au.com.welvavan.stmary.R;

import imagepicker.BackPressListener;
import imagepicker.ImagePicker;
import app.util.AppUtils;

public abstract class ImagePickerActivity extends FragmentActivity implements View.OnClickListener, BackPressListener {

	/**
	 * Total rotation in degrees, never wrapped, so four right turns give 360.
	 */
	protected int rotation = 0;
	protected RelativeLayout imageLayout;
	protected ImageView imageView;
	/**
	 * Set when the picker delivers an image and cleared by removeImage.
	 */
	protected Uri imageUri;
	@SuppressWarnings("unused")
	protected String tempFileName = "tempfile_name.jpg";
	
	protected ImagePicker imageHelper = null;
    
	/**
	 * Loading failures are only printed, and imageUri stays set.
	 */
	@Override
	public void onImageUriReady(Uri uri) {
		imageUri = uri;
		try {
			loadImageFile(imageUri);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Bitmap delivery is ignored here; this class uses only the URI path.
	 */
	@Override
	public void onBitmapReady(Bitmap bitmap) {
	}

	protected abstract void loadImageFile(Uri imageUri);

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_select_left) {
			rotateImage(-90);
		} else if (v.getId() == R.id.image_select_right) {
			rotateImage(90);
		} else if (v.getId() == R.id.image_select_remove) {
			removeImage();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every subclass except PostStatusActivity is locked to landscape on tablets and to
		// portrait otherwise.
		if (!(this instanceof PostStatusActivity)) {
			if (isTablet()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		// Created here, but pickImage creates one again if the field is null.
		imageHelper = new ImagePicker(this, this);
		
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Permission results reach the helper only when it exists; otherwise they are dropped.
        if (imageHelper != null) {
        	imageHelper.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }
    
	protected void rotateImage(int dir) {
		rotation += dir;
		if (imageView != null) {
			imageView.animate().rotation(rotation).setDuration(200).start();
		}
	}
	
	protected void hideKeyboard(View target) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
	}
	
	protected void removeImage() {
		imageUri = null;
		if (imageLayout != null) {
			// imageUri is cleared at once, while the layout fades and slides 200 dp left before
			// the listener removes it.
			imageLayout.animate().alpha(0).translationX(AppUtils.dpToPx(-200, ImagePickerActivity.this)).setListener(new RemoveViewOnAnimationEnd(this));
		}
	}

	boolean isTablet() {
		return getResources().getBoolean(R.bool.is_tablet);
	}

	protected void pickImage() {
		if (imageHelper == null) {
			imageHelper = new ImagePicker(ImagePickerActivity.this, ImagePickerActivity.this);
		}
		imageHelper.showDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return before the helper sees them, so it only handles
		// RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		imageHelper.handleActivityResult(requestCode, resultCode, data);
	}

}
