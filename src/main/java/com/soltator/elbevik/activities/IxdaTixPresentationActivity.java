/*
 * Shows a signup presentation for the club passed in the launching intent. It binds the layout's
 * button, list and toolbar, fills the list through an IxdaTixFaqSections adapter built from the
 * club, and attaches click, scroll and view-model observers that refer back to this activity. The
 * activity finishes at once when the intent lacks "wine_club_id". trackPageView and
 * hasRoomBelowItem take an adapter position and read adapter or binding, so they only work once
 * onCreate has finished its set-up.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.o_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.adapters.ClickHandler;
import app.binding2.FlipperBinding;

import app.elbevik.ui.NoSelectionListView;
import app.elbevik.ui.IxdaTixScrollListener;
import app.orders.IxdaTixFaqSections;
import app.ui.listeners.ActionClickListener;
import app.ui2.ViewModelHelper;
import app.util.ViewFinder;
import app.ixdatix.IxdaTixStateViewModel;

import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.elbevik.R;
import com.soltator.views.KenBurnsButton;
import com.soltator.views.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import decorations.DividerDecoration;

public class IxdaTixPresentationActivity extends BaseActivity {
    public static final int DEFAULT_INT = 0;

    public FlipperBinding binding;
    public IxdaTixFaqSections adapter;
    /**
     * Read from "wine_club_id" with a default of 0, and sent as "Club ID" with each tracked page
     * view.
     */
    public long ixdaTixId;
    public IxdaTix ixdaTix;

    public final ArrayList items = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View root = getLayoutInflater().inflate(R.layout.activity_wine_club_presentation, null, false);
        // Bind the views by hand; a missing one is reported by its resource name
        int viewId = R.id.next;
        // viewId is updated before each lookup. If any lookup returns null, control falls through
        // to the throw below with the ID of the view that failed.
        KenBurnsButton nextButton = (KenBurnsButton) ViewFinder.findChildViewById(viewId, root);
        if (nextButton != null) {
            viewId = R.id.presentation;
            RecyclerView presentation = (RecyclerView) ViewFinder.findChildViewById(viewId, root);
            if (presentation != null) {
                viewId = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(viewId, root);
                if (toolbar != null) {
                    binding = new FlipperBinding((ConstraintLayout) root, nextButton, presentation, toolbar, 0);
                    // The content view is set before the extras check, so an activity that
                    // finishes at once still has its layout in place.
                    setContentView(binding.asConstraintLayout());
                    if (getIntent() == null || !getIntent().hasExtra("wine_club_id")) {
                        supportFinishAfterTransition();
                        return;
                    }
                    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        ViewUtils.setActionBarTypeface(this);
                        actionBar.setDisplayShowTitleEnabled(false);
                    }

                    ixdaTixId = getIntent().getLongExtra("wine_club_id", DEFAULT_INT);
                    // getExtras() is non-null here because hasExtra succeeded above. The club is
                    // null if "wine_club" was not put in the intent, and it is handed to the
                    // adapter as it is.
                    ixdaTix = (IxdaTix) getIntent().getExtras().getSerializable("wine_club");

                    // One layout manager, taken from the RecyclerView in binding.countryText, is
                    // given to both the click handler and the scroll listener, so both work
                    // against the same list.
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) binding.countryText).getLayoutManager();
                    final NoSelectionListView selectionListView = new NoSelectionListView(this);
                    ((KenBurnsButton) binding.regionText).setOnClickListener(new ClickHandler(3, this, layoutManager, selectionListView));
                    ((RecyclerView) binding.countryText).addOnScrollListener(new IxdaTixScrollListener(this, layoutManager));

                    adapter = new IxdaTixFaqSections(ixdaTix, new app.checkout4.ClickHandler(this, 25), new ActionClickListener(this, 18));
                    ((RecyclerView) binding.countryText).setAdapter(adapter);

                    final DividerDecoration divider = new DividerDecoration(this);
                    // Without a drawable set, the decoration has no divider image to draw between
                    // rows.
                    divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.smoke_bright_backdrop_divider));
                    ((RecyclerView) binding.countryText).addItemDecoration(divider);

                    ViewModelHelper.getInstance();
                    new ViewModelProvider(this).get(IxdaTixStateViewModel.class).loadState.observe(this, new o_2(this, 22));
                    return;
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric ID into a
        // readable name for the message.
        String resourceName = root.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Called after super so that leaving the screen uses the slide animations instead of the
        // default transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public final void trackPageView(int position) {
        // The parameters alternate key and value: "Club ID", "Type" and "Page". The page value is
        // the adapter's title for this position, so adapter must already be set.
        final List<Serializable> parmas = new ArrayList<>();
        parmas.add("Club ID");
        parmas.add(ixdaTixId);
        parmas.add("Type");
        parmas.add("Signup");
        parmas.add("Page");
        parmas.add(adapter.titleForPosition(position));
        Analytics.getInstance().track(AnalyticsEvent.WINE_CLUB_SIGNUP_SHOW, parmas.toArray(new Serializable[0]));
    }

    public final boolean hasRoomBelowItem(int position) {
        // Returns false when no view holder is bound at this position, for example when the row is
        // off screen or not laid out yet.
        final RecyclerView.ViewHolder viewHolder = ((RecyclerView) binding.countryText).findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            final int[] location = new int[2];
            viewHolder.itemView.getLocationOnScreen(location);
            // getTop is relative to the RecyclerView, so this is the distance from the item's top
            // edge to the list's bottom edge.
            final int height = ((RecyclerView) binding.countryText).getHeight() - viewHolder.itemView.getTop();
            // 150 dp is converted to pixels for the device. At density 2.0 the limit is 300 px, so
            // a 1000 px list with the item top at 650 leaves 350 and returns true.
            return height >= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        }
        return false;
    }
}
