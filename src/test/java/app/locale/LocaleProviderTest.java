/*
 * Follows one locale through the settings, the provider and the application configuration. A
 * language picked through applyLocale is stored, survives a new settings object and lands in the
 * resources configuration. A system change to German, delivered through the configuration applier,
 * is ignored while the picked language is pinned. The same change is applied once the settings
 * follow the system locale again. The steps depend on one another and must run in this order.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import a6.LabelScanManager;
import gr.LocaleSettings;

/** A language picked in the settings is stored, applied, and kept over a change of the system locale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleProviderTest {
	@Test
	public void pickedLanguageIsPinnedAndSystemChangesOnlyCountWhenFollowingTheSystem() {
		Application app = RuntimeEnvironment.getApplication();
		// Locale.US is passed as the default locale of the settings.
		LocaleSettings settings = new LocaleSettings(app, Locale.US);
		LocaleProvider provider = new LocaleProvider(settings, new LabelScanManager());

		provider.applyLocale(app, "fr", "FR");
		assertEquals(Locale.FRANCE, provider.getLocale());
		assertFalse(settings.usesSystemLocale());
		// A second settings object reads back French, so the choice was stored and not only held
		// in memory.
		assertEquals(Locale.FRANCE, new LocaleSettings(app, Locale.US).getLocale());
		assertEquals(Locale.FRANCE, LabelScanManager.localeFrom(app.getResources().getConfiguration()));

		// A copy of the current configuration with Germany set, standing for a change of the
		// system locale.
		Configuration german = new Configuration(app.getResources().getConfiguration());
		german.setLocale(Locale.GERMANY);
		ConfigurationLocaleApplier applier = new ConfigurationLocaleApplier(provider, app);
		// While French is pinned, the German configuration changes neither the settings nor the
		// resources.
		applier.invoke(german);
		assertEquals(Locale.FRANCE, settings.getLocale());
		assertEquals(Locale.FRANCE, LabelScanManager.localeFrom(app.getResources().getConfiguration()));

		// Following the system again makes the same German configuration take effect.
		settings.setUsesSystemLocale(true);
		applier.invoke(german);
		assertEquals(Locale.GERMANY, settings.getLocale());
		assertEquals(Locale.GERMANY, LabelScanManager.localeFrom(app.getResources().getConfiguration()));
	}
}
