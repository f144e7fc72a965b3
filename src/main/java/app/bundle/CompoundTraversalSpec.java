/*
 * Gson-mapped traversal spec whose subQueries run after the main traversal in buildViewModel.
 */
package app.bundle;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CompoundTraversalSpec extends TraversalSpec {
    @SerializedName("subQueries")
    public ArrayList<TraversalSpec> subQueries = new ArrayList<TraversalSpec>();
}
