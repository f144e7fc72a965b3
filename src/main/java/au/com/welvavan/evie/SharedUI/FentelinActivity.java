/*
 * Steps through a route between two map nodes, rendering each step as a bitmap in a zoomable image
 * with a step counter and a toast describing it. onCreate reads the start node, end node and venue
 * id from the intent extras, lets saved state override them, and loadSteps asks MapGraph for the
 * route. The previous and next buttons move currentStep and call showStep. The camera button
 * checks camera permission, then opens a FentelinCodeDialog whose result goes to handleScanResult,
 * which can replace the start node and rebuild the route. showStep retries rendering after
 * out-of-memory errors through FentelinRetryTask and posts a FentelinStepUpdater to zoom.
 */
package au.com.welvavan.evie.SharedUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import au.com.welvavan.evie.Views.FancyImageView;
import au.com.welvavan.stmary.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import app.popup.CameraDialog;
import androidx.core.app.ActivityCompat;
import app.util.AppConfig;
import app.util.AppLogger;
import app.fentelin.MapGraph;
import app.fentelin.MapNode;
import app.fentelin.RouteStep;

/**
 * Shows a route one step at a time, from startNode to endNode, inside the venue identified by
 * fentelinId. A scanned code can move the start node, and the route is then recalculated from
 * there.
 */
public class FentelinActivity extends Activity implements View.OnClickListener {

	private ImageButton previousButton;
	private ImageButton nextButton;

	private ImageButton cameraButton;

	/**
	 * Kept so onSaveInstanceState can dismiss an open scanner before the state is saved.
	 */
	CameraDialog cameraDialog;

	/**
	 * Package-visible so FentelinStepUpdater can enable touch and zoom on it.
	 */
	FancyImageView stepImage;
	
	private TextView stepText;
	
	/**
	 * Zero-based index into steps; the counter shows it plus one.
	 */
	int currentStep = 0;
	/**
	 * Posts the delayed zoom after each shown step.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Route from startNode to endNode as returned by MapGraph, replaced whenever loadSteps runs;
	 * while it is empty, the next button cannot advance.
	 */
	ArrayList<RouteStep> steps;

	/**
	 * Cleared by FentelinStepUpdater after the first zoom, so only the first step zooms to a
	 * single node.
	 */
	boolean firstStep = true;
	
	private int startNode;
	private int endNode;

	private String fentelinId;
	
	private boolean noData = false;

	/**
	 * Counts consecutive out-of-memory renders; any render that returns resets it to zero.
	 */
	private int retryCount = 0;
	private Handler retryHandler = new Handler();

	/**
	 * A single shared Runnable, so each retry posts the same FentelinRetryTask, which calls
	 * showStep again.
	 */
	private Runnable retryTask = new FentelinRetryTask(this);

	/**
	 * Builds two lines: a configured label, then the current number, a configured word and the
	 * total; for step 2 of 5 the second line reads "2", the word, then "5".
	 */
	private String formatStepText(int currentStep, int totalSteps) {
		AppConfig appConfig = AppConfig.getInstance(getApplicationContext());
		return String.format("%s\n%d %s %d",
				appConfig.getMenuString(AppLogger.CODE_354),
				currentStep,
				appConfig.getMenuString(AppLogger.CODE_355),
				totalSteps);
	}
	
	/**
	 * Rebuilds the route for the current start and end nodes and shows steps[currentStep], so
	 * currentStep must already be a valid index; an empty route sets the counter to 0 of 0 and
	 * sets noData.
	 */
	private void loadSteps() {
		steps = MapGraph.getInstance().getRouteSteps(startNode, endNode);
		if (steps.size() > 0) {
			showStep();
		} else {
			stepText.setText(formatStepText(0, 0));
			noData = true;
		}
	}
	
	/**
	 * Expects a code of the form "sm~<fentelinId>~<nodeId>". Any rejection ends in the same
	 * short toast.
	 */
	final void handleScanResult(String result) {
		try {
			// validate that the scan is for this route
			String[] parts = result.split("~");
			// split drops trailing empty strings, so "sm~id~" gives two parts and is rejected
			// here; a code with a fourth section is rejected too.
			if (parts.length != 3) {
				throw new Exception();
			}
			// parts[0] should be "sm"
			if (!parts[0].equals("sm")) {
				throw new Exception(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_544));
			}
			// parts[1] should be the fentelinId
			if (!parts[1].equals(fentelinId)) {
				throw new Exception(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_545));
			}
			// parts[2] should be the node id
			if (TextUtils.isEmpty(parts[2])) {
				throw new Exception();
			}
			// findNode takes the raw id string; a null result means no node matched it.
			MapNode node = MapGraph.getInstance().findNode(parts[2]);
			if (node == null) {
				throw new Exception(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_546));
			}
			// Scanning the node that is already the start does nothing, so the user keeps their
			// current step.
			if (startNode != node.id) {
				// overwrite the start node, reset the step count and recaculate the steps
				startNode = node.id;
				// Reset before loadSteps because showStep indexes steps with currentStep, and the
				// new route may be shorter.
				currentStep = 0;
				loadSteps();
			}
		} catch (Exception e) {
			Toast.makeText(this, AppConfig.getInstance(this).getMenuString(AppLogger.CODE_487), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Renders steps[currentStep], shows it and updates the counter; steps must be non-empty and
	 * currentStep in range, otherwise get throws.
	 */
	final void showStep() {
		RouteStep step = steps.get(currentStep);
		stepImage.recycleBitmap();

		Bitmap bitmap = null;

		try {
			bitmap = step.render(this);
		} catch (OutOfMemoryError oom) {
			// Out of memory while rendering: wait and retry a few times before giving up.
			stepText.setText(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_7));
			// Four retries follow, 800 ms apart: the fifth consecutive failure makes retryCount 5,
			// so the final message and the no-data image are shown instead.
			retryCount++;
			if (retryCount < 5) {
				retryHandler.postDelayed(retryTask, 800);
			} else {
				stepText.setText(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_543));
				showNoData();
			}
			return;
		}

		// A render that returns, even with null, resets the counter, so a later out-of-memory
		// error gets a fresh set of retries.
		retryCount = 0;

		// A null bitmap shows the no-data image and skips the toast, counter and zoom.
		if (bitmap == null) {
			showNoData();
			return;
		}

		Toast.makeText(this, MapGraph.describeStep(steps, currentStep), Toast.LENGTH_LONG).show();

		// set the background color of the entire screen to the color of the top left
		// pixel of the image
		stepImage.getRootView().setBackgroundColor(bitmap.getPixel(0, 0));

		stepImage.setImageBitmap(bitmap);

		// The counter is one-based: index 0 of a 3-step route shows 1 of 3.
		stepText.setText(formatStepText(currentStep + 1, steps.size()));

		// zoom to this step shortly after it is shown
		handler.postDelayed(new FentelinStepUpdater(this), 300);
	}

    /**
     * Opens the scanner only when camera permission is held; otherwise it shows a rationale dialog
     * if the system asks for one, or requests permission directly. Both requests use code 4, and a
     * grant comes back into this method through onRequestPermissionsResult. The rationale dialog's
     * negative button just closes it.
     */
    public void startCameraScan() {
    	if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
    		if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
    	    	new AlertDialog.Builder(this)
    				.setTitle(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_353))
    				.setMessage(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_764))
    				.setPositiveButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_308), new CameraPermissionDialogListener(this))
    				.setNegativeButton(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_309), null)
    				.create().show();
    		} else {
    			ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.CAMERA }, 4);
    		}
    	} else {
    		// The dialog is told the current orientation so it can pick its layout.
    		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    		// Stored in cameraDialog so it can be dismissed on save; its result comes back through
    		// handleScanResult.
    		cameraDialog = new FentelinCodeDialog(this, this, landscape);
        	cameraDialog.setCanceledOnTouchOutside(true);
        	cameraDialog.setCancelable(true);
        	cameraDialog.show();
        }
    }
	
	@Override
	public void onClick(View view) {
		// Next and previous stop at the ends instead of wrapping: with 3 steps, next does nothing
		// at index 2 and previous does nothing at index 0.
		if (view.equals(nextButton)) {
			if (currentStep + 1 < steps.size()) {
				currentStep++;
				showStep();
			}
		} else if (view.equals(previousButton)) {
			if (currentStep > 0) {
				currentStep--;
				showStep();
			}
		} else if (view.equals(cameraButton)) {
			startCameraScan();
		}
	}

	/**
	 * Finds the views, wires all three buttons to this activity, reads the route from the intent
	 * extras, then applies any saved step and nodes before loading the route.
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fentelin_main);
		
		stepImage = (FancyImageView) findViewById(R.id.fentelin_image);
		
		stepText = (TextView) findViewById(R.id.fentelin_step);
		
		previousButton = (ImageButton) findViewById(R.id.fentelin_previous);
		previousButton.setContentDescription(AppConfig.getInstance(getApplicationContext()).getMenuString(AppLogger.CODE_746));
		nextButton = (ImageButton) findViewById(R.id.fentelin_next);
		nextButton.setContentDescription(AppConfig.getInstance(getApplicationContext()).getMenuString(AppLogger.CODE_745));
		cameraButton = (ImageButton) findViewById(R.id.fentelin_camera);
		
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		
        Bundle extras = getIntent().getExtras();

        startNode = extras.getInt("startNode");
        endNode = extras.getInt("endNode");
        fentelinId = extras.getString("fentelinId");

        // The counter reads 0 of 0 until loadSteps shows a step.
        stepText.setText(formatStepText(0, 0));

		// Saved state wins over the extras, so a start node changed by a scan survives recreation;
		// the saved currentStep is applied before loadSteps, so the same step is shown again.
		if (savedInstanceState != null) {
			currentStep = savedInstanceState.getInt("currentStep");
			startNode = savedInstanceState.getInt("startNode", startNode);
			endNode = savedInstanceState.getInt("endNode");
		}

		Window window = getWindow();
		// Lets the layout draw under a translucent status bar.
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		loadSteps();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 4, used by both camera permission requests, is handled here; a grant
        // restarts the scan, and anything else shows a toast.
        if (requestCode == 4) {
            if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraScan();
            }  else {
                Toast.makeText(this, AppConfig.getInstance(this).getMenuString(AppLogger.CODE_771), Toast.LENGTH_LONG).show();
            }
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The scanner is dismissed and dropped before saving, so after recreation a new scan has
		// to be started.
		if (cameraDialog != null) {
			cameraDialog.dismiss();
			cameraDialog = null;
		}

		// These three keys are the ones onCreate reads back.
		outState.putInt("currentStep", currentStep);
		outState.putInt("startNode", startNode);
		outState.putInt("endNode", endNode);
		super.onSaveInstanceState(outState);
	}

	private void showNoData() {
		stepImage.setImageResource(R.drawable.no_data);
	}
}
