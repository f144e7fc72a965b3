/*
 * Lets a view apply the help screen's secondary colour itself rather than as its background.
 */
package app.helpscreen;

public interface SecondaryColorable {

	public abstract void setSecondaryColor(int _color);
	
}
