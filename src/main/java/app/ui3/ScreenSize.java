/*
 * Three screen size levels, each carrying a fixed integer from 0 to 2.
 */
package app.ui3;

enum ScreenSize {
	SMALL(0),
	MEDIUM(1),
	LARGE(2);

	private final int value;

	ScreenSize(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
