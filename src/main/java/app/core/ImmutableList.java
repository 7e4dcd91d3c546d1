package app.core;

import java.util.RandomAccess;

public abstract class ImmutableList extends ListBase implements RandomAccess {
	protected ImmutableList() {
		super(false);
	}
}
