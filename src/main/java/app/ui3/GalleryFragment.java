/*
 * Shows media as a thumbnail grid under a styled header. onCreateView sets up the header and calls
 * loadMedia, which shows the progress bar and starts an ApiResponseHandler with the default JSON.
 * A response handed to onMediaLoaded is checked and its media array is kept for ThumbnailAdapter
 * and FullImageClickListener; any failure puts an error view below the header. getModuleId and
 * getTemplateId return fixed ids for this page.
 */
package app.ui3;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.net.HttpURLConnection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Identifiable;
import app.ui.BaseActivity;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import au.com.welvavan.stmary.R;

public class GalleryFragment extends Fragment implements Identifiable {

    private GridView grid;
    /**
     * Package-visible, so the adapter and click listener given this fragment can reach the loaded
     * items.
     */
    JSONArray media;
	int retryCount = 0;
    String title;
    private int pageId;
	private ProgressBar loadingBar;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppConfig config = AppConfig.getInstance(getActivity());
        rootView = inflater.inflate(R.layout.gallery_fragment, null, false);

		loadingBar = rootView.findViewById(R.id.page_loading);
        grid = rootView.findViewById(R.id.gallery_grid);

        // title holds the comment-media URL formatted with the project id, not a heading.
        title = String.format(Locale.ENGLISH, ApiConfig.commentMediaUrl, AppConfig.getInstance(getActivity()).projectId);


        int textColor = config.getColor(9);
		TextView sectionName = rootView.findViewById(R.id.page_name);
		sectionName.setText(config.getStringForModule(this,1));
		sectionName.setTextColor(textColor);

		View details = rootView.findViewById(R.id.page_details);
		details.setBackgroundColor(config.getColor(8));
		if (AppUtils.hasStatusBar()) {
			int margin = AppUtils.dpToPx(10,getActivity());
			details.setPadding(margin, margin + AppUtils.getStatusBarHeight(getActivity()), margin, margin);
		}

        // Loading runs on every view creation, so returning from the back stack fetches the media
        // again.
        loadMedia();
		return rootView;
	}

    private void loadMedia() {
		setLoadingVisible(true);
        new ApiResponseHandler(this, ApiConfig.getCommentGalleryUrl())
        .execute(AppConfig.buildDefaultJson(getActivity()));
    }

    final void onMediaLoaded(JSONObject response){
        try {
            // Only a "response" of 200 is accepted; any other code, a missing key or a missing
            // "media" array falls to the catch and the error view.
            int responseCode = response.getInt("response");
            if (responseCode != HttpURLConnection.HTTP_OK)
                throw new Exception("Invalid Response");

            media = response.getJSONArray("media");

	        // set animation
	        grid.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));

	        // set adapter
	        grid.setAdapter(new ThumbnailAdapter(this));

	        grid.setOnItemClickListener(new FullImageClickListener(this));

        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty(e.getMessage());
            showErrorView();
        }
    }

    /**
     * Does nothing while detached or when the host is not a BaseActivity.
     */
    final void setLoadingVisible(boolean show) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof BaseActivity) {
			if (show) {
				((BaseActivity) getActivity())
						.showProgressBar((ViewGroup) rootView);
			} else {
				((BaseActivity) getActivity())
						.removeProgressBar((ViewGroup) rootView);
			}
		}


	}

    final void showEmptyImage(ImageView img) {
		img.setImageResource(R.drawable.no_dataw);

		// A no-argument Handler binds to the calling thread's looper, so this must be called from
		// the UI thread; the runnable fires 300 ms later.
		new Handler().postDelayed(new NoDataPlaceholderRunnable(this, img), 300);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void showErrorView() {
		if (getActivity() == null)
			return;

		// The container fills the space below the header.
		RelativeLayout errorTrophyContainer = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.page_details);
		errorTrophyContainer.setLayoutParams(params);

		// A 100dp square image, e.g. 300px per side at density 3.
		int width = AppUtils.dpToPx(100,getActivity());
		int height = width;

		ImageView contentView = new ImageView(getActivity());
		contentView.setImageResource(R.drawable.no_data);
		params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentView.setLayoutParams(params);

        errorTrophyContainer.addView(contentView);

        contentView.setOnClickListener(new ThreeTapListener(this,contentView));

		TextView errorText = new TextView(getActivity());
		errorText.setText(AppConfig.getInstance(getActivity())
				.getMenuString(6));
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, contentView.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		errorText.setLayoutParams(params);
		errorText.setTextSize(15f);
		errorText.setTextColor(0xFFD2D2D2);
		errorTrophyContainer.addView(errorText);

		Animation rA = AnimationUtils.loadAnimation(getActivity(), R.anim.rail);
		errorTrophyContainer.startAnimation(rA); // start the animation

		// When the error view can't be added to the grid's parent, the same message is shown as a
		// long toast instead.
		try {
			ViewGroup vg = (ViewGroup) grid.getParent();
            vg.addView(errorTrophyContainer);
		} catch (Exception e) {
            Toast.makeText(getActivity(), AppConfig.getInstance(getActivity())
                    .getMenuString(6), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public int getModuleId() {
		return 1;
	}
	@Override
	public int getTemplateId() {
		return 221;
	}

	public void setPageId(int id) {
		pageId = id;
	}
}
