/*
 * A trie node keyed by ints. insertAt walks a TreeKey's keys from start to end inclusive, creates
 * any missing children along the way, and stores the key in the node for the last position.
 */
package app.core;

import android.util.SparseArray;

public final class LevelNode {
    public final SparseArray children;
    public TreeKey value;

    public LevelNode(int capacity) {
        this.children = new SparseArray(capacity);
    }

    /**
     * Example: keys 5 and 7 with start 0 and end 1 create child 5, then its child 7, whose value
     * becomes treeKey; the receiving node's own value is left untouched.
     */
    public final void insertAt(TreeKey treeKey, int start, int end) {
        int key = treeKey.keyAt(start);
        SparseArray sparseArray = this.children;
        LevelNode child = sparseArray == null ? null : (LevelNode)sparseArray.get(key);
        if (child == null) {
            child = new LevelNode(1);
            this.children.put(treeKey.keyAt(start), child);
        }
        if (end > start) {
            child.insertAt(treeKey, start + 1, end);
        } else {
            child.value = treeKey;
        }
    }
}
