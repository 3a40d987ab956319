/*
 * Binds the views of the blocked users layout. inflate builds the layout and passes its root to
 * bind. bind checks that the list and the three state containers exist, then wraps the offline and
 * loading containers in their own bindings and the empty one in a bare ViewBinding.
 */
package soltator.web.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltator.views.databinding.OfflineScreenBinding;
import com.soltator.views.databinding.ProgressBarFullscreenBinding;

import soltator.web.app.R;

/**
 * Holds the views of activity_blocked_users: the list and the three other states shown in its
 * place (loading, empty, offline).
 */
public final class ActivityBlockedUsersBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final RecyclerView list;
    public final ViewBinding emptyState;
    public final OfflineScreenBinding offline;
    public final ProgressBarFullscreenBinding loading;

    private ActivityBlockedUsersBinding(FrameLayout rootView, RecyclerView list, ViewBinding emptyState,
            OfflineScreenBinding offline, ProgressBarFullscreenBinding loading) {
        this.rootView = rootView;
        this.list = list;
        this.emptyState = emptyState;
        this.offline = offline;
        this.loading = loading;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityBlockedUsersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBlockedUsersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view itself, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_blocked_users, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBlockedUsersBinding bind(View rootView) {
        // All four ids are checked before anything is built, so a missing view fails with its
        // resource name rather than leaving a null field.
        int[] ids = {R.id.list, R.id.empty_state, R.id.offline, R.id.loading};
        for (int id : ids) {
            if (rootView.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            }
        }
        // The empty state has no generated binding; the lambda's getRoot returns this view.
        final View emptyView = rootView.findViewById(R.id.empty_state);
        // The root must be a FrameLayout, or the cast throws.
        return new ActivityBlockedUsersBinding((FrameLayout) rootView,
                (RecyclerView) rootView.findViewById(R.id.list),
                () -> emptyView,
                OfflineScreenBinding.bind(rootView.findViewById(R.id.offline)),
                ProgressBarFullscreenBinding.bind(rootView.findViewById(R.id.loading)));
    }
}
