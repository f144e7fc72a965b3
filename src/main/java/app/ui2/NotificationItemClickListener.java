/*
 * Opens a voting page for the tapped session. The position is reduced by one, so the first row
 * does nothing. The other rows index owner.sessions and push a VotingFragment with that session's
 * id and name at page 1000.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.ui3.VotingFragment;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {

	final SessionNameListFragment owner;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		position--;
		if (position < 0) return;

		VotingFragment fragment = new VotingFragment();
		fragment.setSession(owner.sessions.get(position).sessionId, owner.sessions.get(position).name);
		owner.getHostActivity().showFragment(fragment, 1000, true);

	}

	NotificationItemClickListener(SessionNameListFragment owner) {
		this.owner = owner;
	}

}
