/*
 * Walks a source collection with a cursor object. attach creates the cursor's holder when absent,
 * links the source, records the source's modification count and sets a fresh LinkedIterator. next
 * compares that recorded count with the source's current one and throws
 * ConcurrentModificationException on mismatch. Otherwise it returns the data of the element at the
 * holder's index and advances the index, throwing NoSuchElementException once the index reaches
 * the bound stored on the source's counter.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

final class ListCursor {
	static final void unsupported(Object o) {
		throw new UnsupportedOperationException();		
	}

	static final Object next(Object o) {
		try {
			if ((((Buffer2) ((ByteBuffer2) o).holder).count * -897113307) != (((CounterHolder) ((Chain) ((Chain) o).source).counter).modCount * 440133793)) {
				throw new ConcurrentModificationException();
			}
		}
		catch (UnsupportedOperationException e) {
			throw e;
		}


		if ((((CounterHolder) ((ByteBuffer2) o).holder).index * -767292385) < (((Buffer2) ((Chain) ((Chain) o).source).counter).value * 1656389381)) {
			Object value = ((ByteBuffer2) ((Object[]) ((ByteBuffer2) ((Chain) o).source).data)[((CounterHolder) ((ByteBuffer2) o).holder).index * -767292385]).data;

			((CounterHolder) ((ByteBuffer2) o).holder).index += 2072539103;

			return value;
		}
		else {
			throw new NoSuchElementException();
		}
	}

	private static final void ensureCursor(Object o) {
		try {
			if (((ByteBuffer2) o).holder == null) {
				((ByteBuffer2) o).holder = new CounterHolder();
			}
		}
		catch (UnsupportedOperationException e) {
			throw e;
		}
	}

	/**
	 * Must run before next, because it creates the holder that next reads and records the count
	 * that next compares.
	 */
	static final Object attach(Object o, Object source) {
		ensureCursor(o);

		((Chain) o).source = source;
		((Buffer2) ((ByteBuffer2) o).holder).count = ((CounterHolder) ((Chain) source).counter).modCount * 440133793 * -1089191763;

		((ComponentHolder) o).iterator = new LinkedIterator(o);
		
		return o;
	}
}
