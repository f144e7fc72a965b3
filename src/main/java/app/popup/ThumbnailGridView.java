/*
 * Page of module tiles laid out as a three-column grid, covering items from startIndex up to but
 * not including endIndex. Each size change recomputes tile sizes and rectangles, removes every
 * child, and rebuilds the tiles and badges through populateViews. onLayout then places each tile
 * and badge at its rectangle, so it depends on onSizeChanged having run first. Tiles use a
 * DebounceClickListener on this view, and selectItem forwards a position to the MenuPagerAdapter.
 */
package app.popup;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;

import app.menu.MenuPagerAdapter;
import app.model.ModulePair;
import app.util.AppConfig;

public class ThumbnailGridView extends ViewGroup {

	private ArrayList<View> itemViews;
	private ArrayList<Rect> itemRects;

	int itemWidth;
	int itemHeight;
	int margin;
	int spacing;
	int columnGap;

	int selectedOffset = 0;
	int rowOffset = 0;
	/**
	 * Badge indexes are relative to this page, matching positions in itemRects; -1 means no badge
	 * tile.
	 */
	int newMessagesIndex = -1;
	ImageView newMessagesBadge;
	int newAlertsIndex = -1;
	ImageView newAlertsBadge;
	public boolean showNewAlerts = false;
	public boolean showNewMessages = false;
	boolean dirty = false;
	int endIndex;
	int startIndex;
	ArrayList<ModulePair> items;
	private MenuPagerAdapter listener;

	public ThumbnailGridView(Context context, ArrayList<ModulePair> items, int startIndex, int endIndex, MenuPagerAdapter listener) {
		super(context);
		this.endIndex = endIndex;
		this.startIndex = startIndex;
		this.items = items;
		this.listener = listener;
	}

	public void populateViews() {
		this.itemViews = new ArrayList<View>();

		AppConfig pref = AppConfig.getInstance(getContext());
		// The text colour stays 0 unless the configured string is non-empty.
		int textColour = 0;
		if (!TextUtils.isEmpty(pref.getString(3, 1, 4))) {
			textColour = pref.getColor(4);
		}
		int backgroundColour = pref.getColor(3);
		for (int i = this.startIndex; i < this.endIndex; i++) {
			ModulePair module = this.items.get(i);

			// create view for each module
			View newView;
			// Template 9 with module id 2 takes its caption from the listener's title instead of
			// from the module's own strings.
			if (module.first.getTemplateId() == 9 && module.first.getModuleId() == 2) {
				newView = new ImageCaptionView(getContext(), listener.getTitle(), pref.getString(1, 1, 8), textColour, backgroundColour);
			} else {
				newView = new ImageCaptionView(getContext(), pref.getStringForModule(module.first, 1), pref.getStringForModule(module.first, 130), textColour, backgroundColour);
			}
			newView.setBackgroundResource(R.drawable.list_selector);
			// The tag holds the absolute item index, not the page-relative one.
			newView.setTag(Integer.valueOf(i));
			this.itemViews.add(newView);
			addView(newView);
			newView.setOnClickListener(new DebounceClickListener(this));
			// Only one alerts badge is created for the page and kept across populates (put back
			// after onSizeChanged cleared the views); a later alerts tile just moves
			// newAlertsIndex, so the badge sits on the last such tile.
			if(module.second.getTemplateId() == 46 || module.second.getTemplateId() == 45){
				// new alerts
				this.newAlertsIndex = i - this.startIndex;

				if(this.newAlertsBadge == null){
					this.newAlertsBadge = new ImageView(getContext());
					this.newAlertsBadge.setId(R.id.def_new_alerts);
					this.newAlertsBadge.setVisibility(this.showNewAlerts ? VISIBLE : INVISIBLE);
					this.newAlertsBadge.setImageResource(R.drawable.new_alerts);
					this.newAlertsBadge.setScaleType(ImageView.ScaleType.FIT_START);
				}
				if(this.newAlertsBadge.getParent() == null) addView(newAlertsBadge);

			} else if(module.second.getTemplateId() == 70){
				// new messages
				this.newMessagesIndex = i - this.startIndex;

				// Unlike the alerts badge, a new messages badge is made on every populate,
				// replacing the one removed by removeAllViews.
				this.newMessagesBadge = new ImageView(getContext());
				this.newMessagesBadge.setId(R.id.def_new_messages);
				this.newMessagesBadge.setVisibility(this.showNewMessages ? VISIBLE : INVISIBLE);
				this.newMessagesBadge.setImageResource(R.drawable.new_alerts);
				this.newMessagesBadge.setScaleType(ImageView.ScaleType.FIT_START);
				addView(newMessagesBadge);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// itemRects and itemViews both hold one entry per page item, so the same index pairs a
		// tile with its rectangle.
		for (int i = 0; i < this.itemRects.size(); i++) {
			View item = this.itemViews.get(i);
			Rect rect = this.itemRects.get(i);

			item.layout(rect.left, rect.top, rect.right, rect.bottom);
		}
		// Each badge takes the whole rectangle of its tile and, being added after the tile, is
		// drawn over it.
		if(this.newAlertsBadge != null && this.newAlertsIndex > -1) {
			Rect rect = this.itemRects.get(this.newAlertsIndex);
			this.newAlertsBadge.layout(rect.left, rect.top, rect.right, rect.bottom);
		}
		if(this.newMessagesBadge != null && this.newMessagesIndex > -1) {
			Rect rect = this.itemRects.get(this.newMessagesIndex);
			this.newMessagesBadge.layout(rect.left, rect.top, rect.right, rect.bottom);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int reqHeight = 0;
		// Integer halving makes this true only when width exceeds height by at least 2 px, and
		// such wider pages get smaller tiles and wider spacing. In both cases two margins, three
		// tiles and two spaces fill the width: 2×0.1 + 3×0.22 + 2×0.07 = 1.0.
		if(((h - w) / 2) < 0) {
			// make items smaller
			this.itemWidth = (int)(((float)w) * 0.22f);
			this.margin = (int)(((float)w) * 0.1f);
			this.spacing = (int)(((float)w) * 0.07f);
			this.itemHeight = (int)(((float) itemWidth) * 1.125f);
		}else{
			this.itemWidth = (int)(((float)w) * 0.24f);
			this.margin = (int)(((float)w) * 0.1f);
			this.spacing = (int)(((float)w) * 0.04f);
			this.itemHeight = (int)(((float) itemWidth) * 1.125f);
		}

		reqHeight = (this.itemHeight * 3);
		// The leftover height is split into four gaps: above, between and below the three rows.
		// E.g. 800×1200 gives tiles of 192×216 and a gap of (1200 − 648) / 4 = 138, with columns
		// at x = 80, 304, 528 and rows at y = 138, 492, 846.
		this.columnGap = (h - reqHeight) / 4;

		this.itemRects = new ArrayList<Rect>();

		int row = 0;
		int column = 0;
		for (int i = 0; i < (this.endIndex - this.startIndex); i++) {
			// three items per row
			int left = (this.margin + (column * (this.itemWidth + this.spacing)));
			int top = this.columnGap + (row * (this.itemHeight + this.columnGap));
			int right = left + this.itemWidth;
			int bottom = top + this.itemHeight;
			Rect item = new Rect(left, top, right, bottom);
			this.itemRects.add(item);
			if(column == 2){
				column = 0;
				row++;
			}else{
				column++;
			}
		}


		// clear old views
		removeAllViews();
		// create new views
		populateViews();
	}

	public void selectItem(int position) {
		this.listener.openItem(position);
	}
}
