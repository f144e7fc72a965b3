/*
 * Directed, weighted connection between two map nodes, used by the path search; its cost is fixed
 * when the edge is built, from the straight-line distance scaled by the start node's priority.
 */
package app.fentelin;

public class Edge
{
	public MapNode from;
	public MapNode to;
	public int cost;

	public Edge(MapNode from, MapNode to)
	{
		this.from = from;
		this.to = to;
		// Example: from (0,0) to (3,4) with priority 2 gives 5 × 2 = 10; any fraction is
		// truncated, and priority 0 makes the edge free.
		this.cost = (int)(Edge.distance(from, to) * from.priority);
	}

	/**
	 * Calculates the euclidean distance between two nodes,
	 * that is, the square root of the sum of squares of the
	 * x and y differences
	 *
	 * @param a First node to calculate distance between
	 * @param b Second node to calculate distance between
	 * @return Distance between the nodes
	 */
	public static double distance(MapNode a, MapNode b)
	{
		int dx = b.x - a.x;
		int dy = b.y - a.y;

		return Math.sqrt(Math.abs((dx * dx) + (dy * dy)));
	}
}
