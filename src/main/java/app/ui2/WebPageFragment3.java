/*
 * Hosts a full-size WebView with JavaScript enabled and a custom client. It posts LoadUrlRunnable
 * 300 ms after the content is built and ReloadUrlRunnable 300 ms after the view is reused.
 * handleAction parses a JSON action string and pushes either a web content page or a messaging
 * page one level deeper. Conversation data set through setPendingAction before populateContent
 * opens a messaging page once the content is built.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import au.com.welvavan.evie.Models.ScalableImageView;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.BaseModuleFragment;
import app.ui3.MessagingFragment;
import app.ui3.WebContentFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

public class WebPageFragment3 extends BaseModuleFragment {

	WebView webView;
	/**
	 * Built with the default constructor, so delayed runnables run on the looper of the thread
	 * that constructs this fragment.
	 */
	final Handler handler = new Handler();
	/**
	 * Conversation data to open once the content exists; null means there is none.
	 */
	String pendingAction = null;

	final void handleAction(String jsonString) {

		JSONObject obj;

		try {
			AppLogger.logMessage(jsonString);
			obj = new JSONObject(jsonString);

			// The type match ignores case, so Conversation and CONVERSATION both work. Unknown
			// types do nothing.
			String actionType = obj.getString("type").toLowerCase();

			if (actionType.equals("actionpage")) {


				WebContentFragment fragment = new WebContentFragment();
				// A missing topicId defaults to "0". A missing action throws and shows the error
				// toast.
				String topicId = obj.has("topicId")
						? obj.getString("topicId")
						: "0";

				fragment.setTopicAndAction(topicId, obj.getString("action"));
				// The new page is given index pageNumber + 1, while showFragment receives the
				// current pageNumber.
				fragment.setParentIndex(pageNumber + 1);
				getHostActivity().showFragment(fragment, pageNumber, true);

			} else if (actionType.equals("conversation")) {
				MessagingFragment msgFragment = new MessagingFragment();
				msgFragment.setConversationData(obj.getString("data"));
				msgFragment.setPageIndex(pageNumber + 1);
				getHostActivity().showFragment(msgFragment, pageNumber, true);
			}

		} catch (JSONException e) {
			// Only JSON errors land here, such as a missing type or data key or unparsable input.
			Toast.makeText(
					getActivity(),
					AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_781),
					Toast.LENGTH_SHORT
			).show();
		}

	}

	@Override
	protected void onViewReused() {
		super.onViewReused();
		// Uses the same 300 ms delay as the first load.
		handler.postDelayed(new ReloadUrlRunnable(this), 300);
	}

	@Override
	protected void addHeaderSubheader() {
		String subheader = AppConfig.getInstance(getActivity()).getString(70, 1, 1);
		addSimpleSubheader(subheader);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void populateContent(RelativeLayout fragmentView) {

		webView = new WebView(getActivity());

		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT
				);
		// The WebView fills the space below the last subheader. Its bottom edge sits above the
		// bottom banner when one exists, or at the parent's bottom otherwise.
		layoutParams.addRule(RelativeLayout.BELOW, lastSubheaderId);

		webView.setBackgroundColor(0xFFFFFFFF);
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// The user agent string is built from the WebView's own settings.
		webView.getSettings().setUserAgentString(AppUtils.buildUserAgent(webView));

		if (bottomBannerId > 0) {
			layoutParams.addRule(RelativeLayout.ABOVE, bottomBannerId);
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}

		webView.setLayoutParams(layoutParams);
		webView.setWebViewClient(new WebPageClient(this));
		handler.postDelayed(new LoadUrlRunnable(this), 300);

		fragmentView.addView(webView);
		fragmentView.setBackgroundColor(0xFFFFFFFF);

		addRefreshButton(webView, null);

		// A conversation requested before the content existed opens now, on top of this page.
		if (pendingAction != null) {
			MessagingFragment msgFragment = new MessagingFragment();
			msgFragment.setConversationData(pendingAction);
			msgFragment.setPageIndex(pageNumber + 1);
			getHostActivity().showFragment(msgFragment, pageNumber, true);
		}

	}

	@Override
	protected void loadHeaderImage(RelativeLayout fragmentView,
								   ScalableImageView jpegFragment,
								   int imageHeight) {
		// The header image falls back using the label "New Inbox".
		loadHeaderFallback(fragmentView, jpegFragment, imageHeight, "New Inbox");
	}

	public void setPendingAction(String data) {
		pendingAction = data;
	}

}
