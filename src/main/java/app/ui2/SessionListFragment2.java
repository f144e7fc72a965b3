/*
 * Fetches all interactive sessions and shows them grouped by status. populateContent shows a
 * progress dialog and sends the default JSON to the all-sessions url through ContentLoadCallback.
 * loadSessions takes the response JSON, reads each session's parent module id, session id and
 * status, and sorts the sessions into buckets for statuses 0 to 4. It then writes the buckets in a
 * fixed order through an ArticleContentBuilder. Row taps come back to onClick, which opens the
 * session for status 1 or 2 and the results page for status 3.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Module;
import app.model.ModuleQueries;
import app.template.ArticleContentBuilder;
import app.ui.ContentFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.FormatUtils;
import app.util.ItemOrderComparator;
import app.util.LinkOpener;
import au.com.welvavan.stmary.R;

public class SessionListFragment2 extends ContentFragment implements OnClickListener{

	/**
	 * Sorts the list in place with ItemOrderComparator, adds the title as body text, and adds one
	 * titled row per session with this fragment as the click listener. An empty list adds nothing,
	 * not even its title.
	 */
	private void addSessionGroup(ArrayList<BaseListFragment> list, ArticleContentBuilder builder,LayoutInflater		inflater,String title) {
		AppConfig strings = AppConfig.getInstance(getActivity());
		if(list.size()>0){
			Collections.sort(list,new ItemOrderComparator(getActivity()));
			builder.addBodyText(title, true, true);
			for(BaseListFragment sessionItem: list)
			{
				Module module =	ModuleQueries.getParentModule(getActivity(), sessionItem.getTemplateId(), sessionItem.getModuleId());
				String sub = "";
				// Without a parent module the subtitle stays empty. With one, it is the parent's
				// first string on its own line, followed by the session's hours range.
				if(module!=null)
				{
					String roomName = strings.getString(module.getTemplateId(), module.getModuleId(), 1) + "\n";
					sub = roomName + FormatUtils.formatHoursRange(sessionItem.getTemplateId(), sessionItem.getModuleId(), strings);
				}
				
				String title2 = strings.getStringForModule(sessionItem,1);
				
				OnClickListener listener = this;
				
				View view = builder.addTitledRow(inflater, title2, sub, listener, sessionItem);
				// A null row from the builder is skipped, so no icon is set for it.
				if(view==null)continue;
				
				ImageView icon = (ImageView) view.findViewById(R.id.list_image);
				icon.setImageResource(R.drawable.blank_schedule);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	final void loadSessions(JSONObject json) {
		
		dismissProgressDialog();
		
		ArrayList<BaseListFragment> lowPriority = new ArrayList<BaseListFragment>();
		ArrayList<BaseListFragment> softConflict = new ArrayList<BaseListFragment>();
		ArrayList<BaseListFragment> unresolvedConflicts = new ArrayList<BaseListFragment>();
		ArrayList<BaseListFragment> usedSession = new ArrayList<BaseListFragment>();
		ArrayList<BaseListFragment> cancelledSessions = new ArrayList<BaseListFragment>();
		JSONArray sessions;
		try {
			// Only a response code of exactly 200 is accepted. A missing key or any other code
			// shows the load-failed message and returns before any rows are built.
			if(json != null && json.has("response") && json.getInt("response") == 200) {
			
			JSONArray jsonSessions = json.getJSONArray("sessions");
			// A null or empty sessions array shows the no-sessions message instead.
			if(jsonSessions != null && jsonSessions.length() != 0) {
				sessions = jsonSessions;
			
				for (int i = 0; i < sessions.length(); i++) {
					JSONObject jsonObject = sessions.getJSONObject(i);
					BaseListFragment session = new BaseListFragment(this);
					session.pageNumber2           = jsonObject.getInt("parentModuleId");
					session.pageIndex             = jsonObject.getInt("sessionId");
					// pageNumber2, pageIndex and pageType carry the parent module id, the session
					// id and the status. onClick relies on the last two.
					session.pageType              = jsonObject.getInt("status");
					
			
					// Status 2 goes to usedSession and status 3 to unresolvedConflicts. A status
					// outside 0 to 4 lands in no group, so that session is never shown.
					switch(session.pageType){
			
					case 0:	lowPriority.add(session); 		break;
					case 1: softConflict.add(session); 		break;
					case 2: usedSession.add(session);		break;
					case 3: unresolvedConflicts.add(session);  break;
					case 4: cancelledSessions.add(session);    break;
			
					
					}
				}
			} else {
				showMessageView(null, AppConfig.getInstance(getContext()).getMenuString(AppLogger.MSG_NO_SESSIONS), R.drawable.no_data);
				return;
			}
			}else{
				showMessageView(null, AppConfig.getInstance(getContext()).getMenuString(AppLogger.MSG_LOAD_FAILED), R.drawable.no_data);
				return;
			}
			
		} catch (JSONException e) {
		}
		
		// A JSON error partway through the loop still reaches this point. Sessions parsed before
		// the error are shown, and the rest are lost.
		AppConfig strings	= AppConfig.getInstance(getActivity());
		
		ArticleContentBuilder builder = new ArticleContentBuilder(getActivity(), contentLayout2);
		
		builder.reset();
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		
		// Groups appear in the order of status 2, 1, 3, 0, 4, titled with menu strings 105, 104,
		// 106, 103 and 107.
		addSessionGroup(usedSession, builder, inflater,strings.getMenuString(105));
		addSessionGroup(softConflict, builder, inflater,strings.getMenuString(104));
		addSessionGroup(unresolvedConflicts, builder, inflater, strings.getMenuString(106));
		addSessionGroup(lowPriority, builder, inflater, strings.getMenuString(103));
		addSessionGroup(cancelledSessions, builder, inflater, strings.getMenuString(107));
		
		builder.flush();
			
		// The layout animation is set only while animateOnLoad is true. The flag is then cleared,
		// so later reloads appear without it.
		if(animateOnLoad) {
			LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout);
			contentLayout2.setLayoutAnimation(animation);
			animateOnLoad = false;
		}
	}

	@Override
	public void populateContent(RelativeLayout container) {
		super.populateContent(container);


		// The text is menu string 8. loadSessions dismisses this dialog as its first step.
		showProgressDialog(AppConfig.getInstance(getActivity()).getMenuString(8));

		String url = ApiConfig.getInteractiveSessionAllUrl();
		ContentLoadCallback callback = new ContentLoadCallback(this, url);
		callback.execute(AppConfig.buildDefaultJson(getActivity()));
	}

	@Override
	public void onClick(View v) {
		// A view without a BaseListFragment tag fails the cast and is ignored by the catch.
		try
		{
			BaseListFragment session = (BaseListFragment)v.getTag();
			// Statuses 1 and 2 open the session as template 550 with the session id. Status 3
			// opens the results page. Statuses 0 and 4 do nothing.
			switch(session.pageType){
			
	
			case 1: 
			case 2:
				openAction(550, session.pageIndex, null);
			break;
			
			case 3:
				// The results url is a format pattern filled with the session id and the query
				// string. Locale.ENGLISH keeps the id in ASCII digits.
				String url = String.format(Locale.ENGLISH,ApiConfig.getSessionResultsUrl(), session.pageIndex, AppConfig.buildQueryString(getActivity()));
				LinkOpener.openMedia(getHostActivity(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.MSG_SESSION_RESULTS), url, pageNumber);
			break;
					
			}
		}catch(Exception e){}
	}

}
