/*
 * Random-access base list that passes false to its parent's constructor.
 */
package app.core;

import java.util.RandomAccess;

public abstract class ImmutableList extends BaseMutableList implements RandomAccess {
	protected ImmutableList() {
		super(false);
	}
}
