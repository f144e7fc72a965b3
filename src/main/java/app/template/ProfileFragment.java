package app.template;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.bugsnag.android.Bugsnag;

import org.json.JSONObject;

import app.ui.ContentFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ProjectStore;

/**
 * Shows the profile page from the server, with the last saved copy as a fallback.
 */
public class ProfileFragment extends ContentFragment {

	private void openProfilePage(String jsonMarkup) {
		ArticleContentBuilder builder = new ArticleContentBuilder(getActivity(), contentLayout2);
		builder.reset();
		builder.renderMarkup(this, jsonMarkup);
		builder.flush();
	}
	
	private void loadCachedProfile(String delegateId) {
		String cachedMarkup = AppUtils.getPrefString(getActivity(), "KEY_PROFILE_PAGE_" + delegateId);
		if(TextUtils.isEmpty(cachedMarkup)) {
			showNoData(null);
		} else {
			openProfilePage(cachedMarkup);
		}
	}
	
	/**
	 * Non-empty pageData is cached per delegate and shown. An empty page with response 200 clears
	 * the cache and shows no data. Any other result, including null, falls back to the cached
	 * copy.
	 */
	final void handleProfileResponse(JSONObject result) {
		
		if(getActivity() == null) {
			return;
		}
		
		AppConfig config = AppConfig.getInstance(getActivity());
		ProjectStore store = new ProjectStore();
		store.load(getActivity(), config.projectId);
		
		try {
			
			if(result == null) {
				throw new Exception();
			}
			String pageData = result.getString("pageData");
			
			if(!TextUtils.isEmpty(pageData)) {
				AppUtils.putPrefString(getActivity(), "KEY_PROFILE_PAGE_" + store.delegateId, pageData);
				Bugsnag.leaveBreadcrumb("Added KEY_PROFILE_PAGE_ to SharedPref. ");
				openProfilePage(pageData);
			} else {
				if(result.getInt("response") == 200) {
					// An empty string is stored so that a later failure shows no data rather than
					// an older page.
					AppUtils.putPrefString(getActivity(), "KEY_PROFILE_PAGE_" + store.delegateId, "");
					Bugsnag.leaveBreadcrumb("Added KEY_PROFILE_PAGE_ to SharedPref. ");
					showNoData(null);
				} else {
					throw new Exception();
				}
			}
			
		} catch (Exception e) {
			// fall back to the cached profile page
			loadCachedProfile(store.delegateId);
		}
	}
	
	@Override
	protected void addHeaderSubheader() {
		
		AppConfig settings = AppConfig.getInstance(getActivity());
		ProjectStore store = new ProjectStore();
		store.load(getActivity(), settings.projectId);
		
		addSubheader(
		store.firstName + " " + store.lastName,
		settings.getString(pageTemplate.templateId, moduleId, 1));		
	}
	
	@Override
	public void populateContent(RelativeLayout layout) {
		
		super.populateContent(layout);		
		showRootLoadingSpinner();
		
		new ProfileFetchTask(this, ApiConfig.getProfilePageUrl())
		.execute(AppConfig.buildDefaultJson(getActivity()));
	}
}
