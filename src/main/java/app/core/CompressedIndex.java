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
		int bitmap1 = 1 << ((hash >>> shift) & 31);
		int bitmap2 = this.bitmap;

		// missing
		if ((bitmap2 & bitmap1) == 0) {
			return null;
		}

		// index of the child in the array
		int index = Integer.bitCount((bitmap1 - 1) & bitmap2);

		return this.children[index].get(hash, shift + 5, key);
	}

	@Override
	public final int size() {
		return this.count;
	}

	@Override
	public final IndexNode put(int hash, int shift, Object key, Object value) {
		int bitmap1 = 1 << ((hash >>> shift) & 31);
		int bitmap2 = this.bitmap;
		int index = Integer.bitCount((bitmap1 - 1) & bitmap2);
		int count1 = this.count;
		IndexNode[] children1 = this.children;

		if ((bitmap2 & bitmap1) == 0) {
			IndexNode[] children2 = new IndexNode[(children1.length + 1)];
			System.arraycopy(children1, 0, children2, 0, index);
			children2[index] = new LeafNode(1, key, value);
			System.arraycopy(children1, index, children2, index + 1, (children1.length - index));
			return new CompressedIndex(bitmap2 | bitmap1, children2, count1 + 1);
		}
		IndexNode[] children2 = Arrays.copyOf(children1, children1.length);
		int newCount = (children2[index] = children1[index].put(hash, shift + 5, key, value)).size() + count1 - children1[index].size();
		return new CompressedIndex(bitmap2, children2, newCount);
	}

	public static CompressedIndex mergeLeaves(LeafNode left, int hash1, IndexNode node1, int hash2, int shift) {
		int index1 = (hash1 >>> shift) & 31;
		int bitmap1 = 1 << index1;
		int index2 = (hash2 >>> shift) & 31;
		int bitmap2 = 1 << index2;

		if (bitmap1 == bitmap2) {
			CompressedIndex merged = mergeLeaves(left, hash1, node1, hash2, shift + 5);
			return new CompressedIndex(
					bitmap1,
					new IndexNode[]{merged},
					merged.count
			);
		}

		// children are kept ordered by their bit index
		IndexNode first = left;
		if (index1 > index2) {
			first = node1;
			node1 = left;
		}
		return new CompressedIndex(
				bitmap2 | bitmap1,
				new IndexNode[]{first, node1},
				first.size() + node1.size()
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
