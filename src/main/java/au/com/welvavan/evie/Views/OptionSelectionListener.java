package au.com.welvavan.evie.Views;

import java.util.List;

import app.popup.SelectionListener;

/**
 * Passes the picker dialog's chosen option indices and free text back to the field.
 */
class OptionSelectionListener implements SelectionListener {
	final FeedbackMultiSelect field;

	OptionSelectionListener(FeedbackMultiSelect feedbackMultiSelect) {
		field = feedbackMultiSelect;
	}

	@Override
	public void onSelectionChanged(List<Integer> selectedItems) {
		field.setSelectedModules(selectedItems);
	}

	@Override
	public void onTextChanged(String searchText) {
		field.setOtherText(searchText);
	}
}
