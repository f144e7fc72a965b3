/*
 * Splits the host's menu items into ViewPager pages of up to nine ThumbnailGridView thumbnails
 * each and opens items by index. New-alert and new-message flags are copied into each page as it
 * is created. The setters also apply these flags to any badge views already in the pager.
 */
package app.menu;

import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import au.com.welvavan.stmary.R;

import app.model.ModulePair;
import app.popup.ThumbnailGridView;
import app.util.AppConfig;

public class MenuPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

	final PhoneMenuFragment host;

	boolean newAlerts;
	boolean newMessages;

	public MenuPagerAdapter(PhoneMenuFragment host) {
		super();
		this.newAlerts = false;
		this.newMessages = false;

		this.host = host;
	}

	// Nine items per page
	@Override
	public int getCount() {
		// This is the ceiling of size divided by 9: 20 items give 2 full pages plus 1 partial
		// page, so 3, and 0 items give 0.
		int count = host.menuItems.size() / 9;

		if (host.menuItems.size() % 9 != 0) {
			count += 1;
		}

		return count;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// For page 2 with 20 items, l = 18 and h = 20, because 18 + 9 passes the end; a full page
		// uses l to l + 9.
		int l = position * 9;
		int h = 0;

		if (l + 9 > host.menuItems.size()) {
			h = host.menuItems.size();
		} else {
			h = l + 9;
		}

		ThumbnailGridView area = new ThumbnailGridView(host.getActivity(), host.menuItems, l, h, this);
		area.showNewAlerts = this.newAlerts;
		area.showNewMessages = this.newMessages;

		ViewPager pager = (ViewPager) container;
		pager.addView(area, 0);

		return area;
	}

	/**
	 * Template 9 items go to the host's menu action handler by module id; all others go to
	 * dispatchResult. Any failure, such as an index out of range, shows config string 301 in a
	 * long toast.
	 */
	public void openItem(int i) {
		AppConfig config = AppConfig.getInstance(host.getActivity());

		try {
			ModulePair mp = (ModulePair) host.menuItems.get(i);
			int templateId = mp.second.getTemplateId();

			if (templateId == 9) {
				host.handleMenuAction(mp.second.getModuleId());
			} else {
				host.dispatchResult(mp.second.getTemplateId(), mp.second.getModuleId());
			}

		} catch (Exception ex) {
			Toast.makeText(host.getActivity(), config.getMenuString(301),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Stores the flag for pages created later and updates the badge if one is in the pager now.
	 */
	public void setNewAlerts(boolean toggle) {
		this.newAlerts = toggle;

		View newAlertsImage = host.viewPager.findViewById(R.id.def_new_alerts);

		if (newAlertsImage != null) {
			newAlertsImage.setVisibility(
					this.newAlerts ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setNewMessages(boolean toggle) {
		this.newMessages = toggle;

		View newMessagesImage = host.viewPager.findViewById(R.id.def_new_messages);

		if (newMessagesImage != null) {
			newMessagesImage.setVisibility(
					this.newMessages ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		ViewPager pager = (ViewPager) container;
		View view = (View) object;
		pager.removeView(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public String getTitle() {
		return host.getBuildExitTerm();
	}
}
