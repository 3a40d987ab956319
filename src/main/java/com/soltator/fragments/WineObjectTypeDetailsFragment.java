/*
 * Shows a preview of up to three tried styles, regions or grapes for one user, a "tried x of y"
 * summary and a "more" link to the full list. newInstance packs everything into the arguments
 * Bundle and onCreateView unpacks it, so a fragment recreated by the system gets the same data.
 * The summary wording and counts depend on objectType, and whether the user is the current user
 * picks both the wording and the screen the link opens.
 */
package com.soltator.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickActionListener;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.profile.TasteProfileListActivity;
import com.soltator.views.SpannableTextView;

import app.orders.TasteProfileAdapter;
import app.orders.ProfileTabsAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.campaign.GrapeStatsHelper;

import soltator.web.app.R;

import decorations.DividerDecoration;

import app.fragments.CartModels;

public class WineObjectTypeDetailsFragment extends BaseFragment {

    /**
     * Starts as an empty list, so subList and isEmpty still work when the argument is missing.
     */
    public List<CartModels.CartItem2> items = new ArrayList<>();
    public int itemsCount;
    public User user;
    public ObjectTypeId objectType;

    public WineObjectTypeDetailsFragment() {
    }

    /**
     * The cast to Serializable throws ClassCastException if the list passed in does not implement
     * Serializable.
     */
    public static WineObjectTypeDetailsFragment newInstance(List<CartModels.CartItem2> items, int itemsCount, User user, ObjectTypeId objectType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_items", (Serializable) items);
        bundle.putSerializable("arg_user", user);
        bundle.putInt("arg_items_count", itemsCount);
        bundle.putSerializable("object_type", objectType);

        WineObjectTypeDetailsFragment detailsFragment = new WineObjectTypeDetailsFragment();
        detailsFragment.setArguments(bundle);

        return detailsFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wine_object_type_list_fragment, container, false);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        TextView showAll = root.findViewById(R.id.show_all);
        SpannableTextView tried = root.findViewById(R.id.tried);

        // The layout has to contain all three views
        int missingId = recyclerView == null ? R.id.recycler_view
                : showAll == null ? R.id.show_all
                : tried == null ? R.id.tried : 0;
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }

        if (getArguments() != null && getArguments().getSerializable("arg_items") != null) {
            List<CartModels.CartItem2> argsItems = (List<CartModels.CartItem2>) getArguments().getSerializable("arg_items");
            items = argsItems;
        }
        itemsCount = getArguments().getInt("arg_items_count");
        user = (User) getArguments().getSerializable("arg_user");
        objectType = (ObjectTypeId) getArguments().getSerializable("object_type");

        // The adapter gets a view of the first min(size, 3) items: 5 items give indices 0 to 2, 2
        // items give both. subList is backed by items, not a copy.
        TasteProfileAdapter profileAdapter = new TasteProfileAdapter(user.getId(), getActivity(), items.subList(0, Math.min(items.size(), 3)));
        profileAdapter.objectType = objectType;
        recyclerView.setAdapter(profileAdapter);

        DividerDecoration itemDecoration = new DividerDecoration(root.getContext());
        itemDecoration.setDivider(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.glass_backdrop_divider));
        recyclerView.addItemDecoration(itemDecoration);

        showAll.setPaintFlags(showAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The listener gets this fragment and code 1 to route taps on the summary text.
        tried.addMultiOnTextClickedListener(new ClickActionListener(WineObjectTypeDetailsFragment.this, 1));

        // Only STYLE, REGION and GRAPE are handled; any other object type leaves the summary and
        // the link as the layout defines them.
        switch (objectType) {
            case STYLE:
                Pair stylePair = GrapeStatsHelper.getStyleCounts(user.getId());
                // Ids are compared to choose between "you have tried" and the alias wording; the
                // pair's first and second values fill the format arguments.
                if (CoreApplication.getCurrentUserId() == user.getId()) {
                    tried.setText(getString(R.string.you_have_tried_x_of_y_styles, stylePair.first, stylePair.second));
                } else {
                    tried.setText(getString(R.string.user_tried_x_of_y_styles, user.getAlias(), stylePair.first, stylePair.second));
                }
                // itemsCount counts all items, not the preview: 7 gives "4 more", and 3 or fewer
                // leaves the link as the layout defines it.
                if (itemsCount > 3) {
                    showAll.setText(String.format(getString(R.string.x_more), itemsCount - 3));
                    showAll.setVisibility(View.VISIBLE);
                }
                break;
            case REGION:
                Pair regionPair = GrapeStatsHelper.getRegionCounts(user.getId());
                if (CoreApplication.getCurrentUserId() == user.getId()) {
                    tried.setText(getString(R.string.you_have_tried_x_of_y_regions, regionPair.first, regionPair.second));
                } else {
                    tried.setText(getString(R.string.user_tried_x_of_y_regions, user.getAlias(), regionPair.first, regionPair.second));
                }
                if (itemsCount > 3) {
                    showAll.setText(String.format(getString(R.string.x_more), itemsCount - 3));
                    showAll.setVisibility(View.VISIBLE);
                }
                break;
            case GRAPE:
                Pair grapePair = GrapeStatsHelper.getGrapeCounts(user.getId());
                if (CoreApplication.getCurrentUserId() == user.getId()) {
                    tried.setText(getString(R.string.you_have_tried_x_of_y_grapes, grapePair.first, grapePair.second));
                } else {
                    tried.setText(getString(R.string.user_tried_x_of_y_grapes, user.getAlias(), grapePair.first, grapePair.second));
                }
                if (itemsCount > 3) {
                    showAll.setText(String.format(getString(R.string.x_more), itemsCount - 3));
                    showAll.setVisibility(View.VISIBLE);
                }
                break;
        }

        // With no items the summary is hidden, even after its text was set above.
        if (items.isEmpty()) {
            tried.setVisibility(View.GONE);
        }

        // The listener is set even when the link is not visible.
        showAll.setOnClickListener(l -> openTasteProfile());

        return root;
    }


    /**
     * The own profile opens UserPreferenceActivity on the TRIED tab for the object type, after
     * clearing the static sIntroEnabled flag; another user's profile opens
     * TasteProfileListActivity with that user's id.
     */
    public final void openTasteProfile() {
        if (CoreApplication.getCurrentUserId() == user.getId()) {
            UserPreferenceActivity.sIntroEnabled = false;
            Intent intent = new Intent(getActivity(), UserPreferenceActivity.class);
            intent.putExtra("object_type", objectType);
            intent.putExtra("fragment_type", ProfileTabsAdapter.Tab.TRIED);
            startActivity(intent);
        } else {
            Context context = getActivity();
            long userId = user.getId();
            ObjectTypeId objectType = this.objectType;
            Intent intent = new Intent(context, TasteProfileListActivity.class);
            intent.putExtra("arg_user_id", userId);
            intent.putExtra("object_type", objectType);
            startActivity(intent);
        }
    }
}
