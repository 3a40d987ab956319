/*
 * Checks that TextUtils.getFormattedAddress puts an Address's parts on separate lines in a fixed
 * order, with zip and city sharing one line. Blank or unset parts are dropped without leaving
 * empty lines.
 */
package com.soltator.views;

import static org.junit.Assert.assertEquals;

import com.soltator.databasemanager.othermodels.Address;

import org.junit.Test;

/** The delivery address as the order confirmation shows it. */
public class FormattedAddressTest {
	@Test
	public void linesInOrderWithZipBeforeCity() {
		Address address = new Address();
		address.name = "Ana Lind";
		address.street = "Storgatan 1";
		address.zip = "111 22";
		address.city = "Stockholm";
		address.country = "SE";

		assertEquals("Ana Lind\nStorgatan 1\n111 22 Stockholm\nSE", TextUtils.getFormattedAddress(address));
	}

	@Test
	public void emptyPartsAreLeftOut() {
		Address address = new Address();
		// A street of spaces counts as empty, just like the empty state and the fields left null.
		address.street = "  ";
		address.city = "Oslo";
		address.state = "";

		// Only the city is left, so there is no separator before or after it.
		assertEquals("Oslo", TextUtils.getFormattedAddress(address));
	}
}
