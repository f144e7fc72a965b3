/*
 * Builds one floor from its JSON record and folds the density into both the image file name and
 * floorNumber.
 */
package app.fentelin;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MapFloor
{
	public int id;
	public String name;
	public String fileName;
	public int level;

	public int floorNumber;

	public MapFloor(JSONObject source, int density) throws JSONException
	{
		this.id = source.getInt("id");
		this.name = source.getString("name");
		this.fileName = source.getString("filename");
		this.level = source.getInt("level");

		// Prefix the file name with the density
		if (density != 1)
		{
			this.fileName = String.format(Locale.ENGLISH,
					"%d_%s",
					density,
					this.fileName);
		}

		// RouteStep.render uses this value as its drawing scale factor.
		this.floorNumber = density;
	}
}
