/*
 * Mutable holder for a RecyclerView along with its index, offset, position and layout flag.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollState {
	public RecyclerView recyclerView;
	public int firstVisibleIndex;
	public int offset;
	public int position;
	public boolean needsLayout;
}
