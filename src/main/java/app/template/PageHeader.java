/*
 * Gson-mapped header description for a page. It holds display fields, layout types, extra query
 * parameters, plugin data and floorplan arguments, and it can turn its parameters into a query
 * string.
 */
package app.template;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * Data representing a page header
 */
public class PageHeader {
    /**
     * Type fields start at -1 and string fields at null until filled.
     */
    @SerializedName("headerType")
    public int headerType = -1 ;

    @SerializedName("headerUrl")
    public String headerUrl = null;

    @SerializedName("title")
    public String title = null;

    @SerializedName("subtitle")
    public String subtitle = null;

    @SerializedName("bodyType")
    public int bodyType = -1;

    @SerializedName("footerType")
    public int footerType = -1;

    @SerializedName("additionalQueryString")
    public HashMap<String, String> additionalQueryString = new HashMap<>();

    @SerializedName("pluginData")
    public String pluginData = null;

    @SerializedName("floorplanArguments")
    public FloorplanArguments floorplanArguments = new FloorplanArguments();


    /**
     * Joins each entry as key=value separated by &. For example, {a=1, b=2} gives "a=1&b=2" in
     * HashMap iteration order, and an empty map gives "". Values are joined as stored.
     */
    public String buildQueryString(){
        String q = "";
        if(additionalQueryString.size() == 0){
            return q;
        }
        for (Map.Entry<String, String> entry : additionalQueryString.entrySet()) {
            q += entry.getKey() + "=" + entry.getValue() + "&";
        }
        // Drops the trailing & left by the loop; the empty check above keeps this from running on
        // "".
        q = q.substring(0, q.length() - 1);
        return q;
    }
}
