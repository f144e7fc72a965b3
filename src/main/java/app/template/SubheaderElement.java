/*
 * One element of a page template, read from JSON with a name, type, subtype and resource id; any
 * missing key makes readJson throw JSONException.
 */
package app.template;

import org.json.JSONException;
import org.json.JSONObject;

public class SubheaderElement {
    public String elementName;
    public int elementType;
    public int subType;
    public int resourceId;

    public void readJson(JSONObject jsonObject) throws JSONException {
        this.elementName = jsonObject.getString("elementName");
        this.elementType = jsonObject.getInt("elementType");
        this.subType = jsonObject.getInt("subType");
        this.resourceId = jsonObject.getInt("resourceId");
    }
}
