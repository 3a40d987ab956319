package com.soltator.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltator.AppComponent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.analytics.TrackerProvider;
import auth.AuthHelper;
import backend.Backend;
import dagger.hilt.android.EntryPointAccessors;
import network2.ApiClient;

/**
 * Starts the app as Android does: the manifest's Application, then the launcher activity, then
 * every activity that one starts, until one stays. Whatever can't run yet because a class is not
 * in the build is recorded in problems, with the file on build/not-yet-compiling.txt.
 */
public final class AppStart {
	/** Classes of the start path that the activities are to run once they are in the build. */
	static final String[] START_PATH = {
		"com.soltator.MyApplication",
		"com.soltator.ActivityInjector",
		"com.soltator.viewModels.SplashViewModel",
		"com.soltator.viewModels.SiSuViewModel",
		"app.ui.SplashStartupTask",
		"app.ui.SplashRunnable",
		"app.ui.SplashIntentConsumer",
	};

	public final List<String> route = new ArrayList<>();
	public final List<String> problems = new ArrayList<>();
	public final List<String> notInBuild = new ArrayList<>();
	public Activity shown;
	/** False when the last activity failed while opening. */
	public boolean opened;
	public final List<String> texts = new ArrayList<>();

	private AppStart() {
	}

	/**
	 * Starts the backend on this machine from its data file and points the app at it (the REST API,
	 * the translation services, the help centre's community and the e-mails' link tracker), until closed.
	 */
	public static Backend backend() throws IOException {
		return backend(new File(Backend.CATALOGUE));
	}

	/** The data file, parsed, for a test to edit and start the backend on with {@link #backend(JsonObject)}. */
	public static JsonObject data() throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(Backend.CATALOGUE)), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** As {@link #backend()}, on an edited copy of the data file (deleted when the tests end). */
	public static Backend backend(JsonObject data) throws IOException {
		File copy = File.createTempFile("catalogue", ".json");
		copy.deleteOnExit();
		Files.write(copy.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		return backend(copy);
	}

	private static Backend backend(File catalogue) throws IOException {
		Backend backend = Backend.start(0, catalogue);
		System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.apiUrl());
		System.setProperty(AppComponent.TRANSLATE_URL_PROPERTY, backend.translatorUrl());
		System.setProperty(AppComponent.TRANSLATE_TOKEN_URL_PROPERTY, backend.translatorTokenUrl());
		// The help centre's community and the e-mails' link tracker.
		System.setProperty(com.salesforce.android.knowledge.core.KnowledgeClient.COMMUNITY_URL_PROPERTY, backend.siteUrl("community/"));
		System.setProperty(com.soltator.activities.SendgridActivity.LINKS_URL_PROPERTY, backend.siteUrl(""));
		// Foursquare's venue search, answered from the backend's places.
		System.setProperty(com.soltator.retrofit.FourSquareAdapter.BASE_URL_PROPERTY, backend.apiUrl() + "foursquare/");
		return backend;
	}

	/**
	 * Signs in by e-mail as the data file's first user, through the app's own e-mail sign-in, and
	 * returns the stored user id (0 when the sign-in failed).
	 */
	public static long signIn() throws IOException {
		JsonObject user = data().getAsJsonArray("users").get(0).getAsJsonObject();
		Application app = RuntimeEnvironment.getApplication();
		// The device is online: the work that the sign-in queues (the user's wines) can run.
		SignedIn.validatedNetwork();
		AuthHelper.loginWithEmail(user.get("email").getAsString(), user.get("password").getAsString(), false,
			EntryPointAccessors.fromApplication(app, TrackerProvider.class).getTracker());
		return ApiClient.getUserId();
	}

	/** Runs the start; a userId above 0 is stored first, where the app keeps the signed-in user. */
	public static AppStart run(long userId) {
		AppStart start = new AppStart();
		Application app = RuntimeEnvironment.getApplication();
		// The device is online: its network is validated, as the workers' CONNECTED constraint asks.
		SignedIn.validatedNetwork();
		String manifestApp = ManifestAppRunner.manifestApplication();
		start.route.add("Application " + app.getClass().getName());
		if (manifestApp != null && !manifestApp.equals(app.getClass().getName())) {
			start.problems.add("The manifest's Application can't start: " + ManifestAppRunner.whyNotStartable(manifestApp)
				+ "; " + app.getClass().getName() + " ran instead");
		}
		for (String name : START_PATH) {
			if (!inBuild(name)) {
				start.notInBuild.add(name + " (" + whyMissing(name) + ")");
			}
		}
		if (userId > 0) {
			app.getSharedPreferences("wine_list", 0).edit().putLong("userId", userId).commit();
			// A signed-in device holds its session's token too, where the API client keeps it (a real sign-in's stays).
			if (!network2.ApiClient.hasSession()) network2.ApiClient.saveToken(new com.soltator.restmanager.jsonModels.OAuth("session-" + userId, "refresh", 4102444800L));
		}

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
		if (launchers.isEmpty()) {
			start.problems.add("The manifest names no launcher activity");
			return start;
		}
		launch.setComponent(new ComponentName(app, launchers.get(0).activityInfo.name));
		Intent next = launch;
		for (int hop = 0; next != null && hop < 8; hop++) {
			next = start.open(next);
		}
		if (start.shown != null) {
			collectTexts(start.shown.getWindow().getDecorView(), start.texts);
		}
		return start;
	}

	/** Lets the shown screen's loads answer (rounds of 100 ms), then reads its visible texts again. */
	public AppStart settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		texts.clear();
		if (shown != null) {
			collectTexts(shown.getWindow().getDecorView(), texts);
		}
		return this;
	}

	/** Settles in rounds of 100 ms until done holds (60 s at most, for a slow machine), its texts read each round. */
	public AppStart settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
			settle(1);
		}
		return settle(0);
	}

	/** Opens one activity and returns the intent it started, or null when it stays. */
	private Intent open(Intent intent) {
		String name = intent.getComponent().getClassName();
		String simple = name.substring(name.lastIndexOf('.') + 1);
		Class<? extends Activity> type;
		try {
			type = Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException | LinkageError e) {
			problems.add(simple + " can't open: " + whyMissing(name));
			return null;
		}
		route.add(simple);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		try {
			controller.setup();
			ShadowLooper.idleMainLooper();
		} catch (Throwable t) {
			if (Boolean.getBoolean("start.trace")) {
				t.printStackTrace();
			}
			problems.add(simple + " can't open: " + reason(t));
			shown = controller.get();
			opened = false;
			return null;
		}
		Activity activity = controller.get();
		// Only peeked: what the screen that stays starts by itself (a take-over card) is left for the test.
		Intent started = shadowOf(activity).peekNextStartedActivity();
		if (started != null && started.getComponent() == null) {
			ResolveInfo resolved = activity.getPackageManager().resolveActivity(started, 0);
			if (resolved != null) {
				started.setComponent(new ComponentName(activity, resolved.activityInfo.name));
			}
		}
		if (started == null || started.getComponent() == null || !activity.isFinishing()) {
			shown = activity;
			opened = true;
			return null;
		}
		shadowOf(activity).getNextStartedActivity();
		return started;
	}

	/** Saves the shown screen as a PNG, drawn by Robolectric's native graphics. */
	public void savePng(String path) throws IOException {
		View root = shown.getWindow().getDecorView();
		if (root.getWidth() == 0 || root.isLayoutRequested()) {
			// A screen that failed while opening was never laid out; lay out what it has.
			android.util.DisplayMetrics size = shown.getResources().getDisplayMetrics();
			try {
				root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
				root.layout(0, 0, size.widthPixels, size.heightPixels);
			} catch (RuntimeException e) {
				// The part that failed to open stays empty in the picture.
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public String report() {
		StringBuilder b = new StringBuilder();
		b.append("Route: ").append(String.join(" -> ", route)).append('\n');
		b.append("Shows: ").append(shown == null ? "nothing" : shown.getClass().getName() + (opened ? "" : " (failed while opening)")).append('\n');
		b.append("Visible texts: ").append(texts).append('\n');
		for (String problem : problems) {
			b.append("Can't run yet: ").append(problem).append('\n');
		}
		if (!notInBuild.isEmpty()) {
			b.append("Start-path classes not in the build, so the activities don't run them yet:\n");
			for (String name : notInBuild) {
				b.append("  ").append(name).append('\n');
			}
		}
		return b.toString();
	}

	static boolean inBuild(String name) {
		try {
			Class.forName(name, false, AppStart.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}
	}

	/** Names the class a failure misses, and its file on the not-yet-compiling list. */
	static String reason(Throwable t) {
		Throwable cause = t;
		while (cause != null) {
			if (cause instanceof ClassNotFoundException || cause instanceof NoClassDefFoundError) {
				String missing = cause.getMessage() == null ? "?" : cause.getMessage().replace('/', '.');
				return whyMissing(missing.trim());
			}
			if (cause.getCause() == null || cause.getCause() == cause) {
				break;
			}
			cause = cause.getCause();
		}
		String message = String.valueOf(cause.getMessage());
		String hilt = message.contains("@AndroidEntryPoint Application") || message.contains("GeneratedComponentManager")
			? " (the app's Hilt application " + ManifestAppRunner.manifestApplication() + " can't start)" : "";
		return cause + hilt + (cause == t ? "" : " (in " + t + ")");
	}

	static String whyMissing(String className) {
		String path = className.replace('.', '/');
		int inner = path.indexOf('$');
		if (inner > 0) {
			path = path.substring(0, inner);
		}
		try {
			for (String line : Files.readAllLines(Paths.get("build/not-yet-compiling.txt"))) {
				if (line.equals(path + ".java") || line.equals(path + ".kt")) {
					return className + " is not in the build (" + line + " is on build/not-yet-compiling.txt)";
				}
			}
		} catch (IOException ignored) {
		}
		return className + " is not in the build (no source for it yet)";
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
