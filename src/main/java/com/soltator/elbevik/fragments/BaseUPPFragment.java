/*
 * Shared base for list fragments that show items of one object type (style, region or grape) in a
 * RecyclerView. onCreateView inflates the common layout and reads the type from the
 * "object_type_id" argument. It then configures the one adapter for the current user and keeps an
 * empty-state headline and message visible exactly while the adapter is empty. An observer does
 * this, and onDestroyView unregisters it. Subclasses supply loadItems and may override
 * isPreferenceMode, which onCreateView copies into the adapter. onResume queues an ActionRunnable
 * on the executor, and onStart scrolls back to the top.
 */
package com.soltator.elbevik.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.orders.TasteProfileAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.views.SpannableTextView;

import androidx.core.content.ContextCompat;

import decorations.DividerDecoration;

import androidx.appcompat.content.res.AppCompatResources;

import executors.TaskExecutor;

import app.dispatch5.FontLoader;

import java.util.ArrayList;

import app.elbevik.ui.ActionRunnable;

abstract public class BaseUPPFragment extends Fragment
{
    // region Data

    public ObjectTypeId objectType;
    /**
     * Created during construction, where instanceof already sees the concrete subclass. This one
     * adapter outlives each view, so its observer must be removed when the view goes.
     */
    public final TasteProfileAdapter adapter = new TasteProfileAdapter(this instanceof TriedFragment);
    /**
     * There is one executor per fragment, and each onResume queues another task on it.
     */
    public final TaskExecutor executor = new TaskExecutor();
    public RecyclerView recyclerView;
    /**
     * Kept only so that onDestroyView can unregister the observer that holds the old view's
     * TextViews.
     */
    private RecyclerView.AdapterDataObserver emptyStateObserver;


    // endregion

    public boolean isPreferenceMode()
    {
        // True for every subclass except AchievementsFragment. LikeFragment and DislikeFragment
        // override it with fixed true and false.
        return !(this instanceof AchievementsFragment);
    }


    public abstract void prepareData();

    public abstract ArrayList loadItems(ObjectTypeId objectTypeId);

    public static SpannableString createRatingsLabel(Context context, @ColorRes Integer tintRes, @DrawableRes int iconRes, String cartItemName, int ratingsCount)
    {
        // Index 0 is later replaced by the icon, and index 1 is a plain space. The typeface span
        // runs from 1 to name length + 2. For "Red", the text is "  Red ", and the span covers
        // indices 1–4, " Red".
        String starRatingsPart = "  " + cartItemName + " ";
        // ratingsCount chooses the plural form and is also the number formatted into it.
        String dotRatingsPart = context.getResources().getQuantityString(R.plurals.dot_x_ratings, ratingsCount, ratingsCount);
        SpannableString label = new SpannableString(starRatingsPart + dotRatingsPart);
        Typeface medium = FontLoader.loadFont(context, R.font.graphik_medium);
        label.setSpan(new SpannableTextView.CustomTypefaceSpan(medium), 1, cartItemName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Draw the icon in the leading space.
        Drawable drawable = AppCompatResources.getDrawable(context, iconRes);
        // With a null tintRes, the drawable keeps its own colours.
        if (tintRes != null)
        {
            drawable.setTint(ContextCompat.getColor(context, tintRes));
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_CENTER);
        label.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return label;
    }

    //region Overrides

    @Override
    public synchronized View onCreateView(LayoutInflater inflater,
                                          final ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View ret = inflater.inflate(R.layout.fragment_taste_profile_data, container, false);
        this.recyclerView = ret.findViewById(R.id.taste_profile_data);
        objectType = (ObjectTypeId) getArguments().getSerializable("object_type_id");
        // Calls the possibly overridden isPreferenceMode, so the subclass decides this value.
        adapter.checkRatingSource = isPreferenceMode();
        adapter.activity = getActivity();
        // Has to come before setAdapter and the observer registration below, because
        // RecyclerView.Adapter refuses to change stable ids while observers are registered.
        adapter.setHasStableIds(true);

        // The default is the current user. AchievementsFragment replaces it with its argument user
        // after this returns.
        adapter.userId = CoreApplication.getCurrentUserId();
        adapter.objectType = this.objectType;
        this.recyclerView.setAdapter(adapter);

        final TextView emptyHeadline = ret.findViewById(R.id.empty_headline);
        final TextView emptyMessage = ret.findViewById(R.id.empty_message);

        // Sets the initial empty state, since the observer only reacts to later changes.
        emptyHeadline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        emptyMessage.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        boolean triedMode = this instanceof TriedFragment;
        // A switch on a null enum throws a NullPointerException, so the argument is required.
        // Unlisted types use the style artwork.
        switch (objectType)
        {
            case STYLE:
            default:
                // Puts the artwork above the headline. Tried mode picks the ratings image, and
                // every other mode picks the preferences image.
                emptyHeadline.setCompoundDrawablesWithIntrinsicBounds(0, triedMode ? R.drawable.styles_ratings : R.drawable.styles_preferences, 0, 0);
                break;
            case REGION:
                emptyHeadline.setCompoundDrawablesWithIntrinsicBounds(0, triedMode ? R.drawable.regions_ratings : R.drawable.regions_preferences, 0, 0);
                break;
            case GRAPE:
                emptyHeadline.setCompoundDrawablesWithIntrinsicBounds(0, triedMode ? R.drawable.grapes_ratings : R.drawable.grapes_preferences, 0, 0);
                break;
        }

        // Each callback recomputes visibility from the total item count, so any insert, removal or
        // change, including removing the last item, updates it.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                emptyHeadline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                emptyMessage.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount)
            {
                emptyHeadline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                emptyMessage.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                emptyHeadline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                emptyMessage.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount)
            {
                emptyHeadline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                emptyMessage.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };

        adapter.registerAdapterDataObserver(observer);
        this.emptyStateObserver = observer;
        DividerDecoration decor = new DividerDecoration(getActivity());

        Drawable backgrounddrawable = ContextCompat.getDrawable(getContext(), R.drawable.glass_backdrop_divider);
        decor.setDivider(backgrounddrawable);

        this.recyclerView.addItemDecoration(decor);
        return ret;
    }

    @Override
    public void onDestroyView()
    {
        if (this.emptyStateObserver != null)
        {
            // Stops the long-lived adapter from updating a destroyed view's TextViews, and stops
            // observers piling up when the view is recreated.
            adapter.unregisterAdapterDataObserver(this.emptyStateObserver);
            this.emptyStateObserver = null;
        }
        super.onDestroyView();
    }

    //endregion

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume queues a new ActionRunnable on this fragment's executor. The fragment and
        // the 3 are passed to it unchanged.
        ActionRunnable target = new ActionRunnable(this, 3);
        this.executor.execute(target);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // recyclerView is null only until a view has been created. Each start returns the list to
        // its first row.
        if (this.recyclerView != null)
        {
            this.recyclerView.scrollToPosition(0);
        }
    }
}
