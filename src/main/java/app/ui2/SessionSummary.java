/*
 * Holds one open session's display name and its id, both as strings.
 */
package app.ui2;

public class SessionSummary
{
 public	String	name;
 public	String	sessionId;
	
	public SessionSummary(String name, String sessionId)
	{super();	
		this.name = name;
		this.sessionId = sessionId;
	}
}
