package app.settings2;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.w2_2;

import chat.api.RoutingRule;

import logging.LoggerFactory;

import services.ServiceConfig;

public final class SettingsRegistry {

	public static final w2_2 LOG = LoggerFactory.getLogger(SettingsRegistry.class);

	public final ServiceConfig service;

	/**
	 * Starts as an empty array rather than null, so it can be iterated before being assigned.
	 */
	public RoutingRule[] descriptors = new RoutingRule[0];

	public SettingsRegistry(@NonNull Builder builder) {
		service = builder.service;
	}

	public static final class Builder {

		public ServiceConfig service;
	}
}
