/*
 * A node of a hash trie. put returns a node, so an insert can replace the node it was called on.
 */
package app.core;

/** Node of a hash trie: shift is the bit position of this level within the hash. */
public interface IndexNode {
    Object get(int hash, int shift, Object key);

    int size();

    IndexNode put(int hash, int shift, Object key, Object value);
}
