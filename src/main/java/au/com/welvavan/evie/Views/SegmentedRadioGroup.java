/*
 * Lays out a row of equal-width text cells, one per option string, where tapping a cell makes it
 * the single selected option and recolours every cell. setOptions must run before the view is
 * sized, because onSizeChanged reads options to build cellBounds and onLayout places each TextView
 * in its matching rect. The selection is held as an index, with -1 meaning none, and is reported
 * through the DataProvider methods. The colour setters only affect cells created or recoloured
 * after they are called, while setTextSize also updates existing cells.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.popup.ActionCallback;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.DataProvider;
import app.util.MenuStrings;

public class SegmentedRadioGroup extends ViewGroup implements DataProvider, View.OnClickListener {
	private String[] options;
	/**
	 * -1 means nothing is selected; isLoaded and getData rely on this value.
	 */
	private int selectedIndex = -1;
	private ArrayList<TextView> optionViews;
	private ArrayList<Rect> cellBounds;

	private int bgColour, selectedBgColor;
	private int textSize = 16;

	public ActionCallback inputListener;
	private int unselectedTextColour, selectedTextColour;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// optionViews is null until setOptions runs, so no child is placed before then.
		final int   count = (optionViews == null)? 0:optionViews.size();
		for (int i = 0; i < count; ++i) {
			final View child = optionViews.get(i);
			final Rect bounds = cellBounds.get(i);
	        child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
	        
	        // Each layout pass replaces the click listener set in setOptions with a
	        // SegmentClickListener.
	        child.setOnClickListener(new SegmentClickListener(this));
		}                 
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int optionWidth;
		int extraGap;
		// In edit mode two cells are assumed instead of reading options.
		int count = isInEditMode() ? 2:options.length;
		optionWidth = w / count;
		// The remainder of the integer division widens the first cell: w=100 with 3 options gives
		// width 33 and extraGap 1, so the cells span 0-34, 34-67 and 67-100.
		extraGap = w - (count * optionWidth);
		
		cellBounds = new ArrayList<Rect>();
		for (int i = 0; i < (isInEditMode() ? 2:options.length); i++) {
			if (i == 0) {
				cellBounds.add(new Rect(0, 0, optionWidth + extraGap, h));
			}
			else {
				int left = extraGap + (i * optionWidth);
				cellBounds.add(new Rect(left, 0, left + optionWidth, h));
			}
		}
		
		// vertically align the text
		int top = (int) ((h - AppUtils.dpToPx(textSize, getContext()))*.40f);
		// top is 40% of the height left over after the text, so h=100 with 20px text gives a
		// padding of 32.
		if (optionViews != null) {
			for (TextView text : optionViews) {
				text.setPadding(0, top, 0, 0);
			}
		}
	}
	
	/**
	 * Each TextView is tagged with its position so that a click can be mapped back to an index.
	 */
	public void setOptions(String[] optionList) {
		this.options = optionList;
		
		optionViews = new ArrayList<TextView>();
	
		int i = 0;
		for (String option : options) {
			TextView optionView = new TextView(getContext());
			optionView.setText(option);
			optionView.setTag(i);
			optionView.setTextSize(textSize);
			optionView.setTextColor(unselectedTextColour);
			optionView.setBackgroundColor(bgColour);
	        optionView.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER);
	        
			optionView.setLines(1);
			
			optionView.setContentDescription(AppConfig.getInstance(getContext()).getMenuString(MenuStrings.SEGMENT_OPTION) + " " + option);
			optionView.setOnClickListener(this);
			
			optionViews.add(optionView);
			addView(optionView);
			i++;
		}
	}

	/**
	 * Matches the view by identity against the cells; a view that is not one of them leaves the
	 * selection unchanged.
	 */
	public void setSelectedIndex(View view) {
		if (view == null) return;
		for (TextView optionView : optionViews) {
			if (optionView == view) {
				setSelectedIndex((Integer) optionView.getTag());
				break;
			}
		}
	}

	
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		if (optionViews != null) {
			for (TextView text : optionViews) {
				text.setTextSize(textSize);
			}
		}
	}
	
	/**
	 * Needs setOptions to have run. Any out-of-range value, including -1, clears the selection,
	 * and then every cell is recoloured so only the selected one uses the highlight colours.
	 */
	public void setSelectedIndex(int selected) {
		if (selected >= 0 && selected <= options.length - 1) {
			this.selectedIndex = selected;
		}
		else {
			this.selectedIndex = -1;
		}
		int i = 0;
		for (TextView optionView : optionViews) {
			if (this.selectedIndex == i) {
				optionView.setTextColor(selectedTextColour);
				optionView.setBackgroundColor(selectedBgColor);
			}
			else {
				optionView.setTextColor(unselectedTextColour);
				optionView.setBackgroundColor(bgColour);
			}
			i++;
		}
	}

	/**
	 * Unlike the XML constructor below, this constructor makes the group focusable and sets its
	 * accessibility description.
	 */
	public SegmentedRadioGroup(Context context) {
		super(context);
		setFocusable(true);
		CharSequence description = AppConfig.getInstance(context).getMenuString(MenuStrings.SEGMENTED_GROUP);
		setContentDescription(description);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void refresh() {
		// -1 is out of range, so this clears the selection and restores every cell's unselected
		// colours.
		this.setSelectedIndex(-1);
	}

	@Override
	public boolean isLoaded() {
		return selectedIndex != -1;
	}
	
	public int getAnswer() {
		return selectedIndex;
	}

	@Override
	public String getData() {
		return Integer.toString(selectedIndex);
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the index assigned in setOptions.
		setSelectedIndex((Integer) v.getTag());
	}

	public void setButtonBackgroundColour(int bgColour) {
		this.bgColour = bgColour;
	}

	public void setHighlightColour(int selectedBgColor) {
		this.selectedBgColor = selectedBgColor;
	}

	public void setOnInputListener(ActionCallback inputListener) {
		this.inputListener = inputListener;
	}

	public void setSelectedTextColour(int selectedTextColor) {
		this.selectedTextColour = selectedTextColor;
	}

	public void setUnselectedTextColour(int unselectedTextColor) {
		this.unselectedTextColour = unselectedTextColor;
	}
}
