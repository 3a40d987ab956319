package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringDistanceTest {

	@Test
	public void countsSingleCharacterEdits() {
		assertEquals(0, StringDistance.distance("syrah", "syrah"));
		assertEquals(1, StringDistance.distance("malbec", "malbek"));
		assertEquals(2, StringDistance.distance("merlot", "merlto"));
		assertEquals(3, StringDistance.distance("", "cab"));
		assertEquals(1, StringDistance.distance("rioja", "riojas"));
	}
}
