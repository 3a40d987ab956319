package com.soltator.activities;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's own Filter shadow filters inside the call; Android filters on a worker thread and
 * publishes on the main thread afterwards. This one publishes from the main looper, so a screen's
 * onCreate finishes before the results reach it, as on a device.
 */
@Implements(Filter.class)
public class PostingFilterShadow {
	@RealObject
	private Filter realFilter;

	@SuppressWarnings("unchecked")
	private static final Class<Object> RESULTS = (Class<Object>) ReflectionHelpers.loadClass(Filter.class.getClassLoader(), "android.widget.Filter$FilterResults");

	@Implementation
	protected void filter(CharSequence constraint, Filter.FilterListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Object results = ReflectionHelpers.callInstanceMethod(Filter.class, realFilter, "performFiltering",
				ClassParameter.from(CharSequence.class, constraint));
			ReflectionHelpers.callInstanceMethod(Filter.class, realFilter, "publishResults",
				ClassParameter.from(CharSequence.class, constraint),
				new ClassParameter<>(RESULTS, results));
			if (listener != null) {
				listener.onFilterComplete(results == null ? -1 : ReflectionHelpers.<Integer>getField(results, "count"));
			}
		});
	}
}
