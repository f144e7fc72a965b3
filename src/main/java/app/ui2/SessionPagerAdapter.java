/*
 * Connects the table pager to DatesPagerFragment. A row tap opens the host's child module at that
 * page and row index, and a list scroll drives the host's parallax.
 */
package app.ui2;

import android.content.Context;

import java.util.ArrayList;

import app.model.Module;
import app.template.PageTemplate;
import app.template.TablePagerAdapter;

class SessionPagerAdapter extends TablePagerAdapter
{
 final DatesPagerFragment	host;

	SessionPagerAdapter(DatesPagerFragment host, Context context, PageTemplate template, ArrayList pageList)
	{super(context, template, pageList);
	this.host	= host;
	}
	
	@Override
	public void onRowSelected(int pageIndex, int rowIndex) {
		// The pages are the host's section items, the rows their children.
		Module row = host.sectionItems.get(pageIndex).children.get(rowIndex);
		host.openAction(row.getTemplateId(), row.getModuleId(), null);
	}
	
	@Override
	public void onListScrolled(int offset, int pageIndex) {
		// Only the scroll of the page currently shown moves the parallax. Scrolls from other pages
		// the pager keeps alive are ignored.
		if(pageIndex == host.pager.getCurrentItem()) {
			host.updateParallax(offset, false); 
		}
	}

}
