/*
 * Lists the ordered child modules of this fragment's module through SessionItemAdapter, or shows
 * the no-data view when there are none. The adapter reads the strings, paddings and image loader
 * that populateContent sets here.
 */
package app.ui2;

import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.model.Module;
import app.util.ModuleUtils;
import app.model.StringResourceLookup;
import app.ui.FilterableListFragment;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ImageLoader;

public class SessionItemListFragment extends FilterableListFragment 
{
	ArrayList<Module> 				items3;
	
	AppConfig strings;

	ImageLoader imageLoader;
	
	int horizontalPadding;
	
	int verticalPadding;
	
	@Override
	public void populateContent(RelativeLayout container) 
	{
	    super.populateContent(container);
	    
	    int moduleId	= this.moduleId;
		strings			= AppConfig.getInstance(getActivity());	
	    items3 = ModuleUtils.getOrderedModules(getActivity(), moduleId);
	    													
	   
	    if(items3 == null || items3.size() == 0)
	    {
	    	showNoData(container);
	    	// Returns before the paddings, adapter and loader are set, so they stay unset when
	    	// there is no data.
	    	return;
	    }
	    
	    // 8dp and 16dp are converted to pixels for this screen. The adapter uses them as row
	    // padding.
	    horizontalPadding = AppUtils.dpToPx(8, getActivity());
	    verticalPadding = AppUtils.dpToPx(16, getActivity());
	    
	    listView.setAdapter(new SessionItemAdapter(this));
	    listView.setOnItemClickListener(new SessionItemListClickListener(this));	    
	    
	    imageLoader	= new ImageLoader(getActivity(), true);
	    imageLoader.enabled = false;
	} 

	@Override
	protected void addHeaderSubheader() 
	{
		addSimpleSubheader(StringResourceLookup.getLabelForType(getActivity(), moduleId));
	}


}
