/*
 * Keeps one MultiTypeHolder, created once at class load, for shared use.
 */
package app.core;

public abstract class SharedHolder {
	public static final MultiTypeHolder sharedFlag = new MultiTypeHolder(9);
}
