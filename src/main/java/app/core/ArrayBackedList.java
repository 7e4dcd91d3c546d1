/*
 * A growable list that keeps its items in a plain Object array plus a count: slots 0 to size-1 are
 * live and the rest of the array is spare capacity. Each mutator first calls ensureMutable, then
 * shifts or grows the array and bumps modCount; get only checks the index. When the array is full,
 * the new length comes from PathUtils.growCapacity and the live items are copied across.
 */
package app.core;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ArrayBackedList extends BaseMutableList implements RandomAccess
{
    /**
     * Backing storage that is replaced whenever the list grows, so a reference to it can go stale
     * after an add.
     */
    public Object[] elements;
    /**
     * Count of live items; it never exceeds elements.length.
     */
    public int size;

    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * Shared instance over the zero-length array, built with mutable false.
     */
    public static final ArrayBackedList EMPTY_LIST = new ArrayBackedList(EMPTY_ARRAY, 0, false);

    public ArrayBackedList(Object[] array, int size, boolean mutable) {
        super(mutable);
        this.elements = array;
        this.size = size;
    }

    @Override
    public void add(int index, Object element) {
        ensureMutable();
        // Unlike checkIndex, this accepts index == size, which appends at the end.
        if (index < 0 || index > size) {
            ErrorThrowers.throwIndexOutOfBounds(PathUtils.buildMessage(index, size, "Index:", ", Size:"));
            return;
        }
        // newSize is the slot the item now at index moves to; for size 3 and add(1, x), items at
        // 1..2 move to 2..3, freeing slot 1 for x and making size 4.
        int newSize = index + 1;
        if (size < elements.length) {
            // just add in the middle
            System.arraycopy(this.elements, index, this.elements, newSize, size - index);
        } else {
            // not enough size, create a bigger array
            Object[] resized = new Object[PathUtils.growCapacity(elements.length, 3, 2, 1, 10)];
            // The prefix and the tail are copied separately so the gap at index opens during the
            // copy itself.
            System.arraycopy(this.elements, 0, resized, 0, index);
            System.arraycopy(this.elements, index, resized, newSize, size - index);
            this.elements = resized;
        }
        this.elements[index] = element;
        ++this.size;
        ++this.modCount;
    }

    @Override
    public boolean add(Object element) {
        ensureMutable();
        if (this.size == this.elements.length) {
            // not enough space, resize array
            int newCapacity = PathUtils.growCapacity(this.elements.length, 3, 2, 1, 10);
            // Arrays.copyOf keeps the existing items and fills the extra slots with null.
            this.elements = Arrays.copyOf(this.elements, newCapacity);
        }
        this.elements[this.size++] = element;
        ++this.modCount;
        return true;
    }

    /**
     * Valid indices run from 0 to size-1; anything else goes to the out-of-bounds thrower with an
     * Index/Size message.
     */
    public final void checkIndex(int index) {
        if (index < 0 || index >= this.size) ErrorThrowers.throwIndexOutOfBounds(PathUtils.buildMessage(index, this.size, "Index:", ", Size:"));
    }

    @Override
    public GrowableList copyWithCapacity(int minSize) {
        // The new capacity must hold every live item.
        if (minSize < this.size) {
            ErrorThrowers.throwIllegalArgument(null);
            return null;
        }
        // minSize 0 can only pass the check when size is 0, so the shared empty array is used; for
        // size 3 and minSize 8, the copy has length 8 with slots 3..7 null.
        Object[] resized = (minSize == 0 ? EMPTY_ARRAY : Arrays.copyOf(this.elements, minSize));
        // The copy is mutable whatever this list's flag is.
        return new ArrayBackedList(resized, this.size, true);
    }

    @Override
    public Object get(int index) {
        checkIndex(index);
        return this.elements[index];
    }

    @Override
    public Object remove(int index) {
        ensureMutable();
        checkIndex(index);
        Object removed = this.elements[index];
        // Removing the last item needs no shift; for size 4 and remove(1), the two items at 2..3
        // move down to 1..2.
        if (index < this.size - 1) {
            System.arraycopy(this.elements, index + 1, this.elements, index, this.size - index - 1);
        }
        --this.size;
        ++this.modCount;
        return removed;
    }

    @Override
    public Object set(int index, Object element) {
        ensureMutable();
        checkIndex(index);
        Object previous = this.elements[index];
        this.elements[index] = element;
        // Replacing an item counts as a modification, like add and remove.
        ++this.modCount;
        return previous;
    }

    @Override
    public int size() {
        return this.size;
    }
}
