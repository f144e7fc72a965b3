/*
 * When the floor plan page finishes loading, gathers three things: template 710's content values,
 * the bookmarked and visited booths, and the plugin options. It passes them to the page's
 * JavaScript in one init(...) call. It also lets requestLocationUpdate decide whether the screen
 * handles a URL itself. The floorplan's pluginData is built here only while it is null, and is
 * reused on later page loads.
 */
package au.com.welvavan.evie.Core.Page;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

import profile.BookmarkStore;
import app.model.BoothRepository;
import app.model.ModuleStatus;
import app.template.PageHeader;
import app.template.TemplateLoader;

class FloorplanWebViewClient extends WebViewClient {

    private final CorePageFloorplan floorplan;

    FloorplanWebViewClient(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // page content values, keyed by "s" + resource id
        HashMap<String, String> linkColourMap = new HashMap<>();
        try {
            // Each item of every content group becomes one map entry. A parse error stops the
            // loops and is logged, but entries added before it are kept.
            JSONObject contentJson = TemplateLoader.loadTemplateJson(floorplan, 710);
            JSONArray contentItems = contentJson.getJSONArray("contentGroups");
            for (int i = 0; i < contentItems.length(); i++) {
                JSONArray group = contentItems.getJSONArray(i);
                for (int j = 0; j < group.length(); j++) {
                    JSONObject item = group.getJSONObject(j);
                    int elementType = item.getInt("elementType");
                    int resourceId = item.getInt("resourceId");

                    String value;
                    // Element type 108 reads a numeric link setting and stores it as text; every
                    // other type reads a string setting.
                    if (elementType == 108) {
                        value = Integer.toString(floorplan.settings.getLink(710, 1, resourceId));
                    } else {
                        value = floorplan.settings.getString(710, 1, resourceId);
                    }

                    // Keys take an "s" prefix: resource id 711 becomes "s711", the key looked up
                    // below.
                    linkColourMap.put("s" + String.valueOf(resourceId), value);
                }
            }
        } catch (Exception ex) {
            Log.e("Interactive Floorplans", ex.getMessage());
        }
        String serialisedContent = new Gson().toJson(linkColourMap);

        // bookmarked and captured booths
        HashMap<Integer, ModuleStatus> statuses = BoothRepository.loadStatuses(floorplan, 86);
        Collection<Integer> bookmarksCollection = BookmarkStore.getFlaggedIds(floorplan, 86);
        List<Integer> bookmarks = new ArrayList<>(bookmarksCollection);
        List<Integer> captured = new ArrayList<>();
        // Captured holds the ids of the modules whose status has visited set.
        for (Map.Entry<Integer, ModuleStatus> entry : statuses.entrySet()) {
            if (entry.getValue().visited) {
                captured.add(entry.getKey());
            }
        }
        String serialisedBookmarks = new Gson().toJson(bookmarks);
        String serialisedCaptured = new Gson().toJson(captured);

        // floor plan options
        if (floorplan.pluginData == null) {
            PageHeader pageHeader = new PageHeader();

            // Runs only when no plugin data exists yet; if "s711" was never filled, the module id
            // keeps its default.
            String floorModuleId = linkColourMap.get("s711");
            if (floorModuleId != null) {
                // This parseInt sits outside the try block above, so the stored value must be a
                // decimal integer.
                pageHeader.floorplanArguments.floorModuleId = Integer.parseInt(floorModuleId);
            }

            floorplan.pluginData = new Gson().toJson(pageHeader);
        }

        // Produces three arguments: the plugin options, the content map, and an object of two
        // arrays. For example: init({...}, {"s711":"5"}, {"bookmarkedBooths": [3],
        // "capturedBooths": []}).
        String serialised = String.format(Locale.ENGLISH, "init(%s, %s, %s)",
                                          floorplan.pluginData,
                                          serialisedContent,
                                          String.format(Locale.ENGLISH,"{\"bookmarkedBooths\": %s, \"capturedBooths\": %s}", serialisedBookmarks, serialisedCaptured)
                                          );
        floorplan.evaluateJs(serialised);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean override = false;

        // requestLocationUpdate runs for every URL. The result is true when it accepts the URL,
        // because the base WebViewClient returns false.
        if (floorplan.requestLocationUpdate(url)) {
            override = true;
        }

        return super.shouldOverrideUrlLoading(view, url) || override;
    }
}
