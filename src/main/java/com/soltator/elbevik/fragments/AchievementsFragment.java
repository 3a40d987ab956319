/*
 * Lists a user's items in two sections split at 100 ratings, each section under a coloured header.
 * loadItems takes the user id from the "arg_user_id" argument and loads stats for the requested
 * type. onCreateView reuses the base view, points the base adapter at that user and adds a header
 * decoration whose callbacks look items up in the adapter. Items above 100 get a winner icon with
 * their style-level name. The other items get a top-ten heading with a country flag.
 */
package com.soltator.elbevik.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.orders.TasteProfileAdapter;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.models.ColorSet;
import com.soltator.views.ViewUtils;

import decorations.SectionHeaderDecoration2;

import app.campaign.GrapeStatsHelper;

import java.util.ArrayList;

import app.ui2.CountryQueries;

import app.fragments.CartModels;

public class AchievementsFragment extends BaseUPPFragment
{

    public static final int DEFAULT_VALUE = 0;
    /**
     * Holds the same RecyclerView as the base recyclerView field, since both look up
     * R.id.taste_profile_data in the same inflated layout.
     */
    public RecyclerView recyclerView2;

    @Override
    public void prepareData()
    {

    }

    @Override
    public ArrayList loadItems(ObjectTypeId objectTypeId)
    {
        Bundle args = getArguments();
        // The stats are for the user passed in the arguments, and onCreateView sets the same user
        // on the adapter.
        long userId = args.getLong("arg_user_id");
        boolean order = args.getBoolean("order");

        // The rated objects come most rated first whatever the order flag says.
        return GrapeStatsHelper.loadStats(objectTypeId, userId);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        final View ret = super.onCreateView(inflater, container, savedInstanceState);
        this.recyclerView2 = ret.findViewById(R.id.taste_profile_data);

        // The cast holds because the base onCreateView has already set its TasteProfileAdapter
        // here. This user id replaces the current-user id that the base assigned.
        final TasteProfileAdapter adapter = (TasteProfileAdapter) this.recyclerView2.getAdapter();
        adapter.userId = getArguments().getLong("arg_user_id");

        SectionHeaderDecoration2 decor2 = new SectionHeaderDecoration2(
                getResources().getDimensionPixelSize(R.dimen.section_header_top_height),
                new SectionHeaderDecoration2.SectionCallbacks()
        {
            @Override
            public boolean isHeader(int position)
            {
                TasteProfileAdapter localAdapter = adapter;
                CartModels.CartItem2 item = localAdapter.getItemAt(position);
                // Rows with no item, and position -1, never get a header.
                if (item == null || position == -1)
                {
                    return false;
                }
                if (position == 0)
                {
                    return true;
                }

                // A header starts where the row above is on the other side of 100. For example,
                // counts 250 then 80 give true != false, so the 80 row starts a section. Counts
                // 150 then 120 give no header. A count of exactly 100 belongs to the lower
                // section.
                CartModels.CartItem2 previousPosition = localAdapter.getItemAt(position - 1);
                return previousPosition.ratingsCount > 100 != item.ratingsCount > 100;
            }

            @Override
            public ColorSet getHeaderColor(int position)
            {
                TasteProfileAdapter localAdapter = adapter;
                CartModels.CartItem2 item = localAdapter.getItemAt(position);

                if (item != null)
                {
                    // The colour uses the same >100 split as isHeader, so each section keeps one
                    // colour.
                    return item.ratingsCount > 100 ? ColorSet.GRAPEVINE : ColorSet.GOLDEN;
                }

                return ColorSet.TRANSPARENT;
            }

            @Override
            public SpannableString getHeaderText(int position)
            {
                TasteProfileAdapter localAdapter = adapter;
                CartModels.CartItem2 item = localAdapter.getItemAt(position);

                if (item == null)
                {
                    return new SpannableString("");
                }

                // Items above 100 that have no style level fall through to the country heading
                // below. The ratings text here always receives the fixed 100 rather than the
                // item's own count.
                if (item.findStyleLevel() != null && item.ratingsCount > 100)
                {
                    return BaseUPPFragment.createRatingsLabel(getContext(), null, R.drawable.ic_winner_16dp, item.findStyleLevel().getName(), 100);
                }
                else
                {
                    String rawLabel = getString(R.string.top_ten_in_heading, CountryQueries.getCountryNameByCode(getArguments().getString("country_code")));
                    // The two leading spaces leave index 0 free for the flag ImageSpan. With no
                    // country code, they stay as blank padding.
                    String text = "  " + rawLabel;
                    SpannableString label = new SpannableString(text);

                    String countryCode = getArguments().getString("country_code");
                    if (countryCode != null)
                    {
                        Drawable drawable = ViewUtils.getCountryFlagDrawable(AchievementsFragment.this.getContext(), countryCode);
                        // ImageSpan draws the drawable within its bounds, so they must be set
                        // first or the flag has zero size.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_CENTER);
                        label.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    return label;
                }
            }

            @Override
            public void clearCache()
            {
            }
        });
        // Added after the base divider decoration, so RecyclerView draws it after the divider and
        // adds its offsets to the divider's.
        this.recyclerView2.addItemDecoration(decor2);

        return ret;
    }
}
