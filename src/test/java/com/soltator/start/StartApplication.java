package com.soltator.start;

import com.soltator.CoreApplication;

import analytics.AnalyticsEvent;
import analytics.EventProperty;

/**
 * Stands in for the manifest's Application while that class is not in the build: the app's own
 * CoreApplication (instance, user id, night mode), without MyApplication's start-up work and
 * without sending conversion events.
 */
public class StartApplication extends CoreApplication {
	@Override
	public void trackEvent(AnalyticsEvent event, EventProperty... properties) {
	}

	@Override
	public void trackEventWithRevenue(AnalyticsEvent event, Double revenue, String currency, EventProperty... properties) {
	}

	@Override
	public boolean isDebugBuild() {
		return true;
	}

	@Override
	public void trackAddToCart(Long vintageId, int quantity, Long marketPriceId) {
	}
}
