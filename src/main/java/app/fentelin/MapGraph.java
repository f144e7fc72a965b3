/*
 * Holds the parsed campus map as a graph and answers routing queries over it. The constructor
 * parses floors, nodes, links and selectable nodes from one JSON object in a fixed order, then
 * derives directed edges from the links. getRouteSteps runs a Pathfinder over those edges and cuts
 * the resulting node path into per-floor RouteSteps, which describeStep turns into text. One graph
 * is shared through the static instance, which MapDownloadTask sets once a download is parsed.
 * JSON errors reach callers only as a plain Exception from the constructor.
 */
package app.fentelin;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapGraph
{
	/**
	 * Package-visible so MapDownloadTask can assign the freshly parsed graph directly; null until
	 * then or after clearInstance.
	 */
	static MapGraph instance;

	public SparseArray<MapNode> nodesById;
	public SparseArray<MapFloor> floorsById;

	public ArrayList<MapLink> links;
	/**
	 * Nodes listed under "selectable", sorted by name through NaturalOrderComparator.
	 */
	public ArrayList<MapNode> selectableNodes;

	private ArrayList<Edge> edges;
	private ArrayList<MapNode> allNodes;

	/**
	 * Gets an instance of the MapGraph
	 *
	 * @return The current generated MapGraph or NULL
	 */
	public static synchronized MapGraph getInstance()
	{
		return MapGraph.instance;
	}

	public static synchronized void clearInstance()
	{
		MapGraph.instance = null;
	}

	/**
	 * Initiates download of mapping data from the fentelin server
	 *
	 * @param callback Callback to receive the result
	 */
	public static void download(Context context, DownloadCallback callback, String campusName)
	{
		// The server base comes from the stmary.fentelin system property, with the built-in
		// default when it is unset; the campus name becomes the last path segment.
		String url = String.format(
				Locale.ENGLISH,
				"%s/Editor/DownloadData/%s", System.getProperty("stmary.fentelin", "http://fentelin.example"),
				campusName);

		MapDownloadTask refresh = new MapDownloadTask(url, callback, context);
		// The outcome arrives through callback, after MapDownloadTask has stored any parsed graph
		// as the shared instance.
		refresh.execute();
	}

	public MapGraph(Context context, JSONObject source, int density) throws Exception
	{
		try
		{
			parse(context, source, density);
		}
		catch (JSONException e)
		{
			// The JSON cause is dropped, so callers see only a generic Exception.
			throw new Exception();
		}
	}

	/**
	 * Gets a description of the specified route step
	 *
	 * @param route Reference to route step list
	 * @param step Index of step that description is sought for
	 * @return Description of the step
	 */
	public static String describeStep(ArrayList<RouteStep> route, int step)
	{
		// Special-case for last step, has slightly
		// different description
		if(route.get(step).last)
		{
			// The final step names its last node, which is the destination itself.
			return "Walk to " + route.get(step).nodes.get(route.get(step).nodes.size() - 1).name;
		}

		String upDown = route.get(step).up ? "up" : "down";

		// Description of other steps includes stairwell,
		// and destination floor
		MapNode stairwell = route.get(step).nodes.get(route.get(step).nodes.size() - 1);
		// Only the last step lacks a following step, and that case returned above, so step + 1
		// exists here; example output: "Take the Stair B up to Level 2".
		MapFloor floor = route.get(step + 1).floor;
		return String.format(Locale.ENGLISH, "Take the %s %s to %s", stairwell.name, upDown, floor.name);
	}

	/**
	 * @param source Root node to parse mapping data from
	 * @throws JSONException
	 */
	private void parseLinks(JSONObject source) throws JSONException
	{
		// Prep the buffer
		links = new ArrayList<MapLink>();

		// Parse all links
		JSONArray json = source.getJSONArray("links");
		for (int i = 0; i < json.length(); i++)
		{
			JSONObject current = json.getJSONObject(i);
			// Node ids with no parsed node resolve to null here instead of failing.
			MapLink link = new MapLink(
					nodesById.get(current.getInt("node1")),
					nodesById.get(current.getInt("node2")),
					current.getInt("type"),
					current.getInt("dir"));
			links.add(link);
		}
	}

	/**
	 * Parses mapping data from a JSON source
	 *
	 * @param source Root JSON node to parse
	 * @throws JSONException
	 */
	private void parse(Context context, JSONObject source, int density) throws JSONException
	{
		// Order matters: nodes look up their floor, and links and selectable entries look up
		// nodes, so each table is parsed before the ones that refer to it; edges come last because
		// they are derived from links.
		parseFloors(context, source, density);
		parseNodes(source, density);
		parseLinks(source);
		parseSelectable(source);

		buildEdges();
	}

	/**
	 * @param source Root node to parse mapping data from
	 * @throws JSONException
	 */
	private void parseFloors(Context context, JSONObject source, int density) throws JSONException
	{
		JSONArray json = source.getJSONArray("maps");
		floorsById = new SparseArray<MapFloor>();
		for(int i = 0; i < json.length(); i++)
		{
			JSONObject current = json.getJSONObject(i);
			MapFloor floor = new MapFloor(current, density);
			// A repeated floor id replaces the earlier floor.
			floorsById.put(floor.id, floor);
		}
	}

	/**
	 * @param source Root node to parse mapping data from
	 * @throws JSONException
	 */
	private void parseNodes(JSONObject source, int density) throws JSONException
	{
		// Prep the buffer
		nodesById = new SparseArray<MapNode>();
		allNodes = new ArrayList<MapNode>();

		// Parse all nodes
		JSONArray json = source.getJSONArray("nodes");
		for(int i = 0; i < json.length(); i++)
		{
			JSONObject current = json.getJSONObject(i);
			MapNode node = new MapNode(current, density);
			// The "map" field holds the floor id; floors must already be parsed, or this is null.
			node.floor = floorsById.get(current.getInt("map"));
			nodesById.put(node.id, node);
			allNodes.add(node);
		}
	}

	/**
	 * @param source Root node to parse mapping data from
	 * @throws JSONException
	 */
	private void parseSelectable(JSONObject source) throws JSONException
	{
		// Prep the buffer
		selectableNodes = new ArrayList<MapNode>();

		// Parse all selectable node IDs
		JSONArray selectable = source.getJSONArray("selectable");

		for (int n = 0; n < selectable.length(); n++)
		{
			// An id with no parsed node adds null to the list.
			selectableNodes.add(nodesById.get(selectable.getInt(n)));
		}

		// Sort the nodes
		Collections.sort(selectableNodes, new NaturalOrderComparator(this));
	}

	/**
	 * Finds a path between two nodes using Dijkstra's algorithm
	 *
	 * @param start ID of node path starts from
	 * @param end ID of node path ends at
	 * @return List of nodes on shortest path from start to finish
	 */
	private LinkedList<MapNode> findPath(int start, int end)
	{
		// Initialise algorithm object
		Pathfinder dijkstra = new Pathfinder(edges);

		// Perform Dijkstra's
		dijkstra.compute(nodesById.get(start));

		// Retrieve optimal path and return
		return dijkstra.pathTo(nodesById.get(end));
	}

	/**
	 * Constructs edges from the currently parsed links.
	 * Takes links' .direction into account
	 */
	private void buildEdges()
	{
		// Prep buffer
		edges = new ArrayList<Edge>();

		// Create edges for all links
		for(MapLink link : links)
		{
			// Take intrinsic link
			// direction into account
			if(link.direction == 1)
			{
				// Direction 1 allows travel only from link.from to link.to.
				Edge edge = new Edge(link.from, link.to);
				edges.add(edge);
			}
			else if(link.direction == 2)
			{
				// Direction 2 allows travel only in reverse, from link.to to link.from.
				Edge edge = new Edge(link.to, link.from);
				edges.add(edge);
			}
			else
			{
				// Any other direction value makes the link two-way as a pair of opposite edges;
				// each edge's cost uses its own start node's priority, so the two directions can
				// cost differently.
				Edge edge1 = new Edge(link.from, link.to);
				edges.add(edge1);

				Edge edge2 = new Edge(link.to, link.from);
				edges.add(edge2);
			}
		}
	}

	/**
	 * Gets a list of RouteSteps from the optimum path
	 * between two nodes
	 *
	 * @param startId ID of path's starting node
	 * @param endId ID of path's finishing node
	 * @return RouteSteps from start to finish
	 */
	public ArrayList<RouteStep> getRouteSteps(int startId, int endId)
	{
		// Build route step list
		ArrayList<RouteStep> steps = new ArrayList<RouteStep>();

		// Get path and handle error
		LinkedList<MapNode> path = findPath(startId, endId);
		// An unreachable end, or an end equal to the start, gives a null path from Pathfinder and
		// therefore an empty step list.
		if (path == null || path.size() < 1)
		{
			return steps;
		}

		// -1 together with the null current forces a new step on the first node.
		int currentFloor = -1;
		RouteStep current = null;
		// Each run of consecutive nodes on one floor becomes one step, and returning to a floor
		// later starts a fresh step; example: floors A, A, B, B, A give three steps.
		for (MapNode node : path)
		{
			// When current floor changes, off to
			// a new route step
			if (current == null || node.floor.id != currentFloor)
			{
				// Determine up/down
				if (current != null)
				{
					// The previous step's direction is decided on leaving it: up when the next
					// floor's level is higher, down when it is lower or equal; the final step
					// keeps the constructor default.
					current.up = node.floor.level > current.floor.level;
				}

				// Create and store new step
				current = new RouteStep();
				current.floor = node.floor;
				steps.add(current);

				currentFloor = node.floor.id;
			}

			// Each route step contains all nodes
			// on current floor
			current.nodes.add(node);
		}

		// Mark first and last steps
		if (steps.size() > 0)
		{
			// A route on a single floor gets one step marked both first and last.
			steps.get(0).first = true;
			steps.get(steps.size() - 1).last = true;
		}

		return steps;
	}

	/**
	 * @param externalRef Alphanumeric ID code string
	 *
	 * @return The map node that matches the specified alphanumeric identifier
	 */
	public MapNode findNode(String externalRef)
	{
		// Linear scan by index; the match ignores case, the first match wins, and null is returned
		// when none match.
		for(int i = 0; i < nodesById.size(); i++)
		{
			int key = nodesById.keyAt(i);
			MapNode current = nodesById.get(key);
			if(current.externalReference.equalsIgnoreCase(externalRef))
			{
				return current;
			}
		}

		return null;
	}
}
