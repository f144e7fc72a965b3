package app.ui2;

import au.com.welvavan.stmary.R;
import app.tasks.ImageLoaderTask;
import app.util.AppConfig;
import app.util.AppInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * callback for data load
 */
class ProfileLoadCallback extends ImageLoaderTask {
    // parent
    final ProfileListFragment parent;

    /**
     * constructor
     *
     * @param profileListFragment parent list
     * @param url                 refresh url
     * @param requestData         request data
     */
    ProfileLoadCallback(ProfileListFragment profileListFragment, String url, JSONObject requestData) {
        super(url, requestData);
        this.parent = profileListFragment;
    }

    @Override
    public void onItemsLoaded(ArrayList<AppInfo> items) {
        // remove progress dialog
        parent.dismissProgressDialog();
        // handle null items
        if (items == null) {
            // Null items means a failed load; the message view takes the place of the list.
            AppConfig appConfig = AppConfig.getInstance(parent.getActivity());
            parent.showMessageView(null, appConfig.getMenuString(54),
                    R.drawable.no_data);
            // skip rest of function
            return;
        }
        // store item array for use in adapter
        parent.allItems = items;
        // display list
        parent.showList();
    }
}
