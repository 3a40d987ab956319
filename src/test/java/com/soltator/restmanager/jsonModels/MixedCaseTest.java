/*
 * Builds mixed cases from (vintage id, quantity) pairs and checks MixedCase.sameContents, which
 * compares the last preview with a new one. A MixedCaseWithCosts compares against a plain
 * MixedCase, and its total price plays no part in the result.
 */
package com.soltator.restmanager.jsonModels;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import org.junit.Test;

import java.util.ArrayList;

/** Whether a new preview of a mixed case holds the same wines as the last one. */
public class MixedCaseTest {

	/**
	 * One line of a case, with only the vintage's id and the quantity set.
	 */
	private static MixedContent content(long vintageId, int quantity) {
		MixedContent content = new MixedContent();
		content.item = new MixedCaseItem();
		content.item.vintage = new VintageBackend();
		content.item.vintage.setId(vintageId);
		content.quantity = quantity;
		return content;
	}

	/**
	 * Replaces the case's contents with the given lines and returns the same object, so a
	 * MixedCaseWithCosts passed in can be cast back by the caller.
	 */
	private static MixedCase mixedCase(MixedCase mixedCase, MixedContent... contents) {
		mixedCase.contents = new ArrayList<>();
		for (MixedContent content : contents) {
			mixedCase.contents.add(content);
		}
		return mixedCase;
	}

	@Test
	public void sameWinesInTheSameQuantitiesAreTheSameContents() {
		MixedCase last = mixedCase(new MixedCase(), content(1, 2), content(7, 4));
		MixedCaseWithCosts next = (MixedCaseWithCosts) mixedCase(new MixedCaseWithCosts(), content(1, 2), content(7, 4));
		// A price on the new case only, which must not make the contents differ.
		next.totalPrice = 99f;
		assertTrue(last.sameContents(next));
	}

	@Test
	public void anotherQuantityOrAnotherWineDiffers() {
		MixedCase last = mixedCase(new MixedCase(), content(1, 2), content(7, 4));
		// Each case changes one thing from the last case: vintage 7's quantity from 4 to 3, then
		// vintage 7 to 8 at quantity 4, then dropping the second line altogether.
		assertFalse(last.sameContents(mixedCase(new MixedCase(), content(1, 2), content(7, 3))));
		assertFalse(last.sameContents(mixedCase(new MixedCase(), content(1, 2), content(8, 4))));
		assertFalse(last.sameContents(mixedCase(new MixedCase(), content(1, 2))));
	}
}
