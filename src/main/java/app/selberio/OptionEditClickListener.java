/*
 * Opens the same option picker as OptionButtonClickListener, but when the row's Edit text is
 * clicked.
 */
package app.selberio;

import android.view.View;

class OptionEditClickListener implements View.OnClickListener
{
	final RiskMemberFormView form;
	final MenuItemHolder entry;

	@Override
	public void onClick(View v)
	{
		form.showOptionPicker(entry);
	}

	OptionEditClickListener(RiskMemberFormView form, MenuItemHolder entry)
	{
		this.form = form;
		this.entry = entry;
	}
}
