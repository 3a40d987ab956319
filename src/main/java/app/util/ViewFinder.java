package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import dagger.hilt.android.EntryPointAccessors;
import kotlinx.coroutines.CoroutineScope;

/**
 * Lookups shared by the view bindings, holders and screens: views by id under a root, Hilt entry
 * points of the application component, and a few small conversions.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /**
     * Finds the first descendant of {@code rootView} (not the root itself) with the given id, or
     * null when the root is not a group or holds no such view.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    /** Same as {@link #findChildViewById(int, View)}. */
    public static <T extends View> T findChildView(int id, View rootView) {
        return findChildViewById(id, rootView);
    }

    /** The view with the given id in {@code rootView}'s tree, the root included, or null. */
    public static View findViewById(int id, View rootView) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** The view with the given id in {@code rootView}'s tree, the root included, or null. */
    public static <T extends View> T find(int id, View rootView) {
        return findView(id, rootView);
    }

    /** The view with the given id in {@code rootView}'s tree, typed as the caller expects, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(int id, View rootView) {
        return (T) findViewById(id, rootView);
    }

    /** The view with the given id in {@code rootView}'s tree; throws when the layout lacks it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findRequiredView(int id, View rootView) {
        View view = findViewById(id, rootView);
        if (view == null) {
            String name = rootView == null ? String.valueOf(id) : resourceName(rootView, id);
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return (T) view;
    }

    private static String resourceName(View rootView, int id) {
        try {
            return rootView.getResources().getResourceName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    /** The Hilt entry point {@code entryPoint} of the application that {@code context} belongs to. */
    public static <T> T getEntryPoint(Context context, Class<T> entryPoint) {
        return EntryPointAccessors.fromApplication(context.getApplicationContext(), entryPoint);
    }

    /** Same as {@link #getEntryPoint(Context, Class)}. */
    public static <T> T find(Context context, Class<T> entryPoint) {
        return getEntryPoint(context, entryPoint);
    }

    /** Same as {@link #getEntryPoint(Context, Class)}. */
    public static <T> T get(Context context, Class<T> entryPoint) {
        return getEntryPoint(context, entryPoint);
    }

    /** Same as {@link #getEntryPoint(Context, Class)}. */
    public static <T> T getComponent(Context context, Class<T> entryPoint) {
        return getEntryPoint(context, entryPoint);
    }

    /** Same as {@link #getEntryPoint(Context, Class)}. */
    public static <T> T findComponent(Context context, Class<T> entryPoint) {
        return getEntryPoint(context, entryPoint);
    }

    /** Same as {@link #getEntryPoint(Context, Class)}. */
    public static <T> T getService(Context context, Class<T> entryPoint) {
        return getEntryPoint(context, entryPoint);
    }

    /** Same as {@link #getEntryPoint(Context, Class)}. */
    public static <T> T lookup(Context context, Class<T> entryPoint) {
        return getEntryPoint(context, entryPoint);
    }

    /** The coroutine scope that lives as long as {@code viewModel}. */
    public static CoroutineScope viewModelScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    /** Same as {@link #viewModelScope(ViewModel)}. */
    public static CoroutineScope getViewModelScope(ViewModel viewModel) {
        return viewModelScope(viewModel);
    }

    /** A map marker icon showing {@code bitmap}. */
    public static BitmapDescriptor toBitmapDescriptor(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
