/*
 * Builds one fixed backend vintage graph, with the region linked into the wine and the wine and
 * label image linked into the vintage, plus statistics. Each call returns a new object tree, so a
 * test can change it without affecting another test.
 */
package model;

import android.net.Uri;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;

/** Test data: the server's Barolo 2015 (vintage 101 of wine 11, style 3, Cantina Rossi, Piemonte) with its label image and ratings. */
public final class BackendWines {
	/**
	 * VintageUtilsTest reads back the values set here, so changing one means changing that test's
	 * expectations.
	 */
	public static VintageBackend barolo2015() {
		RegionBackend region = new RegionBackend();
		region.setId(5L);
		region.setName("Piemonte");
		region.setCountry("it");
		WineBackend wine = new WineBackend();
		wine.setId(11L);
		wine.setName("Barolo");
		wine.setType_id(WineType.RED);
		wine.setStyle_id(3L);
		wine.region = region;
		wine.winery = new WineryBackend();
		wine.winery.setName("Cantina Rossi");
		WineImageBackend image = new WineImageBackend();
		// The location and the large variation are given without a scheme; VintageUtilsTest
		// expects the stored location to keep that form and the large variation to gain https.
		image.setLocation("//images.example/labels/1.jpg");
		image.variations = new ImageVariations();
		image.variations.large = Uri.parse("//images.example/labels/1_large.jpg");
		VintageBackend vintage = new VintageBackend();
		vintage.setId(101L);
		vintage.setName("Barolo 2015");
		vintage.setYear("2015");
		vintage.wine = wine;
		vintage.image = image;
		vintage.statistics = new com.soltator.databasemanager.vivinomodels.VintageStatistics(null, 4.2f, 120, null);
		return vintage;
	}
}
