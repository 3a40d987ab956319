/*
 * Binds activity_subscription_success the same way: inflate or bind, a check that all four ids
 * exist, then one instance with final fields. The root is cast to FrameLayout, so the layout's top
 * view must be one.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import soltator.web.app.R;

/**
 * Holds the views of activity_subscription_success: the welcome text, the manage-subscription card,
 * the taste-profile link and the confetti layer over the screen.
 */
public final class SubscriptionSuccessBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout confettiContainer;
    /**
     * Held as plain View, so any view class under these ids binds; a caller that needs a subtype
     * casts it itself.
     */
    public final View manageCardView;
    public final View updateTasteProfile;
    public final TextView welcome;

    private SubscriptionSuccessBinding(FrameLayout rootView, FrameLayout confettiContainer, View manageCardView,
            View updateTasteProfile, TextView welcome) {
        this.rootView = rootView;
        this.confettiContainer = confettiContainer;
        this.manageCardView = manageCardView;
        this.updateTasteProfile = updateTasteProfile;
        this.welcome = welcome;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SubscriptionSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SubscriptionSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Not attached by the inflater, so the result is the layout's root rather than parent;
        // when attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_subscription_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SubscriptionSuccessBinding bind(View rootView) {
        int[] ids = {R.id.confetti_container, R.id.manage_card_view, R.id.update_taste_profile, R.id.welcome};
        for (int id : ids) {
            // A missing id throws with its resource name before anything is built, so no field is
            // ever null.
            if (rootView.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            }
        }
        return new SubscriptionSuccessBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.confetti_container),
                rootView.findViewById(R.id.manage_card_view),
                rootView.findViewById(R.id.update_taste_profile),
                rootView.findViewById(R.id.welcome));
    }
}
