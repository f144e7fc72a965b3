/*
 * Gson-mapped request: a start module, how many child levels and link hops to follow, and whether
 * to add its parent chain.
 */
package app.bundle;

import com.google.gson.annotations.SerializedName;

public class TraversalSpec {

    @SerializedName("templateId")
    public int templateId;

    @SerializedName("moduleId")
    public int moduleId;

    @SerializedName("queryDepth")
    public int queryDepth;

    @SerializedName("queryWidth")
    public int queryWidth;

    @SerializedName("includeParents")
    public boolean includeParents;
}
