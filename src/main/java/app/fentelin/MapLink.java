/*
 * Raw link between two nodes as read from JSON; buildEdges turns direction into one or two edges.
 */
package app.fentelin;

public class MapLink
{
	public MapNode from;
	public MapNode to;
	public int type;
	public int direction;

	public MapLink(MapNode from, MapNode to, int type, int direction)
	{
		this.from = from;
		this.to = to;
		this.type = type;
		this.direction = direction;
	}
}
