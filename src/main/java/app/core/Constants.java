/*
 * Holds a single int constant, assigned zero in a static initializer.
 */
package app.core;

public abstract class Constants {
	public static final int defaultValue;

	static {
		defaultValue = 0;
	}
}
