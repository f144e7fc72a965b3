/*
 * Receives the height to reserve for a header, as TablePagerAdapter does with its list spacers.
 */
package app.template;

public interface Navigable
{	
	public void setHeaderHeight(int _height);
}
