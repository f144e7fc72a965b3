/*
 * Shows a page of markup fetched from the server and keeps a copy in preferences, keyed by the
 * template and module ids. A non-empty pageData is cached and rendered. An empty one with response
 * 200 clears the cache and shows no data. Any other outcome, including null data, falls back to
 * the cached copy or to no data.
 */
package app.ui2;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import java.util.Locale;

import org.json.JSONObject;

import app.template.ArticleContentBuilder;
import app.ui.ContentFragment;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ProjectStore;

public class PageFragment extends ContentFragment {
	
	private void renderPage(String pageData) {
		
		ArticleContentBuilder cb = new ArticleContentBuilder(getActivity(), contentLayout2);
		cb.reset();
		cb.renderMarkup(this, pageData);
		cb.flush();
		
	}
	
	private void loadCachedPage() {
		
		// Key example: template 3 and module 12 give KEY_CACHE_PAGE_3_12.
		String pref = AppUtils.getPrefString(
				getActivity(),
				String.format(Locale.ENGLISH, "KEY_CACHE_PAGE_%d_%d", getTemplateId(), getModuleId())
		);
		
		if (TextUtils.isEmpty(pref)) {
			showNoData(null);
		} else {
			renderPage(pref);
		}
		
	}
	
	final void handlePageResponse(JSONObject data) {
		String pageData;
		
		if (getActivity() == null) return;
		
		AppConfig config = AppConfig.getInstance(getActivity());
		
		(new ProjectStore()).load(getActivity(), config.projectId);
		
		try {
			// Treating null data as a failure lets an offline response still show the last cached
			// page.
			if (data == null) throw new Exception();
			pageData = data.getString("pageData");
			
			if (TextUtils.isEmpty(pageData)) {
				int responseCode = data.getInt("response");
				
				// Only a confirmed empty page clears the cache. An empty pageData with any other
				// code keeps the old copy.
				if (responseCode == 200) {
					AppUtils.putPrefString(
							getActivity(),
							String.format(Locale.ENGLISH, "KEY_CACHE_PAGE_%d_%d", getTemplateId(), getModuleId()),
							""
					);
					
					showNoData(null);
				} else {
					throw new Exception();
				}
			} else {
				// cache page data
				AppUtils.putPrefString(
						getActivity(),
						String.format(Locale.ENGLISH, "KEY_CACHE_PAGE_%d_%d", getTemplateId(), getModuleId()),
						pageData
				);
				renderPage(pageData);
			}
		} catch (Exception e) {
			loadCachedPage();
		}
	}
	
	@Override
	public void populateContent(RelativeLayout fragmentView) {
		super.populateContent(fragmentView);
		showRootLoadingSpinner();
		new PageDataCallback(this, AppConfig.getInstance(getActivity()).getStringForModule(this, 142))
			.execute(AppConfig.buildDefaultJson(getActivity()));
	}

}
