package app.ui2;

import android.content.Context;

import java.util.ArrayList;

import app.template.PageTemplate;
import app.template.TemplatePagerAdapter;

/**
 * Routes pager item taps and scroll offsets back to the hosting dates fragment.
 */
class SessionPagerAdapter extends TemplatePagerAdapter
{
 final DatesPagerFragment	host;

	SessionPagerAdapter(DatesPagerFragment host, Context context, PageTemplate template, ArrayList pageList)
	{super(context, template, pageList);
	this.host	= host;
	}
	
	@Override
	public void openItem(int subId, int timeId) {
		
		host.openAction(subId, timeId, null);
	}
	
	@Override
	public void onScrollOffset(int offset, int pageIndex) {
		// Only the visible page drives the parallax, so scrolls on offscreen pages are ignored.
		if(pageIndex == host.pager.getCurrentItem()) {
			host.updateParallax(offset, false); 
		}
	}

}
