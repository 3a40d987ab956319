/*
 * Shows a list of reasons in a bottom sheet, chosen by the WINE_CLUB_REASON_TYPE extra. Skip and
 * cancel reasons are fetched from the server, each with its own title texts, while sub-reasons
 * arrive ready-made in the WINE_CLUB_SUB_REASONS extra. IxdaTixReasonsSection renders the list and
 * reports picks back through the ReasonListener this activity implements. Hiding the sheet,
 * pressing home, or passing a missing type or empty sub-reasons ends the activity, and onDestroy
 * cancels any pending request.
 */
package com.soltator.elbevik.activities;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.elbevik.R;

import network2.ApiClient;

import app.orders.IxdaTixReasonsSection;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ReasonActivityWithBottomSheetBehaviour extends BaseActivity implements IxdaTixReasonsSection.ReasonListener {

    public enum ReasonType {
        SKIP, CANCEL, SUB_REASONS
    }

    /**
     * Null when the extra is missing, which falls through to the final else branch and finishes
     * the activity.
     */
    public ReasonType reasonType;
    /**
     * Stays null for SUB_REASONS, which is why onDestroy checks it before cancelling.
     */
    public Call<List<IxdaTixReason>> reasonsCall = null;
    /**
     * Set only for SKIP and CANCEL; for SUB_REASONS both texts reach the adapter as null.
     */
    public String titleText = null;
    public String subtitleText = null;

    public View progressBar;
    public ArrayList subReasons;
    public RecyclerView recyclerView;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason_with_bottom_sheet_behaviour);

        reasonType = (ReasonType) getIntent().getSerializableExtra("WINE_CLUB_REASON_TYPE");
        if (ReasonType.SKIP.equals(reasonType)) {
            titleText = getString(R.string.skip_this_delivery);
            subtitleText = getString(R.string.is_there_a_specific_reason_you_want_to_skip_this_box);
            reasonsCall = ApiClient.getInstance().getRestInterface().getSkipReasons();
        } else if (ReasonType.CANCEL.equals(reasonType)) {
            titleText = getString(R.string.we_are_sad_to_see_you_go);
            subtitleText = getString(R.string.help_us_improve_the_club_by_letting_us_know_why_you_are_leaving);
            reasonsCall = ApiClient.getInstance().getRestInterface().getUnsubscribeReasons();
        } else if (ReasonType.SUB_REASONS.equals(reasonType)) {
            // A missing extra leaves subReasons null, and both a null and an empty list close the
            // screen before any view setup.
            if (getIntent().hasExtra("WINE_CLUB_SUB_REASONS"))
                subReasons = ((ArrayList)getIntent().getSerializableExtra("WINE_CLUB_SUB_REASONS"));
            if (subReasons == null || subReasons.isEmpty()) {
                supportFinishAfterTransition();
                return;
            }
        } else {
            supportFinishAfterTransition();
            return;
        }

        getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));

        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);
        // Swiping the sheet fully away finishes the activity; slide progress is ignored.
        BottomSheetBehavior.from(recyclerView).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN)
                    supportFinishAfterTransition();
            }

            @Override public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        // Progress starts hidden and is only shown while a server list is loading.
        progressBar.setVisibility(View.GONE);
        if (ReasonType.SUB_REASONS.equals(reasonType)) {
            recyclerView.setAdapter(new IxdaTixReasonsSection(this, titleText, subtitleText, subReasons, this, false, true));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            reasonsCall.enqueue(new Callback<List<IxdaTixReason>>() {
                @Override
                public void onFailure(Call<List<IxdaTixReason>> call, Throwable t) {
                    // A cancelled call comes from onDestroy, so the views are not touched.
                    if (call.isCanceled())
                        return;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<List<IxdaTixReason>> call, Response<List<IxdaTixReason>> response) {
                    progressBar.setVisibility(View.GONE);
                    // An unsuccessful response, a null body or an empty list only hides the
                    // progress and leaves the sheet without an adapter.
                    if (response.isSuccessful()) {
                        List<IxdaTixReason> skipReasons = response.body();
                        if (skipReasons != null && !skipReasons.isEmpty()) {
                            recyclerView.setAdapter(new IxdaTixReasonsSection(ReasonActivityWithBottomSheetBehaviour.this, titleText, subtitleText,
                                    skipReasons, ReasonActivityWithBottomSheetBehaviour.this, true, false));
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (reasonsCall != null)
            reasonsCall.cancel();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
