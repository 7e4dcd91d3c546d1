package app.core;

import android.util.SparseArray;

public final class LevelNode {
    public final SparseArray children;
    public TreeKey value;

    public LevelNode(int capacity) {
        this.children = new SparseArray(capacity);
    }

    public final void insertAt(TreeKey treeKey, int start, int end) {
        LevelNode nextNode;
        int key = treeKey.keyAt(start);
        SparseArray sparseArray = this.children;
        LevelNode child = sparseArray == null ? null : (LevelNode)sparseArray.get(key);
        if (child == null) {
            child = new LevelNode(1);
            this.children.put(treeKey.keyAt(start), (Object)child);
        }
        if (end > start) {
            int next = start + 1;
            nextNode = child;
            nextNode.insertAt(treeKey, next, end);
        } else {
            child.value = treeKey;
        }
    }
}
