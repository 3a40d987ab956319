/*
 * Holds the service configuration taken from its builder, a shared class logger and a replaceable
 * array of routing rules.
 */
package app.settings2;

import androidx.annotation.NonNull;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import chat.api.RoutingRule;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import services.ServiceConfig;

public final class SettingsRegistry {

	public static final ServiceLogger LOG = ServiceLogging.getLogger(SettingsRegistry.class);

	public final ServiceConfig service;

	/**
	 * Starts as a zero-length array rather than null, so it can be iterated before anything is
	 * assigned.
	 */
	public RoutingRule[] descriptors = new RoutingRule[0];

	public SettingsRegistry(@NonNull Builder builder) {
		service = builder.service;
	}

	public static final class Builder {

		public ServiceConfig service;
	}
}
