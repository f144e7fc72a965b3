/*
 * Shows the name of each SessionSummary in the owner's sessions list as a single text row. getItem
 * returns null and getItemId returns 0, so rows must be resolved by position.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

class SessionNameAdapter extends BaseAdapter
{
 final SessionNameListFragment owner;

	SessionNameAdapter(SessionNameListFragment owner)
	{super();
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.sessions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
			if (convertView == null) {
				LayoutInflater	vi = (LayoutInflater)owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.list_1l, null);		
			}
		// The root of list_1l is cast directly to TextView, so that layout's root must be a
		// TextView.
		TextView tv = (TextView) convertView;
		tv.setText(owner.sessions.get(position).name);
		
		return convertView;
	}
	
}
