/*
 * Backs the notifications list view with the owner's notification list. Each row gets a title, a
 * read marker, a send date and a thumbnail. Read state comes from a shared preference per
 * notification id, and thumbnails load through Picasso from the owner's image base URL. getView
 * reads owner.notifications, dateFormat, imageBaseUrl and context, so the owner must set them
 * before attaching this adapter.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.PushNotification;

class NotificationAdapter extends BaseAdapter  {

	final NotificationsFragment owner;

	@Override
	public int getCount() {
		return owner.notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so callers cannot tell items apart by id.
		return 0;
	}

	NotificationAdapter(NotificationsFragment owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		PushNotification notification = owner.notifications.get(position);

		// Recycled rows are reused as they are. Every view below is set again, so content left
		// from another notification is overwritten.
		if (convertView == null) {
			LayoutInflater lInflater = (LayoutInflater) owner.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lInflater.inflate(R.layout.list_t2l_tracking, parent, false);
		}

		TextView titleText = (TextView) convertView.findViewById(R.id.list_title);
		titleText.setText(notification.title);

		// Read/unread indicator.
		ImageView readImage = (ImageView) convertView.findViewById(R.id.list_tracking);

		// The preference key is KEY_READ_NOTIFICATION_ plus the notification id.
		boolean wasRead = AppUtils.getPrefBoolean(
				owner.context,
				"KEY_READ_NOTIFICATION_" + notification.notificationId);

		if (wasRead) {
			readImage.setVisibility(View.INVISIBLE);
		} else {
			readImage.setVisibility(View.VISIBLE);
			readImage.setImageResource(R.drawable.new_alerts_icon);
		}

		TextView dateText = (TextView) convertView.findViewById(R.id.list_subtitle);
		dateText.setText(owner.dateFormat.format(notification.sendDate));

		String avatar = null;

		// Type 2 carries its avatar file name in data. Other types use the image configured for
		// the target template and module, and a target template id of 0 leaves no avatar.
		if (notification.notificationType == 2) {
			avatar = notification.data;
		} else if (notification.targetTemplateId != 0) {
			avatar = AppConfig.getInstance(owner.getActivity())
					.getImage(notification.targetTemplateId, notification.targetModuleId, 1);
		}

		ImageView imageView = (ImageView) convertView.findViewById(R.id.list_image);
		// Resetting to the blank thumbnail first stops a recycled row from showing the previous
		// image while loading or when there is no avatar.
		imageView.setImageResource(R.drawable.blank_thumbnail);

		if (avatar != null && avatar.length() > 0) {
			// Thumbnails are requested with a t_ prefix on the file name.
			Picasso.get().load(owner.imageBaseUrl + "t_" + avatar).into(imageView);
		}

		return convertView;

	}

}
