package app.core;

public abstract class SharedHolder {
	public static final MultiTypeHolder sharedFactory = new MultiTypeHolder(9);
}
