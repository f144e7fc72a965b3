/*
 * Contract for a string data source that can be reloaded and asked whether it has loaded.
 */
package app.util;

public interface DataProvider {
	String getData();
	void refresh();
	boolean isLoaded();
}
