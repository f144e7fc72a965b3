/*
 * Builds a hash across chained appends by multiplying the running value, which starts at 1, by 31
 * and adding each item's code. Null objects add 0, booleans add 1 or 0, and the result depends on
 * append order.
 */
package app.signin;

public class HashBuilder {
	private static int PRIME = 31;
	private int hash = 1;
	
	public HashBuilder appendObject(Object object) {
		hash = (PRIME * hash) + (object == null ? 0 : object.hashCode());
		return this;
	}
	
	public int getHash() {
		return hash;
	}
	
	public final HashBuilder appendBoolean(boolean value) {
		hash = (PRIME * hash) + (value ? 1 : 0);
		return this;
	}
}
