/*
 * Lists a user's wine styles, regions or grapes on top of BaseUPPFragment, for the user id in the
 * "arg_user_id" argument. loadItems picks the GrapeStatsHelper source by object type, prepareData
 * adjusts the list after loading, and onCreateView sets the empty-state texts, gives the adapter
 * the user id and builds a section header decoration. The decoration's callbacks group consecutive
 * items by style level, starting a header wherever the level changes and drawing its label and
 * colour from the level id.
 */
package com.soltator.elbevik.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.campaign.GrapeStatsHelper;
import app.fragments.CartModels;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.models.ColorSet;

import java.util.ArrayList;

import decorations.SectionHeaderDecoration2;

public class TriedFragment extends BaseUPPFragment {
    public static final int UNSET = 0;

    public SectionHeaderDecoration2 sectionHeaderDecoration;

    @NonNull
    @Override
    public final ArrayList<CartModels.CartItem2> loadItems(final ObjectTypeId objectId) {
        // Requires the "arg_user_id" argument; getArguments() is read without a null check.
        long userId = getArguments().getLong("arg_user_id");
        switch (objectId) {
            case STYLE:
                return GrapeStatsHelper.getStyleItems(userId);
            case REGION:
                return GrapeStatsHelper.getRegionItems(userId);
            // GRAPE and every other object type fall through to the grape items.
            default:
                return GrapeStatsHelper.getGrapeItems(userId);
        }
    }

    @Override
    public final boolean isPreferenceMode() {
        return false;
    }

    @Override
    public final void prepareData() {
        // True as soon as any item has a ratings count of 6 or more; only then are section headers
        // drawn.
        boolean isSimilar = false;

        // Items are read under the adapter's lock, as every other read of adapter.items in this
        // class is.
        synchronized (adapter) {
            for (CartModels.CartItem2 cartItem : adapter.items) {
                if (cartItem.ratingsCount >= 6) {
                    isSimilar = true;
                    break;
                }
            }
        }

        if (isSimilar) {
            // Removing before adding keeps exactly one copy of the decoration when prepareData
            // runs more than once.
            recyclerView.removeItemDecoration(sectionHeaderDecoration);
            recyclerView.addItemDecoration(sectionHeaderDecoration);
        }

        final long userId = getArguments().getLong("arg_user_id");
        // Only for STYLE, REGION or GRAPE lists that belong to the signed-in user, and only when
        // the adapter has at least one item, is the adapter's empty-state type set and the list
        // redrawn.
        if ((ObjectTypeId.STYLE.equals(objectType) || ObjectTypeId.REGION.equals(objectType) ||
                ObjectTypeId.GRAPE.equals(objectType)) && CoreApplication.getCurrentUserId() == userId) {
            ArrayList<CartModels.CartItem2> items = null;
            synchronized (adapter) {
                items = adapter.items;
            }
            if (items != null) {
                synchronized (adapter) {
                    items = adapter.items;
                }
                if (items.size() > 0) {
                    adapter.emptyStateType = objectType;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView header = view.findViewById(R.id.empty_headline);
        TextView message = view.findViewById(R.id.empty_message);
        header.setText(R.string.you_havent_rated_any_wine_yet);
        message.setText(R.string.remember_to_rate_the_wines_you_drink);

        final long userId = getArguments().getLong("arg_user_id");
        // The adapter receives the same user id that loadItems and prepareData read from the
        // arguments.
        adapter.userId = userId;

        // The decoration is created here but added to the list only by prepareData, once an item
        // reaches the ratings threshold.
        sectionHeaderDecoration = new SectionHeaderDecoration2(getResources().getDimensionPixelSize(R.dimen.section_header_top_height), new SectionHeaderDecoration2.SectionCallbacks() {
            @Override
            public void clearCache() {
                // No-op
            }

            @Override
            public boolean isHeader(final int pos) {
                // A valid item starts a section when it is first or its style level differs from
                // the previous one; levels A, A, B give headers at 0 and 2; null then a level
                // counts as a change, two nulls do not, and a level followed by null does.
                final CartModels.CartItem2 item = adapter.getItemAt(pos);
                final boolean isSimilar = item != null && pos != -1;

                if (isSimilar) {
                    boolean fit1 = pos == 0;
                    boolean fit2 = false;

                    if (!fit1) {
                        final CartModels.CartItem2 previous = adapter.getItemAt(pos - 1);
                        boolean fit3 = previous == null || previous.findStyleLevel() == null;
                        boolean fit4 = item.findStyleLevel() == null;

                        if (fit3) fit2 = !fit4;
                        if (!fit3) fit2 = !previous.findStyleLevel().equals(item.findStyleLevel());
                    }

                    return fit1 || fit2;
                }

                return false;
            }

            @Override
            public SpannableString getHeaderText(int pos) {
                // With no item or no style level, the header text is empty.
                final CartModels.CartItem2 item = adapter.getItemAt(pos);
                if (item != null && item.findStyleLevel() != null) {
                    String headerString = item.findStyleLevel().getName();
                    int ratings = item.findStyleLevel().getThresholds_ratings_count();
                    int iconRes;
                    Integer colorRes;

                    // Level id 2, 3 and 4 each get their own icon, with 4 getting no colour; any
                    // other id gets the corkscrew icon and barrel colour.
                    switch (item.findStyleLevel().getId().intValue()) {
                        case 2:
                            iconRes = R.drawable.ic_handpicked_16dp;
                            colorRes = R.color.cork_light;
                            break;

                        case 3:
                            iconRes = R.drawable.ic_honour_16;
                            colorRes = R.color.casetta_light;
                            break;

                        case 4:
                            iconRes = R.drawable.ic_winner_16dp;
                            colorRes = null;
                            break;

                        default:
                            iconRes = R.drawable.ic_corkscrew_16dp;
                            colorRes = R.color.barrel_light;
                            break;
                    }

                    return createRatingsLabel(getContext(), colorRes, iconRes, headerString, ratings);
                }

                return new SpannableString("");
            }

            @Override
            public ColorSet getHeaderColor(int pos) {
                // Uses the same id mapping as the header text, and TRANSPARENT when there is no
                // item or level, so a header over items without a level shows no colour.
                final CartModels.CartItem2 item = adapter.getItemAt(pos);

                if (item != null && item.findStyleLevel() != null) {
                    switch (item.findStyleLevel().getId().intValue()) {
                        case 2:
                            return ColorSet.CORK;

                        case 3:
                            return ColorSet.CASETTA;

                        case 4:
                            return ColorSet.GRAPEVINE;

                        default:
                            return ColorSet.BARREL;
                    }
                }

                return ColorSet.TRANSPARENT;
            }
        });

        return view;
    }
}
