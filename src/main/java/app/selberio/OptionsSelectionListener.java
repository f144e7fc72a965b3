/*
 * Writes the picker's chosen indexes back into one row's holder and refreshes that row's text;
 * text changes are ignored.
 */
package app.selberio;

import java.util.List;

import app.popup.SelectionListener;

class OptionsSelectionListener implements SelectionListener
{
	final RiskMemberFormView form;
	final MenuItemHolder entry;

	@Override
	public void onTextChanged(String text)
	{
	}

	@Override
	public void onSelectionChanged(List<Integer> newSelection)
	{
		// The list is refilled in place, so lists already handed out by getOptions see the new
		// selection.
		entry.selectedIndexes.clear();
		for (Integer i : newSelection)
		{
			entry.selectedIndexes.add(i);
		}
		form.refreshOptionText(entry);
	}

	OptionsSelectionListener(RiskMemberFormView form, MenuItemHolder entry)
	{
		this.form = form;
		this.entry = entry;
	}
}
