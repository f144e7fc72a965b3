package app.selberio;

import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.Module;

/**
 *  Holds an option row's module, the view showing its selection and the selected option indexes.
 */
public class MenuItemHolder
{
	final RiskMemberFormView form;
	ArrayList<Integer> selectedIndexes;
	Module group;
	TextView selectionText;
	public ImageButton button;

	public MenuItemHolder(RiskMemberFormView form, Module group, TextView selectionText, ImageButton button)
	{
		this.form = form;
		this.group = group;
		this.selectionText = selectionText;
		this.button = button;
		this.selectedIndexes = new ArrayList<Integer>();
	}
}
