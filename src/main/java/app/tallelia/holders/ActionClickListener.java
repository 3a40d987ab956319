/*
 * Routes clicks for two unrelated actions through one listener class. The constructor used sets
 * kind and stores its arguments in shared untyped slots. onClick switches on kind and casts each
 * slot back to the type that constructor stored. Kind 0 runs a follow action behind a registration
 * gate. Kind 1 hands a mixed case item and its price id to the fragment's trackAndShowDialog.
 */
package app.tallelia.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import analytics.Analytics;
import java.io.Serializable;
import java.util.ArrayList;

import app.ui2.GuestRegistrationGate;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 comes from the follow constructor and 1 from the mixed case
     * constructor. A value with no matching case makes a click do nothing.
     */
    public final int kind;

    /**
     * Each slot holds a different type per kind. For example, backend is the follow request
     * ToggleButton for kind 0 but a VintageBackend for kind 1. A new constructor must fill every
     * slot to match the casts in its own case, or onClick throws ClassCastException.
     */
    public final Object target;
    public final Serializable content;
    public final Serializable relationship;
    public final Object visibility;
    public final Object backend;
    public final Object context;
    public final Serializable statistics;
    public final Object listener;

    public  ActionClickListener(Context context, final ToggleButton followButton,
                                final ToggleButton followRequestButton, final UserViewHolder.FollowChangeListener followChangeListener,
                                final UserVisibility visibility, final UserRelationship relationship, final UserStatistics statistics,
                                final Long userId) {
        this.kind = 0;
        this.target = followButton;
        this.content = userId;
        this.relationship = relationship;
        this.visibility = visibility;
        this.backend = followRequestButton;
        this.context = context;
        this.statistics = statistics;
        this.listener = followChangeListener;
    }


    public  ActionClickListener(MixedCaseFragment fragment, VintageBackend vintage, MixedContent mixedContent,
                                MixedCase mixedCase, ImageView imageView, String eventCategory, Analytics.AnalyticsEvent analyticsEvent,
                                ArrayList analyticsMap) {
        this.kind = 1;
        this.target = fragment;
        this.backend = vintage;
        this.content = mixedContent;
        this.relationship = mixedCase;
        this.visibility = imageView;
        this.context = eventCategory;
        this.statistics = analyticsEvent;
        this.listener = analyticsMap;
    }

    @Override
    public final void onClick(View v) {

        ArrayList list;
        Analytics.AnalyticsEvent event;
        String cat;
        MixedCaseFragment fragment;
        switch (this.kind){
            case 0:

                // These casts mirror the assignments in the first constructor, slot for slot;
                // changing one side without the other breaks the click.
                final ToggleButton followButton = (ToggleButton) this.target;
                Long userId = (Long) this.content;
                UserRelationship relationship = (UserRelationship) this.relationship;
                UserVisibility visibility     = (UserVisibility)    this.visibility;
                final ToggleButton followRequestButton = (ToggleButton) this.backend;
                final Context context = (Context) this.context;
                UserStatistics statistics = (UserStatistics) this.statistics;
                final UserViewHolder.FollowChangeListener followChangeListener = (UserViewHolder.FollowChangeListener) this.listener;

                // All follow state travels inside the callback. ensureVerified is given the
                // clicked view's context, while the callback gets the context passed to the
                // constructor.
                GuestRegistrationGate.ensureVerified(v.getContext(), new FollowSuccessCallback(context, followButton, followRequestButton, followChangeListener, visibility, relationship, statistics, userId));
                break;
            case 1:
                fragment = (MixedCaseFragment) this.target;
                VintageBackend vintage = (VintageBackend) this.backend;
                MixedContent mixedContent = (MixedContent) this.content;

                MixedCase mixedCase = (MixedCase) this.relationship;
                ImageView imageView = (ImageView) this.visibility;
                cat = (String) this.context;
                event = (Analytics.AnalyticsEvent) this.statistics;
                list = (ArrayList) this.listener;

                // item is read without a null check, so mixedContent.item must be set. A missing
                // price passes null as the id instead of a number.
                PriceAvailabilityResponse.Price price = mixedContent.item.price;
                fragment.trackAndShowDialog(vintage, price != null ? Long.valueOf(price.id) : null, mixedCase, imageView, cat, event, list);

                break;
        }
    }
}
