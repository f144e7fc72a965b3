package app.template;

import java.util.HashMap;
import java.util.Map;

import app.json.annotations.JsonName;

/**
 * Data representing a page header
 */
public class PageHeader {
    @JsonName("headerType")
    public int headerType = -1 ;

    @JsonName("headerUrl")
    public String headerUrl = null;

    @JsonName("title")
    public String title = null;

    @JsonName("subtitle")
    public String subtitle = null;

    @JsonName("bodyType")
    public int bodyType = -1;

    @JsonName("footerType")
    public int footerType = -1;

    @JsonName("additionalQueryString")
    public HashMap<String, String> additionalQueryString = new HashMap<>();

    @JsonName("pluginData")
    public String pluginData = null;

    @JsonName("floorplanArguments")
    public FloorplanArguments floorplanArguments = new FloorplanArguments();


    /**
     * Joins entries as key=value pairs separated by '&', with no URL encoding; order follows
     * HashMap iteration and is not fixed. Empty map gives "".
     */
    public String buildQueryString(){
        String q = "";
        if(additionalQueryString.size() == 0){
            return q;
        }
        for (Map.Entry<String, String> entry : additionalQueryString.entrySet()) {
            q += entry.getKey() + "=" + entry.getValue() + "&";
        }
        // Drops the trailing '&' appended by the loop; safe because at least one entry exists
        // here.
        q = q.substring(0, q.length() - 1);
        return q;
    }
}
