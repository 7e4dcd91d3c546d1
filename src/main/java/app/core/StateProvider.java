package app.core;

/**
 * Reports a count and whether it is ready.
 */
public interface StateProvider {
	int getCount();
	boolean isReady();
}
