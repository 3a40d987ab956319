package app.dispatch4;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

/**
 * Activity scene transitions: options for starting an activity, either with no shared element
 * or with one view shared under its transition name.
 */
public final class TransitionOptions {
    private TransitionOptions() {
    }

    /** The options of one activity start; {@link #toBundle()} is what startActivity takes. */
    public static final class Options {
        public final ActivityOptionsCompat options;

        public Options(ActivityOptionsCompat options) {
            this.options = options;
        }

        public Bundle toBundle() {
            return options.toBundle();
        }

        /** Same as {@link #toBundle()}. */
        public Bundle build() {
            return toBundle();
        }
    }

    /**
     * A scene transition without shared elements. Only an activity can run one: for any other
     * context the options are empty, which starts the activity plainly.
     */
    public static Options makeSceneTransition(Context context) {
        if (context instanceof Activity) {
            return new Options(ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context));
        }
        return new Options(ActivityOptionsCompat.makeBasic());
    }

    /** A scene transition that shares view under transitionName. */
    public static Options makeSceneTransition(Activity activity, View view, String transitionName) {
        return new Options(ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transitionName));
    }

    /** A scene transition that shares each pair's view under the pair's transition name. */
    @SafeVarargs
    public static Options makeSceneTransition(Activity activity, Pair<View, String>... sharedElements) {
        return new Options(ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements));
    }

    /** Same as {@link #makeSceneTransition(Activity, View, String)}. */
    public static Options makeSharedElement(Activity activity, View view, String transitionName) {
        return makeSceneTransition(activity, view, transitionName);
    }

    /** Same as {@link #makeSceneTransition(Activity, View, String)}. */
    public static Options create(Activity activity, View view, String transitionName) {
        return makeSceneTransition(activity, view, transitionName);
    }

    /** Same as {@link #makeSceneTransition(Context)}. */
    public static Options create(Activity activity) {
        return makeSceneTransition(activity);
    }

    /** Same as {@link #makeSceneTransition(Context)}. */
    public static Options forActivity(Activity activity) {
        return makeSceneTransition(activity);
    }

    /** Same as {@link #makeSceneTransition(Context)}. */
    public static Options from(Activity activity) {
        return makeSceneTransition(activity);
    }
}
