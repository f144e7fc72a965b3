/*
 * Polls for open sessions and lists their names. populateContent binds SessionNameAdapter and
 * shows a spinner. fetchSessions sends the default JSON to the polling url through
 * FeedLoadCallback, and onSessionsLoaded replaces the list from a response, then refreshes the
 * adapter and the empty message. A Handler runs RefreshRunnable: onResume schedules it after 1 s,
 * scheduleRefresh after 5 s, and onPause cancels it.
 */
package app.ui2;

import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.FilterableListFragment;
import app.util.AppConfig;
import app.util.ApiConfig;
import app.util.AppUtils;
import au.com.welvavan.stmary.R;

public class SessionNameListFragment extends FilterableListFragment
{
	ArrayList<SessionSummary> sessions;
	private Handler handler = new Handler();
	private Runnable refreshTask	= new RefreshRunnable(this);
	
	@Override
	public void populateContent(RelativeLayout container) {
		super.populateContent(container);
		
		sessions 				= new ArrayList<SessionSummary>();
		listView.setAdapter(new SessionNameAdapter(this));
		listView.setDivider(getResources().getDrawable(R.drawable.list_seperator_inset));
		listView.setDividerHeight(AppUtils.dpToPx(4, getActivity()));
		listView.setOnItemClickListener(new NotificationItemClickListener(this));
        
		showRootLoadingSpinner();  
	}
	
	final void onSessionsLoaded(JSONObject json) {
		// A new list is assigned before parsing, so a JSON error leaves only the entries read
		// before it. If none were read, the empty message is shown.
		sessions = new ArrayList<SessionSummary>();
		try {
			JSONArray jsonSessions = json.getJSONArray("sessions");
			for(int i=0;i<jsonSessions.length();i++) {
				JSONObject obj = jsonSessions.getJSONObject(i);
				SessionSummary summary = new SessionSummary(obj.getString("name"), obj.getString("sessionId"));
				sessions.add(summary);
			}
		} catch (JSONException e) {
			
		}
		// The list view wraps the adapter in a HeaderViewListAdapter, so the inner adapter is
		// unwrapped to notify it. The adapter reads owner.sessions, so the new list appears
		// without rebinding.
		BaseAdapter adapter = (BaseAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
		adapter.notifyDataSetChanged();
		
		updateEmptyState();
	}
	
	final void scheduleRefresh() {
	  if(handler != null) {
		  // Removing first keeps at most one refresh pending, so each call restarts the 5000 ms
		  // delay rather than stacking another run.
		  handler.removeCallbacks(refreshTask);
		  handler.postDelayed(refreshTask, 5*1000);
	  }
	}

	 private void updateEmptyState()
	 {
		if(sessions.size() == 0)
		{
			showNoDataMessage(null, "No Open Sessions");
		}
		else
		{
			hideMessage();
		}
	 }
	
	final void fetchSessions() {
		AppConfig strings = AppConfig.getInstance(getActivity());
		try {
			JSONObject jSend = AppConfig.buildDefaultJson(getActivity());
			
			String url = ApiConfig.getPollingClientSessionsUrl();
			FeedLoadCallback callback = new FeedLoadCallback(this, url);
			callback.execute(jSend);
		} catch (Exception ex) {
			// When building or sending the request throws, a retry is scheduled only while the
			// fragment is still attached to an activity.
			if(getActivity() == null) { return; }
			removeProgressBar();
			scheduleRefresh();
		}
	}
	
	@Override
	public void onPause() {
	  if(handler != null) {
		  // Cancelled before super.onPause, so no refresh runs while the fragment is paused.
		  handler.removeCallbacks(refreshTask);
	  }
	  
	  super.onPause();
	}
	
	@Override
	public void onResume() {
	  if(handler != null) {
		  // Any pending run is removed first, so resuming leaves exactly one refresh due after
		  // 1000 ms.
		  handler.removeCallbacks(refreshTask);
		  handler.postDelayed(refreshTask, 1000);
	  }
	  super.onResume();
	}
}
