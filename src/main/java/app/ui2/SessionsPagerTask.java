package app.ui2;

import android.content.Context;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.HashMap;

import app.model.BoothRepository;
import app.tasks.ScanFetchTask;
import app.template.ItemAdapter;

/**
 * Refreshes the status data of the dates pager after a successful fetch.
 */
class SessionsPagerTask extends ScanFetchTask
{final DatesPagerFragment owner;
	SessionsPagerTask(DatesPagerFragment owner,Context context, HashMap linkMap, int itemType) {
		super(context, linkMap, itemType);
		
		this.owner = owner;
		
	}

	@Override
	public void onSuccess() {
		
		try{
			
		//get the updated data
		owner.cachedItems = BoothRepository.loadStatuses(owner.getActivity(), owner.secondaryArgs.childTemplateId);
		
		//assign this data to the adapter
		owner.adapter.setPageTables(owner.cachedItems);
		
		//manually scan through the pages that are in the viewpager and update them with the newest data
		for(int i=0;i<owner.pager.getChildCount();i++) {
			
			ListView list = (ListView) owner.pager.getChildAt(i);
			HeaderViewListAdapter headerListAdapter = (HeaderViewListAdapter)list.getAdapter();
			
			ItemAdapter adapter = (ItemAdapter)headerListAdapter.getWrappedAdapter();
			adapter.setStatusMap(owner.cachedItems);
			
		}
		}catch(Exception e){}
	}

}
