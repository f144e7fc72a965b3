/*
 * Maps a tapped row to its page. It reads the ListPosition at that position and uses its group and
 * child indexes into the owner's sessionList. It then opens that page's item by template and
 * module id, with no header.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import app.util.ListPosition;
import app.util.PageInfo;

class SessionGridItemClickListener implements OnItemClickListener
{
	final SessionGridFragment	owner;

	SessionGridItemClickListener(SessionGridFragment owner)
	{super();
	this.owner	=	owner;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) 
	{	            
		ListPosition l = (ListPosition)av.getItemAtPosition(position);
		
		PageInfo page = (PageInfo) owner.sessionList.get(l.groupIndex).getPages().get(l.childIndex);
		
		owner.openAction(page.getItem().getTemplateId(), page.getItem().getModuleId(), null);
	}  
	
}
