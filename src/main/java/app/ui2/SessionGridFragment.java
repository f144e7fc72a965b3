/*
 * Shows sessions grouped into sections in a list with sticky headers. The list sits below the last
 * subheader and above the bottom banner when there is one. populateContent builds the list and
 * starts a background load through BackgroundLoadRunnable. showSessions then either shows the
 * no-data view or binds sessionList: it creates the adapter on the first call and refreshes its
 * groups on updates. onResume reloads once a list exists, and row taps go to
 * SessionGridItemClickListener.
 */
package app.ui2;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import au.com.welvavan.evie.Models.ScalableImageView;

import java.util.ArrayList;

import app.ui.BaseModuleFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.BundleListAdapter;
import app.util.Section;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import au.com.welvavan.stmary.R;

public class SessionGridFragment extends BaseModuleFragment
{
	private StickyListHeadersListView listView;
	
	ArrayList<Section> sessionList;

	private void startLoading()
	{
		AppLogger.logMessageIfNotEmpty("Loading data");
		Thread t = new Thread(new BackgroundLoadRunnable(this));
		t.start();
	}
	
	final void showSessions(boolean updated)
	{
		// Null and empty lists are treated the same way: the no-data view is shown and the list is
		// hidden.
		if(sessionList == null || sessionList.size() == 0)
		{           	
			showNoData(contentLayout);
			listView.setVisibility(View.GONE);
		}
		else
		{  		
			listView.setVisibility(View.VISIBLE);
			// Precondition: an earlier call with updated false must already have set a
			// BundleListAdapter, since the cast below depends on it.
			if(updated)
			{
				AppLogger.logMessageIfNotEmpty("Updated");
				((BundleListAdapter)listView.getAdapter()).setGroups(sessionList);
			}
			else
			{
				listView.setAdapter(new BundleListAdapter(getActivity(), sessionList));
				listView.setOnItemClickListener(new SessionGridItemClickListener(this));
			}
	    }	
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
			// Null means the first load started from populateContent has not produced a list yet,
			// so no second load is started at that point.
			if(sessionList != null)
			{
			 startLoading();
			}
		AppLogger.logMessageIfNotEmpty("On Resume");
	}

	@Override
  public void populateContent(RelativeLayout container)
  {   
    AppConfig strings = AppConfig.getInstance(getActivity());
    listView = new StickyListHeadersListView(getActivity());
    listView.setAreHeadersSticky(true);
    
    LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // The list is anchored below the subheader whose id is lastSubheaderId.
    listParams.addRule(RelativeLayout.BELOW, lastSubheaderId);
    listView.setBackgroundColor(Color.WHITE);
    listView.getWrappedList().setCacheColorHint(Color.TRANSPARENT);
    
    // An id of zero or less means there is no bottom banner, so the list stretches to the parent's
    // bottom instead.
    if(bottomBannerId > 0) {
      listParams.addRule(RelativeLayout.ABOVE, bottomBannerId);
    } else {
      listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);      
    }
    
    listView.setLayoutParams(listParams);  
    listView.setDivider(getResources().getDrawable(R.drawable.list_seperator_inset_short));
    listView.setDividerHeight(AppUtils.dpToPx(4, getActivity()));

    container.addView(listView);
    
    startLoading();
	}	

  @Override
  protected void loadHeaderImage(final RelativeLayout container, final ScalableImageView headerImage, final int resourceId) 
  {
    this.loadHeaderFallback(container, headerImage, resourceId, null);
  }  
  
	 @Override
	protected void addHeaderSubheader() {
	    AppConfig strings = AppConfig.getInstance(getActivity());
		// The subheader text is menu string 51.
		addSimpleSubheader(strings.getMenuString(51));
	}
	
	 
	
}
