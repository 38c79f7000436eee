/*
 * Reversed ListIterator over one of two list views, chosen by mode. Mode 0 wraps a
 * MutableListWrapper's delegate and allows add, remove and set; mode 1 wraps a MatchResultList's
 * source and rejects every write with UnsupportedOperationException. Each move maps to the
 * opposite move on the underlying iterator, and indexes are mirrored around the view's last index.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

/**
 * Iterates a list backwards: forward moves of this iterator are backward
 * moves of the underlying one.
 */
public final class ListViewIterator implements ListIterator, kotlin.jvm.internal.markers.KMappedMarker {

	public final ListIterator iterator;
	public final Object list;
	/**
	 * 0 for the mutable wrapper, 1 for the read-only match list; set only by the constructors and
	 * used to pick the cast of list.
	 */
	public final int mode;


	public ListViewIterator(MutableListWrapper list, int index) {
		this.mode = 0;
		this.list = list;
		// The reversed start index passes through normalizeIndex before it positions the
		// underlying iterator.
		this.iterator = list.delegate.listIterator(CollectionUtils.normalizeIndex(index, list));
	}

	public ListViewIterator(MatchResultList list, int index) {
		this.mode = 1;
		this.list = list;
		this.iterator = ((List) list.source).listIterator(CollectionUtils.normalizeIndex(index, list));
	}

	@Override
	public void add(Object o) {
		switch (this.mode) {
			case 0:
				ListIterator iterator = this.iterator;
				iterator.add(o);
				// The underlying add leaves its cursor after the new element; stepping back puts
				// the cursor before it. In reversed order the element then sits behind the cursor,
				// so previous() returns it and next() is unaffected, as ListIterator.add requires.
				iterator.previous();
				return;
			default:
				throw new UnsupportedOperationException(
						"Operation is not supported for read-only collection");
		}
	}

	@Override
	public boolean hasNext() {
		switch (this.mode) {
			case 0:
				return this.iterator.hasPrevious();
			default:
				return this.iterator.hasPrevious();
		}
	}

	@Override
	public boolean hasPrevious() {
		switch (this.mode) {
			case 0:
				return this.iterator.hasNext();
			default:
				return this.iterator.hasNext();
		}
	}

	@Override
	public Object next() {
		switch (this.mode) {
			case 0:
				return this.iterator.previous();
			default:
				return this.iterator.previous();
		}
	}

	@Override
	public int nextIndex() {
		switch (this.mode) {
			case 0:
				MutableListWrapper list = (MutableListWrapper) this.list;
				// Indexes are mirrored: on a five-element list (last index 4) with the underlying
				// cursor at the end, previousIndex is 4, so the reversed nextIndex is 4 - 4 = 0.
				return ListUtilsKt.lastIndex(list) - this.iterator.previousIndex();
			default:
				MatchResultList list2 = (MatchResultList) this.list;
				return ListUtilsKt.lastIndex(list2) - this.iterator.previousIndex();
		}
	}

	@Override
	public Object previous() {
		switch (this.mode) {
			case 0:
				return this.iterator.next();
			default:
				return this.iterator.next();
		}
	}

	@Override
	public int previousIndex() {
		switch (this.mode) {
			case 0:
				MutableListWrapper list = (MutableListWrapper) this.list;
				// Same mirroring: an underlying nextIndex of 5 on a five-element list gives 4 - 5
				// = -1, the index before the first reversed element.
				return ListUtilsKt.lastIndex(list) - this.iterator.nextIndex();
			default:
				MatchResultList list2 = (MatchResultList) this.list;
				return ListUtilsKt.lastIndex(list2) - this.iterator.nextIndex();
		}
	}

	@Override
	public void remove() {
		switch (this.mode) {
			case 0:
				// Removes whatever the last next or previous call returned, since both map to
				// calls on the same underlying iterator.
				this.iterator.remove();
				return;
			default:
				throw new UnsupportedOperationException(
						"Operation is not supported for read-only collection");
		}
	}

	@Override
	public void set(Object o) {
		switch (this.mode) {
			case 0:
				this.iterator.set(o);
				return;
			default:
				throw new UnsupportedOperationException(
						"Operation is not supported for read-only collection");
		}
	}


}
