/*
 * Activity that keeps screens from opening without a signed-in user, records launch and app-link
 * analytics, passes incoming URIs to Adjust, sets the title from the manifest label and recreates
 * itself when the locale changes. The checks use getClass(), so they apply to whichever subclass
 * is running. blurBackground and onResume act as a pair: the first blurs the window's root view
 * after a delay and remembers it in blurTarget, the second removes that blur whenever the screen
 * comes back. onDismiss blurs again 50 ms after a dismissal.
 */
package com.soltator.activities;

import analytics.Analytics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import jp.wasabeef.blurry.Blurry;

import com.adjust.sdk.Adjust;
import com.soltator.CoreApplication;

import app.ui2.AppConfigManager;
import app.ui2.NetworkStateLiveData;
import app.ui2.ExperimentSettings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.locale.LocaleProvider;

import com.birbit.android.jobqueue.JobManager;

import app.analytics.AnalyticsTracker;
import app.analytics.KeyValueStore;

import app.ui.CloseCallback;
import app.ui.FragmentLifecycleLogger;
import app.ui.QueryParamListConsumer;
import app.ui.SplashIntentConsumer;
import app.ui.ViewEffectUtils;

public class LauncherActivity extends AppCompatActivity implements CloseCallback {
	/**
	 * Simple class names that may open without a signed-in user; getSimpleName() is compared, so
	 * the package plays no part.
	 */
	public static final List<String> LAUNCH_ACTIVITY_NAMES = Collections.unmodifiableList(
			new ArrayList<String>(5) {{ add("RedirectActivity"); add("SplashActivity"); add("SiSuActivity"); add("OverrideTweaksActivity"); add("MagicLinkActivity"); }});

	/**
	 * Shared by every instance in the process; the first onCreate that passes the sign-in check
	 * sets it to false, so the launch event is tracked once.
	 */
	public static final AtomicBoolean firstLaunch = new AtomicBoolean(true);

	/**
	 * Whether the screen needs a signed-in user; the sign-in screen clears it.
	 */
	public boolean loginRequired = true;

	@Deprecated
	public SharedPreferences preferences;

	public KeyValueStore dataProvider;
	public NetworkStateLiveData activityHelper;
	public JobManager viewTracker;
	public AnalyticsTracker eventTracker;
	public AppConfigManager featureFlags;
	public ExperimentSettings settings;
	public soltator.database.DatabaseHelper repository;
	public session.UserSession userSession;

	/**
	 * Root view last blurred by blurBackground; onResume removes the blur from it whenever it is
	 * non-null.
	 */
	public ViewGroup blurTarget;

	/**
	 * Holds the current locale's toString() from onCreate; onResume recreates the activity when
	 * that string differs.
	 */
	public String lastThemeName;

	/** The screen's list of sections, on screens that show one. */
	public com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter homeAdapter;

	/** The line under the average rating that says how it compares, on screens that show one. */
	public android.widget.TextView ratingComment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a signed-in user only the launch activities may be shown
		if (CoreApplication.getCurrentUserId() == 0 && !LAUNCH_ACTIVITY_NAMES.contains(getClass().getSimpleName())) {
			// The target is named by a class string; finishing and returning skips the rest of
			// onCreate, launch tracking included.
			Intent intent = new Intent();
			intent.setClassName(this, "com.soltator.activities.SiSuActivity");
			startActivity(intent);
			supportFinishAfterTransition();
			return;
		}

		Intent intent = getIntent();
		// Track the launch event only once per process
		if (firstLaunch.getAndSet(false)) {
			List<Object> values = new ArrayList<>();
			// An id above 0 reports APP_LAUNCH, any other id AUTHORIZATION_LAUNCH.
			final Analytics.AnalyticsEvent event = CoreApplication.getCurrentUserId() > 0 ? Analytics.AnalyticsEvent.APP_LAUNCH : Analytics.AnalyticsEvent.AUTHORIZATION_LAUNCH;
			// values is a flat key-then-value list, here the label followed by the tracker's count
			// for this event.
			values.add("Event occurences");
			values.add(eventTracker.getCount(event));
			if (intent != null && intent.getData() != null) {
				try {
					final Uri uri = intent.getData();
					final Set<String> queryNames = uri.getQueryParameterNames();
					if (queryNames != null) {
						// Each query parameter name goes to a SplashIntentConsumer built with the
						// intent; an exception is only logged, so the event is still tracked.
						queryNames.forEach(new SplashIntentConsumer(intent, 1));
					}
				} catch (Exception e) {
					Log.e("e4", "Exception", e);
				}
			}
			eventTracker.trackEvent(event, values.toArray(new Serializable[0]));
		}

		if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
			final Uri data = intent.getData();
			// The host only has to contain "soltator" somewhere to be tracked as an app link.
			if (data != null && data.getHost() != null && data.getHost().contains("soltator")) {
				List<Object> values = new ArrayList<>();
				values.add("URL");
				// Keeps only the text before the first "?", e.g. "a/b?x=1" gives "a/b"; the
				// parameters are added after it by QueryParamListConsumer.
				values.add(data.toString().split("\\?")[0]);
				data.getQueryParameterNames().forEach(new QueryParamListConsumer(values, data));
				eventTracker.trackEvent(Analytics.AnalyticsEvent.APP_LINK_HANDLE, values.toArray(new Serializable[0]));
			}
		}

		lastThemeName = LocaleProvider.getInstance().getCurrentLocale().toString();

		try {
			// labelRes is the activity's own manifest label resource; 0 means it has none, and the
			// title is then left unchanged.
			final int labelRes = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).labelRes;
			if (labelRes != 0) {
				setTitle(labelRes);
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		final Intent data = getIntent();
		if (data != null) {
			final Uri uri = data.getData();
			if (uri != null) {
				// Adjust gets every launch URI, app link or not; onNewIntent does the same for
				// URIs sent to a running instance.
				Adjust.appWillOpenUrl(uri, getApplicationContext());
			}
		}
		// true makes the logger also receive callbacks for nested child fragments.
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentLifecycleLogger(), true);
		activityHelper = new NetworkStateLiveData(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			final Uri data = intent.getData();
			if (data != null) {
				final Context context = getApplicationContext();
				Adjust.appWillOpenUrl(data, context);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removes a blur set by blurBackground, choosing the same mechanism that applied it:
		// RenderEffect from Android 12 (S), Blurry below.
		if (blurTarget != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				ViewEffectUtils.clearRenderEffect(blurTarget);
			} else {
				Blurry.delete(blurTarget);
			}
		}
		// Locale changed while the activity was in the background
		if (lastThemeName != null && !lastThemeName.equals(LocaleProvider.getInstance().getCurrentLocale().toString())) {
			recreate();
		}
	}

	/**
	 * Blurs the whole window after delayMillis, using the root view so everything outside
	 * android.R.id.content is covered too; the target is kept for onResume to undo.
	 */
	public final void blurBackground(final int delayMillis) {
		FirebaseCrashlytics.getInstance().log("blurBackground: " + delayMillis);

		View view = findViewById(android.R.id.content);
		blurTarget = (ViewGroup) view.getRootView();

		blurTarget.postDelayed(() -> {
			// The counterpart of the clearing in onResume.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				// Radius 25 on both axes; CLAMP extends edge pixels past the view's bounds.
				blurTarget.setRenderEffect(RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP));
			} else {
				// Blurry draws a blurred copy, computed on a bitmap shrunk by sampling 2, over the
				// target; Blurry.delete in onResume removes it.
				Blurry.with(this).radius(25).sampling(2).onto(blurTarget);
			}
		}, delayMillis);
	}

	/**
	 * Blurs again 50 ms after a CloseCallback dismissal.
	 */
	@Override
	public final void onDismiss() {
		blurBackground(50);
	}

}
