/*
 * Computes shortest paths with Dijkstra's algorithm over a fixed list of directed edges. compute
 * must run first. It fills the distance and predecessor tables from one source: it repeatedly
 * settles the unsettled node with the smallest known distance and relaxes that node's outgoing
 * edges. pathTo then walks the predecessor table back from a destination. Each neighbour or cost
 * lookup scans the whole edge list, and nodes are matched by equals.
 */
package app.fentelin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Pathfinder
{
	private final List<Edge> edges;
	/**
	 * Nodes whose distance is final; neighbours skips them.
	 */
	private Set<MapNode> settled;
	private Set<MapNode> unsettled;
	/**
	 * Predecessor on the best path found so far; the source never has one.
	 */
	private Map<MapNode, MapNode> previousNode;
	/**
	 * Best known total cost from the source; an absent entry means unreached.
	 */
	private Map<MapNode, Integer> distances;

	public Pathfinder(List<Edge> edges)
	{
		// The edges are copied into a new list, so later changes to the caller's list do not
		// affect this search.
		this.edges = new ArrayList<Edge>(edges);
	}

	/**
	 * Updates current best known path distance to a neighbouring node,
	 * and previous nodes throughout the path to let us reconstruct
	 * the optimum path once we've reached the destination
	 *
	 * If no shorter path to neighbouring node is found, nothing is done
	 *
	 * @param node Node to use as a base for neighbouring nodes to update
	 */
	private void relax(MapNode node)
	{
		for(MapNode neighbour : neighbours(node))
		{
			// Example: a node at 10 with an edge costing 4 lowers a neighbour at 20 to 14; a
			// neighbour already at 14 is left unchanged because the test is strict.
			if(distance(neighbour) > distance(node) + cost(node, neighbour))
			{
				distances.put(neighbour, distance(node) + cost(node, neighbour));
				previousNode.put(neighbour, node);
				// Adding a node that is already unsettled has no effect, since this is a set.
				unsettled.add(neighbour);
			}
		}
	}

	/**
	 * Gets the cost of an edge. Throws a RuntimeException if there
	 * is no edge, as callers of this are always using neighbours()
	 *
	 * @param from Node to travel from
	 * @param to Node to travel to
	 * @return Cost of travel between 'from' and 'to'
	 */
	private int cost(MapNode from, MapNode to)
	{
		// When several edges join the same pair of nodes, the first one listed supplies the cost.
		for(Edge edge : edges)
		{
			if(edge.from.equals(from) && edge.to.equals(to))
			{
				return edge.cost;
			}
		}
		throw new RuntimeException("Should not happen");
	}

	/**
	 * Gets the node closest to the source of a set of nodes,
	 * according to most up to date distances from source
	 *
	 * @param nodes Nodes to examine
	 * @return The node closest to the source
	 */
	private MapNode closestNode(Set<MapNode> nodes)
	{
		MapNode min = null;
		for(MapNode node : nodes)
		{
			// Ties keep whichever node the set iterates first.
			if(min == null || distance(node) < distance(min))
			{
				min = node;
			}
		}
		return min;
	}

	/**
	 * Gets all neighbouring nodes that are valid to use in routes.
	 * That is, nodes that have not been settled to be proceeded from
	 *
	 * @param node Node to get neighbouring nodes around
	 * @return List of neighbouring nodes
	 */
	private List<MapNode> neighbours(MapNode node)
	{
		List<MapNode> neighbours = new ArrayList<MapNode>();
		for(Edge edge : edges)
		{
			// Edges into settled nodes are skipped, so each node is settled only once.
			if(edge.from.equals(node) && !isSettled(edge.to))
			{
				neighbours.add(edge.to);
			}
		}
		return neighbours;
	}

	/**
	 * Gets currently computed distance from path source to
	 * a certain node, in terms of edge costs
	 *
	 * @param destination Node to calculate distance to
	 * @return Current best total distance to a node
	 */
	private int distance(MapNode destination)
	{
		Integer d = distances.get(destination);
		if(d == null)
		{
			// Unreached nodes count as infinitely far, so any real path improves on them.
			return Integer.MAX_VALUE;
		}
		return d;
	}

	/**
	 * Performs Dijkstra's algorithm to construct a path tree
	 * from the specified source node
	 *
	 * @param source Node to start path tree from
	 */
	public void compute(MapNode source)
	{
		// Set-up buffers used for calculations
		settled = new HashSet<MapNode>();
		// The tables are rebuilt on every call, so one Pathfinder can be recomputed from a
		// different source.
		unsettled = new HashSet<MapNode>();
		distances = new HashMap<MapNode, Integer>();
		previousNode = new HashMap<MapNode, MapNode>();

		// Relax the source
		distances.put(source, 0);
		// The source starts at distance 0 with no predecessor.
		unsettled.add(source);

		// Relax nodes one by one until all have
		// been explored
		while(unsettled.size() > 0)
		{
			// Get closest node from source to explore
			MapNode node = closestNode(unsettled);

			// Settle, and remove from unsettled buffer
			settled.add(node);
			// The node is settled before relaxing so that its neighbours cannot lead back into it.
			unsettled.remove(node);

			// Relax neighbours
			relax(node);
		}
	}

	/**
	 * Retrieves the minimum cost path from a previously
	 * computed path tree
	 *
	 * @param destination Node to calculate optimal path to
	 * @return The shortest path to destination from source
	 */
	public LinkedList<MapNode> pathTo(MapNode destination)
	{
		// Set-up path buffer, to hold
		// final path (in reverse order)
		LinkedList<MapNode> path = new LinkedList<MapNode>();

		// Nodes with no defined previous
		// nodes are unreachable
		if(previousNode.get(destination) == null)
		{
			// Null covers unreachable nodes and also the source itself, which has no predecessor.
			return null;
		}

		// Add destination
		path.add(destination);


		// Reconstruct previous nodes to get
		// to the source node
		while(previousNode.get(destination) != null)
		{
			// The walk stops at the source, the only reached node without a predecessor.
			destination = previousNode.get(destination);
			path.add(destination);
		}

		// Reverse, since the path was built
		// from the destination back to the source
		Collections.reverse(path);
		// The result runs from source to destination, with both ends included.
		return path;
	}

	/**
	 * @param node Node to check for settled-ness
	 *
	 * @return Whether the node is settled
	 */
	private boolean isSettled(MapNode node)
	{
		return this.settled.contains(node);
	}
}
