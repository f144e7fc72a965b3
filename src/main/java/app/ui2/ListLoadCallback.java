package app.ui2;

import au.com.welvavan.stmary.R;
import app.tasks.ImageLoaderTask;
import app.util.AppConfig;
import app.util.AppInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * search list refresh callback
 */
class ListLoadCallback extends ImageLoaderTask {
    /**
     * The parent is held for the fragment's whole lifetime, and every call checks that the host is
     * still attached.
     */
    final SearchableListFragment parent;

    /**
     * initialize with required args
     *
     * @param parent      parent fragment
     * @param url         url to access
     * @param requestData object to send
     */
    ListLoadCallback(SearchableListFragment parent, String url, JSONObject requestData) {
        super(url, requestData);
        // store parent ref
        this.parent = parent;
    }

    /**
     * post-method
     */
    @Override
    public void onItemsLoaded(ArrayList<AppInfo> items) {
        // ignore if no longer active
        if (parent.getActivity() == null) {
            return;
        }
        // remove progress bar
        parent.removeProgressBar();
        // handle null items
        if (items == null) {
            AppConfig appConfig = AppConfig.getInstance(parent.getActivity());
            parent.showMessageView(null, appConfig.getMenuString(54),
                    R.drawable.no_data);
            // skip rest of function
            return;
        }
        // store item array for use in adapter
        parent.allItems = items;
        // apply filtering & display list
        parent.showList();
    }
}
