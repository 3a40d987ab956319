/*
 * Lets the user review and add to the taste preferences for a club's mixed case. onCreate needs a
 * serialized "mixed_case" and a "wine_club_id" extra and finishes without them. Otherwise it
 * collects vintage ids and distinct style and region ids from the case's wines and requests those
 * vintages through the API with a callback that receives this activity. initAdapter sets the
 * shared TasteSearchAdapter query from the id lists, builds the adapter and loads the user's
 * preferences. Child screens started for a result mark the preferences as updated, and that flag
 * is returned to the caller on back or Done.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import bindings.EditYourSelectionBinding;
import app.checkout4.ClickHandler;
import app.campaign.GrapeStatsHelper;
import app.elbevik.ui.EditSelectionClickListener;
import app.elbevik.ui.VintageGrapesCallback;
import app.dispatch4.TransitionOptions;
import app.util.ViewFinder;

import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;
import com.soltator.views.databinding.ProgressBarFullscreenBinding;

import app.orders.TasteSearchAdapter;

import network2.ApiClient;

import search.SearchType;

import search.TasteProfileSearchData;

import java.util.ArrayList;
import java.util.Objects;

public class EditYourSelectionActivity extends BaseActivity implements TasteSearchAdapter.TasteSearchListener {
    /**
     * Zero, exposed as a public constant.
     */
    public static final int UNSET_POSITION = 0;
    /**
     * Starts false and becomes true only when a child screen returns RESULT_OK; sendResult passes
     * it back as "preferences_updated".
     */
    public boolean preferencesUpdated;
    /**
     * Club id from the "wine_club_id" extra, where -1 means it was absent; it is attached to every
     * analytics event and passed to child screens.
     */
    public long ixdaTixId;

    public EditYourSelectionBinding binding;
    public TasteSearchAdapter adapter;
    /**
     * One entry per case content that has an item, vintage and wine; this list is the request body
     * for the vintage fetch.
     */
    public final ArrayList<Long> vintageIds = new ArrayList<>();
    /**
     * Style and region ids are appended only when not already present, while ids returned from the
     * search screen are appended with addAll.
     */
    public final ArrayList<Long> styleIds = new ArrayList<>();
    public final ArrayList<Long> regionIds = new ArrayList<>();
    public final ArrayList<Long> grapeIds = new ArrayList<>();

    /**
     * Static, so callers pass the activity in. The shared query must be set before loadAllCursor
     * runs, and activity.adapter must be assigned before reloadItems, which reads it.
     */
    public static void initAdapter(EditYourSelectionActivity activity, ArrayList styleIds, ArrayList regionIds, ArrayList grapeIds) {
        TasteSearchAdapter.updateQuery(styleIds, regionIds, grapeIds);
        activity.adapter = new TasteSearchAdapter(TasteSearchAdapter.loadAllCursor(), activity);
        activity.reloadItems();
        activity.binding.recyclerView.setAdapter(activity.adapter);
    }

    /**
     * Gathers the current user's style, region and grape preferences, in that order, into one list
     * and redraws every row. It requires adapter to be set already, so it must not run before
     * initAdapter.
     */
    public final void reloadItems() {
        // Add preferences
        ArrayList allItems = new ArrayList<>();
        allItems.addAll(GrapeStatsHelper.getUserPreferences(ObjectTypeId.STYLE, CoreApplication.getCurrentUserId()));
        allItems.addAll(GrapeStatsHelper.getUserPreferences(ObjectTypeId.REGION, CoreApplication.getCurrentUserId()));
        allItems.addAll(GrapeStatsHelper.getUserPreferences(ObjectTypeId.GRAPE, CoreApplication.getCurrentUserId()));
        adapter.setPreferences(allItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onBackPressed() {
        sendResult();
        super.onBackPressed();
    }

    public final void openTasteProfile() {
        Analytics.getInstance().track(AnalyticsEvent.WINE_CLUB_TASTE_ACTION, "Club ID", ixdaTixId, "Type", "Taste", "Page", "Personalize", "Action", "Show taste profile");
        startActivity(new Intent(this, UserPreferenceActivity.class));
    }

    /**
     * Always reports RESULT_OK; the extra tells the caller whether anything changed, for example
     * false when the user leaves without completing any child screen.
     */
    public final void sendResult() {
        Analytics.getInstance().track(AnalyticsEvent.WINE_CLUB_TASTE_ACTION, "Club ID", ixdaTixId, "Type", "Taste", "Page", "Personalize", "Action", "Done", "Updated", preferencesUpdated);
        Intent result = new Intent();
        result.putExtra("preferences_updated", preferencesUpdated);
        setResult(RESULT_OK, result);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes up no layout space.
     */
    public final void setProgressVisible(boolean show) {
        if (show) {
            binding.progressContainer.progressBarContainer.setVisibility(View.VISIBLE);
        } else {
            binding.progressContainer.progressBarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(false);
            }
            preferencesUpdated = true;
            if (requestCode == 9004 && data != null) {
                TasteProfileSearchData resultSearchData = (TasteProfileSearchData) data.getSerializableExtra("taste profile search data");
                if (resultSearchData != null) {
                    styleIds.addAll(resultSearchData.styleIds);
                    grapeIds.addAll(resultSearchData.grapeIds);
                    regionIds.addAll(resultSearchData.regionIds);
                    TasteSearchAdapter.updateQuery(styleIds, regionIds, grapeIds);
                    adapter.changeCursor(TasteSearchAdapter.loadAllCursor());
                }
            }
            reloadItems();
        }
    }

    // Looks up a child view the layout must contain and throws if it is missing
    private static View requireView(View root, int id) {
        View view = ViewFinder.findChildViewById(id, root);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and not attached, then set as the content view. The root must be
        // a ConstraintLayout or the cast below throws.
        View root = getLayoutInflater().inflate(R.layout.activity_edit_your_selection, null, false);
        Button btnWhatYouLike = (Button) requireView(root, R.id.btn_what_you_like);
        ProgressBarFullscreenBinding progressBinding = ProgressBarFullscreenBinding.bind(requireView(root, R.id.progress_container));
        RecyclerView recyclerView = (RecyclerView) requireView(root, R.id.recycler_view);
        Toolbar toolbar = (Toolbar) requireView(root, R.id.toolbar);
        // Its result is discarded; the call only makes inflation fail if the header view is
        // missing.
        requireView(root, R.id.txt_header);
        TextView txtHint = (TextView) requireView(root, R.id.txt_hint);
        SpannableTextView txtSubHeader = (SpannableTextView) requireView(root, R.id.txt_sub_header);
        ConstraintLayout layout = (ConstraintLayout) root;
        binding = new EditYourSelectionBinding(layout, btnWhatYouLike, progressBinding, recyclerView, toolbar, txtHint, txtSubHeader);
        setContentView(layout);

        MixedCase mixedCase = (MixedCase) getIntent().getSerializableExtra("mixed_case");
        ixdaTixId = getIntent().getLongExtra("wine_club_id", -1);

        // The return stops all further setup, so the toolbar, analytics and listeners are never
        // configured for a screen that is closing.
        if (mixedCase == null || ixdaTixId == -1) {
            supportFinishAfterTransition();
            return;
        }
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setElevation(0);
        }
        ViewUtils.setActionBarTypeface(EditYourSelectionActivity.this, binding.toolbar);

        Analytics.getInstance().track(AnalyticsEvent.WINE_CLUB_TASTE_SHOW, "Club ID", ixdaTixId, "Type", "Taste", "Page", "Personalize");
        TasteSearchAdapter.sqlQuery = null; // reset the shared query
        if (mixedCase.contents != null) {
            for (MixedContent mixedContent : mixedCase.contents) {
                // Contents lacking an item, vintage or wine are skipped entirely and add no ids.
                if (mixedContent.item != null && mixedContent.item.vintage != null && mixedContent.item.vintage.wine != null) {
                    vintageIds.add(mixedContent.item.vintage.getId());
                    // Ensure uniqueness when putting the wines' styles and regions into arraylists
                    if (!styleIds.contains(mixedContent.item.vintage.wine.getStyle_id())) {
                        styleIds.add(mixedContent.item.vintage.wine.getStyle_id());
                    }
                    if (!regionIds.contains(mixedContent.item.vintage.wine.getRegion_id())) {
                        regionIds.add(mixedContent.item.vintage.wine.getRegion_id());
                    }
                }
            }
        }

        // No usable vintage ends the screen without a network request. Otherwise the progress
        // overlay is shown before the asynchronous fetch starts.
        if (vintageIds.isEmpty()) {
            supportFinishAfterTransition();
        } else {
            setProgressVisible(true);
            ApiClient.getInstance();
            ApiClient.getService().getVintages(vintageIds).enqueue(new VintageGrapesCallback(this));
        }

        binding.btnWhatYouLike.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Analytics.getInstance().track(AnalyticsEvent.WINE_CLUB_TASTE_ACTION, "Club ID", ixdaTixId, "Type", "Taste", "Page", "Personalize", "Action", "Add");

                Intent intent = new Intent(EditYourSelectionActivity.this, IxdaTixTasteProfileSearchActivity.class);
                intent.putExtra("wine_club_id", ixdaTixId);
                // 9004 is the request code that onActivityResult checks before reading the
                // returned search data.
                startActivityForResult(intent, 9004);
            }
        });

        binding.txtSubHeader.addMultiOnTextClickedListener(new EditSelectionClickListener(this));
        binding.txtSubHeader.setOnClickListener(new ClickHandler(this, 18));
        binding.txtSubHeader.setText(R.string.each_wine_was_chosen);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_done) {
            sendResult();
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onTasteClicked(SearchType searchType, long searchTypeId, TypeOf type, String title) {
        Analytics.getInstance().track(AnalyticsEvent.WINE_CLUB_TASTE_ACTION, "Club ID", ixdaTixId, "Type", "Taste", "Page", "Personalize", "Action", "Show taste profile");

        Objects.toString(getLifecycle().getCurrentState());
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            Intent intent = new Intent(EditYourSelectionActivity.this, EditSelectionTasteProfileUserWinePreferenceActivity.class);
            intent.putExtra("wine_club_id", ixdaTixId);
            intent.putExtra("taste profile search type", searchType);
            intent.putExtra("taste profile search type id", searchTypeId);
            intent.putExtra("type_of", type);
            String key = searchType.name() + searchTypeId;
            Boolean signal = adapter.checkedStates.get(key);
            if (signal != null) {
                intent.putExtra("signal", signal);
            }
            // Request 1009 is not specially handled in onActivityResult. A RESULT_OK from this
            // screen still sets preferencesUpdated and reloads the items.
            startActivityForResult(intent, 1009, TransitionOptions.from(EditYourSelectionActivity.this).toBundle());
            onLeavingScreen();
        }
    }

    /**
     * Call right after starting a screen: it slides in from the right while this one moves out to
     * the left.
     */
    public final void onLeavingScreen() {
        overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
    }
}
