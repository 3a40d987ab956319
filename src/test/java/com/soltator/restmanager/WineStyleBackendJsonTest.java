/*
 * Parses one wine-style JSON object with the app's shared GsonProvider.gson, not a fresh Gson, so
 * whatever that instance is configured with takes part. The test checks that top-level ids and
 * names arrive in WineStyleBackend. It also checks the nested grape, food, region and image
 * objects and the arrays of bare ids.
 */
package com.soltator.restmanager;

import static org.junit.Assert.assertEquals;

import com.soltator.restmanager.vivinomodels.FoodBackend;
import com.soltator.restmanager.vivinomodels.WineStyleBackend;

import org.junit.Test;

import json.GsonProvider;

/** The wine-style stream the reference-data refresh reads parses into the style backend. */
public class WineStyleBackendJsonTest {
	@Test
	public void styleJsonFillsTheStoredStyleAndItsLinks() {
		String json = "{\"id\":12,\"name\":\"Rioja Red\",\"region_id\":4,"
				+ "\"grapes\":[{\"id\":5,\"typically\":true}],"
				+ "\"interesting_facts\":[\"Aged in oak\"],\"related_wine_styles\":[13,14],"
				+ "\"food\":[{\"id\":3,\"name\":\"Lamb\",\"background_image\":{\"location\":\"img/lamb.jpg\"}}],"
				+ "\"region\":{\"id\":4,\"name\":\"Rioja\",\"grapes\":[5,6]},"
				+ "\"background_image\":{\"location\":\"img/rioja.jpg\"}}";

		WineStyleBackend style = GsonProvider.gson.fromJson(json, WineStyleBackend.class);

		// Ids come back boxed as Long, so the expected values are boxed too.
		assertEquals(Long.valueOf(12), style.getId());
		assertEquals("Rioja Red", style.getName());
		assertEquals(Long.valueOf(4), style.getRegion_id());
		// The grape entry's "typically": true must reach the grape object as Boolean.TRUE.
		assertEquals(Boolean.TRUE, style.grapes.get(0).typically);
		assertEquals(Long.valueOf(5), style.grapes.get(0).getId());
		// related_wine_styles holds bare ids [13, 14], so its size is 2.
		assertEquals(2, style.related_wine_styles.size());
		FoodBackend food = style.food.get(0);
		assertEquals("img/lamb.jpg", food.background_image.getLocation());
		// The region's grapes are the bare ids [5, 6]; index 1 gives 6.
		assertEquals(Long.valueOf(6), style.region.grapes.get(1));
		assertEquals("img/rioja.jpg", style.background_image.getLocation());
	}
}
