/*
 * Declares a string-keyed settings source with analytics logging and store mutation. The typed
 * getters are built entirely on getString, so an implementation only supplies raw strings.
 */
package app.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

import on.UserAnalysis;
import analytics.Analytics;

public interface ExperimentSettings {
    String getString(String key);

    /**
     * Returns the default i when the value is null, empty or not an integer. For example "12"
     * gives 12, while "abc" and "" give i.
     */
    default Integer getIntSetting(int i, String key) {
        String string = getString(key);
        try {
            return TextUtils.isEmpty(string) ? Integer.valueOf(i) : Integer.parseInt(string);
        } catch (NumberFormatException e) {
            return Integer.valueOf(i);
        }

    }

    /**
     * Same fallback for longs: "1.5" or a value beyond the long range throws
     * NumberFormatException, and that is answered with j.
     */
    default Long getLongSetting(long j, String key) {
        String string = getString(key);
        try {
            return TextUtils.isEmpty(string) ? Long.valueOf(j) : Long.parseLong(string);
        } catch (NumberFormatException e) {
            return Long.valueOf(j);
        }
    }

    void logEvent(Analytics.AnalyticsEvent analyticsEvent, Serializable... serializableArr);

    void logSettingsEvent(Context context, long j, String str, boolean z, UserAnalysis userAnalysis, String str2, String str3, Long l, int i, Integer num, Float f, int i2, Long l2, Set set, boolean z2, boolean z3);

    boolean matches(Object obj, String str);

    void put(String str);

    void remove(String str);
    
    Pair getPairs();
    
    ArrayList getList();
    
    String getRaw(String str);
}
