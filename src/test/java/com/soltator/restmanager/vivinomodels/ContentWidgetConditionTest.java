/*
 * Checks ContentWidget.conditionCheck, which decides from experiment settings and shared
 * preferences whether every key/value condition of a widget holds. The settings are an anonymous
 * ExperimentSettings whose getString reads from a map; its other methods do nothing or return
 * empty values. The tests show that a condition can be met by a settings value or by a preference
 * string, and that a mismatched or missing value fails the check. A widget with no conditions list
 * passes even with null preferences.
 */
package com.soltator.restmanager.vivinomodels;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import analytics.Analytics;
import app.ui2.ExperimentSettings;
import on.UserAnalysis;

/** A campaign widget shows only for users who meet each of its conditions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentWidgetConditionTest {
	/** Settings that answer from a map, as the experiment client would. */
	private static ExperimentSettings settings(final Map<String, String> values) {
		// Only getString answers, from the map, giving null for a key it lacks; the other methods
		// return nothing, null, false or an empty list.
		return new ExperimentSettings() {
			@Override public String getString(String key) { return values.get(key); }
			@Override public void logEvent(Analytics.AnalyticsEvent analyticsEvent, Serializable... serializableArr) { }
			@Override public void logSettingsEvent(Context context, long j, String str, boolean z, UserAnalysis userAnalysis, String str2, String str3, Long l, int i, Integer num, Float f, int i2, Long l2, Set set, boolean z2, boolean z3) { }
			@Override public boolean matches(Object obj, String str) { return false; }
			@Override public void put(String str) { }
			@Override public void remove(String str) { }
			@Override public Pair getPairs() { return null; }
			@Override public ArrayList getList() { return new ArrayList(); }
			@Override public String getRaw(String str) { return null; }
		};
	}

	/**
	 * A condition that wants the given value under the given key.
	 */
	private static ContentWidget.Condition condition(String key, String value) {
		ContentWidget.Condition condition = new ContentWidget.Condition();
		condition.key = key;
		condition.value = value;
		return condition;
	}

	@Test
	public void everyConditionMustHoldFromSettingsOrPreferences() {
		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("widget-test", Context.MODE_PRIVATE);
		preferences.edit().putString("pref_key_country", "dk").commit();
		Map<String, String> values = new HashMap<>();
		values.put("plus_member", "true");
		ContentWidget widget = new ContentWidget();
		widget.conditions = new ArrayList<>();
		// The settings hold "true" while the condition asks for "TRUE", and the check below still
		// passes, so the value comparison ignores case.
		widget.conditions.add(condition("plus_member", "TRUE"));
		// The settings map has no country key; only the preference "dk" can meet this condition.
		widget.conditions.add(condition("pref_key_country", "dk"));

		assertTrue(widget.conditionCheck(settings(values), preferences));

		// A third condition on the same key asks for "us" while the preference holds "dk"; one
		// unmet condition fails the whole widget.
		widget.conditions.add(condition("pref_key_country", "us"));
		assertFalse(widget.conditionCheck(settings(values), preferences));
	}

	@Test
	public void aMissingValueFailsAndNoConditionsPass() {
		ContentWidget widget = new ContentWidget();
		// The conditions list is left unset and the preferences are null: nothing is checked and
		// the widget shows.
		assertTrue(widget.conditionCheck(settings(Collections.<String, String>emptyMap()), null));

		widget.conditions = new ArrayList<>();
		widget.conditions.add(condition("plus_member", "true"));
		// With empty settings and null preferences, plus_member finds no value, and the condition
		// fails rather than passing.
		assertFalse(widget.conditionCheck(settings(Collections.<String, String>emptyMap()), null));
	}
}
