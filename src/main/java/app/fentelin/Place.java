/*
 * Plain record for a named place, which starts out unselected.
 */
package app.fentelin;

public class Place
{
	public int id;
	public String name;
	public String label;
	public boolean selected;

	public Place()
	{
		this.selected = false;
	}
}
