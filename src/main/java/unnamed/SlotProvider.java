/*
 * Acquires a Delta for an index, offset and page, and releases it back.
 */
package unnamed;

interface SlotProvider {
	Delta acquire(int targetIdx, int offset, int pageNo);
	void release(Delta slot);
}
