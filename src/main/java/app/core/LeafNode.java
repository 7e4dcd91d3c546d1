/*
 * Holds a single entry for IndexNode lookups. get compares keys with equals and ignores hash and
 * shift. put either replaces the leaf or hands both leaves to CompressedIndex.mergeLeaves.
 */
package app.core;

/** A trie leaf holding one key and its value. */
public final class LeafNode implements IndexNode {
    public final int count;
    public final Object key;
    public final Object value;

    public LeafNode(int count, Object key, Object value) {
        this.count = count;
        this.key = key;
        this.value = value;
    }

    @Override
    public Object get(int hash, int shift, Object key) {
        return this.key.equals(key) ? value : null;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public IndexNode put(int hash, int shift, Object key, Object value) {
        LeafNode leaf = new LeafNode(1, key, value);
        // An equal key gives a fresh leaf with count 1. A different key passes this leaf's own
        // hashCode together with the new hash and shift.
        return this.key.equals(key) ? leaf : CompressedIndex.mergeLeaves(this, this.key.hashCode(), leaf, hash, shift);
    }
}
