package au.com.welvavan.evie.Views;

import android.view.View;

/**
 * Selects the tapped segment and tells the group's input listener.
 */
class SegmentClickListener implements View.OnClickListener {
	final SegmentedRadioGroup group;

	SegmentClickListener(SegmentedRadioGroup segmentedRadioGroup) {
		group = segmentedRadioGroup;
	}

	@Override
	public void onClick(View view) {
		group.setSelectedIndex(view);
		if (group.inputListener != null) {
			group.inputListener.onDone();
		}
	}
}
