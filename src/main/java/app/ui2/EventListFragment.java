/*
 * Shows a list of events that arrive as a JSON array. populateContent shows a spinner and requests
 * the URL configured for this template and module. showEvents renders an array of this kind, with
 * each row built as a title, a formatted date range and a link button. A button click opens the
 * URL held in the view's tag and shows a toast if that fails.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import au.com.welvavan.stmary.R;

import app.template.ArticleContentBuilder;
import app.ui.ContentFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.LinkOpener;

public class EventListFragment extends ContentFragment implements View.OnClickListener {

	@SuppressLint("SimpleDateFormat")
	final void showEvents(JSONArray events) {

		// A detached fragment has no activity to inflate views or read config from, so nothing is
		// drawn.
		if (getActivity() == null) {
			return;
		}

		// A null array and an empty one show different no-data messages.
		if (events == null) {
			showMessageView(null, AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_785), R.drawable.no_data);
			return;
		}

		if (events.length() == 0) {
			showMessageView(null, AppConfig.getInstance(getContext()).getMenuString(6), R.drawable.no_data);
			return;
		}

		ArticleContentBuilder cb = new ArticleContentBuilder(getActivity(), contentLayout2);
		cb.reset();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		String eventName, linkText, fileUrl, startEndDate;
		JSONObject row;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			SimpleDateFormat displayFormat = new SimpleDateFormat("EEE MMM d, yyyy", Locale.ENGLISH);
			Date startDate, endDate;

			for (int i = 0; i < events.length(); i++) {
				// Dividers go only between rows, never before the first.
				if (i > 0) {
					cb.addDefaultDivider();
				}
				row = events.getJSONObject(i);
				eventName = row.getString("EventName");
				cb.addTitleText(eventName, false, true);
				// Dates must be in yyyy-MM-dd form; any other form throws ParseException and ends
				// the loop.
				startDate = dateFormat.parse(row.getString("StartDate"));
				endDate = dateFormat.parse(row.getString("EndDate"));

				// Equal dates give one display date, such as a weekday, month, day and year.
				// Different dates give the two joined by " - ".
				if (startDate.equals(endDate)) {
					startEndDate = displayFormat.format(startDate);
				} else {
					startEndDate = displayFormat.format(startDate) + " - " + displayFormat.format(endDate);
				}

				cb.addLargeText(startEndDate, true);

				linkText = AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_320);
				fileUrl = row.getString("WebLink");
				// This fragment is the click listener; onClick expects the button's tag to hold
				// this URL.
				cb.addDefaultButton(inflater, linkText, fileUrl, "bi_5.png", this);
			}
		} catch (JSONException | ParseException e) {
			cb.addBodyText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_660), false, true);
		}

		// flush runs on both the success and the error path, so whatever was built gets shown.
		cb.flush();

		// The layout animation plays only on the first load; clearing the flag keeps it from
		// replaying on later loads.
		if (animateOnLoad) {
			contentLayout2.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));
			animateOnLoad = false;
		}

	}

	@Override
	public void populateContent(RelativeLayout fragmentView) {

		super.populateContent(fragmentView);

		String url = AppConfig.getInstance(getActivity()).getString(pageTemplate.templateId, moduleId, 2);

		showRootLoadingSpinner();
		new ArrayResponseHandler(this, url, true).execute();
	}

	@Override
	public void onClick(View v) {
		try {
			// A non-String tag throws ClassCastException, which the catch handles like a failed
			// open and shows a toast.
			String fileUrl = (String) v.getTag();
			LinkOpener.openFile(getActivity(), fileUrl);
		} catch (Exception e) {
			Toast.makeText(getActivity(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_661), Toast.LENGTH_SHORT).show();
		}
	}

}
