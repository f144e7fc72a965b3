/*
 * Builds a JSON view model of related modules from local module data. buildViewModel serialises
 * the spec's start module as the root, gathers related modules into a flat list, and attaches that
 * list, deduplicated and sorted, as the root's Results array. Related modules come from three
 * sources: a breadth-first walk over child modules (up to queryDepth levels) and single or multi
 * links (up to queryWidth hops), optional parent chains, and sub-queries that add fixed modules or
 * every module of a template before running their own walk. buildNodeJson serialises every module,
 * and modules are matched by their TemplateId:ModuleId pair.
 */
package app.bundle;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppConfig;

import app.model.Module;
import app.model.ModuleQueries;

public class ViewModelBuilder {

    private Context context;

    public ViewModelBuilder(Context context) {
        this.context = context;
    }

    /**
     * Reads TemplateId and ModuleId from obj. If one is missing, the error is logged and the node
     * is still returned with any unread id left at zero.
     */
    private TraversalNode createNode(JSONObject obj, int queryDepth, int queryWidth) {
        TraversalNode node = new TraversalNode(this);
        try {
            node.templateId = obj.getInt("TemplateId");
            node.moduleId = obj.getInt("ModuleId");
            node.queryDepth = queryDepth;
            node.queryWidth = queryWidth;
        } catch (JSONException ex) {
            Log.e("VIEWMODEL", "Failed to create traversal node", ex);
        }
        return node;
    }

    /**
     * Walks up the parent chain, nearest parent first, serialising each ancestor. It stops at the
     * top, at a module seen before, or when the chain loops back to the start, so a cycle can't
     * run forever; the start module itself is never in the list.
     */
    private ArrayList<JSONObject> collectParents(int templateId, int moduleId) {
        String startKey = String.format("%d:%d", templateId, moduleId);
        ArrayList<String> seenKeys = new ArrayList<String>();
        ArrayList<JSONObject> rl = new ArrayList<JSONObject>();

        Module module = ModuleQueries.getParentModule(context, templateId, moduleId);

        while (module != null) {

            String moduleKey = String.format("%d:%d", module.getTemplateId(), module.getModuleId());

            if (seenKeys.contains(moduleKey) || moduleKey.equals(startKey)) {
                break;
            }

            seenKeys.add(moduleKey);
            rl.add(buildNodeJson(module.getTemplateId(), module.getModuleId()));

            module = ModuleQueries.getParentModule(context, module.getTemplateId(), module.getModuleId());
        }

        return rl;
    }

    /**
     * Orders by TemplateId, then SortOrder, then ModuleId, e.g. (5, sort 2, module 9) comes before
     * (5, sort 3, module 1). If either object lacks a key, the pair counts as equal.
     */
    private static int compareNodes(JSONObject oa, JSONObject ob) {

        int aTemplateId, aModuleId, aSortOrder;
        int bTemplateId, bModuleId, bSortOrder;

        try {
            aTemplateId = oa.getInt("TemplateId");
            aModuleId = oa.getInt("ModuleId");
            aSortOrder = oa.getInt("SortOrder");
            bTemplateId = ob.getInt("TemplateId");
            bModuleId = ob.getInt("ModuleId");
            bSortOrder = ob.getInt("SortOrder");
        } catch (JSONException ex) {
            Log.e("VIEWMODEL", "Failed to compare results", ex);
            return 0;
        }

        if (aTemplateId < bTemplateId) { return -1; }
        else if (aTemplateId > bTemplateId) { return 1; }
        if (aSortOrder < bSortOrder) { return -1; }
        else if (aSortOrder > bSortOrder) { return 1; }
        if (aModuleId < bModuleId) { return -1; }
        else if (aModuleId > bModuleId) { return 1; }

        return 0;
    }

    /**
     * Each step to a child adds one to depth and each link or multilink hop adds one to width. A
     * node expands in a direction only while that count stays within its limit. Start nodes are
     * not returned, only nodes reached by at least one step.
     */
    private ArrayList<JSONObject> expandTraversal(ArrayList<JSONObject> startNodes, int queryDepth, int queryWidth) {

        ArrayList<JSONObject> results = new ArrayList<JSONObject>();

        if (queryDepth == 0 && queryWidth == 0) {
            return results;
        }

        Queue<TraversalNode> queue = new LinkedList<TraversalNode>();

        for (JSONObject node : startNodes) {
            queue.add(createNode(node, 0, 0));
        }

        // No visited set is kept, so a module reachable by several paths is enqueued and added
        // once per path; uniqueByKey below collapses those copies.
        while (queue.size() > 0) {

            TraversalNode node = queue.remove();

            // Example with queryDepth 1: start nodes (depth 0) enqueue their children at depth 1,
            // and those children enqueue nothing further because 2 exceeds 1.
            if (node.queryDepth + 1 <= queryDepth) {
                // take children
                ArrayList<Module> children = ModuleQueries.loadVisibleChildren(context, node.templateId, node.moduleId);
                for (Module child : children) {
                    // Children keep the parent's width, so a node reached by one link and then one
                    // child step carries depth 1 and width 1.
                    queue.add(createNode(buildNodeJson(child.getTemplateId(), child.getModuleId()), node.queryDepth + 1, node.queryWidth));
                }
            }

            if (node.queryWidth + 1 <= queryWidth) {
                // take links
                ArrayList<Module> linkedModules = ModuleQueries.getLinkedModules(context, node.templateId, node.moduleId);
                for (Module link : linkedModules) {
                    queue.add(createNode(buildNodeJson(link.getTemplateId(), link.getModuleId()), node.queryDepth, node.queryWidth + 1));
                }

                // Multilink map keys serve as the template id of the linked modules.
                HashMap<Integer, ArrayList<Module>> multiLinkMap = ModuleQueries.getMultilinkMap(context, node.templateId, node.moduleId);
                for (Integer key : multiLinkMap.keySet()) {
                    ArrayList<Module> multiLinkModules = multiLinkMap.get(key);
                    for (Module multiLinkModule : multiLinkModules) {
                        queue.add(createNode(buildNodeJson(key, multiLinkModule.getModuleId()), node.queryDepth, node.queryWidth + 1));
                    }
                }
            }

            if (node.queryDepth > 0 || node.queryWidth > 0) {
                results.add(buildNodeJson(node.templateId, node.moduleId));
            }
        }

        ArrayList<JSONObject> unique = uniqueByKey(results);
        return unique;
    }

    /**
     * Keeps the first object per TemplateId:ModuleId in input order. optInt keys a missing id as
     * 0, so objects lacking ids collapse together.
     */
    private static ArrayList<JSONObject> uniqueByKey(ArrayList<JSONObject> list) {
        LinkedHashMap<String, JSONObject> map = new LinkedHashMap<String, JSONObject>();
        for (JSONObject obj : list) {
            String key = obj.optInt("TemplateId") + ":" + obj.optInt("ModuleId");
            if (!map.containsKey(key)) {
                map.put(key, obj);
            }
        }
        return new ArrayList<JSONObject>(map.values());
    }

    /**
     * Serialises one module: its ids, its parent's ids (0 and 0 when there is no parent), flags,
     * sort order, and Images, Links, Strings and Multilinks maps keyed by the stringified number.
     * A JSONException stops filling and returns the fields set so far.
     */
    private JSONObject buildNodeJson(int templateId, int moduleId) {
        JSONObject result = new JSONObject();
        try {
            result.put("TemplateId", templateId);
            result.put("ModuleId", moduleId);

            Module parentModule = ModuleQueries.getParentModule(context, templateId, moduleId);
            if (parentModule != null) {
                result.put("ParentTemplateId", parentModule.getTemplateId());
                result.put("ParentModuleId", parentModule.getModuleId());
            } else {
                result.put("ParentTemplateId", 0);
                result.put("ParentModuleId", 0);
            }

            result.put("Flags", ModuleQueries.getModuleFlags(context, templateId, moduleId));
            result.put("SortOrder", ModuleQueries.getSortOrderById(context, templateId, moduleId));

            JSONObject imagesJson = new JSONObject();
            HashMap<Integer, String> imagesMap = ModuleQueries.getImageFileNames(context, templateId, moduleId);
            for (Integer key : imagesMap.keySet()) {
                imagesJson.put(String.valueOf(key), imagesMap.get(key));
            }
            result.put("Images", imagesJson);

            ArrayList<Module> linkedModules = ModuleQueries.getLinkedModules(context, templateId, moduleId);
            JSONObject singleLinks = new JSONObject();
            for (Module module : linkedModules) {
                // Keyed by linked template id, so two links to modules of the same template leave
                // only the later one.
                singleLinks.put(String.valueOf(module.getTemplateId()), module.getModuleId());
            }
            result.put("Links", singleLinks);

            JSONObject stringsJson = new JSONObject();
            HashMap<Integer, String> stringsMap = ModuleQueries.getModuleStrings(context, templateId, moduleId);
            for (Integer key : stringsMap.keySet()) {
                stringsJson.put(String.valueOf(key), stringsMap.get(key));
            }
            result.put("Strings", stringsJson);

            JSONObject multiLinkJson = new JSONObject();
            HashMap<Integer, ArrayList<Module>> multiLinkMap = ModuleQueries.getMultilinkMap(context, templateId, moduleId);
            for (Integer key : multiLinkMap.keySet()) {
                JSONArray multiLinkArrayJson = new JSONArray();
                ArrayList<Module> multiLinkModules = multiLinkMap.get(key);
                for (Module multiLinkModule : multiLinkModules) {
                    JSONObject mlModuleValue = new JSONObject();
                    mlModuleValue.put("ModuleId", multiLinkModule.getModuleId());
                    // A multilink entry's SortOrder comes from the module's level, not from
                    // getSortOrderById.
                    mlModuleValue.put("SortOrder", multiLinkModule.getLevel());
                    multiLinkArrayJson.put(mlModuleValue);
                }
                multiLinkJson.put(String.valueOf(key), multiLinkArrayJson);
            }
            result.put("Multilinks", multiLinkJson);
        } catch (JSONException ex) {
            Log.e("VIEWMODEL", "Failed to populate view model result", ex);
        }
        return result;
    }

    /**
     * Copies each entry with its value turned into a string, and a null map gives an empty object.
     * A null value throws inside the loop and the empty catch swallows it, so only the entries
     * copied before it are returned.
     */
    public JSONObject mapToJson(HashMap<String, Object> obj) {
        JSONObject result = new JSONObject();
        try {
            if (obj != null) {
                for (Map.Entry<String, Object> entry : obj.entrySet()) {
                    result.put(entry.getKey(), entry.getValue().toString());
                }
            }
        } catch (Exception ex) {}
        return result;
    }

    /**
     * The root is the serialised start module. Results holds the root only if a walk or sub-query
     * reaches it again.
     */
    public JSONObject buildViewModel(CompoundTraversalSpec spec) {

        AppConfig config = AppConfig.getInstance(context);
        JSONObject root = buildNodeJson(spec.templateId, spec.moduleId);

        ArrayList<JSONObject> results = new ArrayList<JSONObject>();
        // Tracks only sub-query modules; duplicates of main-walk results are removed by
        // uniqueByKey at the end.
        ArrayList<String> seenKeys = new ArrayList<String>();
        results.addAll(expandTraversal(new ArrayList<JSONObject>(Arrays.asList(root)), spec.queryDepth, spec.queryWidth));

        if (spec.includeParents) {
            results.addAll(collectParents(spec.templateId, spec.moduleId));
        }

        ArrayList<TraversalSpec> subQueries = spec.subQueries;
        for (TraversalSpec subQuery : subQueries) {

            // Sub-queries without a positive template id are ignored entirely, including their
            // walk.
            if (subQuery.templateId < 1) {
                continue;
            }

            // A positive moduleId names one module. Otherwise every module id AppConfig holds for
            // the template is added, and a template with none skips the sub-query entirely.
            if (subQuery.moduleId > 0) {

                String subQueryKey = String.format("%d:%d", subQuery.templateId, subQuery.moduleId);

                if (seenKeys.contains(subQueryKey)) {
                    continue;
                }

                results.add(buildNodeJson(subQuery.templateId, subQuery.moduleId));
                seenKeys.add(subQueryKey);

                if (subQuery.includeParents) {
                    results.addAll(collectParents(subQuery.templateId, subQuery.moduleId));
                }
            } else {
                HashSet<Integer> moduleIds = config.getModuleIdsForTemplate(subQuery.templateId);

                if (moduleIds.isEmpty()) {
                    continue;
                }

                ArrayList<JSONObject> subQueryResults = new ArrayList<JSONObject>();
                for (Integer moduleId : moduleIds) {
                    String subQueryKey = String.format("%d:%d", subQuery.templateId, moduleId);
                    if (seenKeys.contains(subQueryKey)) {
                        continue;
                    }

                    subQueryResults.add(buildNodeJson(subQuery.templateId, moduleId));
                    seenKeys.add(subQueryKey);

                    if (subQuery.includeParents) {
                        subQueryResults.addAll(collectParents(subQuery.templateId, moduleId));
                    }
                }

                results.addAll(subQueryResults);
            }

            // The walk starts from everything gathered so far, including the main results and
            // earlier sub-queries, not just this sub-query's modules. With depth and width both 0
            // it adds nothing.
            results.addAll(expandTraversal(results, subQuery.queryDepth, subQuery.queryWidth));
        }

        ArrayList<JSONObject> unique = uniqueByKey(results);
        Collections.sort(unique, (a, b) -> compareNodes(a, b));

        try {
            root.put("Results", new JSONArray(unique));
        } catch (JSONException ex) {
            Log.e("VIEWMODEL", "Failed to add results", ex);
        }

        return root;
    }
}
