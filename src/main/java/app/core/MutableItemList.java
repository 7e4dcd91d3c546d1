package app.core;

import java.util.List;

/** The list of a repeated message field. */
public interface MutableItemList extends List {
}
