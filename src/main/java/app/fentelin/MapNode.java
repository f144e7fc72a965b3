/*
 * One map point parsed from JSON. Its coordinates are multiplied by the density so they match
 * scaled floor images, and priority multiplies the cost of edges leaving it.
 */
package app.fentelin;

import org.json.JSONException;
import org.json.JSONObject;

public class MapNode
{
	public MapFloor floor;
	public String name;
	public int id;
	public int x;
	public int y;
	public int priority;
	public String externalReference;

	public MapNode(JSONObject source, int density) throws JSONException
	{
		this.name = source.getString("name");
		this.id = source.getInt("id");
		this.x = source.getInt("x") * density;
		this.y = source.getInt("y") * density;
		this.priority = source.getInt("priority");
		this.externalReference = source.getString("externalReference");
	}
}
