package app.ui2;

import android.widget.RelativeLayout;

import au.com.welvavan.evie.Models.ScalableImageView;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.ModuleUtils;
import app.util.ProjectStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * list of profiles
 */
public class ProfileListFragment extends SearchableListFragment {

    /**
     * overrides default (which loads content from appConfig)
     */
    @Override
    protected void addHeaderSubheader() {
        // add our header from app title
        AppConfig config = AppConfig.getInstance(getActivity());
        addSimpleSubheader(config.getMenuString(4007));
    }

    @Override
    protected void loadData() {
        // store app config
        AppConfig config = AppConfig.getInstance(getActivity());
        // load project store
        ProjectStore projectStore = new ProjectStore();
        // The store is loaded before the enabled ids are read.
        projectStore.load(getActivity(), config.projectId);
        // retrieve enabled ids
        ArrayList<String> availableIds = ModuleUtils.getEnabledAppIds(getActivity());
        // handle no available content
        if (availableIds == null || availableIds.size() == 0) {
            showNoData(null);
        } else {
            // show progress
            showProgressDialog(config.getMenuString(8));
            // encode ids as json string array
            JSONObject requestData = AppConfig.buildRequestJson(getActivity(), 2);
            // The ids go out as a JSON string array under "profiles"; if building fails, no data
            // is shown and no request is sent.
            try {
                JSONArray jsonArray = new JSONArray();
                for (String id : availableIds) {
                    jsonArray.put(id);
                }
                requestData.put("profiles", jsonArray);
            } catch (JSONException e) {
                // no available content
                showNoData(null);
                return;
            }
            ProfileLoadCallback listTask = new ProfileLoadCallback(
                    ProfileListFragment.this, ApiConfig.getProfileFilterUrl(), requestData);
            // The callback removes the progress dialog shown above, whether or not items come
            // back.
            listTask.execute();
        }
    }

    /**
     * load header (background) image
     */
    @Override
    protected void loadHeaderImage(RelativeLayout controllerLayout, ScalableImageView imageView,
                                   int layoutIndex) {
        // call default handler in base class
        loadHeaderFallback(controllerLayout, imageView, layoutIndex, "");
    }
}
