/*
 * Checks CarrierServiceUtils in three ways: the order its comparator puts carrier services in, how
 * a cart's service type follows the service whose system id the cart has selected, and how a
 * pickup location becomes text. Services come from a small helper that leaves cart_total null when
 * no price is given.
 */
package app.checkout4;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.CartTotal;
import com.soltator.restmanager.jsonModels.Address;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.PickupLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarrierServiceUtilsTest {
	/**
	 * A null price leaves cart_total unset, which gives a service with no shipping amount.
	 */
	private static CarrierService service(String id, String type, String price) {
		CarrierService service = new CarrierService();
		service.carrierServiceSystemId = id;
		service.service_type = type;
		if (price != null) {
			service.cart_total = new CartTotal();
			service.cart_total.shipping_amount = new BigDecimal(price);
		}
		return service;
	}

	@Test
	public void servicesSortByTypeThenPriceAndCartTypeFollowsTheSelectedService() {
		CarrierService relay = service("r", "RELAY", "1.00");
		CarrierService expensiveStandard = service("s2", "standard", "9.00");
		CarrierService express = service("e", "express", "5.00");
		CarrierService cheapStandard = service("s1", "standard", "3.00");
		CarrierService unpriced = service("s3", "standard", null);
		List<CarrierService> services = new ArrayList<>(Arrays.asList(relay, expensiveStandard, express, unpriced, cheapStandard));

		// Expected order: standard services first by shipping amount (3.00, then 9.00, then the
		// unpriced one), then express, then RELAY. The relay comes last even though it is cheapest
		// at 1.00.
		services.sort(CarrierServiceUtils.serviceComparator);

		assertEquals(Arrays.asList(cheapStandard, expensiveStandard, unpriced, express, relay), services);

		CartBackend cart = new CartBackend();
		cart.carrier_service_details = new ArrayList<>(services);
		// Selecting "r" matches the relay service in carrier_service_details, so the cart's type
		// is RELAY.
		cart.carrier_service_system_id = "r";
		assertEquals(CarrierServiceUtils.ServiceType.RELAY, CarrierServiceUtils.getServiceType(cart));
		cart.carrier_service_system_id = "e";
		assertEquals(CarrierServiceUtils.ServiceType.EXPRESS, CarrierServiceUtils.getDeliveryType(cart));
		// With no selected id, no service matches and the type falls back to OTHER.
		cart.carrier_service_system_id = null;
		assertEquals(CarrierServiceUtils.ServiceType.OTHER, CarrierServiceUtils.getServiceType(cart));
	}

	@Test
	public void pickupInformationLeavesOutMissingParts() {
		PickupLocation location = new PickupLocation();
		location.name = "Corner shop";
		location.address = new Address();
		location.address.street = "1 Main St";
		location.address.postalCode = "12345";
		location.address.locality = "Springfield";

		// The lines are the name, then the street, then the postal code and locality joined by a
		// space.
		assertEquals("Corner shop\n1 Main St\n12345 Springfield", CarrierServiceUtils.getPickupInformation(location));

		location.address = null;
		// Missing parts are dropped along with their line breaks; a null location gives an empty
		// string.
		assertEquals("Corner shop", CarrierServiceUtils.getPickupInformation(location));
		assertEquals("", CarrierServiceUtils.getPickupInformation(null));
	}
}
