/*
 * Bitmap-indexed inner node of a hash trie. Each level uses five bits of the key's hash, a set bit
 * in the 32-bit bitmap marks a present slot, and children are stored densely in bit order. Lookups
 * descend into the child for the slice. put returns a new node instead of changing this one, so
 * existing nodes can be shared. count caches the number of entries below.
 */
package app.core;

import java.util.Arrays;

public final class CompressedIndex implements IndexNode {
	public final int bitmap;
	public final IndexNode[] children;
	public final int count;

	public CompressedIndex(int bitmap, IndexNode[] children, int count) {
		this.bitmap = bitmap;
		this.children = children;
		this.count = count;
	}

	@Override
	public final Object get(int hash, int shift, Object key) {
		int bit = 1 << ((hash >>> shift) & 31);
		int bitmap = this.bitmap;

		// missing
		if ((bitmap & bit) == 0) {
			return null;
		}

		// index of the child in the array
		int index = Integer.bitCount((bit - 1) & bitmap);

		return this.children[index].get(hash, shift + 5, key);
	}

	@Override
	public final int size() {
		return this.count;
	}

	@Override
	public final IndexNode put(int hash, int shift, Object key, Object value) {
		int bit = 1 << ((hash >>> shift) & 31);
		int bitmap = this.bitmap;
		int index = Integer.bitCount((bit - 1) & bitmap);
		int count = this.count;
		IndexNode[] children = this.children;

		// Empty slot: a one-element-larger array gets a new leaf spliced in at its rank, which
		// keeps children in bit order.
		if ((bitmap & bit) == 0) {
			IndexNode[] newChildren = new IndexNode[(children.length + 1)];
			System.arraycopy(children, 0, newChildren, 0, index);
			newChildren[index] = new LeafNode(1, key, value);
			System.arraycopy(children, index, newChildren, index + 1, (children.length - index));
			return new CompressedIndex(bitmap | bit, newChildren, count + 1);
		}
		IndexNode[] newChildren = Arrays.copyOf(children, children.length);
		// The size change of the rebuilt child is applied to the total. For example, count 10 with
		// a child going from 3 to 4 gives 11.
		int newCount = (newChildren[index] = children[index].put(hash, shift + 5, key, value)).size() + count - children[index].size();
		return new CompressedIndex(bitmap, newChildren, newCount);
	}

	public static CompressedIndex mergeLeaves(LeafNode left, int hash1, IndexNode right, int hash2, int shift) {
		int index1 = (hash1 >>> shift) & 31;
		int bitmap1 = 1 << index1;
		int index2 = (hash2 >>> shift) & 31;
		int bitmap2 = 1 << index2;

		// Both hashes share this five-bit slice, so they are split one level deeper under a
		// single-child node.
		if (bitmap1 == bitmap2) {
			CompressedIndex merged = mergeLeaves(left, hash1, right, hash2, shift + 5);
			return new CompressedIndex(
					bitmap1,
					new IndexNode[]{merged},
					merged.count
			);
		}

		// children are kept ordered by their bit index
		IndexNode first = left;
		if (index1 > index2) {
			first = right;
			right = left;
		}
		return new CompressedIndex(
				bitmap2 | bitmap1,
				new IndexNode[]{first, right},
				first.size() + right.size()
		);

	}

	@Override
	public final String toString() {

		StringBuilder stringBuilder = new StringBuilder("CompressedIndex(");

		// bitmap in binary
		stringBuilder.append("bitmap=" + Integer.toBinaryString(bitmap) + " ");

		// children
		for (IndexNode node : children) {
			stringBuilder.append(node);
			stringBuilder.append(" ");
		}

		return stringBuilder.append(")").toString();
	}
}
