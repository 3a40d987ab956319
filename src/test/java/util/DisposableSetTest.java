package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DisposableSetTest {

	/** Values whose hash codes collide in groups, so probe chains form and wrap. */
	static final class Key {
		final int id;

		Key(int id) {
			this.id = id;
		}

		@Override
		public int hashCode() {
			return id % 7;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Key && ((Key) o).id == id;
		}
	}

	private static Set<Integer> held(DisposableSet<Key> set) {
		Set<Integer> ids = new HashSet<>();
		for (Object o : set.table) {
			if (o != null) {
				ids.add(((Key) o).id);
			}
		}
		return ids;
	}

	@Test
	public void removingKeepsTheRestReachable() {
		DisposableSet<Key> set = new DisposableSet<>();
		for (int i = 0; i < 100; i++) {
			assertTrue(set.add(new Key(i)));
		}
		assertFalse(set.add(new Key(5)));
		for (int i = 0; i < 100; i += 3) {
			assertTrue(set.remove(new Key(i)));
		}
		assertFalse(set.remove(new Key(0)));
		for (int i = 0; i < 100; i++) {
			// A removed key is gone; every other key is still found (re-adding it fails).
			assertEquals(i % 3 == 0, set.add(new Key(i)));
		}
		assertEquals(100, held(set).size());
		assertEquals(100, set.size());
	}
}
