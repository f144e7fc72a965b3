package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.model.Module;

/**
 * Opens the tapped item's module.
 */
class SessionItemListClickListener implements AdapterView.OnItemClickListener {

	final SessionItemListFragment owner;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is a header row, so the index is shifted and a tap on the header is ignored.
		position--;
		if (position < 0) return;
		Module child = owner.items3.get(position);
		owner.openAction(child.getTemplateId(), child.getModuleId(), null);
	}

	SessionItemListClickListener(SessionItemListFragment owner) {
		this.owner = owner;
	}

}
