package com.soltator.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the Application that the manifest names, as Android does. While that class is not in the
 * build, Robolectric would stop before the test with a bare ClassNotFoundException, so
 * StartApplication (the app's CoreApplication) stands in and AppStart reports the swap.
 */
public class ManifestAppRunner extends RobolectricTestRunner {
	/** One injector, so one sandbox manager: the test classes share their sandbox instead of loading Android anew each. */
	private static final org.robolectric.util.inject.Injector INJECTOR = defaultInjector().bind(GlobalConfigProvider.class, ManifestAppRunner::globalConfig).build();

	public ManifestAppRunner(Class<?> testClass) throws InitializationError {
		super(testClass, INJECTOR);
	}

	ManifestAppRunner(Class<?> testClass, org.robolectric.util.inject.Injector injector) throws InitializationError {
		super(testClass, injector);
	}

	/** A sandbox of the test class's own: its app starts with none of the statics that earlier classes left. */
	public static class Fresh extends ManifestAppRunner {
		public Fresh(Class<?> testClass) throws InitializationError {
			super(testClass, defaultInjector().bind(GlobalConfigProvider.class, ManifestAppRunner::globalConfig).build());
		}
	}

	/** The JVM's own default locale (its start-up properties, which Locale.setDefault leaves alone). */
	private static final java.util.Locale PROCESS_LOCALE = new java.util.Locale(System.getProperty("user.language", "en"), System.getProperty("user.country", ""));

	/**
	 * Android installs the manifest's content providers (Firebase's FirebaseInitProvider among
	 * them) before the Application's onCreate; Robolectric does so when its environment is told to.
	 */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
		environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
		// Statics outlive each test's Application in the sandbox; the app sets its locale provider once per process.
		sandbox.getRobolectricClassLoader().loadClass("app.locale.LocaleProvider").getField("instance").set(null, null);
		// The default uncaught-exception handler is the JVM's, not the sandbox's: each app start (Crashlytics,
		// Mixpanel) wrapped the one before, so a late test's uncaught exception ran through hundreds of
		// Crashlytics handlers, each waiting seconds for its long-gone app. A new process starts with none.
		Thread.setDefaultUncaughtExceptionHandler(null);
		// So is the JVM's default locale, which a language picked in an earlier test's settings set.
		java.util.Locale.setDefault(PROCESS_LOCALE);
		// So are the help centre's and the link tracker's hosts that an earlier test's backend (AppStart.backend) set.
		System.clearProperty("salesforce.knowledge.community_url");
		System.clearProperty("soltator.links.base_url");
		// The API client takes its preferences (session, user, country) from the running app on first use.
		Class<?> apiClient = sandbox.getRobolectricClassLoader().loadClass("network2.ApiClient");
		for (String field : new String[] {"appContext", "prefs", "instance"}) {
			java.lang.reflect.Field f = apiClient.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		}
		// The adventures that an earlier test's app loaded.
		java.lang.reflect.Field adventures = sandbox.getRobolectricClassLoader().loadClass("pritaro.AdventureHelper").getDeclaredField("instance");
		adventures.setAccessible(true);
		adventures.set(null, null);
		// The carts that an earlier test's app fetched or checked out.
		Class<?> carts = sandbox.getRobolectricClassLoader().loadClass("app.ui2.CartManager");
		((java.util.Collection<?>) carts.getField("carts").get(null)).clear();
		((java.util.Map<?, ?>) carts.getField("shippingCountries").get(null)).clear();
		((java.util.Map<?, ?>) carts.getField("cartsByKey").get(null)).clear();
		carts.getField("checkingOut").set(null, false);
		// The profile's sending is muted while a user's load stores the server's user: an earlier test's load,
		// still waiting on its gone server, kept this test's settings edits from being sent.
		sandbox.getRobolectricClassLoader().loadClass("app.settings.ProfileSyncPreferenceListener").getField("updatingCountry").set(null, false);
		// The market settings' and signals' listeners: an earlier test's main screens, never destroyed, would still rebuild.
		for (String manager : new String[] {"app.campaign.MarketSettingsManager", "app.campaign.SignalManager"}) {
			((java.util.Collection<?>) sandbox.getRobolectricClassLoader().loadClass(manager).getField("listeners").get(null)).clear();
		}
		// The signals an earlier test's start turned on (the console's shop_onboarding) and the likes it recorded.
		sandbox.getRobolectricClassLoader().loadClass("app.campaign.SignalManager").getField("instance").set(null, null);
		// AppCompat recreates each screen it still holds when the night mode changes: an earlier test's screens, never destroyed, are gone with their test.
		java.lang.reflect.Field delegates = sandbox.getRobolectricClassLoader().loadClass("androidx.appcompat.app.AppCompatDelegate").getDeclaredField("sActivityDelegates");
		delegates.setAccessible(true);
		((java.util.Collection<?>) delegates.get(null)).clear();
		// Each test's app starts as a new process: WorkManager is made afresh by the manifest's initializer
		// for this Application, instead of an earlier test's instance (its context, database and network).
		Class<?> workManager = sandbox.getRobolectricClassLoader().loadClass("androidx.work.impl.WorkManagerImpl");
		for (String instance : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
			java.lang.reflect.Field field = workManager.getDeclaredField(instance);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The remote config's manager: its override store is an earlier test's preferences (a shop test's banner positions stayed).
		sandbox.getRobolectricClassLoader().loadClass("app.ui2.AppConfigManager").getField("instance").set(null, null);
		// So does EventBus: an earlier test's Application and screens, never stopped, would still hear its events.
		java.lang.reflect.Field eventBus = sandbox.getRobolectricClassLoader().loadClass("org.greenrobot.eventbus.EventBus").getDeclaredField("defaultInstance");
		eventBus.setAccessible(true);
		eventBus.set(null, null);
		// WorkManager 2.7 keeps its constraint trackers in a static of their own: an earlier test's network
		// tracker watched that test's network, so this test's constrained work waited for ever.
		java.lang.reflect.Field trackers = sandbox.getRobolectricClassLoader().loadClass("androidx.work.impl.constraints.trackers.Trackers").getDeclaredField("sInstance");
		trackers.setAccessible(true);
		trackers.set(null, null);
		// androidx.startup runs the manifest's initializers once per AppInitializer, so it starts afresh too.
		java.lang.reflect.Field initializer = sandbox.getRobolectricClassLoader().loadClass("androidx.startup.AppInitializer").getDeclaredField("sInstance");
		initializer.setAccessible(true);
		initializer.set(null, null);
		// Material's snackbar manager: an earlier test's snackbar, its time never elapsed, stayed current, so this
		// test's snackbar queued behind it, held only weakly, and a GC could lose it.
		java.lang.reflect.Field snackbars = sandbox.getRobolectricClassLoader().loadClass("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
		snackbars.setAccessible(true);
		snackbars.set(null, null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
		// Android names the app's process after its package when the manifest gives no android:process;
		// Robolectric (API 28+) leaves ApplicationInfo.processName null, so WorkManager took the app for a
		// secondary process and never ran work ("Ignoring schedule request in a secondary process").
		Object app = sandbox.getRobolectricClassLoader().loadClass("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null);
		Object info = app.getClass().getMethod("getApplicationInfo").invoke(app);
		java.lang.reflect.Field processName = info.getClass().getField("processName");
		if (processName.get(info) == null) {
			processName.set(info, info.getClass().getField("packageName").get(info));
		}
		// The API client's session is a static too: it is loaded from this test's (empty) store, not kept from an earlier test.
		sandbox.getRobolectricClassLoader().loadClass("network2.ApiClient").getMethod("init",
			sandbox.getRobolectricClassLoader().loadClass("android.content.Context")).invoke(null, app);
	}

	/**
	 * A test's screens are never destroyed, so their windows stayed attached to the main looper that every
	 * test shares: the threads that their lists still loaded on (the shop's bands) posted through them after
	 * Robolectric had emptied that looper, and the next test's start ran those frames while its app had no
	 * ActivityThread yet. The windows go with their test, as with the app's process.
	 */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
			Class<?> global = loader.loadClass("android.view.WindowManagerGlobal");
			Object windows = global.getMethod("getInstance").invoke(null);
			java.lang.reflect.Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			Method remove = global.getMethod("removeView", loader.loadClass("android.view.View"), boolean.class);
			for (Object view : ((java.util.List<?>) views.get(windows)).toArray()) {
				remove.invoke(windows, view, true);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			super.afterTest(method, bootstrappedMethod);
		}
	}

	static Config globalConfig() {
		Config.Builder config = new Config.Builder();
		String name = manifestApplication();
		if (name != null && whyNotStartable(name) != null) {
			config.setApplication(StartApplication.class);
		}
		return config.build();
	}

	/**
	 * Null when the manifest's Application can start; otherwise what keeps it from starting: its
	 * class is not in the build, or (a Hilt application) the app's component does not inject it yet.
	 */
	static String whyNotStartable(String name) {
		if (!AppStart.inBuild(name)) {
			return AppStart.whyMissing(name);
		}
		try {
			Class<?> injector = Class.forName(name + "_GeneratedInjector", false, ManifestAppRunner.class.getClassLoader());
			Class<?> component = Class.forName(COMPONENT, false, ManifestAppRunner.class.getClassLoader());
			if (!injector.isAssignableFrom(component)) {
				return name + " is in the build, but " + COMPONENT + " does not inject it yet, as the AnalyticsTracker it binds is missing: "
					+ AppStart.whyMissing(TRACKER);
			}
		} catch (ClassNotFoundException | LinkageError e) {
			return AppStart.whyMissing(name + "_GeneratedInjector");
		}
		return null;
	}

	/** The app's singleton component, and the tracker it is to bind for the Application's injection. */
	static final String COMPONENT = "com.soltator.AppComponent";
	static final String TRACKER = "analytics3.MixpanelTracker";

	static String manifestApplication() {
		try {
			String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
			Matcher m = Pattern.compile("<application[^>]*?android:name=\"([^\"]+)\"", Pattern.DOTALL).matcher(manifest);
			return m.find() ? m.group(1) : null;
		} catch (java.io.IOException e) {
			return null;
		}
	}

	/**
	 * Robolectric leaves every kotlin.* class to the JVM's loader, but the app's own R8 classes under
	 * kotlin.jvm.internal (k_2, c0_2) use the app's classes, so the sandbox loads those with the app.
	 */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
				b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.matches("kotlin\\.jvm\\.internal\\.[a-z0-9]+_2") || super.shouldAcquire(name);
			}
		};
	}
}
