/*
 * Shows the user's push notifications. populateContent posts the default request JSON to the
 * all-notifications URL. populateNotifications turns a response of this kind into PushNotification
 * items, which NotificationAdapter displays. Tapping a row hides its unread marker and reports the
 * view to the server. It then opens the target page for type 102 or shows a dialog for any other
 * type.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.gson.Gson;

import au.com.welvavan.stmary.R;

import app.popup.NotificationDialog;
import app.template.PageHeader;
import app.template.TemplateLoader;
import app.model.Module;
import app.ui.FilterableListFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.PushNotification;

public class NotificationsFragment extends FilterableListFragment implements AdapterView.OnItemClickListener {

	/**
	 * These four fields are read by NotificationAdapter on every getView.
	 */
	ArrayList<PushNotification> notifications;
	SimpleDateFormat dateFormat;
	String imageBaseUrl;
	Context context;

	final void populateNotifications(JSONObject obj) {

		if (getActivity() == null) {
			return;
		}

		try {

			// A non-200 code, a missing key, an empty list or any JSON error falls through to the
			// no-data message below.
			int responseCode = obj.getInt("response");

			if (responseCode != 200) {
				throw new Exception();
			}

			// The list is replaced only after the response code passes; an earlier failure leaves
			// the old list in place.
			notifications = new ArrayList<>();
			JSONArray list = obj.getJSONArray("notificationList");
			int count = list.length();
			PushNotification notification;

			if (count <= 0) {
				throw new Exception();
			}

			for (int i = 0; i < count; i++) {
				notification = new PushNotification();
				// Items whose fromJson returns false are dropped. If every item is dropped, an
				// empty list is shown with no message.
				if (notification.fromJson(list.getJSONObject(i))) {
					notifications.add(notification);
				}
			}

			// Send dates are shown in the device's default time zone as weekday, day, month, year
			// and 12-hour time.
			dateFormat = new SimpleDateFormat("EEE, d MMM yyyy h:mm a", Locale.ENGLISH);
			dateFormat.setTimeZone(TimeZone.getDefault());
			imageBaseUrl = ApiConfig.imagesUrl;

			listView.setAdapter(new NotificationAdapter(this));
			listView.setOnItemClickListener(this);

			// Returning here skips the no-data message after the catch.
			return;

		} catch (Exception e) { }

		showMessageView(
				null,
				AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_664),
				R.drawable.no_data
		);

	}
	
	@Override
	public void populateContent(RelativeLayout fragmentView) {
		
		super.populateContent(fragmentView);
		
		JSONObject jsonData = AppConfig.buildDefaultJson(getActivity());
		showRootLoadingSpinner();
		new ObjectResponseHandler(this, ApiConfig.getNotificationAllUrl()).execute(jsonData);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The first row is skipped, so row n maps to notifications index n-1.
		position--;
		if (position < 0) {
			return;
		}

		// Mark item as read.
		View readIndicator = view.findViewById(R.id.list_tracking);
		// Hides the marker on the tapped row right away, before the server request.
		if (readIndicator != null) {
			readIndicator.setVisibility(View.INVISIBLE);
		}

		// Notify the server.
		try {
			// A failure building or sending the mark-read request is ignored, so the notification
			// still opens.
			JSONObject jsonData = AppConfig.buildDefaultJson(getActivity());
			jsonData.put("notificationId", notifications.get(position).notificationId);
			new MarkReadCallback(this, ApiConfig.getNotificationRecordViewUrl())
					.execute(jsonData);
		} catch (Exception e) { }

		PushNotification notification = notifications.get(position);

		// Type 102 carries a page header as JSON in data. If it does not parse, the header stays
		// null and the target page still loads with module 1, 46 at page 1000.
		if (notification.notificationType == 102) {

			PageHeader pageHeader = null;

			try {
				Gson serializer = new Gson();
				pageHeader = serializer.fromJson(notification.data.toString(), PageHeader.class);
			} catch (Exception e) { }

			Module module = new Module(1, 46);
			TemplateLoader.loadAndShow(
					context,
					getHostActivity(),
					notification.targetTemplateId,
					notification.targetModuleId,
					pageHeader,
					module,
					1000,
					0
			);

		} else {
			NotificationDialog dialog = new NotificationDialog(
					getActivity(),
					getHostActivity(),
					notification
				);
			dialog.show();
		}

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
}
