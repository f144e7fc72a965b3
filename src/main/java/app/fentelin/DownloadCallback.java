/*
 * Reports to a caller whether a map download produced a usable graph.
 */
package app.fentelin;

public interface DownloadCallback
{
	void onResult(boolean success);
}
