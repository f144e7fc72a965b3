/*
 * Describes a page layout parsed from a JSON object. parseJson must run before findElementById,
 * because it creates contentGroups. It reads the required ids and types, falls back to 0 or "" for
 * optional ones, and parses header elements and grouped content elements through parseElements. It
 * builds a view model with Gson only when a bundle name is present.
 */
package app.template;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bundle.CompoundTraversalSpec;
import com.google.gson.GsonBuilder;

public class PageTemplate {
    public int templateId;
    public int parentTemplateId;
    public int childTemplateId;
    public int pageType;
    public int pageStyle;
    public int headerType;
    public int notesType;
    public int favType;
    public int shareType;
    public boolean hasBanner;
    public boolean hasDocuments;
    public int categoryType;
    public int maxItems;
    public String bundle;
    public CompoundTraversalSpec viewModel;
    public ArrayList<SubheaderElement> subheaderElements;
    public ArrayList<ArrayList<SubheaderElement>> contentGroups;


    /**
     * Builds one SubheaderElement per array entry, in order; an empty array gives an empty list.
     */
    private ArrayList<SubheaderElement> parseElements(JSONArray elements) throws JSONException {
        ArrayList<SubheaderElement> list = new ArrayList<>();
        for(int i = 0; i < elements.length(); i++) {
            SubheaderElement e = new SubheaderElement();
            e.readJson(elements.getJSONObject(i));
            list.add(e);
        }
        return list;
    }

    /**
     * Searches only contentGroups, group by group, and returns the first element whose elementType
     * equals the argument. subheaderElements are not searched, and no match returns null.
     */
    public SubheaderElement findElementById(int id){
        for (ArrayList<SubheaderElement> items : contentGroups){
            for (SubheaderElement se: items){
                if(se.elementType == id){
                    return se;
                }
            }

        }
        return null;
    }

    public void parseJson(JSONObject response) throws JSONException {
        // getInt throws JSONException when a required key is missing, which leaves the fields
        // before it already set.
        templateId = response.getInt("templateId");
        parentTemplateId = response.getInt("parentTemplateId");
        childTemplateId = response.getInt("childTemplateId");
        pageType = response.getInt("pageType");
        pageStyle = response.getInt("pageStyle");
        headerType = response.getInt("headerType");
        // These flags arrive as integers; only 1 means true, so 0 or 2 both give false.
        hasBanner = (response.getInt("hasBanner") == 1);
        hasDocuments = (response.getInt("hasDocuments") == 1);
        categoryType = response.getInt("categoryType");
        // Optional keys default to 0, and bundle defaults to "", so the isEmpty check below never
        // sees null.
        notesType = response.has("notesType") ? response.getInt("notesType") : 0;
        favType = response.has("favType") ? response.getInt("favType") : 0;
        shareType = response.has("shareType") ? response.getInt("shareType") : 0;
        bundle = response.has("bundle") ? response.getString("bundle") : "";

        if (response.has("subheaderElements")) {
            subheaderElements = parseElements(response.getJSONArray("subheaderElements"));
        } else {
            subheaderElements = new ArrayList<>();
        }
        // Always replaced with a fresh list, so a reparse drops old groups; when the key is
        // absent, findElementById sees an empty list.
        contentGroups = new ArrayList<ArrayList<SubheaderElement>>();
        if (response.has("contentGroups")) {
            JSONArray groups = response.getJSONArray("contentGroups");
            for (int j = 0; j < groups.length(); j++) {
                contentGroups.add(parseElements(groups.getJSONArray(j)));
            }
        }

        // With no bundle, viewModel keeps its previous value, which is null on a fresh object.
        if(!bundle.isEmpty()){
            // "{}" makes Gson build a spec with default fields when no query is given.
            String query = "{}";
            if(response.has("viewModelQuery")){
                query = response.getJSONObject("viewModelQuery").toString();
            }
            viewModel = new GsonBuilder().create().fromJson(query, CompoundTraversalSpec.class);
        }
    }
}
