/*
 * Checks, under Robolectric, that clicking the skip view of a wine-promo takeover hosted in a
 * PageHost activity marks its server banner as skipped, starts no activity and finishes the host.
 */
package com.soltator.fragments.takeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.soltator.fragments.PageHost;
import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.BannerAction;
import com.soltator.models.BannerType;
import com.soltator.models.Image;
import com.soltator.models.TakeoverBanner;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import soltator.web.app.R;

/** A takeover banner's skip button dismisses the banner without its promoted action. */
@RunWith(ManifestAppRunner.class)
public class TakeoverSkipTest {
	@Test
	public void skipPostsTheBannerAsSkippedAndClosesWithoutOpeningTheWine() {
		// The takeover needs a vintage and a top image before its view is built, so both are
		// filled with bare models and vintage id 101.
		TakeoverBanner banner = new TakeoverBanner();
		banner.vintage = new VintageBackend();
		banner.vintage.setId(101L);
		banner.top_image_url = new Image();
		Banner serverBanner = new Banner();
		serverBanner.type = BannerType.WINE_PROMO;
		Bundle arguments = new Bundle();
		// The fragment reads both banners from these argument keys, so the keys must match
		// exactly.
		arguments.putSerializable("takeover_banner", banner);
		arguments.putSerializable("server_banner", serverBanner);
		PageHost host = Robolectric.buildActivity(PageHost.class).setup().get();
		WinePromoFragment promo = new WinePromoFragment();
		promo.setArguments(arguments);
		// commitNow runs the transaction at once, so the fragment's view exists for the click
		// below.
		host.getSupportFragmentManager().beginTransaction().add(PageHost.CONTAINER, promo).commitNow();

		promo.getView().findViewById(R.id.skip).performClick();

		// The skip is recorded on the same Banner object passed in the arguments, which is why the
		// test reads it back from serverBanner.
		assertEquals(BannerAction.skip, serverBanner.action);
		// A null next started activity means the promoted wine was never opened.
		assertNull(shadowOf(host).getNextStartedActivity());
		assertTrue(host.isFinishing());
	}
}
