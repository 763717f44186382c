/*
 * A growable array of non-null objects. Callers read `items` and `size` directly, and only the
 * first `size` slots hold entries.
 */
package unnamed;

public final class ItemList {

    /**
     * The array buffer into which the components of the list are stored.
     */
    Object[] items;
    private int growthPercent = 75;
	int size;
	
	
    public ItemList() {
        this(10, 75);
    }
    private ItemList(final int initialCapacity,
                     final int capacityIncrement) {
    	
        this.items = new Object[initialCapacity];
    }
    public final void add(final Object _item) {
        if (_item == null) {
            throw new IllegalArgumentException(
            "ArrayList cannot contain null.");
        }
        // When the buffer is full it grows by 75 percent, using integer division. For example,
        // length 10 becomes 10 + 750/100 = 17. For lengths 0 and 1 the increase rounds to zero, so
        // the bump below makes the new length one larger and the write at `size` stays in bounds.
        if (size >= items.length) {
            int newCapacity = items.length
                + ((items.length * growthPercent) / 100);
            if (newCapacity == items.length) {
                newCapacity++;
            }
            Object[] newObjects = new Object[newCapacity];
            System.arraycopy(items, 0, newObjects, 0, size);
            items = newObjects;
        }
        items[size] = _item;
        size++;
    }
}
